/*
 * Binds the sorted list of marking tasks to list rows, grouping rows under an exam header and
 * showing each task's question label, action button and progress bars. The constructor sorts the
 * task list in place and precomputes header flags that getView reads by position. getView applies
 * the saved theme through settingTheme first, then formats the question label and picks the button
 * label by matching the task's GUID against the teacher list. A button click is forwarded by
 * position to the listener registered through setOnItemTraskListener.
 */
package com.garvinex.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.Utils.PreferencesService;
import com.garvinex.critical.MainActivity;
import com.garvinex.critical.R;
import com.garvinex.model.response.ResponseTaskDataNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 我的任务 适配器
 */

public class TrasksAdapter extends BaseAdapter {

    /**
     * Task rows after the constructor's in-place sort; positions given to getView and to the click
     * listener refer to this sorted order.
     */
    private List<ResponseTaskDataNew.ResultsBean.DataBean> mList;
    /**
     * Per-teacher entries matched to rows by task GUID; when null or empty, getView sets no button
     * label and skips the per-teacher counters.
     */
    private List<ResponseTaskDataNew.TeacherList> teacherList;
    /**
     * Cast from the constructor's context, so the adapter must be built with a MainActivity or the
     * cast throws ClassCastException.
     */
    private MainActivity myContext;
    private LayoutInflater inflater;
    /**
     * Set by setOnItemTraskListener; the click handler calls it directly, so it must be set before
     * any button is pressed.
     */
    private onItemTraskListener myOnItemTraskListener;
    private String TAG="TrasksAdapter";

    //存考试ID
    private List<String> names;
    //1表示该项是所属考试的第一项，0表示不是
    private List<Integer> ints;
    //存状态
    private List<Boolean> isOver;



    /**
     * Sorts the caller's list in place by the elements' natural ordering, then walks the exam IDs
     * once to mark where each exam group starts. Example: IDs A, A, B, B, C give ints 1, 0, 1, 0,
     * 1. Only a change from the previous ID starts a group, so rows of one exam must be adjacent
     * after sorting to share one header. isOver is stored as given and is read by position.
     */
    public TrasksAdapter(Context context, List<ResponseTaskDataNew.ResultsBean.DataBean> list, List<ResponseTaskDataNew.TeacherList> teacherList, List<Boolean> isOver) {
        myContext = (MainActivity) context;
        inflater = LayoutInflater.from(context);
        this.teacherList = teacherList;
        mList = list;
        this.isOver = isOver;
        ints = new ArrayList<>();
        names = new ArrayList<>();

        // Must run before names and ints are built, because both are indexed by sorted position.
        Collections.sort(mList);

        for (int i = 0; i < mList.size(); i++) {
            names.add(mList.get(i).getExamGuid() );
        }

        // temp holds the exam ID of the current group and is set from the first element.
        String temp = null;
        for (int i = 0; i < names.size(); i++) {
            if (i == 0) {
                temp = names.get(i);
                ints.add(1);
            } else {
                if (temp.equals(names.get(i))) {
                    ints.add(0);
                } else {
                    temp = names.get(i);
                    ints.add(1);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder vh = null;

        if (convertView == null) {
            view = inflater.inflate(R.layout.item_layout, parent, false);
            vh = new ViewHolder();
            vh.listProgress  = new ArrayList<>();
            vh.headView = view.findViewById(R.id.headView);
            vh.title = (RelativeLayout) view.findViewById(R.id.examTitle);
            vh.lineView = view.findViewById(R.id.lineView);
            vh.examName = (TextView) view.findViewById(R.id.examName);
            vh.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
            vh.name = (TextView) view.findViewById(R.id.itmeName);
            vh.barDefault = (ProgressBar) view.findViewById(R.id.itemProgressDefault);
            vh.barJdian = (ProgressBar) view.findViewById(R.id.itemProgressJdian);
            vh.barNight = (ProgressBar) view.findViewById(R.id.itemProgressNight);
            // The three bars are kept together so settingTheme can hide them all before showing
            // the one for the current theme.
            vh.listProgress.add(vh.barDefault);
            vh.listProgress.add(vh.barJdian);
            vh.listProgress.add(vh.barNight);
            vh.myTaskNum = (TextView) view.findViewById(R.id.myTaskNum);
            vh.proportion = (TextView) view.findViewById(R.id.itemProportion);
            vh.button = (Button) view.findViewById(R.id.beginBtn);
            vh.lineView2 = view.findViewById(R.id.line2);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        // Runs before the row data is bound, because the question-name color it sets is overridden
        // further down.
        settingTheme(vh);

        final ResponseTaskDataNew.ResultsBean.DataBean dataBean = mList.get(position);

        // The first row of a group shows the exam title and divider; the head spacer appears only
        // when that group does not start the list. For example, with groups starting at 0 and 4,
        // position 0 hides headView and position 4 shows it. All other rows hide all three views.
        if (ints.get(position)==1) {
            vh.title.setVisibility(View.VISIBLE);
            vh.lineView.setVisibility(View.VISIBLE);
            if (position == 0) {
                vh.headView.setVisibility(View.GONE);
            } else {
                vh.headView.setVisibility(View.VISIBLE);
            }
        } else {
            vh.title.setVisibility(View.GONE);
            vh.headView.setVisibility(View.GONE);
            vh.lineView.setVisibility(View.GONE);
        }


        vh.examName.setText(dataBean.getExamName());

        // Comma-separated names list several questions, and each part's leading number, taken
        // before any dash, goes into the range. Example: "4,5-2,7" gives numbers 4, 5 and 7 and
        // one dashed part, so min 4 and max 7 show 第4 - 7题 for a non-math subject. A non-numeric
        // part makes Integer.valueOf throw NumberFormatException.
        if (dataBean.getQuestionName().contains(",")) {
            //1,2,3-5,6
            String[] split = dataBean.getQuestionName().split(",");
            int[] numbers=new int[split.length];
            // Counts the dashed parts; that count also sizes number2 below.
            int countStrar=0;
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("-")) {
                    String[] splits = split[i].split("-");
                    numbers[i]=Integer.valueOf(splits[0]);
                    countStrar++;
                } else {
                    numbers[i]=Integer.valueOf(split[i]);
                }
            }

            int min=numbers[0];
            int max=0;
            for (int i=0;i<numbers.length;i++) {
                if (min>numbers[i]) {
                    min=numbers[i];
                }
                if (max<numbers[i]) {
                    max=numbers[i];
                }
            }

            // Different leading numbers give a plain range, e.g. "11,12" shows "第11 - 12题", and so
            // do equal ones without a dash. When every leading number is equal, the numbers after
            // the dashes form the range instead, e.g. "13-1,13-2,13-3" shows "第13(1-3)题".
            if (min!=max || countStrar==0) {
                // Math subjects get a suffix: 文数 when the subject also contains 文科, otherwise 理数.
                // Other subjects get none, and the same three-way choice repeats for each label
                // format below.
                if (mList.get(position).getSubject().indexOf("数学")!=-1) {
                    if (mList.get(position).getSubject().indexOf("文科")!=-1) {
                        vh.name.setText("第" + min + " - " + max + "题(文数)");
                    } else {
                        vh.name.setText("第" + min + " - " + max + "题(理数)");
                    }
                } else {
                    vh.name.setText("第" + min + " - " + max + "题");
                }
            } else {
                // Collects the numbers after each dash and sorts them, so the first and last give
                // the sub-question range. Example: "8-4,8-2" sorts to 2, 4 and shows 第8(2-4)题.
                int[] number2=new int[countStrar];
                int k = 0;
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("-")) {
                        String[] splits = split[i].split("-");
                        number2[k++]=Integer.valueOf(splits[1]);
                    }
                }

                Arrays.sort(number2);
                if (mList.get(position).getSubject().contains("数学")) {
                    if (mList.get(position).getSubject().contains("文科")) {
                        vh.name.setText("第"+min + "(" + number2[0] + "-" +number2[number2.length-1] + ")题(文数)");
                    } else {
                        vh.name.setText("第"+min + "(" + number2[0] + "-" +number2[number2.length-1] + ")题(理数)");
                    }
                } else {
                    vh.name.setText("第"+min + "(" + number2[0] + "-" +number2[number2.length-1] + ")题");
                }
            }
        } else {
            // Without a comma the question name is shown verbatim between 第 and 题, plus the same
            // math suffix.
            if (mList.get(position).getSubject().contains("数学")) {
                if (mList.get(position).getSubject().contains("文科")) {
                    vh.name.setText("第"+dataBean.getQuestionName() + "题(文数)");
                } else {
                    vh.name.setText("第"+dataBean.getQuestionName()+ "题(理数)");
                }
            } else {
                vh.name.setText("第" + dataBean.getQuestionName() + "题");
            }
        }


        // On the matching teacher entry, a task with items remaining reads 开始批阅 if the teacher has
        // marked none and 继续阅卷 otherwise. With none remaining it reads 已阅完 if the teacher has
        // marked none and 回评 otherwise. isOver does not change these labels once a match is found.
        // Entries that do not match set 开始批阅 or 已阅完 from the remaining count, and only when isOver
        // is true. The scan stops at the first match.
        if (teacherList != null && teacherList.size() > 0) {
            for (int i = 0; i < teacherList.size(); i++) {
                if (teacherList.get(i).getTaskGuid().equals(mList.get(position).getTaskGuid())) {
                    ResponseTaskDataNew.TeacherList dataList = teacherList.get(i);
                    if (isOver.get(position)) {
                        if (mList.get(position).getTaskRemain() > 0) {// 查询领取状态，剩余>0,表示没有领取。
                            if (dataList.getMarkNumber() == 0) {// 查询每条任务已经领取了多少？  ==0表示没有领取过
                                vh.button.setText("开始批阅");
                            } else {
                                vh.button.setText("继续阅卷");
                            }
                        } else {
                            if (dataList.getMarkNumber() == 0) {
                                vh.button.setText("已阅完");
                            } else {
                                vh.button.setText("回评");
                            }
                        }
                        break;
                    } else {
                        if (mList.get(position).getTaskRemain() > 0) {// 查询领取状态，剩余>0,表示没有领取。
                            if (dataList.getMarkNumber() == 0) {// 查询每条任务已经领取了多少？  ==0表示没有领取过
                                vh.button.setText("开始批阅");
                            } else {
                                vh.button.setText("继续阅卷");
                            }
                        } else {
                            if (dataList.getMarkNumber() == 0) {
                                vh.button.setText("已阅完");
                            } else {
                                vh.button.setText("回评");
                            }
                        }
                        break;
                    }
                } else {
                    if (isOver.get(position)) {
                        if (mList.get(position).getTaskRemain() > 0) {
                            vh.button.setText("开始批阅");
                        } else {
                            vh.button.setText("已阅完");
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "当前教师我的任务是空的，可能是备用教师");
        }

        // Only the 已阅完 label disables the button and drops its focus. Both states are set on every
        // bind because rows are recycled.
        if ("已阅完".equals(vh.button.getText())) {
            vh.button.setEnabled(false);
            vh.button.setFocusable(false);
        } else {
            vh.button.setEnabled(true);
            vh.button.setFocusable(true);
        }

        // Set after settingTheme, so the button text is white in every theme.
        vh.button.setTextColor(ContextCompat.getColor(myContext, R.color.white));

        // All three bars share the task total as their maximum, whichever one the theme shows.
        vh.barDefault.setMax(dataBean.getTaskCount());
        vh.barJdian.setMax(dataBean.getTaskCount());
        vh.barNight.setMax(dataBean.getTaskCount());

        // Each non-matching teacher entry clears the counter, zeroes the progress and grays the
        // question name. The first matching entry overwrites these and stops the scan. Example: 12
        // marked of 40 assigned shows 我的任务：12/40 with primary progress 12. Theme 1 or 2 then
        // restores the normal name color; theme 3 uses the night font.
        for (int i = 0; teacherList != null && i < teacherList.size(); i++) {
            if (dataBean.getTaskGuid().equals(teacherList.get(i).getTaskGuid())) {
                vh.myTaskNum.setText("我的任务：" + teacherList.get(i).getMarkNumber() + "/" + teacherList.get(i).getCount());
                vh.barDefault.setProgress(teacherList.get(i).getMarkNumber());
                vh.barJdian.setProgress(teacherList.get(i).getMarkNumber());
                vh.barNight.setProgress(teacherList.get(i).getMarkNumber());

                int backgroundColor = PreferencesService.getInstance(myContext).getBackgroundColor();
                if (backgroundColor == 1 || backgroundColor == 2) {
                    vh.name.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_questionname_font));
                } else if (backgroundColor == 3) {
                    vh.name.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_night_font));
                }
                break;
            }else {
                vh.myTaskNum.setText("");
                vh.barDefault.setProgress(0);
                vh.barJdian.setProgress(0);
                vh.barNight.setProgress(0);
                vh.name.setTextColor(ContextCompat.getColor(myContext, R.color.colorGray));
            }
        }

        // Secondary progress is the overall marked count against the same total, so each bar
        // layers the teacher's own count (primary) over the count for all teachers (secondary).
        vh.barDefault.setSecondaryProgress(dataBean.getMarkNumber());
        vh.barJdian.setSecondaryProgress(dataBean.getMarkNumber());
        vh.barNight.setSecondaryProgress(dataBean.getMarkNumber());

        vh.proportion.setText("任务总量：" + dataBean.getMarkNumber() + "/" + dataBean.getTaskCount());
        // A new listener is made on every bind to capture this row's final position.
        vh.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnItemTraskListener.onBeginTrask(position);
            }
        });

        return view;
    }

    /**
     * Hides all three progress bars, then for preference values 1, 2 and 3 applies that theme's
     * colors, shows the matching bar and sets the button drawable. Any other value leaves every
     * bar hidden and the row colors as last bound.
     */
    private void settingTheme(ViewHolder vh) {
        for (int i = 0; i < vh.listProgress.size(); i++) {
            vh.listProgress.get(i).setVisibility(View.GONE);
        }

        // 1、2、3 分别对应 default、jdian、night 主题
        int backgroundColor = PreferencesService.getInstance(myContext).getBackgroundColor();
        switch (backgroundColor) {
            case 1:

                vh.title.setBackgroundColor(ContextCompat.getColor(myContext, R.color.white));
                vh.lineView.setBackgroundColor(ContextCompat.getColor(myContext, R.color.line));
                vh.lineView2.setBackgroundColor(ContextCompat.getColor(myContext, R.color.line));
                vh.examName.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_examName_font));
                vh.myTaskNum.setBackgroundColor(ContextCompat.getColor(myContext, R.color.white));
                vh.itemLayout.setBackgroundColor(ContextCompat.getColor(myContext, R.color.white));
                vh.name.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_questionname_font));
                vh.proportion.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_Proportion_font));
                vh.barDefault.setVisibility(View.VISIBLE);
                vh.button.setBackground(ContextCompat.getDrawable(myContext, R.drawable.main_list_btn_default));
                break;
            case 2:

                vh.title.setBackgroundColor(ContextCompat.getColor(myContext, R.color.white));
                vh.lineView.setBackgroundColor(ContextCompat.getColor(myContext, R.color.line));
                vh.lineView2.setBackgroundColor(ContextCompat.getColor(myContext, R.color.line));
                vh.examName.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_examName_font));
                vh.myTaskNum.setBackgroundColor(ContextCompat.getColor(myContext, R.color.white));
                vh.itemLayout.setBackgroundColor(ContextCompat.getColor(myContext, R.color.white));
                vh.name.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_questionname_font));
                vh.proportion.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_Proportion_font));
                vh.barJdian.setVisibility(View.VISIBLE);
                vh.button.setBackground(ContextCompat.getDrawable(myContext, R.drawable.main_list_btn_jdian));
                break;
            case 3:

                vh.title.setBackgroundColor(ContextCompat.getColor(myContext, R.color.canvasbg_night));
                vh.lineView.setBackgroundColor(ContextCompat.getColor(myContext, R.color.line_night));
                vh.lineView2.setBackgroundColor(ContextCompat.getColor(myContext, R.color.canvasbg_night));
                vh.examName.setTextColor(ContextCompat.getColor(myContext, R.color.white));
                vh.myTaskNum.setBackgroundColor(ContextCompat.getColor(myContext, R.color.canvasbg_night));
                vh.itemLayout.setBackgroundColor(ContextCompat.getColor(myContext, R.color.canvasbg_night));
                vh.name.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_night_font));
                vh.proportion.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_night_font));
                vh.barNight.setVisibility(View.VISIBLE);
                vh.button.setBackground(ContextCompat.getDrawable(myContext, R.drawable.main_list_btn_night));
                break;
            default:
                break;
        }
    }


    /**
     * Holds a single receiver; a later call replaces the earlier one.
     */
    public void setOnItemTraskListener(onItemTraskListener myOnItemTraskListener) {
        this.myOnItemTraskListener = myOnItemTraskListener;
    }

    /**
     * onBeginTrask gets the row's position in the sorted list, which getItem maps back to the
     * task.
     */
    public interface onItemTraskListener {
        void onBeginTrask(int position);
    }

    /**
     * Tagged onto each inflated row; listProgress holds the bars in the order default, jdian,
     * night.
     */
    class ViewHolder {
        TextView examName;
        TextView name;
        TextView myTaskNum;
        TextView proportion;
        Button button;
        View headView;
        RelativeLayout title;
        View lineView2;
        View lineView;
        ProgressBar barDefault,barJdian,barNight;
        LinearLayout itemLayout;
        private List<ProgressBar> listProgress;
    }
}

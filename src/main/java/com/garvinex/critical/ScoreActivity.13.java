package com.garvinex.critical;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseLocation;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends Activity implements View.OnClickListener {

    private Context context;

    private RelativeLayout sendData;
    private ResponseStudentData responseStudentData;
    SpenSimpleSurfaceView mSpenSimpleSurfaceView;
    SpenPageDoc mSpenPageDoc;
    private LinearLayout questionParent;
    private int minTextLocation;
    private TextView questionNum;
    private TextView scoreNum;
    private List<ResponseTaskItem.StudentListBean> studentListBeanList;
    private String taskNum;
    private SubmitData updataSubmitData;
    private CheckBox star;
    private List<SubmitData.QuestionsBean> questionsBeans;
    private List<SpenStroke> temporary;
    private int styleType;
    private AlertDialog.Builder builder;
    private boolean loaderEnd;


    /**
     * Switches marking from question textWhere to the question on the clicked tile. The order
     * matters: the old score must be saved before minTextLocation moves to the new index.
     */
    private void  selfNext(int textWhere, String urlPath, TextView textView) {
        temporary = null;
        //改变其他的布局
        restorationBtn(null, textView);
        //前缀 -- 保存分数
        if (scoreNum.getCurrentTextColor() != Color.GRAY) {
            // Gray text means no score was entered, so only a non-gray score is stored.
            // Float.valueOf throws NumberFormatException if the text is not a number.
            questionsBeans.get(textWhere).setScore(Float.valueOf(scoreNum.getText().toString()));
        }
        //清理图片
        if (questionParent.getChildCount() > 1) {
            mSpenPageDoc.removeAllObject();
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //按照实际点击的题目修改图片
        minTextLocation = (Integer) textView.getTag();
        //更新适配器数据
        updateAdapterData();
        //设置分数
        if (questionsBeans.get(minTextLocation).getScore() != -1) {
            double score = questionsBeans.get(minTextLocation).getScore();
            // String.valueOf on a float or double always contains a dot, so index 1 exists. For
            // example, 3.0 shows as "3" and 2.5 stays "2.5".
            if ("0".equals(String.valueOf(score).split("\\.")[1])) {
                scoreNum.setText(String.valueOf(score).split("\\.")[0]);
            } else {
                scoreNum.setText(String.valueOf(score));
            }
            scoreNum.setTextColor(Color.RED);
            loadStrokeBySD(urlPath);
        } else {
            scoreNum.setText("0");
            scoreNum.setTextColor(Color.GRAY);
        }
        //设置题号
        String first = String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getQuestionNumber());
        String second = String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getSubQuestionNumber());
        // Sub-question 0 means there is no sub-question. Question 3 shows "第3题", and question 3
        // sub-question 2 shows "第3-2题".
        if ("0".equals(second)) {
            questionNum.setText("第" + first + "题");
        } else {
            questionNum.setText("第" + first + "-" + second + "题");
        }
        mSpenSimpleSurfaceView.update();
    }


    /**
     * 恢复题目面板
     *
     * @param handViews
     * @param view 被点击的题目
     */
    private void restorationBtn(TextView handViews, View view) {
        // Resets every tile to the unselected look for the current styleType, then highlights the
        // clicked view. A styleType other than 1, 2 or 3 leaves all tiles unchanged. Every child
        // of questionParent must be a TextView.
        TextView textView;
        switch (styleType) {
            case 1:
                for (int i = 0; i < questionParent.getChildCount(); i++) {
                    textView = (TextView) questionParent.getChildAt(i);
                    textView.setBackground(getDrawable(R.drawable.minquestion_bg_up_default));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.scoreListItemFontBG));
                }
                textView = (TextView) view;
                textView.setBackground(getDrawable(R.drawable.minquestion_bg_down_default));
                textView.setTextColor(Color.WHITE);

                break;
            case 2:
                for (int i = 0; i < questionParent.getChildCount(); i++) {
                    textView = (TextView) questionParent.getChildAt(i);
                    textView.setBackground(getDrawable(R.drawable.minquestion_bg_up_jdian));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.scorelist_item_fant_jdian));
                }
                textView = (TextView) view;
                textView.setBackground(getDrawable(R.drawable.minquestion_bg_down_jdian));
                textView.setTextColor(Color.WHITE);

                break;
            case 3:
                for (int i = 0; i < questionParent.getChildCount(); i++) {
                    textView = (TextView) questionParent.getChildAt(i);
                    textView.setBackground(getDrawable(R.drawable.minquestion_bg_up_night));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_night_font));
                }
                textView = (TextView) view;
                textView.setBackground(getDrawable(R.drawable.minquestion_bg_down_night));
                textView.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_night_font));

                break;
        }
    }

    /**
     * 上传图片
     *
     * @param isNext
     */
    private void test(final boolean isNext) {
        // The worker thread only posts straight back to the UI thread, so the whole body,
        // including the 10 ms sleep, runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNext) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The star checkbox state is copied into the submission as 1 or 0 just
                            // before upload type 2.
                            if (star.isChecked()) {
                                updataSubmitData.setStar(1);
                            } else {
                                updataSubmitData.setStar(0);
                            }
                            upLoadImage(updataSubmitData, 2);
                        } else {
                            //更新UI
                            sendData.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();


    }


    /**
     * 判断文件是否存在
     *
     * @param url_file     文件地址
     * @return
     */
    private boolean isExist(String url_file) {
        // Only the part before the first comma is compared with the file names. The cache folder
        // is chosen by whether ".txt" appears anywhere in the full string.
        String simpleName = "";
        if (url_file.contains(",")) {
            String[] split = url_file.split(",");
            simpleName = split[0];
        } else {
            simpleName = url_file;
        }
        File fileCache = null;
        if (url_file.contains(".txt")) {
            fileCache = new File(Environment.getExternalStorageDirectory() + "/StrokeCache/");
        } else {
            fileCache = new File(Environment.getExternalStorageDirectory() + "/ImageCache/");
        }
        // listFiles returns null when the folder does not exist or cannot be read. This is treated
        // the same as an empty cache.
        File[] caches = fileCache.listFiles();
        if (caches == null || caches.length == 0)
            return false;
        for (int i = 0; i < caches.length; i++) {
            // The comparison is exact and case-sensitive, on the file name only, not the path.
            if (simpleName.equals(caches[i].getName())) {
                return true;
            }
        }
        return false;

    }


    /**
     * 通过gson解析数据
     *
     * @param string
     * @return
     */
    private List<SpenStroke> getListSpenStrokeByGson(String string) {
        List<SpenStroke> lists = new ArrayList<>();
        // Gson returns null for an empty input string, so callers can receive null instead of an
        // empty list.
        lists = new Gson().fromJson(string, new TypeToken<List<SpenStroke>>() {
        }.getType());
        return lists;

    }

    /**
     * 通过gson解析数据
     *
     * @param string
     * @return
     */
    private List<ResponseLocation> getListLocationByGson(String string) {
        List<ResponseLocation> lists = new ArrayList<>();
        // Every '%' is removed before parsing, so a value like "50%" is read as 50.
        lists = new Gson().fromJson(string.replace("%", ""), new TypeToken<List<ResponseLocation>>() {
        }.getType());
        return lists;

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until the submission data exists and loading has finished, the key is reported as
        // unhandled and super's default handling is skipped.
        if (updataSubmitData == null) {
            return false;
        }
        if (!loaderEnd)
            return false;
        AlertDialog.Builder builder_2 = new AlertDialog.Builder(context);
        builder_2.setTitle("提示消息");
        builder_2.setIcon(R.drawable.hint);
        builder_2.setCancelable(false);
        // Only the back key is intercepted. Every other key falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                int cout = 0;
                boolean isOver = false;
                for (int j = 0; j < updataSubmitData.getQuestions().size(); j++) {
                    // Matches the unscored marker -1. Both float and double -1 print as "-1.0".
                    if ("-1.0".equals(String.valueOf(updataSubmitData.getQuestions().get(j).getScore()))) {
                        cout += 1;
                        isOver = true;
                    }
                }
                // The "not finished, give up marking?" prompt appears only when some questions are
                // scored and others are not. If none are scored, a plain exit prompt is shown.
                if (isOver) {
                    if (cout != updataSubmitData.getQuestions().size()) {
                        builder_2.setMessage("当前任务未完成，是否放弃批阅？");
                        builder_2.setPositiveButton(getResources().getString(R.string.dialog_btn_y),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //退出
                                        startActivity(new Intent(context, MainActivity.class));
                                        finish();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.dialog_btn_n),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder_2.create().show();
                    } else {
                        builder_2.setMessage("确定退出当前任务吗？");
                        builder_2.setPositiveButton(getResources().getString(R.string.dialog_btn_y),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //退出
                                        startActivity(new Intent(context, MainActivity.class));
                                        finish();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.dialog_btn_n),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder_2.create().show();
                    }
                } else {
                    // taskNum must be a numeric string, or Integer.valueOf throws
                    // NumberFormatException. It is compared with the number of students in the
                    // list.
                    if (Integer.valueOf(taskNum) != studentListBeanList.size()) {
                        builder_2.setMessage("当前任务未完成，是否退出？");
                        builder_2.setPositiveButton(getResources().getString(R.string.dialog_btn_y),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //退出
                                        startActivity(new Intent(context, MainActivity.class));
                                        finish();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.dialog_btn_n),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder_2.create().show();
                    } else {
                        builder_2.setMessage("确定退出当前任务吗？");
                        builder_2.setPositiveButton(getResources().getString(R.string.dialog_btn_y),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //退出
                                        startActivity(new Intent(context, MainActivity.class));
                                        finish();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.dialog_btn_n),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder_2.create().show();
                    }

                }
                // After loading, back is always consumed. Leaving is possible only through the
                // dialog, which opens MainActivity and finishes this activity.
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Reuses the shared builder, so it must already be initialised, for example by mShowDialoge_2.
     * Its title, icon and non-cancelable setting carry over.
     */
    private void mShowDialoge(final String error, boolean mainThread) {
        builder.setMessage(error);
        builder.setPositiveButton(getResources().getString(R.string.dialog_btn_y),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.dialog_btn_n),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        if (mainThread) {
            builder.create().show();
        } else {
            // On a non-UI thread, a Looper is created so the dialog can be shown. Looper.prepare
            // throws if the thread already has one. Looper.loop then blocks that thread, since no
            // quit is called here.
            Looper.prepare();
            builder.create().show();
            Looper.loop();
        }
    }

    private void mShowDialoge_2(final String error, boolean mainThread) {
        // Unlike mShowDialoge, this builds a fresh builder and offers only a confirm button, so
        // the user can only exit to MainActivity.
        builder = new AlertDialog.Builder(context);
        builder.setTitle("警告");
        builder.setIcon(R.drawable.hint);
        builder.setCancelable(false);
        builder.setMessage(error);
        builder.setPositiveButton(getResources().getString(R.string.dialog_btn_y),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                });
        if (mainThread) {
            builder.create().show();
        } else {
            Looper.prepare();
            builder.create().show();
            Looper.loop();
        }
    }
}

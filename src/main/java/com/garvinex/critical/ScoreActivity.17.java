package com.garvinex.critical;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.adapter.RreviewAdapter;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.request.ImageData;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseLocation;
import com.garvinex.model.response.ResponseTaskItem;
import com.garvinex.model.response.ReviewStudentsResponse;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//评分界面
public class ScoreActivity extends Activity implements View.OnClickListener{

    private Gson gson;
    private Context context;
    private String guid;
    private PopupWindow popupWindow;
    private View view,montmorillonite;
    private AlertDialog.Builder builder;//回评提示弹窗
    private RelativeLayout labelLayout;
    private LinearLayout reviewTitle,review_Button;
    //回评布局
    private LinearLayout reviewParent;
    private TextView timeSort,scoreSort;
    private View sortbottomline;
    private List<ReviewStudentsResponse.StudentListBean> studentList;
    private RreviewAdapter reviewAdapter;
    private ReviewStudentsResponse reviewStudentsResponse;
    List<ImageData.ParameterBean> imgData;
    private boolean goBack;
    private String studentGUID;
    private int gobackType;//回评排序类型，1-分数降序，2-分数升序，3-日期降序，4-日期升序
    private List<ResponseLocation.CoordinateBean> img1Label, img2Label;
    private List<ResponseTaskItem.StudentListBean> studentListBeanList;
    private int LOCATION;//当前回评学生在列表中的位置
    private String taskGUID;
    private List<ChildLocation> childLocationList,childLocationListNew;
    private List<String> childText;
    private int minTextLocation;
    SpenSimpleSurfaceView mSpenSimpleSurfaceView;
    SpenPageDoc mSpenPageDoc;
    private int styleType;
    private SubmitData updataSubmitData;
    /**
     * Converts each label placed in labelLayout into a position relative to one of the first count
     * images, as percentages. Each result is recorded in locationList and in img1Label (first
     * image) or img2Label (later images).
     */
    private List<ResponseLocation.CoordinateBean> stepScoreSubmit(int count){

        // Both per-image label lists are rebuilt on every call, so earlier results are discarded.
        img1Label = new ArrayList<>();
        img2Label = new ArrayList<>();
        List<ResponseLocation.CoordinateBean> locationList = new ArrayList<>();
        List<Integer> img_width= new ArrayList<>();
        int imgTotalHight = 0, imgtop = 0;
        // count must not exceed imgData.size(). If the summed height is zero, the slice divisions
        // below give infinite or NaN positions.
        for (int i = 0; i < count; i++) {
            imgTotalHight += imgData.get(i).getHeight();
            img_width.add(imgData.get(i).getWidth());
        }
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            imgtop = 0;
            for(int j = 0; j < count; j++) {
                // Each image gets a slice of the page height in proportion to its own height, and
                // imgtop is the running bottom edge of slice j. For example, with a 1000 px page
                // and images 600 and 400 high, the slices are 600 and 400, and imgtop is 600 after
                // the first image.
                double v = mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0;
                imgtop = (int)(imgtop + v / imgTotalHight);
                ResponseLocation.CoordinateBean local = new ResponseLocation.CoordinateBean();
                // The page fills the surface height and is narrower, so it is centred with equal
                // gaps left and right. A label goes to the first image whose slice ends below the
                // label's top.
                if (mSpenSimpleSurfaceView.getHeight() == mSpenPageDoc.getHeight() && mSpenSimpleSurfaceView.getWidth() > mSpenPageDoc.getWidth()){
                    if(labelLayout.getChildAt(i).getTop() < imgtop){
                        if(j == 0){
                            // Top is a percentage of the image's slice, after removing the
                            // vertical centring gap. A label at y 300 with no gap on a 600 px
                            // slice gives 50.
                            double v1 = (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0) * 1.0 / (mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0 / imgTotalHight) * 100.0;
                            // The double is turned into a Float through its String form, and NaN
                            // or Infinity pass through unchanged.
                            local.setTop(Float.valueOf(String.valueOf(v1)));
                        }else{
                            double v1 = (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0 - mSpenPageDoc.getHeight() * imgData.get(j - 1).getHeight() * 1.0 / imgTotalHight) / (mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0 / imgTotalHight) * 100.0;
                            local.setTop(Float.valueOf(String.valueOf(v1)));
                        }
                        // img_width holds the same widths as imgData, so the divisor reduces to
                        // the page width. Left is therefore a percentage of the page width, after
                        // removing the horizontal centring gap.
                        double v2 = (labelLayout.getChildAt(i).getLeft() - (mSpenSimpleSurfaceView.getWidth() - mSpenPageDoc.getWidth())/2.0) * 1.0 / (mSpenPageDoc.getWidth() * imgData.get(j).getWidth() * 1.0 / img_width.get(j)) * 100.0;
                        local.setLeft(Float.valueOf(String.valueOf(v2)));
                        //填写的label
                        local.setValue(childText.get(i).substring(1));
                        locationList.add(local);
                        if (j == 0) {
                            img1Label.add(local);
                        }else img2Label.add(local);
                        break;
                    }
                }else if (mSpenSimpleSurfaceView.getHeight() > mSpenPageDoc.getHeight() && mSpenSimpleSurfaceView.getWidth() == mSpenPageDoc.getWidth()){
                    if (j == 0) {
                        double v1 = (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0) * 1.0 / (mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0 / imgTotalHight) * 100.0;
                        local.setTop(Float.valueOf(String.valueOf(v1)));
                    } else {
                        double v1 = (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0 - mSpenPageDoc.getHeight() * imgData.get(j - 1).getHeight() * 1.0 / imgTotalHight) / (mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0 / imgTotalHight) * 100.0;
                        local.setTop(Float.valueOf(String.valueOf(v1)));
                    }
                    double v2 = (labelLayout.getChildAt(i).getLeft() - (mSpenSimpleSurfaceView.getWidth() - mSpenPageDoc.getWidth())/2.0) * 1.0 / (mSpenPageDoc.getWidth() * imgData.get(j).getWidth() * 1.0 / img_width.get(j)) * 100.0;
                    local.setLeft(Float.valueOf(String.valueOf(v2)));
                    //填写的label
                    local.setValue(childText.get(i).substring(1));
                    locationList.add(local);
                    if(j == 0) {
                        img1Label.add(local);
                    }else{
                        img2Label.add(local);
                    }
                    break;
                }else {
                    Log.e("ScoreActivity", "正方形图片或者宽和高都没有碰到SpenSimpleSurfaceView边界");
                }
            }
        }
        return locationList;
    }
    /**
     * Names containing ".txt" are looked up in the stroke directory and all others in the cache
     * directory. Only the first exact name match is deleted, and a missing directory deletes
     * nothing.
     */
    private void deleteTxt(String filename){
        File dir;
        if(filename.contains(".txt")) {
             dir = new File(LocalCacheUtils.STROKE_PATH);
        }else  dir = new File(LocalCacheUtils.CACHE_PATH);

        File[] files = dir.listFiles();
        if(files != null && files.length > 0){
            for(int i = 0; i < files.length; i++){
                if(files[i].getName().equals(filename)){
                    files[i].delete();
                    break;
                }
            }
        }
    }

    //回评获取学生数据
    private void showGetBackReview(int type, boolean OutsideTouch){
        // The request body is built by hand, and orderby carries gobackType as a quoted string.
        String gobackbody = "{\"teacherGuid\":\"" + guid + "\","
                + "\"taskGuid\":\"" + taskGUID + "\","
                + "\"orderby\":\"" + gobackType + "\"}";
        HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).REVIEWSTUDENTS,gobackbody).
                enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // onFailure runs on an OkHttp worker thread. Looper.prepare gives that
                        // thread a looper so the toast can be created there.
                        Looper.prepare();
                        ToastUtils.showToast(context,"数据获取失败！");
                        // Views may only be touched on the UI thread, so the button is re-enabled
                        // through post.
                        review_Button.post(new Runnable() {
                            @Override
                            public void run() {
                                review_Button.setEnabled(true);
                            }
                        });
                        Looper.loop();
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        if (str != null && str.length() >= 1){
                            reviewStudentsResponse = gson.fromJson(str,ReviewStudentsResponse.class);
                            studentList = reviewStudentsResponse.getStudentList();
                            // Copies each returned student into a task-item bean, carrying
                            // sumScore over as score.
                            studentListBeanList = new ArrayList<>();
                            ResponseTaskItem.StudentListBean studentListBean;
                            for (int i = 0; i < studentList.size(); i++){
                                studentListBean = new ResponseTaskItem.StudentListBean();
                                studentListBean.setStudentGuid(studentList.get(i).getStudentGuid());
                                studentListBean.setSubmitFlag(studentList.get(i).getSubmitFlag());
                                studentListBean.setQuestionFlag(studentList.get(i).getQuestionFlag());
                                studentListBean.setScore(studentList.get(i).getSumScore());
                                studentListBeanList.add(studentListBean);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Type 1 opens the popup. Any other type refills the list
                                    // inside the view already created by reviewShow.
                                    if (type == 1) reviewShow(OutsideTouch);
                                    else setData(view);
                                }
                            });

                        }else {
                            ToastUtils.showToast(context,"获取数据失败。");
                            review_Button.setEnabled(true);
                        }

                    }
                });
    }
    private void reviewShow(boolean OutsideTouch){
        // The overlay stays visible while the popup is open and is hidden again in the dismiss
        // listener.
        montmorillonite.setVisibility(View.VISIBLE);
        view = LayoutInflater.from(context).inflate(R.layout.getbackreview_layout,null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // This replaces the MATCH_PARENT width given to the constructor, while the height stays
        // full.
        popupWindow.setWidth(300);
        reviewParent = (LinearLayout)view.findViewById(R.id.reviewLinear);
        reviewTitle = (LinearLayout)view.findViewById(R.id.reviewTitle);
        sortbottomline = view.findViewById(R.id.sortbottomline);
        timeSort = (TextView)view.findViewById(R.id.timeSort);
        scoreSort = (TextView)view.findViewById(R.id.scoreSort);
        switch (styleType){
            case 1://日间模式
                reviewParent.setBackgroundColor(ContextCompat.getColor(context, R.color.canvasbg_daytime));
                reviewTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));
                sortbottomline.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));
                break;
            case 2://护眼模式
                reviewParent.setBackgroundColor(ContextCompat.getColor(context, R.color.canvasbg_jdian));
                reviewTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                sortbottomline.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                break;
            case 3://夜间模式
                reviewParent.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                reviewTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                sortbottomline.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                break;
        }
        timeSort.setOnClickListener(this);
        scoreSort.setOnClickListener(this);
        // Only the label of the active sort gets an arrow, and the other keeps its layout text.
        switch (gobackType){
            case 1://分数降序
                scoreSort.setText("分数 ↓");
                break;
            case 2://分数升序
                scoreSort.setText("分数 ↑");
                break;
            case 3://日期降序
                timeSort.setText("时间 ↓");
                break;
            case 4://日期升序
                timeSort.setText("时间 ↑");
                break;
        }
        Button btn_getmsg = (Button)view.findViewById(R.id.getStarList);
        btn_getmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        setData(view);
        // Older Android versions only honour setOutsideTouchable when the popup has a background
        // drawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(OutsideTouch);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        popupWindow.showAtLocation(findViewById(R.id.parentLayout), Gravity.RIGHT,0,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                montmorillonite.setVisibility(View.GONE);
                // The review button is re-enabled 300 ms after dismissal, on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    review_Button.setEnabled(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
    }
    /**
     * Binds studentList to the list in the given popup view. Tapping a student ends the current
     * annotation and scoring work and loads that student.
     */
    private void setData(View view){
        ListView lst_getbackQuestion = (ListView)view.findViewById(R.id.getbackQuestion);
        reviewAdapter = new RreviewAdapter(context,studentList,gobackType,styleType);
        lst_getbackQuestion.setAdapter(reviewAdapter);
        lst_getbackQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                goBack = false;
                postilEnd();
                oneAddEnd();
                deleteScoreFile();
                studentGUID = studentList.get(position).getStudentGuid();
                labelLayout.removeAllViews();
                // This reset runs before any confirmation, so it has already happened even if the
                // user declines below.
                minTextLocation = 0;
                childLocationList = new ArrayList<>();
                childLocationListNew = new ArrayList<>();
                childText = new ArrayList<>();
                boolean isFlag = false;
                int count = 0;
                // A score of -1 marks an unscored question. Compared as text, it matches only when
                // getScore returns a float or double, giving "-1.0".
                for(int i = 0; i < updataSubmitData.getQuestions().size(); i++){
                    String score = String.valueOf(updataSubmitData.getQuestions().get(i).getScore());
                    if("-1.0".equals(score)){
                        isFlag = true;
                        count ++;
                    }
                }
                // If only some questions are unscored, ask before leaving. If none or all are
                // unscored, switch straight away.
                if(isFlag){
                    if(count != updataSubmitData.getQuestions().size())
                    {
                        builder.setMessage("当前任务未完成，是否继续回评？");
                        builder.setPositiveButton(getResources().getString(R.string.dialog_btn_y), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirmation, every negative score is set to 0 before the
                                // next student is loaded.
                                for(int i = 0; i < updataSubmitData.getQuestions().size(); i++){
                                    if(updataSubmitData.getQuestions().get(i).getScore() < 0){
                                        updataSubmitData.getQuestions().get(i).setScore(0);
                                    }
                                }
                                LOCATION = position;
                                getLaseStudentData();
                                mSpenSimpleSurfaceView.update();
                                popupWindow.dismiss();
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_btn_n), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                popupWindow.dismiss();
                            }});
                        builder.create().show();
                        // The popup closes as soon as the dialog appears, so the later dismiss
                        // calls in the buttons find it already closed.
                        popupWindow.dismiss();
                    }else{
                        LOCATION = position;
                        getLaseStudentData();
                        mSpenSimpleSurfaceView.update();
                        popupWindow.dismiss();
                    }
                }else{
                    LOCATION = position;
                    getLaseStudentData();
                    mSpenSimpleSurfaceView.update();
                    popupWindow.dismiss();
                }
            }
        });
    }
    //选择学生时，删除上一次缓存学生批注和分数文件
    private void deleteScoreFile(){
        // Removes every file directly inside the stroke directory. Non-empty subdirectories
        // remain, because File.delete only removes empty ones.
        File file = new File(LocalCacheUtils.STROKE_PATH);
        if(file.exists())
        {
            File[] files=file.listFiles();
            for(int i=0;i<files.length;i++)
            {
                files[i].delete();
            }
        }
    }
}

package com.garvinex.critical;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.LogUtils;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.TableData;
import com.garvinex.model.request.ImageData;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseLocation;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import com.garvinex.model.response.ReviewStudentsResponse;
import com.garvinex.model.response.SubmitResponseDefeated;
import com.garvinex.model.response.SubmitResponseSucceed;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ScoreActivity extends Activity implements View.OnClickListener{
    private Context context;
    // 初始化标注数据集合
    private List<SpenStroke> temporary;
    private List<SpenStroke> locationData;
    private List<ChildLocation> childLocationList;
    private List<ChildLocation> childLocationListNew;
    private List<String> childText;
    private int taskGross;
    private boolean direction;
    SpenPageDoc mSpenPageDoc;
    private int minTextLocation;
    private int gobackDoubleScore;
    //双击打分
    private int doubleScore;
    //    添加文本视图后用来展示的容器
    private RelativeLayout labelLayout;
    // 右下角发送按钮
    private RelativeLayout sendData;
    private TextView scoreNum;
    private CheckBox oneAdd;
    private CheckBox markScore ;
    private CheckBox star ;
    private Gson gson;
    private ResponseStudentData responseStudentData;
    private int LOCATION;
    //存储题目的数据，和id
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    private String taskNum;
    private TableData temporaryLoc;
    List<ImageData.ParameterBean> imgData;
    List<ImageData.ParameterBean>imgDatas;
    private List<CheckBox> CheckBoxList;
    private List<ResponseLocation.CoordinateBean> img1Label;
    private List<ResponseLocation.CoordinateBean> img2Label;
    private String studentGUID;
    private List<ReviewStudentsResponse.StudentListBean> studentList;
    private boolean goBackMode;
    private List<ResponseStudentData> cacheDataList;
    private List<ResponseTaskItem.StudentListBean> studentListBeanList;
    private boolean loaderEnd;
    private int markNum;
    private boolean taskOver;



    /**
     * Sends the score and markings for the question at minTextLocation, to the update endpoint in
     * review mode or the save endpoint otherwise. An updateType of 0 keeps the canvas and label
     * views and steps back; any other value clears them and moves on.
     */
    private void upLoadImage(SubmitData submitData, int updateType) {
        //初始化先对loading界面进行一次拦截
        functionalareaProhibit(View.VISIBLE);
        if (submitData.getQuestions() == null) {
            ToastUtils.showToast(this, "操作过于频繁，请稍后继续！");
            return;
        }
        if (oneAdd.isChecked()) {
            List<ResponseLocation.CoordinateBean> coordinateBeans = new ArrayList<>();
            // childText is read by the same index as childLocationList, so it must be at least as
            // long. Null slots are skipped, and their text is skipped with them.
            for (int i = 0; i < childLocationList.size(); i++) {
                if (childLocationList.get(i) != null){
                    ResponseLocation.CoordinateBean coordinateBean = new ResponseLocation.CoordinateBean();
                    coordinateBean.setTop(childLocationList.get(i).getY());
                    coordinateBean.setLeft(childLocationList.get(i).getX());
                    // The first character of each label text is dropped. An empty entry here would
                    // throw.
                    coordinateBean.setValue(childText.get(i).substring(1));
                    coordinateBeans.add(coordinateBean);
                }
            }
            List<ResponseLocation.CoordinateBean> coordinateBeanList = stepScoreSubmit(imgData.size());
            // The text-score location is only rewritten when stepScoreSubmit returns labels.
            // Otherwise submitData keeps whatever location it already had.
            if (coordinateBeanList != null && coordinateBeanList.size() > 0) {
                //获取文本打分提交数据
                String data = responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getLocation();
                // Every '%' is removed before the stored location string is parsed as a JSON list.
                data = data.replace("%","");
                List<ResponseLocation> responseLocations = new Gson().fromJson(data, new TypeToken<List<ResponseLocation>>() {}.getType());
                for (int i = 0; i < responseLocations.size(); i++) {
                    // The first image entry gets img1Label, and every later entry gets img2Label.
                    if (i == 0) {
                        responseLocations.get(i).setCoordinate(img1Label);
                    } else {
                        responseLocations.get(i).setCoordinate(img2Label);
                    }
                }
                submitData.getQuestions().get(minTextLocation).setLocation(responseLocations.toString());
                submitData.getQuestions().get(minTextLocation).setWebCoordinate(" ");
            }
        } else {
            locationData = new ArrayList<>();
            //获取批注标页面上数据
            ArrayList<SpenObjectBase> list = mSpenPageDoc.getObjectList();
            if (list.size() != 0) {
                //直接把当前批注序列化之后存储到当前的string里面
                String allSpenObjectBase = getAllSpenObjectBase(list);
                // The JSON is built by hand. allSpenObjectBase is inserted unquoted, so it must
                // already be valid JSON, and direction appears as a bare true or false.
                String data = "{" +
                        "\"type\":1,"
                        + "\"imgParameter\":"
                        + "{"
                        + "\"width\":" + getParmeter(minTextLocation).getWidth() + ","
                        + "\"height\":" + getParmeter(minTextLocation).getHeight()
                        + "},"
                        + "\"direction\":" + direction + ","
                        + "\"data\":" + allSpenObjectBase + "" +
                        "}";

                submitData.getQuestions().get(minTextLocation).setWebCoordinate(data);
            } else {
                //数组为0，进行设空值的提交
                submitData.getQuestions().get(minTextLocation).setWebCoordinate(" ");
            }
        }
        int taskNumStar = star.isChecked() ? 1 : 0;
        submitData.setStar(taskNumStar);
        // This throws NumberFormatException if the score view does not hold a number.
        float scoreNumEt = Float.valueOf(scoreNum.getText().toString());
        submitData.getQuestions().get(minTextLocation).setScore(scoreNumEt);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        String json = gson.toJson(submitData);
        RequestBody requestBody = RequestBody.create(Interfaces.MYTYPE, json);
//        根据目前的模式，判断调用什么接口
        Request request2;
        if (!goBackMode) {
            Log.e("ScoreActivity", "upLoadImage:新数据提交接口");
            request2 = request.url(Interfaces.getInstance(context).SAVEMARKDATA).post(requestBody).build();
        } else {
            Log.e("ScoreActivity", "upLoadImage:回评数据提交接口");
            request2 = request.url(Interfaces.getInstance(context).UPDATEMARKDATA).post(requestBody).build();
        }

        okHttpClient.newCall(request2).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The OkHttp callback runs on a worker thread without a Looper, and the Toast
                // needs one. Looper.loop() keeps this worker thread busy after the toast.
                Looper.prepare();
                ToastUtils.showToast(ScoreActivity.this, "提交失败：" + e.getMessage());
                Looper.loop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
//                1.获取后台返回的数据
                String string = response.body().string();
                if (response.code() == 200) {
                    LogUtils.logE("ScoreActivity", "提交的数据是" + gson.toJson(submitData));
//                    2.刷新页面等操作
                    //把画布，手写区域全都清空
                    labelLayout.post(new Runnable() {


                        @Override
                        public void run() {
                            //添加新数据重置所有视图
                            if (updateType != 0) {
                                labelLayout.removeAllViews();
                                //删除掉所有录入之后的数据
                                if (childLocationList != null && childLocationListNew != null) {
                                    childLocationList.clear();
                                    childLocationListNew.clear();
                                    childText.clear();
                                }
                                sendData.setVisibility(View.GONE);
                                sendData.setEnabled(true);
                            }
                            markScore.setChecked(false);
                            markScore.setTextColor(Color.WHITE);
                            for (int i = 0; i < CheckBoxList.size(); i++) {
                                CheckBoxList.get(i).setChecked(false);
                                CheckBoxList.get(i).setTextColor(Color.WHITE);
                            }
                            // -1 marks that no double-click score is pending.
                            doubleScore = -1;
                            gobackDoubleScore = -1;
                        }
                    });
                    // A reply is treated as success only when its body does not contain "message".
                    // Failure replies are parsed as SubmitResponseDefeated.
                    if (!string.contains("message")) {
                        //提交一次之后把本地缓存的数据删掉
                        String imagePath = responseStudentData.getResult().getStudentData().getImagePath();
                        temporary = null;
                        temporaryLoc = null;
                        if (updateType != 0) {
                            //循环遍历，删除本地数据
                            for (int i = 0; i < submitData.getQuestions().size(); i++) {
                                // This deletes the local cache file for each question. With a
                                // multi-image path such as "p,q" and two questions, the files are
                                // "p0.txt" and "p1.txt". A single path such as "a/b.jpg" maps to
                                // "a_b.jpg.txt" for every question.
                                if (imagePath.contains(",")) {
                                    deleteTxt(imagePath.split(",")[0] + i + ".txt");
                                } else {
                                    deleteTxt(imagePath.replace('/', '_') + ".txt");
                                }
                            }
                        }
                        minTextLocation = 0;
                        //把数据在集合中更新，增加分数，查看有没有星星
                        double scores = 0;
                        // The student's total is the sum of all question scores in this
                        // submission.
                        for (int j = 0; j < submitData.getQuestions().size(); j++) {
                            scores += submitData.getQuestions().get(j).getScore();
                        }
                        // When LOCATION equals the list size, this student has not been marked yet
                        // and is appended. Otherwise the existing entry at LOCATION is updated in
                        // place.
                        if (LOCATION == studentListBeanList.size()){
                            ResponseTaskItem.StudentListBean studentListBean = new ResponseTaskItem.StudentListBean();
                            studentListBean.setStudentGuid((responseStudentData.getResult().getStudentData().getStudentGuid()));
                            studentListBean.setSubmitFlag(1);
                            studentListBean.setQuestionFlag(submitData.getStar());
                            studentListBean.setScore(scores);
                            studentListBeanList.add(studentListBean);
                        }else {
                            ResponseTaskItem.StudentListBean studentListBean = studentListBeanList.get(LOCATION);
                            studentListBean.setQuestionFlag(submitData.getStar());
                            studentListBean.setScore(scores);
                        }
                        LOCATION++;
                        SubmitResponseSucceed submitResponseSucceed = gson.fromJson(string, SubmitResponseSucceed.class);
                        taskNum = String.valueOf(submitResponseSucceed.getNextStudent().getMyCount());
                        markNum = submitResponseSucceed.getNextStudent().getTaskNumber();
                        if (updateType != 0) {
                            mSpenPageDoc.removeAllObject();
                        }
                        //1.先看下index是否一致
                        if (submitResponseSucceed.getNextStudent().getMyNumber() != studentListBeanList.size()){
                            mShowDialoge_2("操作异常，数据提交错误，请返回主页获取最新数据！",false);
                            return;
                        }
                        if (goBackMode) {
                            //回评模式
                            if (LOCATION < submitResponseSucceed.getNextStudent().getMyNumber()) {
                                switch (updateType) {
                                    case 0:
                                        // updateType 0 was a step back, so the increment is undone
                                        // and review mode is kept.
                                        LOCATION--;
                                        goBackMode = true;
                                        functionalareaProhibit(View.GONE);
                                        break;
                                    case 2:
                                        // The head of cacheDataList is the student just submitted,
                                        // so it is dropped before the next one is loaded.
                                        cacheDataList.remove(0);
                                        if (LOCATION + 1 < studentList.size()) {
                                            getHistoricalData(studentList.get(LOCATION + 1).getStudentGuid());
                                            if (cacheDataList.size() != 0) {
                                                loadingHistoricalCacheData();
                                            } else {
                                                studentGUID = studentList.get(LOCATION).getStudentGuid();
                                                getLaseStudentData();
                                            }
                                        } else {
                                            //如果缓存数据为零，获取当前学生数据，直接加载，否则直接加载第一条
                                            getCacheData();
                                            if (cacheDataList.size() != 0) {
                                                loadingHistoricalCacheData();
                                            } else {
                                                studentGUID = studentList.get(LOCATION).getStudentGuid();
                                                getLaseStudentData();
                                            }
                                        }
                                        break;
                                }

                            } else {
                                // When markNum equals taskGross, the task is complete and only the
                                // comment window remains.
                                if (markNum != taskGross) {
                                    //删除当前已存数据
                                    cacheDataList.remove(0);
                                    // taskNum comes from the server's own count as a numeric
                                    // string, so Integer.valueOf does not fail on it here.
                                    if (Integer.valueOf(taskNum) > submitResponseSucceed.getNextStudent().getMyNumber()) {
                                        //本地小，从缓存数据中获取
                                        loadingCacheData();
                                    } else if (taskOver) {
                                        loadingCacheData();
                                    } else {
                                        showOpinionWindow();

                                    }
                                } else {
                                    //状态为声明评语页面
                                    showOpinionWindow();
                                }
                            }
                        } else {
                            //正常模式
                            if (markNum != taskGross) {
                                // Cached students are loaded only while the server's total exceeds
                                // the number already marked.
                                if (Integer.valueOf(taskNum) > submitResponseSucceed.getNextStudent().getMyNumber()) {
                                    //如果index大于当前索引值，获取缓存数据
                                    switch (updateType) {
                                        case 0:
                                            LOCATION--;
                                            goBackMode = true;
                                            functionalareaProhibit(View.GONE);
                                            break;
                                        case 2:
                                            loaderEnd = false;
                                            //加载下一条数据
                                            cacheDataList.remove(0);
                                            getCacheData();
                                            if (cacheDataList.size() != 0) {
                                                loadingCacheData();
                                            } else {
                                                getNextStudentData();
                                            }
                                            break;
                                    }
                                } else {
                                    if (taskOver) {
                                        getNextStudentData();
                                    } else {
                                        showOpinionWindow();
                                    }
                                }
                            } else {
                                //状态为声明评语页面
                                showOpinionWindow();
                            }
                        }
                    } else {
                        SubmitResponseDefeated submitResponseDefeated = gson.fromJson(string, SubmitResponseDefeated.class);
                        if (submitResponseDefeated.getStatusCode() == 506) {
                            // This runs on the callback thread, which is why a Looper is prepared
                            // before the Toast. Everything up to Looper.loop() runs first.
                            Looper.prepare();
                            Toast.makeText(context, "当前学生已被批改", Toast.LENGTH_LONG).show();
                            // If the already-marked student was the last of the task or of this
                            // marker's count, the comment window is shown instead of fetching
                            // another student.
                            if (LOCATION == taskGross-1 || LOCATION == Integer.valueOf(taskNum)-1){
                                showOpinionWindow();
                            }else {
                                getNextStudentData();
                            }
                            Looper.loop();
                        }else if (submitResponseDefeated.getStatusCode() == 500){
                            mShowDialoge("数据异常，请返回主页下拉刷新数据", false);
                        }else {
                            mShowDialoge("其他一些未知错误，请返回主页下拉刷新数据", false);
                        }
                    }
                }
            }

        });
    }

    /**
     * Returns the combined size of every page belonging to the question's image id. Widths take
     * the maximum and heights are summed: pages of 800x600 and 700x500 give 800x1100. If there is
     * only one image, the first question's id is used whatever questionSize is. If no page
     * matches, the starting size from the constructor is returned.
     */
    private ImageData.ParameterBean getParmeter(int questionSize) {
        ImageData.ParameterBean parameterBean = new ImageData.ParameterBean(0, 0);
//                找到当前id
        int id;
        id = responseStudentData.getResult().getImageArr().size() == 1 ? questionsBeanList.get(0).getId() : questionsBeanList.get(questionSize).getId();
//                先筛选拿到当前id的图纸的位置i
        List<Integer> locLPage = new ArrayList<>();
        for (int i = 0; i < responseStudentData.getResult().getImageArr().size(); i++) {
            if (responseStudentData.getResult().getImageArr().get(i).getId() == id) {
                locLPage.add(i);
            }
        }
        int heightAllPage = parameterBean.getHeight();
        int widthAllPage = parameterBean.getWidth();
        // imgDatas is matched to imageArr by position, so both lists must be in the same order.
        for (int i = 0; i < imgDatas.size(); i++) {
            for (int j = 0; j < locLPage.size(); j++) {
                if (i == locLPage.get(j)) {
                    widthAllPage = Math.max(widthAllPage, imgDatas.get(i).getWidth());
                    heightAllPage += imgDatas.get(i).getHeight();
                }
            }
        }
        parameterBean.setWidth(widthAllPage);
        parameterBean.setHeight(heightAllPage);
        return parameterBean;
    }
}

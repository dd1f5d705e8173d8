package com.garvinex.critical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.ScoreSettingDataBean;
import com.garvinex.model.request.ImageData;
import com.garvinex.model.request.RequestGoBackStudentData;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseLocation;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ScoreActivity extends Activity implements View.OnClickListener{

    private TextView questionNum;//题号
    private TextView scoreNum;//分数
    private LinearLayout configuration;//评分设置
    private CheckBox star;//星标
    private List<CheckBox> CheckBoxList;//监听集合
    private CheckBox r1,r2,r3,r4,r5;//复合评分cb
    private Handler handler;

    private Context context;
    private String taskNum;//任务总数量
    private String studentGUID;
    private String taskGUID;
    private String guid;//教师GUID
    private int LOCATION;//定位

    private LinearLayout questionParent;//试题编号父容器
    private List<Double> questionScores;

    private Gson gson;

    private ResponseStudentData responseStudentData;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;//原始图片试题集合
    private SubmitData updataSubmitData;

    ScoreSettingDataBean scoreSettingDataBean;

    private TextView progressNum;//进度数
    private int markNum;//已评卷
    private int taskGross;//总数量

    private AlertDialog.Builder builder;
    private int doubleScore;//复合评分标记
    private List<ResponseStudentData> cacheDataList;
    private int gobackDoubleScore;//缓存复合评分备份
    private int isGoBack;//用于标记是否执行了分数显示

    private int minTextLocation;

    private List<ResponseTaskItem.StudentListBean> studentListBeanList;//数据集合
    private List<SubmitData.QuestionsBean> questionsBeans;//提交分数上传数据集合
    SpenPageDoc mSpenPageDoc;//图片加载器

    private boolean goBackMode;//复合评分标记
    private TextView goOn;//跳至第一未打分试题
    private double questionScore;
    private CheckBox markScore;
    private int imageNumber;//图片总数量
    List<ImageData.ParameterBean> imgDatas;


    /**
     * Loads the current student's marks, images and statistics from SHOWSTUDENTMART, then resets
     * the scoring panel, question buttons, strokes, score text and star for that student.
     */
    private void getLaseStudentData() {
        showLoading();
        // The same call with 8 is made on failure, so the two calls must stay paired.
        functionalareaProhibit(0);
        RequestGoBackStudentData requestGoBackStudentData = new RequestGoBackStudentData(
            guid,taskGUID,studentGUID
        );
        HttpUtils.getInstance()
        .getPostResponse(Interfaces.getInstance(context).SHOWSTUDENTMART,
                requestGoBackStudentData.toString()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so toasts and views are touched only
                // inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, e.getMessage());
                        functionalareaProhibit(8);
                        closeLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read before the status check and the
                // same string is reused on the UI thread.
                String json = response.body().string();
                // Both the HTTP status and the statusCode inside the JSON must be 200. Any other
                // reply is only logged.
                if (response.code() == 200 && json.contains("\"statusCode\":200")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {//请求返回数据
                            // cacheDataList holds only the current student's response.
                            cacheDataList.clear();//先清空一次数据
                            imgDatas = new ArrayList<>();
                            responseStudentData = gson.fromJson(json, ResponseStudentData.class);
                            questionScores= new ArrayList<>();
                            cacheDataList.add(responseStudentData);
                            // This prefetches the next data. At the last loaded student it pulls
                            // more local data, but only while marking is unfinished and the task
                            // count exceeds the loaded list. Otherwise it loads the next student's
                            // history.
                            if (LOCATION + 1 == studentListBeanList.size()) {//如果是最后一个学生
                                // taskNum is a string, and Integer.valueOf throws on a non-numeric
                                // value.
                                if (markNum != taskGross && Integer.valueOf(taskNum) > studentListBeanList.size()) {//判断是否全部评分完成,以及实际数量和学生数据是否相符
                                    getCacheData();//获取本地数据
                                }
                            } else {
                                String studentID = studentListBeanList.get(LOCATION + 1).getStudentGuid();
                                getHistoricalData(studentID);
                            }
                            // Student data and a non-empty image list are both needed. Otherwise
                            // questionsBeanList becomes null and the warning dialog below is
                            // shown.
                            if (responseStudentData.getResult().getStudentData() != null && responseStudentData.getResult().getImageArr() != null) {
                                if (responseStudentData.getResult().getImageArr().size() > 0) {
                                    imageNumber = responseStudentData.getResult().getImageArr().size();
                                    // This drops the previous student's strokes before the new
                                    // page is drawn.
                                    mSpenPageDoc.removeAllObject();
                                    questionsBeanList = responseStudentData.getResult().getStudentData().getQuestions();
                                    // Stitching and JPEG encoding run off the UI thread. The
                                    // result goes back through the handler as what = 2, with the
                                    // path and pixel size.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The image is saved under the first question's id.
                                                // The path sent to the handler is built separately
                                                // and must name this same file.
                                                File file = new File(LocalCacheUtils.CACHE_PATH + "/" + questionsBeanList.get(0).getId() + ".jpg");
                                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                List<ResponseStudentData.ResultBean.ImageArrBean> imgData = new ArrayList<>();
                                                for (int i = 0; i < responseStudentData.getResult().getImageArr().size(); i++) {
                                                    imgData.add(responseStudentData.getResult().getImageArr().get(i));
                                                }
                                                Bitmap bmp = toBitmap(imgData, true);//调用拼图方法
                                                // If stitching yields nothing, no message is sent
                                                // and the page shows no answer image.
                                                if (bmp == null) {
                                                    return;
                                                }
                                                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                                fileOutputStream.flush();
                                                fileOutputStream.close();
                                                Message message = new Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("imgPath", Environment.getExternalStorageDirectory().toString() +
                                                        "/ImageCache/" + questionsBeanList.get(0).getId() + ".jpg");
                                                bundle.putInt("ImgWidth", bmp.getWidth());
                                                bundle.putInt("ImgHeight", bmp.getHeight());
                                                message.setData(bundle);
                                                message.what = 2;
                                                handler.sendMessage(message);
                                            } catch (IOException e) {
                                                Log.e("ScoreActivity", "图片保存异常:" + e.getMessage());
                                            }
                                        }
                                    }).start();
                                    //--------------------------复合评分初始化----------------------------
                                    doubleScore = -1;//初始化为-1
                                    gobackDoubleScore = -1;
                                    // A markSum above -1.0 means the question was scored before,
                                    // so the screen opens in go-back mode.
                                    if (questionsBeanList.get(0).getMarkSum() > -1.0) {
                                        goBackMode = true;//进行反馈模式标记
                                        isGoBack--;

                                        // The tens band of an earlier partial score picks the
                                        // composite-score box to restore. For example, markSum
                                        // 27.5 on a 40-point question gives 20, and anything above
                                        // 9.5 and below 20 gives 10. A full score checks markScore
                                        // instead, and no band is set.
                                        if (questionsBeanList.get(0).getMarkSum() != questionsBeanList.get(0).getTotalScore() && questionsBeanList.get(0).getMarkSum() > 9.5) {
                                            if (questionsBeanList.get(0).getMarkSum() < 20) {
                                                doubleScore = 10;
                                            } else if (questionsBeanList.get(0).getMarkSum() < 30) {
                                                doubleScore = 20;
                                            } else if (questionsBeanList.get(0).getMarkSum() < 40) {
                                                doubleScore = 30;
                                            } else if (questionsBeanList.get(0).getMarkSum() < 50) {
                                                doubleScore = 40;
                                            } else {
                                                doubleScore = 50;
                                            }
                                            gobackDoubleScore = doubleScore;
                                        } else if (questionsBeanList.get(0).getMarkSum() == questionsBeanList.get(0).getTotalScore()) {
                                            markScore.setChecked(true);
                                        }
                                    } else {
                                        goBackMode = false;
                                    }
                                } else {
                                    questionsBeanList = null;
                                }
                            } else {
                                questionsBeanList = null;
                            }
                            if (questionsBeanList != null && questionsBeanList.size() != 0) {
                                // The submit payload is rebuilt for each student, so no scores
                                // carry over between students.
                                updataSubmitData = new SubmitData();
                                updataSubmitData.setTeacherGuid(guid);
                                updataSubmitData.setTaskGuid(taskGUID);
                                // The payload takes the student GUID from the list entry at
                                // LOCATION.
                                updataSubmitData.setStudentGuid(studentListBeanList.get(LOCATION).getStudentGuid());
                                updataSubmitData.setStar(responseStudentData.getResult().getStudentData().getQuestionFlag());

                                questionsBeans = new ArrayList<>();

                                scoreSettingDataBean = new ScoreSettingDataBean();
                                List<ScoreSettingDataBean.DataBean> listDataBean = new ArrayList<>();
                                double maxScore = 0;
                                // Both the scale maximum and questionScore become the largest
                                // total among the questions. For example, totals 5, 12 and 8 give
                                // 12.
                                for (int i = 0; i < questionsBeanList.size(); i++) {
                                    maxScore = Math.max(maxScore, questionsBeanList.get(i).getTotalScore());
                                    questionScore = maxScore;
                                }
                                scoreSettingDataBean.setScore(maxScore);
                                // For example, LOCATION 2 of 40 tasks shows "3/40".
                                progressNum.setText(LOCATION + 1 + "/" + taskNum);

                                // minTextLocation indexes questionsBeanList and must be below its
                                // size.
                                doubleScoreModeInit(questionsBeanList.get(minTextLocation));//复合评分模式内容加载
                                //显示复合评分cb
                                for (int i = 0; i < CheckBoxList.size(); i++) {
                                    CheckBoxList.get(i).setChecked(false);
                                    CheckBoxList.get(i).setTextColor(Color.WHITE);
                                }
                                // The number of composite-score boxes shown is the tens of the
                                // first question's total: below 10 none, 10–19 one, up to 40–50
                                // four, and 51 or more five. The fall-through branch needs
                                // CheckBoxList to hold at least five boxes.
                                if (questionsBeanList.get(0).getTotalScore() < 10) {
                                    for (int i = 0; i < 0; i++) {
                                        CheckBoxList.get(i).setVisibility(View.VISIBLE);
                                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                                        CheckBoxList.get(i).setChecked(false);
                                    }
                                } else if (questionsBeanList.get(0).getTotalScore() < 20) {
                                    for (int i = 0; i < 1; i++) {
                                        CheckBoxList.get(i).setVisibility(View.VISIBLE);
                                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                                        CheckBoxList.get(i).setChecked(false);
                                    }
                                } else if (questionsBeanList.get(0).getTotalScore() < 30) {
                                    for (int i = 0; i < 2; i++) {
                                        CheckBoxList.get(i).setVisibility(View.VISIBLE);
                                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                                        CheckBoxList.get(i).setChecked(false);
                                    }
                                } else if (questionsBeanList.get(0).getTotalScore() < 40) {
                                    for (int i = 0; i < 3; i++) {
                                        CheckBoxList.get(i).setVisibility(View.VISIBLE);
                                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                                        CheckBoxList.get(i).setChecked(false);
                                    }
                                } else if (questionsBeanList.get(0).getTotalScore() < 50 || questionsBeanList.get(0).getTotalScore() < 51) {
                                    for (int i = 0; i < 4; i++) {
                                        CheckBoxList.get(i).setVisibility(View.VISIBLE);
                                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                                        CheckBoxList.get(i).setChecked(false);
                                    }
                                } else {
                                    for (int i = 0; i < 5; i++) {
                                        CheckBoxList.get(i).setVisibility(View.VISIBLE);
                                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                                        CheckBoxList.get(i).setChecked(false);
                                    }
                                }
                                // In go-back mode the saved band is highlighted in red, with r1 to
                                // r5 matching 10 to 50.
                                if (goBackMode) {//如果是重评模式
                                    if (doubleScore == 10) {
                                        r1.setChecked(true);
                                        r1.setTextColor(Color.RED);
                                    } else if (doubleScore == 20) {
                                        r2.setChecked(true);
                                        r2.setTextColor(Color.RED);
                                    } else if (doubleScore == 30) {
                                        r3.setChecked(true);
                                        r3.setTextColor(Color.RED);
                                    } else if (doubleScore == 40) {
                                        r4.setChecked(true);
                                        r4.setTextColor(Color.RED);
                                    } else if (doubleScore == 50) {
                                        r5.setChecked(true);
                                        r5.setTextColor(Color.RED);
                                    }
                                }
                                // "Go on" appears only for a scored question while the loaded list
                                // is shorter than the task count, and only if marking is
                                // unfinished.
                                if (questionsBeanList.get(0).getMarkSum() >= 0 && (studentListBeanList.size() != Integer.valueOf(taskNum))) {
                                    if (studentListBeanList.size() != taskGross && taskGross != markNum) {
                                        goOn.setVisibility(View.VISIBLE);
                                    } else {
                                        goOn.setVisibility(View.GONE);
                                    }
                                } else {
                                    goOn.setVisibility(View.GONE);
                                }
                                // The title shows "第3题", or "第3-2题" when the sub-question number
                                // is not 0.
                                String questionNumberStr = String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(0).getQuestionNumber());
                                String subQuestionNumber = String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(0).getSubQuestionNumber());
                                if ("0".equals(subQuestionNumber)) {
                                    questionNum.setText("第" + questionNumberStr + "题");
                                } else {
                                    questionNum.setText("第" + questionNumberStr + "-" + subQuestionNumber + "题");
                                }
                                configuration.setEnabled(true);
                                questionParent.removeAllViews();
                                for (int m = 0; m < questionsBeanList.size(); m++) {
                                    // When present, the average list is indexed by question
                                    // position. It must have an entry for every question.
                                    if (responseStudentData.getAvgScoreList().size() > 0) {
                                        ResponseStudentData.MarkPersentBean markPersent = responseStudentData.getMarkPersent();
                                        ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
                                        dataBean.setQuestion(questionsBeanList.get(m).getQuestionNumber() + "_" + questionsBeanList.get(m).getSubQuestionNumber());
                                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                        // The progress percentage uses two decimals, so 30 marked
                                        // of 120 gives "25.00". A zero total is special-cased so
                                        // that float division never yields NaN or Infinity text.
                                        if (markPersent.getTotalNumber() == 0) {
                                            dataBean.setProgress("0.00");
                                        } else {
                                            dataBean.setProgress(df.format((float) markPersent.getMarkNumber() / (float) markPersent.getTotalNumber() * 100));
                                        }
                                        dataBean.setEntiretyAVG(responseStudentData.getAvgScoreList().get(m).getAvgScore());
                                        dataBean.setAvg(responseStudentData.getAvgScoreList().get(m).getMyAvgScore());
                                        dataBean.setEntiretySTD(responseStudentData.getAvgScoreList().get(m).getStd());
                                        dataBean.setStd(responseStudentData.getAvgScoreList().get(m).getMyStd());
                                        listDataBean.add(dataBean);
                                        scoreSettingDataBean.setData(listDataBean);
                                    } else {
                                        ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
                                        dataBean.setQuestion(questionsBeanList.get(m).getQuestionNumber() + "_" + questionsBeanList.get(m).getSubQuestionNumber());
                                        dataBean.setProgress("0");
                                        dataBean.setEntiretyAVG(0.0);
                                        dataBean.setAvg(0.0);
                                        dataBean.setEntiretySTD(0.0);
                                        dataBean.setStd(0.0);
                                        listDataBean.add(dataBean);
                                        scoreSettingDataBean.setData(listDataBean);
                                    }
                                    //判断加载几个试题编号按钮
                                    addQuestionNumBtn(m);

                                    SubmitData.QuestionsBean questionsBean = new SubmitData.QuestionsBean();
                                    questionsBean.setId(questionsBeanList.get(m).getId());
                                    questionsBean.setScore(questionsBeanList.get(m).getMarkSum());
                                    // "%" is stripped before the location is parsed as a JSON list
                                    // of ResponseLocation.
                                    String warpName = questionsBeanList.get(m).getLocation().trim().replace("%", "");

                                    List<ResponseLocation> list = new Gson().fromJson(warpName, new TypeToken<List<ResponseLocation>>() {
                                    }.getType());
                                    questionsBean.setLocation(list.toString());
                                    questionsBean.setWebCoordinate(questionsBeanList.get(m).getWebCoordinate());
                                    questionsBeans.add(questionsBean);

                                    // Saved web strokes are used when present and not an empty
                                    // data array. Otherwise, plain location coordinates are drawn
                                    // on a worker thread.
                                    if (questionsBeanList.get(m).getWebCoordinate() != null && !TextUtils.isEmpty(questionsBeanList.get(m).getWebCoordinate().trim())
                                            && !questionsBeanList.get(m).getWebCoordinate().contains("\"data\":[]")) {
                                        //加载本地vtc笔迹(加工)
                                        getStrokeByFile(questionsBeanList.get(m), m);
                                    } else {
                                        if (questionsBeanList.get(m).getLocation().contains("\"coordinate\":")) {
                                            if (!questionsBeanList.get(m).getLocation().contains("\"coordinate\":[]")){
                                                List<ResponseLocation> locations = getListLocationByGson(questionsBeanList.get(m).getLocation());
                                                // This is a copy of the loop index, because an index
                                                // captured by the inner class must be effectively
                                                // final.
                                                int finalI = m;
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tepPointsWrite(locations, questionsBeanList.get(finalI).getId());
                                                    }
                                                }).start();
                                            }
                                        }
                                    }
                                }
                                updataSubmitData.setQuestions(questionsBeans);
                                // -1.0 is the unscored marker, shown as a grey 0. A scored value
                                // with a zero fraction drops its ".0", so 12.0 shows as "12" while
                                // 12.5 shows as is.
                                if (!("-1.0".equals(String.valueOf(questionsBeanList.get(0).getMarkSum())))) {
                                    if ("0".equals(String.valueOf(questionsBeanList.get(0).getMarkSum()).split("\\.")[1])) {
                                        scoreNum.setText(String.valueOf(questionsBeanList.get(0).getMarkSum()).split("\\.")[0]);
                                    } else {
                                        scoreNum.setText(String.valueOf(questionsBeanList.get(0).getMarkSum()));
                                    }
                                    scoreNum.setTextColor(Color.RED);
                                } else {
                                    scoreNum.setText("0");
                                    scoreNum.setTextColor(Color.GRAY);
                                }
                                // A non-zero questionFlag counts as starred. The payload's star is
                                // normalised to 1 or 0, replacing the raw flag set earlier.
                                if (responseStudentData.getResult().getStudentData().getQuestionFlag() != 0) {
                                    star.setChecked(true);
                                    star.setBackgroundResource(R.drawable.btn_collection_down);
                                    updataSubmitData.setStar(1);
                                } else {
                                    star.setChecked(false);
                                    star.setBackgroundResource(R.drawable.btn_collection_default_up);
                                    updataSubmitData.setStar(0);
                                }


                            } else {
                                //数据异常弹窗
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                dialog.setTitle("警告");
                                dialog.setIcon(R.drawable.hint);
                                dialog.setCancelable(false);
                                dialog.setMessage("数据获取异常，请返回主页获取最新数据！");
                                // The dialog cannot be cancelled. Its only button returns to
                                // MainActivity and closes this screen.
                                dialog.setPositiveButton(getResources().getString(R.string.dialog_btn_y), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(context, MainActivity.class));
                                        finish();
                                    }
                                });
                                dialog.create().show();
                            }
                        }
                    });
                } else {
                    Log.e("ScoreActivity", "数据请求错误");
                }
            }
        });
    }
}

package com.garvinex.critical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.garvinex.model.ScoreSettingDataBean;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseLocation;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends Activity implements View.OnClickListener {
    private boolean goBackMode = false;
    private Handler handler;

    private Context context;

    private ResponseStudentData responseStudentData;

    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;

    private List<ResponseTaskItem.StudentListBean> studentListBeanList;
    private List<SubmitData.QuestionsBean> questionsBeans;

    private List<Double> questionScores;
    private List<ResponseStudentData> cacheDataList;

    private TextView questionNum, progressNum, scoreNum, goOn;

    private CheckBox star, r1, r2, r3, r4, r5, markScore;

    private List<CheckBox> CheckBoxList;

    private LinearLayout configuration;

    private LinearLayout questionParent;

    SpenPageDoc mSpenPageDoc;

    private int LOCATION;

    private String taskGUID;

    private String taskNum;

    private String guid;

    private int doubleScore, gobackDoubleScore;
    private int isGoBack;
    ScoreSettingDataBean scoreSettingDataBean;

    private SubmitData updataSubmitData;

    private int taskGross;

    private int markNum;

    private double questionScore;

    private int minTextLocation;

    private int imageNumber;//当前学生卷共有几张图片

    private AlertDialog.Builder builder;

    /**
     * Shows the first cached student record. It rebuilds the question buttons, the score buttons,
     * the statistics and the submit payload on the UI thread.
     */
    private void loadingHistoricalCacheData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
                questionParent.removeAllViews();
                // cacheDataList must hold at least one entry.
                responseStudentData = cacheDataList.get(0);
                if (responseStudentData.getResult().getStudentData() == null ||
                        responseStudentData.getResult().getImageArr() == null
                        || responseStudentData.getResult().getImageArr().size() <= 0) {
                    questionsBeanList = null;
                } else {
                    imageNumber = responseStudentData.getResult().getImageArr().size();
                    // Clears the strokes of the previous student before the new ones are added.
                    mSpenPageDoc.removeAllObject();
                    questionScores = new ArrayList<>();
                    questionsBeanList = responseStudentData.getResult().getStudentData().getQuestions();
                    // A value of -1 means no tens button is selected.
                    doubleScore = -1;
                    gobackDoubleScore = -1;
                    // A markSum above -1 means the question was already scored, so the screen
                    // opens in go-back mode and refills that score.
                    if (questionsBeanList.get(0).getMarkSum() > -1) {
                        goBackMode = true;
                        isGoBack--;
                        // A full score or a score of 9.5 or less selects no tens button; full
                        // marks tick markScore instead.
                        if (questionsBeanList.get(0).getMarkSum() == questionsBeanList.get(0).getTotalScore() ||
                                questionsBeanList.get(0).getMarkSum() <= 9.5) {
                            if (questionsBeanList.get(0).getMarkSum() == questionsBeanList.get(0).getTotalScore()) {
                                //全对
                                markScore.setChecked(true);
                            }
                        } else {
                            // Otherwise the score is floored to its tens button and capped at 50,
                            // e.g. 27.5 gives 20 and 63 gives 50.
                            if (questionsBeanList.get(0).getMarkSum() < 20) {
                                gobackDoubleScore = doubleScore = 10;
                            } else if (questionsBeanList.get(0).getMarkSum() < 30) {
                                gobackDoubleScore = doubleScore = 20;
                            } else if (questionsBeanList.get(0).getMarkSum() < 40) {
                                gobackDoubleScore = doubleScore = 30;
                            } else if (questionsBeanList.get(0).getMarkSum() < 50) {
                                gobackDoubleScore = doubleScore = 40;
                            } else {
                                gobackDoubleScore = doubleScore = 50;
                            }
                        }
                    } else {
                        goBackMode = false;
                    }
                    try {
                        //根据questionId获取本地图片
                        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/ImageCache/" + questionsBeanList.get(0).getId() + ".jpg");
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("imgPath", Environment.getExternalStorageDirectory().toString() + "/ImageCache/" + questionsBeanList.get(0).getId() + ".jpg");
                        bundle.putInt("ImgWidth", bitmap.getWidth());
                        bundle.putInt("ImgHeight", bitmap.getHeight());
                        message.setData(bundle);
                        message.what = 2;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        Log.e("ScoreActivity", "图片保存异常:" + e.getMessage());
                    }
                }
                // Missing or empty questions end in a dialog that cannot be cancelled, so the only
                // way out is back to MainActivity.
                if (questionsBeanList == null || questionsBeanList.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("警告");
                    builder.setIcon(R.drawable.hint);
                    builder.setCancelable(false);
                    builder.setMessage("数据获取异常，请返回主页获取最新数据！");
                    builder.setPositiveButton(getResources().getString(R.string.dialog_btn_y), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                        }
                    });
                    builder.create().show();
                } else {
                    updataSubmitData = new SubmitData();
                    updataSubmitData.setTeacherGuid(guid);
                    updataSubmitData.setTaskGuid(taskGUID);
                    updataSubmitData.setStudentGuid(studentListBeanList.get(LOCATION).getStudentGuid());
                    updataSubmitData.setStar(responseStudentData.getResult().getStudentData().getQuestionFlag());
                    questionsBeans = new ArrayList<>();
                    scoreSettingDataBean = new ScoreSettingDataBean();
                    List<ScoreSettingDataBean.DataBean> list = new ArrayList<>();
                    double MaxScore = 0;
                    // Both values end as the largest total score among the questions, e.g. totals
                    // 10 and 25 give 25.
                    for (int i = 0; i < questionsBeanList.size(); i++) {
                        MaxScore = Math.max(MaxScore, questionsBeanList.get(i).getTotalScore());
                        questionScore = MaxScore;
                    }
                    scoreSettingDataBean.setScore(MaxScore);
                    // LOCATION is zero-based, so the first student shows as "1/40".
                    progressNum.setText((LOCATION + 1) + "/" + taskNum);
                    // minTextLocation must be a valid index into questionsBeanList.
                    doubleScoreModeInit(questionsBeanList.get(minTextLocation));
                    // Every button is unchecked and turned white first, so no choice from the
                    // previous student stays visible.
                    for (int i = 0; i < CheckBoxList.size(); i++) {
                        CheckBoxList.get(i).setChecked(false);
                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                    }
                    double targetNumber = questionsBeanList.get(0).getTotalScore();
                    int sub = 0;
                    // sub is how many tens buttons are shown, e.g. a total of 35 shows three. A
                    // total from 40 up to but not including 51 shows four; only 51 or more shows
                    // five.
                    if (targetNumber < 10) {
                        sub = 0;
                    } else if (targetNumber < 20) {
                        sub = 1;
                    } else if (targetNumber < 30) {
                        sub = 2;
                    } else if (targetNumber < 40) {
                        sub = 3;
                    } else if (targetNumber < 50) {
                        sub = 4;
                    } else if (targetNumber < 51) {
                        sub = 4;
                    } else {
                        sub = 5;
                    }
                    for (int i = 0; i < sub; i++) {
                        CheckBoxList.get(i).setVisibility(View.VISIBLE);
                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                        CheckBoxList.get(i).setChecked(false);
                    }
                    // In go-back mode this ticks the button that matches the bucket found above
                    // and turns it red.
                    if (goBackMode) {//数据回填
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
                    // Integer.valueOf throws NumberFormatException when taskNum is not numeric.
                    // goOn stays hidden for an unscored question and when the list size matches
                    // taskNum or taskGross.
                    if (questionsBeanList.get(0).getMarkSum() < 0 ||
                            studentListBeanList.size() == Integer.valueOf(taskNum)) {
                        goOn.setVisibility(View.GONE);
                    } else {
                        if (studentListBeanList.size() == taskGross || taskGross == markNum) {
                            goOn.setVisibility(View.GONE);
                        } else {
                            goOn.setVisibility(View.VISIBLE);
                        }
                    }
                    String tag1 = responseStudentData.getResult().getStudentData().getQuestions().get(0).getQuestionNumber() + "";
                    String tag2 = responseStudentData.getResult().getStudentData().getQuestions().get(0).getSubQuestionNumber() + "";
                    // A sub-question number of 0 means there is no sub-question, e.g. "第3题" rather
                    // than "第3-2题".
                    if ("0".equals(tag2)) {
                        questionNum.setText("第" + tag1 + "题");
                    } else {
                        questionNum.setText("第" + tag1 + "-" + tag2 + "题");
                    }
                    configuration.setEnabled(true);
                    for (int j = 0; j < questionsBeanList.size(); j++) {
                        // avgScoreList is read at index j, so it must hold at least as many
                        // entries as there are questions.
                        if (responseStudentData.getAvgScoreList().size() > 0) {// 有均分数据进行页面显示
                            ResponseStudentData.MarkPersentBean markPersentBean = responseStudentData.getMarkPersent();
                            ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
                            // The question key is number and sub-number joined by an underscore,
                            // e.g. "3_0".
                            dataBean.setQuestion(questionsBeanList.get(j).getQuestionNumber() + "_" + questionsBeanList.get(j).getSubQuestionNumber());
                            DecimalFormat df = new DecimalFormat("0.00");
                            // The zero check keeps the division from running on an empty total.
                            // The float cast keeps the fraction, so 45 marked out of 60 shows as
                            // "75.00".
                            if (markPersentBean.getTotalNumber() == 0) {
                                dataBean.setProgress("0.00");
                            } else {
                                dataBean.setProgress(df.format((float) markPersentBean.getMarkNumber() / markPersentBean.getTotalNumber() * 100));
                            }
                            dataBean.setEntiretyAVG(responseStudentData.getAvgScoreList().get(j).getAvgScore());
                            dataBean.setAvg(responseStudentData.getAvgScoreList().get(j).getMyAvgScore());
                            dataBean.setEntiretySTD(responseStudentData.getAvgScoreList().get(j).getStd());
                            dataBean.setStd(responseStudentData.getAvgScoreList().get(j).getMyStd());
                            list.add(dataBean);
                            scoreSettingDataBean.setData(list);
                        } else {
                            ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
                            dataBean.setQuestion(questionsBeanList.get(j).getQuestionNumber() + "_" + questionsBeanList.get(j).getSubQuestionNumber() + "");
                            dataBean.setProgress("0");
                            dataBean.setEntiretyAVG(0);
                            dataBean.setAvg(0);
                            dataBean.setEntiretySTD(0);
                            dataBean.setStd(0.0);
                            list.add(dataBean);
                            scoreSettingDataBean.setData(list);
                        }
                        addQuestionNumBtn(j);
                        SubmitData.QuestionsBean predictQuestion = new SubmitData.QuestionsBean();
                        predictQuestion.setId(questionsBeanList.get(j).getId());
                        // The submitted score starts as the stored markSum, which is -1 when the
                        // question is unscored.
                        predictQuestion.setScore(questionsBeanList.get(j).getMarkSum());
                        Gson gson = new Gson();
                        // getLocation must not be null here. The percent signs are stripped before
                        // the string is parsed as a JSON list.
                        String location = questionsBeanList.get(j).getLocation().trim().replace("%", "");
                        List<ResponseLocation> list2 = gson.fromJson(location, new TypeToken<List<ResponseLocation>>() {
                        }.getType());
                        predictQuestion.setLocation(list2.toString());
                        predictQuestion.setWebCoordinate(questionsBeanList.get(j).getWebCoordinate());
                        questionsBeans.add(predictQuestion);
                        // An absent or blank webCoordinate, or one with an empty data array, means
                        // the strokes are drawn from the location coordinates. Otherwise they are
                        // loaded from file.
                        if ((questionsBeanList.get(j).getWebCoordinate() == null || TextUtils.isEmpty(questionsBeanList.get(j).getWebCoordinate().trim()) || questionsBeanList.get(j).getWebCoordinate().contains("\"data\":[]"))) {
                            if (questionsBeanList.get(j).getLocation().contains("\"coordinate\":") &&
                                    !questionsBeanList.get(j).getLocation().contains("\"coordinate\":[]")) {
                                oneAddStart();
                                List<ResponseLocation> location1 = getListLocationByGson(questionsBeanList.get(j).getLocation());
                                // The loop variable j changes, so the thread gets a fixed copy of
                                // the index.
                                final int finalI = j;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tepPointsWrite(location1, questionsBeanList.get(finalI).getId());
                                    }
                                }).start();
                            }
                        } else {
                            postilStart();
                            getStrokeByFile(questionsBeanList.get(j), j);
                        }
                    }
                    updataSubmitData.setQuestions(questionsBeans);
                    // A markSum of -1 marks an unscored question, which shows as a grey 0.
                    if ("-1.0".equals(questionsBeanList.get(0).getMarkSum() + "")) {
                        scoreNum.setText("0");
                        scoreNum.setTextColor(Color.GRAY);
                    } else {
                        // String.valueOf on a double always contains a dot, so index 1 exists;
                        // 45.0 shows as "45", while 45.5 stays "45.5".
                        if ("0".equals(String.valueOf(questionsBeanList.get(0).getMarkSum()).split("\\.")[1])) {
                            scoreNum.setText(String.valueOf(questionsBeanList.get(0).getMarkSum()).split("\\.")[0]);
                        } else {
                            scoreNum.setText(String.valueOf(questionsBeanList.get(0).getMarkSum()));
                        }
                        scoreNum.setTextColor(Color.RED);
                    }
                    // Any nonzero questionFlag counts as starred and is sent as 1, which replaces
                    // the raw flag set earlier.
                    if (responseStudentData.getResult().getStudentData().getQuestionFlag() != 0) {
                        star.setChecked(true);
                        star.setBackgroundResource(R.drawable.btn_collection_down);
                        updataSubmitData.setStar(1);
                    } else {
                        star.setChecked(false);
                        star.setBackgroundResource(R.drawable.btn_collection_default_up);
                        updataSubmitData.setStar(0);
                    }
                }
            }
        });
    }

}

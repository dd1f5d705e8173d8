package com.garvinex.critical;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.adapter.ScorePanelAdapter;
import com.garvinex.model.ScoreSettingDataBean;
import com.garvinex.model.request.ImageData;
import com.garvinex.model.request.RequestStudentData;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ScoreActivity extends Activity implements View.OnClickListener {
    //老师guid
    private String guid;
    //任务guid
    private String taskGUID;
    //任务的派发数量
    private String taskNum;
    private PopupWindow popupWindow;
    private ScorePanelAdapter adapter;
    //学生信息集合
    private List<ResponseTaskItem.StudentListBean> studentListBeanList;
    //学生评分数据响应对象
    private ResponseStudentData responseStudentData;
    //是否为帮阅模式
    private boolean help;
    //当前查看的学生位置
    private int LOCATION;

    //试卷的图片的数量
    private int imageNumber;
    //最小题目按钮的选中的位置
    private int minTextLocation;
    //各小题中最大的总分
    private double questionScore;
    private Gson gson;
    //待提交的小题集合
    private List<SubmitData.QuestionsBean> questionsBeans;
    //评分设置数据
    ScoreSettingDataBean scoreSettingDataBean;
    //进度、题号、分数显示
    private TextView progressNum, questionNum, scoreNum;
    //存放小题按钮的容器
    private LinearLayout questionParent;
    private LinearLayout configuration, collection;
    //标记按钮
    private CheckBox markScore;
    //每张图片对应的题目id，以逗号分隔
    private List<String> listImgOrQuestion;
    //存放题目的集合
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    //各小题的总分
    private List<Double> questionScores;
    List<ImageData.ParameterBean> imgDatas;
    private AnimatorSet set;
    private TextView goOn;
    //标记
    private CheckBox star;

    private Handler handler;

    private int countType;//计数的方式
    private int styleType;//主题样式
    private Context context;

    //缓存任务学生数据的集合
    private List<ResponseStudentData> cacheDataList;
    private boolean goBackMode;
    private boolean goBack;
    private int markNum;
    private int gobackDoubleScore;
    //当前这个任务的总的学生的数量
    private int taskGross;
    //待提交的评分数据
    private SubmitData updataSubmitData;


    //获取下一个学生的数据
    private void getNextStudentData() {
        showLoading();
        RequestStudentData data = new RequestStudentData(guid, taskGUID);


        HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).MARKNEXTSTUDENT, data.toString()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //做错误的处理
                ScoreActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        configuration.setEnabled(true);
                        closeLoading();
                        ToastUtils.showToast(context, getResources().getString(R.string.http_request_error) + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and consumes the whole body, so it is read exactly once.
                String dataString = response.body().string();
                int statues = response.code();
                // Both the HTTP status and the statusCode field in the JSON body must be 200.
                // Either one failing takes the error path below.
                if (statues == 200 && dataString.contains("\"statusCode\":200")) {
                    responseStudentData = gson.fromJson(dataString, ResponseStudentData.class);
                    if (responseStudentData == null || responseStudentData.getResult().getStudentData() == null) {
                        // This callback runs on an OkHttp worker thread, which has no Looper.
                        // prepare() gives it one so Toast can be created, and loop() keeps that
                        // queue running while the toast shows.
                        Looper.prepare();
                        Toast.makeText(ScoreActivity.this, "数据请求异常！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ScoreActivity.this, MainActivity.class);
                        startActivity(intent);
                        ScoreActivity.this.finish();
                        Looper.loop();
                        return;
                    }
                    cacheDataList.clear();
                    cacheDataList.add(responseStudentData);
                    if (cacheDataList.size() < 2) {
                        if (help) {
                            // Prefetching is asked for only while more than one student remains.
                            // Example: taskGross 30 with markNum 28 prefetches, while markNum 29
                            // does not.
                            if (taskGross - markNum > 1) {
                                getCacheData();//根据接口任务id获取缓存的数据信息
                            } else {
                                Log.e("ScoreActivity", "帮阅--没有多余的缓存数据了");
                            }

                        } else {
                            // taskNum must be a decimal integer string, or valueOf throws
                            // NumberFormatException on this worker thread.
                            if (Integer.valueOf(taskNum) - studentListBeanList.size() > 1) {
                                getCacheData();//根据接口任务id获取缓存的数据信息
                            } else {
                                Log.e("ScoreActivity", "自阅--没有多余的缓存数据了");
                            }
                        }
                    }
                    deleteScoreFile();//删除本地的图片数据以及其他
                    goBackMode = false;
                    imageNumber = responseStudentData.getResult().getImageArr().size();//试卷分割的数量
                    questionsBeanList = responseStudentData.getResult().getStudentData().getQuestions();
                    //根据响应的数据，将updataSubmitData准备好了，待老师完成评分时候直接赋值就可以了
                    updataSubmitData = new SubmitData();
                    updataSubmitData.setTeacherGuid(guid);
                    updataSubmitData.setTaskGuid(taskGUID);
                    updataSubmitData.setStudentGuid(responseStudentData.getResult().getStudentData().getStudentGuid());
                    updataSubmitData.setStar(responseStudentData.getResult().getStudentData().getQuestionFlag());
                    scoreSettingDataBean = new ScoreSettingDataBean();
                    List<ScoreSettingDataBean.DataBean> beans = new ArrayList<>();
                    double signleScore = 0;
                    questionScore = 0;
                    listImgOrQuestion = new ArrayList<>();
                    //按图片分组记录题目id
                    for (int i = 0; i < questionsBeanList.size(); i++) {
                        // Tracks the largest single-question total, not a sum. Totals 4, 10, 6
                        // give 10. The guide check below reads questionScore, which mirrors this
                        // value.
                        signleScore = Math.max(signleScore, questionsBeanList.get(i).getTotalScore());
                        questionScore = signleScore;
                        if (i == 0) {//判断第一个元素
                            listImgOrQuestion.add(questionsBeanList.get(i).getId() + ",");
                            continue;
                        } else {
                            //之前的位置元素小于等于 ImageArr的长度说明还能判断
                            if (imageNumber - 1 >= listImgOrQuestion.size()) {
                                //该题是下一张图片的第一题时新开一组
                                if (responseStudentData.getResult().getImageArr().get(listImgOrQuestion.size()).getId() == questionsBeanList.get(i).getId()) {
                                    listImgOrQuestion.add(questionsBeanList.get(i).getId() + ",");
                                    continue;
                                } else {
                                    if (i != questionsBeanList.size() - 1) {
                                        listImgOrQuestion.set(listImgOrQuestion.size() - 1, listImgOrQuestion.get(listImgOrQuestion.size() - 1) + questionsBeanList.get(i).getId() + ",");
                                        continue;
                                    }else{
                                        // The last question joins its group without a trailing
                                        // comma. Every other question, or one that opens a new
                                        // group, keeps its comma.
                                        listImgOrQuestion.set(listImgOrQuestion.size() - 1, listImgOrQuestion.get(listImgOrQuestion.size() - 1) + questionsBeanList.get(i).getId() );
                                    }
                                }
                            } else {
                                //这一步的话那就是字符串拼接了
                                if(i != questionsBeanList.size()-1) {
                                    listImgOrQuestion.set(listImgOrQuestion.size() - 1, listImgOrQuestion.get(listImgOrQuestion.size() - 1) + questionsBeanList.get(i).getId() + ",");

                                }else{
                                    listImgOrQuestion.set(listImgOrQuestion.size() - 1, listImgOrQuestion.get(listImgOrQuestion.size() - 1) + questionsBeanList.get(i).getId());

                                }
                            }
                        }
                    }

                    // Combining and compressing the page images happens off the UI thread. The
                    // result reaches the UI only through handler message 2, which carries the
                    // path, width and height.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The file is named after the first question's id, so
                                // questionsBeanList must not be empty here.
                                File file = new File(LocalCacheUtils.CACHE_PATH + "/" + questionsBeanList.get(0).getId() + ".jpg");
                                FileOutputStream out = new FileOutputStream(file);
                                List<ResponseStudentData.ResultBean.ImageArrBean> imgUrls = new ArrayList<>();
                                for (int j = 0; j < responseStudentData.getResult().getImageArr().size(); j++) {
                                    imgUrls.add(responseStudentData.getResult().getImageArr().get(j));
                                }
                                imgDatas = new ArrayList<>();
                                Bitmap bmMap = toBitmap(imgUrls, true);
                                // When the images cannot be combined, no message is sent and no
                                // size is reported.
                                if (bmMap == null) return;
                                bmMap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                                out.close();
                                //发送一个消息，图片已经保存到本地了
                                Message message = new Message();
                                Bundle b = new Bundle();// 存放数据
                                // The handler opens the image from this path, so it must name the
                                // same file written above through LocalCacheUtils.CACHE_PATH.
                                b.putString("imgPath", Environment.getExternalStorageDirectory().toString() + "/ImageCache/" + questionsBeanList.get(0).getId() + ".jpg");
                                b.putInt("ImgWidth", bmMap.getWidth());
                                b.putInt("ImgHeight", bmMap.getHeight());
                                message.setData(b);
                                message.what = 2;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                Log.e("ScoreActivity", "图片保存异常:" + e.getMessage());
                            }
                        }
                    }).start();
                    scoreSettingDataBean.setScore(signleScore);
                    // Everything below touches views, so it must run on the UI thread, not the
                    // network thread.
                    ScoreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //设置判别进度
                            progressNum.setText(LOCATION + 1 + "/" + taskNum);
                            // -1 is 0xFFFFFFFF, which is Color.WHITE.
                            markScore.setTextColor(-1);
                            markScore.setChecked(false);
                            offSelectCheck();
                            gobackDoubleScore = -1;
                            doubleScoreModeInit(questionsBeanList.get(minTextLocation));
                            goOn.setVisibility(View.GONE);
                            String question = String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(0).getQuestionNumber()) + "";
                            String sum;
                            sum = (String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(0).getSubQuestionNumber())) + "";
                            // A sub-question number of 0 means a plain question, shown as "第3题"
                            // rather than "第3-2题".
                            if ("0".equals(sum)) {
                                questionNum.setText("第" + question + "题");

                            } else {
                                questionNum.setText("第" + question + "-" + sum + "题");

                            }
                            configuration.setEnabled(true);
                            if (questionsBeanList.size() == 1 && questionScore < 50) {//只有一道小题且满分小于50
                                if (PreferencesService.getInstance(context).getShowGridance1())
                                    guideMOethod(countType);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                minTextLocation = 0;
                            }
                            collection.setEnabled(true);
                            configuration.setEnabled(true);
                            //重新生成小题按钮
                            questionScores = new ArrayList<>();
                            questionsBeans = new ArrayList<>();
                            // The old student's buttons are removed first, so the new ones do not
                            // pile up on them.
                            questionParent.removeAllViews();//需要清空
                            for (int i = 0; i < questionsBeanList.size(); i++) {
                                ResponseStudentData.MarkPersentBean markPersentBean = responseStudentData.getMarkPersent();
                                // With no average data, every statistic is zero and progress is
                                // "0" rather than "0.00".
                                if (responseStudentData.getAvgScoreList() == null || responseStudentData.getAvgScoreList().size() <= 0) {
                                    ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
                                    dataBean.setQuestion(questionsBeanList.get(i).getQuestionNumber() + "_" + questionsBeanList.get(i).getSubQuestionNumber());

                                    dataBean.setProgress("0");
                                    dataBean.setEntiretyAVG(0d);
                                    dataBean.setAvg(0d);
                                    dataBean.setEntiretySTD(0d);
                                    dataBean.setStd(0d);
                                    beans.add(dataBean);
                                    scoreSettingDataBean.setData(beans);
                                } else {
                                    ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
                                    dataBean.setQuestion(questionsBeanList.get(i).getQuestionNumber() + "_" + questionsBeanList.get(i).getSubQuestionNumber());

                                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                    // A zero total would give NaN or Infinity from float division,
                                    // so "0.00" is shown instead.
                                    if (markPersentBean.getTotalNumber() == 0) {
                                        dataBean.setProgress("0.00");
                                    } else {
                                        float num;
                                        // The cast happens before dividing, so the fraction is
                                        // kept. Example: 37 of 120 gives "30.83".
                                        num = (float) markPersentBean.getMarkNumber() / markPersentBean.getTotalNumber();
                                        String s = df.format(num * 100);
                                        dataBean.setProgress(s);
                                    }
                                    //整体平均分和标准差
                                    dataBean.setEntiretyAVG(responseStudentData.getAvgScoreList().get(i).getAvgScore());
                                    //个人平均分和标准差
                                    dataBean.setAvg(responseStudentData.getAvgScoreList().get(i).getMyAvgScore());
                                    dataBean.setEntiretySTD(responseStudentData.getAvgScoreList().get(i).getStd());
                                    dataBean.setStd(responseStudentData.getAvgScoreList().get(i).getMyStd());
                                    beans.add(dataBean);
                                    scoreSettingDataBean.setData(beans);
                                }

                                // Buttons, questionScores and questionsBeans are all filled in the
                                // same loop. Index i therefore refers to the same question in
                                // each.
                                addQuestionNumBtn(i);
                                //添加点击后等待上传的队列
                                SubmitData.QuestionsBean qBean = new SubmitData.QuestionsBean();
                                qBean.setId(questionsBeanList.get(i).getId());
                                // Every question starts at -1.0 until the teacher gives it a
                                // score.
                                qBean.setScore(-1.0);
                                qBean.setWebCoordinate(questionsBeanList.get(i).getWebCoordinate());
                                qBean.setLocation(questionsBeanList.get(i).getLocation());
                                questionsBeans.add(qBean);
                            }
                            updataSubmitData.setQuestions(questionsBeans);
                            scoreNum.setText("0");
                            scoreNum.setTextColor(Color.GRAY);
                            star.setChecked(false);
                            // The go-back review is offered only on the last listed student when
                            // taskNum equals LOCATION. Otherwise any stale popup reference and the
                            // goBack flag are cleared.
                            if (LOCATION == studentListBeanList.size() - 1 && Integer.valueOf(taskNum) == LOCATION) {
                                showGetBackReview(1, true);
                            } else {
                                if (popupWindow != null) {

                                    popupWindow = null;
                                    goBack = false;
                                }
                            }
                        }
                    });
                } else {
                    // A non-200 reply leaves this screen for MainActivity, with the same Looper
                    // handling as above.
                    Looper.prepare();
                    Toast.makeText(ScoreActivity.this, "数据请求异常！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ScoreActivity.this, MainActivity.class);
                    startActivity(intent);
                    ScoreActivity.this.finish();
                    Looper.loop();
                }
            }
        });
    }

    /**
     * Adds the button for question i. The tag holds i, so a click can map back to the question.
     */
    private void addQuestionNumBtn(int i) {
        // Width and margins are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(5, 0, 5, 0);
        final TextView tv = new TextView(context);
        tv.setVisibility(View.VISIBLE);//显示小题按钮
        tv.setBackgroundResource(R.drawable.minquestion_bg_up_default);
        tv.setTag(i);
        tv.setTextSize(20);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 0, 10, 0);
        tv.setLayoutParams(params);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundByImgUrl(tv);
            }
        });
        switch (styleType) {
            case 1: {
                // The first button is drawn as selected. Only styleType 1 to 3 restyle it; other
                // values keep the default background set above.
                if (i == 0) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(getDrawable(R.drawable.minquestion_bg_down_default));
                } else {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.scoreListItemFontBG));
                    tv.setBackground(getDrawable(R.drawable.minquestion_bg_up_default));
                }
                //设置背景色和字体颜色
                break;
            }
            case 2: {
                if (i == 0) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(getDrawable(R.drawable.minquestion_bg_down_jdian));
                } else {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.scorelist_item_fant_jdian));
                    tv.setBackground(getDrawable(R.drawable.minquestion_bg_up_jdian));
                }
                break;
            }
            case 3: {
                if (i == 0) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(getDrawable(R.drawable.minquestion_bg_down_night));
                } else {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_night_font));
                    tv.setBackground(getDrawable(R.drawable.minquestion_bg_up_night));
                }
                break;
            }
        }
        if (questionsBeanList.get(i).getSubQuestionNumber() == 0)
            tv.setText(questionsBeanList.get(i).getQuestionNumber() + "题");
        else
            tv.setText(questionsBeanList.get(i).getQuestionNumber() + "-" + questionsBeanList.get(i).getSubQuestionNumber() + "题");
        questionParent.addView(tv);
        // Appended in button order, so questionScores.get(i) is the full score of button i.
        questionScores.add(questionsBeanList.get(i).getTotalScore());

    }

}

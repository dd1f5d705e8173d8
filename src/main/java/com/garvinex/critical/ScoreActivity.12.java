package com.garvinex.critical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.IphoneUtil;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.adapter.ScorePanelAdapter;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.request.RequestGoBackStudentData;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseLocation;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Grading screen for one student's answer page. The score panel (a RecyclerView) offers plain
 * scores, "+n" steps in one-add mode, or single digits added to a tens value when the label score
 * layout is visible. Throughout, red text in scoreNum marks a score that has already been chosen.
 */
public class ScoreActivity extends Activity implements View.OnClickListener {
    private String taskGUID;

    private LinearLayout questionParent, lableScoreLayout;
    private ImageView lable;
    private CheckBox oneAdd, markScore;

    /*子试题标题*/
    private List<String> childText;
    //子试题打标签坐标
    private List<ChildLocation> childLocationList;
    //子试题打标签坐标(修改后)
    private List<ChildLocation> childLocationListNew;
    private RelativeLayout sendData, labelLayout;
    private RecyclerView scorePanel;
    private ScorePanelAdapter adapter;
    private Handler handler;
    private String studentGUID;
    private String guid;
    private SubmitData updataSubmitData;
    private List<ResponseTaskItem.StudentListBean> studentListBeanList;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    /*保存点分数面板数据*/
    private List<String> scores;
    private Context context;
    private boolean loaderEnd;
    private TextView scoreNum;
    private boolean chirography;

    private boolean direction;

    private List<SpenStroke> locationData;

    private Gson gson;

    private AlertDialog.Builder builder;

    private ResponseStudentData responseStudentData;
    private String subject;
    private int width;
    SpenPageDoc mSpenPageDoc;

    /**
     * 回评时候的数据缓存
     */

    private List<ResponseStudentData> cacheDataList;
    /**
     * A value of -1 means no tens checkbox is selected; any other value is added to the digit
     * picked on the panel.
     */
    private int doubleScore;
    private int LOCATION, gobackDoubleScore;

    /**
     * 获取历史数据缓存
     */

    private void getHistoricalData(final String studentGuid) {

        RequestGoBackStudentData student = new RequestGoBackStudentData(guid, taskGUID, studentGuid);
        // enqueue runs the callback on an OkHttp worker thread, so nothing in it may touch views.
        HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).SHOWSTUDENTMART,
                student.toString()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("ScoreActivity", "获取回评缓存数据失败");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept in content for both the check and
                // the parse.
                String content = response.body().string();

                // Both the HTTP status and the statusCode inside the JSON body must be 200 before
                // the data is parsed.
                if (response.code() == 200 && content.contains("\"statusCode\":200")) {

                    ResponseStudentData responseStudentGobackCache = gson.fromJson(content, ResponseStudentData.class);
                    cacheDataList.add(responseStudentGobackCache);
                    // The image cache file is named after the id of the first question, e.g.
                    // "<id>.jpg" under CACHE_PATH, and is overwritten on each fetch.
                    File file = new File(LocalCacheUtils.CACHE_PATH + "/" + responseStudentGobackCache.getResult().getStudentData().getQuestions().get(0).getId() + ".jpg");

                    FileOutputStream out = new FileOutputStream(file);

                    List<ResponseStudentData.ResultBean.ImageArrBean> imageArr = new ArrayList<>();
                    for (int j = 0; j < responseStudentGobackCache.getResult().getImageArr().size(); j++) {

                        imageArr.add(responseStudentGobackCache.getResult().getImageArr().get(j));

                    }
                    Bitmap bitmap = toBitmap(imageArr, false);
                    if (bitmap == null) return;

                    // The image is written as JPEG at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                } else {

                    Log.e("ScoreActivity", "获取回评缓存数据失败:" + content);

                }


            }
        });

    }

    /*回评*/
    private boolean goBackMode;
    private int isGoBack;

    private int minTextLocation;
    private List<CheckBox> CheckBoxList;

    /**
     * 步进分数
     */
    private String tableScore;
    private String lastTableScore;

    /**
     * Writes the list's toString() text to STROKE_PATH/<id>.txt and replaces any earlier file for
     * that id.
     */
    private void tepPointsWrite(List<ResponseLocation> responseLocations, int id) {

        try {

            byte[] bytes = responseLocations.toString().getBytes();

            int length = responseLocations.toString().length();

            FileOutputStream out = new FileOutputStream(LocalCacheUtils.STROKE_PATH + "/" + id + ".txt");

            out.write(bytes, 0, length);

            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据展开点分数面板的位置不同创建不同的点分数面板适配器
     */
    public void updateAdapterData() {
        //进入打分界面时 页面打分信息加载完成后 根据页面数据创建点分数面板
        if (responseStudentData != null && responseStudentData.getResult() != null && responseStudentData.getResult().getStudentData() != null) {
            // The panel is rebuilt from scratch on every call. Entries are strings; whole numbers
            // from String.valueOf(double) keep their ".0", e.g. "3.0".
            scores = new ArrayList<>();
            // 自定义分数线
            String score = PreferencesService.getInstance(context).get_User_defined_Score();

            String[] split_score = null;

            Log.e("ScoreActivity", "配置文件中的数据是------" + score);

            if (score != null && !"".equals(score) && lableScoreLayout.getVisibility() == View.GONE) {

                // The stored custom list ends with a separator, which is dropped before splitting.
                // For example, "1,2,8," gives ["1","2","8"].
                split_score = score.substring(0, score.length() - 1).split(",");

                if (!oneAdd.isChecked()) {

                    for (int i = 0; i < split_score.length; i++) {

                        // Only custom values not above the question's total are offered. With
                        // total 6 and "1,2,8,", the panel shows 1 and 2.
                        if (Double.parseDouble(split_score[i]) <= questionsBeanList.get(minTextLocation).getTotalScore()) {

                            this.scores.add(split_score[i]);

                        }

                    }
                }

            }

            // One-add mode offers "0" and then steps "+1".."+5". For "英语" an extra "+1.5" follows
            // "+1", giving 0, +1, +1.5, +2, +3, +4, +5.
            if (oneAdd.isChecked()) {

                this.scores.add("0");

                if (!"英语".equals(subject)) {

                    for (int i = 0; i < 5; i++) {
                        this.scores.add("+" + (i + 1));
                    }
                } else {
                    for (int i = 0; i < 5; i++) {

                        if (i == 0) {
                            this.scores.add("+" + (i + 1));
                            this.scores.add("+1.5");
                        } else {
                            this.scores.add("+" + (i + 1));
                        }
                    }
                }
            } else {
                if (lableScoreLayout.getVisibility() == View.GONE) {
                    // Whole-point steps are used only when the zero-five preference is off and the
                    // custom list has no ".5".
                    if (!PreferencesService.getInstance(context).getZeroFive() && (score == null || score.length() <= 0 || !score.contains(".5"))) {
                        double a = 0;
                        // The bound is total + 1 so the total itself is included. Total 5 gives
                        // "0.0".."5.0", six entries.
                        for (double i = 0; i < (responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getTotalScore() + 1); i++) {

                            if (split_score != null) {

                                Arrays.asList(split_score).contains(String.valueOf(i));

                            } else {

                                this.scores.add(String.valueOf(i));

                            }

                            a = i;
                        }

                        // A fractional total makes the loop overshoot by one step. Total 4.5 runs
                        // i up to 5.0, and that last entry is removed.
                        if (a > responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getTotalScore()) {
                            this.scores.remove(this.scores.size() - 1);
                        }

                    } else {
                        double a = 0;
                        // Half-point steps run up to the total inclusive. Total 3 gives "0.0",
                        // "0.5" … "3.0", seven entries.
                        for (double i = 0; i < (responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getTotalScore() + 0.5); i += 0.5) {
                            if (a <= responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getTotalScore()) {
                                if (split_score == null) {
                                    this.scores.add(String.valueOf(a));
                                }
                                a += 0.5;
                            }

                        }
                    }
                } else {
                    // From here on the label score layout is visible, and the panel lists only the
                    // units digit that is added to the tens chosen in CheckBoxList.
                    if (goBackMode) {
                        if (questionsBeanList.get(minTextLocation).getTotalScore() == questionsBeanList.get(minTextLocation).getMarkSum()) {
                            if (markScore.isChecked()) {
                                markScore.setChecked(true);
                                markScore.setTextColor(Color.RED);
                                for (int i = 0; i < CheckBoxList.size(); i++) {
                                    CheckBoxList.get(i).setChecked(false);
                                    CheckBoxList.get(i).setTextColor(Color.WHITE);
                                }

                                if (!PreferencesService.getInstance(context).getZeroFive()) {

                                    // These are the ten digits "0.0".."9.0". The half-point
                                    // variant gives twenty entries, "0.0".."9.5".
                                    for (double i = 0; i < 10; i++) {
                                        this.scores.add(String.valueOf(i));
                                    }

                                } else {

                                    for (double i = 0; i < 10; i += 0.5) {
                                        this.scores.add(String.valueOf(i));
                                    }

                                }


                            } else {
                                markScore.setChecked(false);
                                markScore.setTextColor(Color.WHITE);
                                for (int i = 0; i < CheckBoxList.size(); i++) {
                                    if (CheckBoxList.get(i).isChecked()) {
                                        CheckBoxList.get(i).setChecked(true);
                                        CheckBoxList.get(i).setTextColor(Color.RED);
                                    } else {
                                        CheckBoxList.get(i).setChecked(false);
                                        CheckBoxList.get(i).setTextColor(Color.WHITE);
                                    }
                                }
                                // The remainder above the chosen tens limits the digits. Total 15
                                // with tens 10 gives a = 5, so the panel shows "0.0".."4.0". A
                                // remainder of 0 or at least 9 shows all digits.
                                double a = (questionsBeanList.get(minTextLocation).getTotalScore() - gobackDoubleScore);

                                if (a >= 9 || a == 0) {
                                    if (!PreferencesService.getInstance(context).getZeroFive()) {
                                        for (double i = 0; i < 10; i++) {
                                            this.scores.add(String.valueOf(i));
                                        }
                                    } else {

                                        for (double i = 0; i < 10; i += 0.5) {
                                            this.scores.add(String.valueOf(i));
                                        }
                                    }
                                } else {

                                    if (!PreferencesService.getInstance(context).getZeroFive()) {
                                        for (double i = 0; i < a; i++) {
                                            this.scores.add(String.valueOf(i));
                                        }
                                    } else {

                                        for (double i = 0; i < a; i += 0.5) {
                                            this.scores.add(String.valueOf(i));
                                        }
                                    }

                                }
                            }

                        } else {

                            if (doubleScore != -1) {

                                for (int i = 0; i < CheckBoxList.size(); i++) {
                                    CheckBoxList.get(i).setChecked(false);
                                    CheckBoxList.get(i).setTextColor(Color.WHITE);
                                    // The checkbox whose text contains the stored tens value is
                                    // re-selected, and the others are cleared.
                                    if (CheckBoxList.get(i).getText().toString().contains(String.valueOf(gobackDoubleScore))) {
                                        CheckBoxList.get(i).setChecked(true);
                                        CheckBoxList.get(i).setTextColor(Color.RED);
                                    }

                                }
                                double a = questionsBeanList.get(minTextLocation).getTotalScore() - gobackDoubleScore;

                                String[] split = String.valueOf(a).split("\\.");
                                if ("0".equals(split[1])) {
                                    a = Double.valueOf(split[0]);
                                }
                                if (a >= 9) {
                                    if (!PreferencesService.getInstance(context).getZeroFive()) {
                                        for (double i = 0; i < 10; i++) {
                                            this.scores.add(String.valueOf(i));
                                        }
                                    } else {
                                        for (double i = 0; i < 10; i += 0.5) {
                                            this.scores.add(String.valueOf(i));
                                        }
                                    }

                                } else {
                                    if (!PreferencesService.getInstance(context).getZeroFive()) {
                                        for (double i = 0; i < a; i++) {
                                            this.scores.add(String.valueOf(i));
                                        }
                                    } else {

                                        for (double i = 0; i < a; i += 0.5) {
                                            this.scores.add(String.valueOf(i));
                                        }
                                    }

                                }
                            } else {

                                if (!PreferencesService.getInstance(context).getZeroFive()) {
                                    for (double i = 0; i < 10; i++) {
                                        this.scores.add(String.valueOf(i));
                                    }
                                } else {

                                    for (double i = 0; i < 10; i += 0.5) {
                                        this.scores.add(String.valueOf(i));
                                    }
                                }

                            }
                        }

                    } else {

                        if (doubleScore == -1) {

                            if (!PreferencesService.getInstance(context).getZeroFive()) {

                                for (double i = 0; i < 10; i++) {
                                    this.scores.add(String.valueOf(i));
                                }

                            } else {

                                for (double i = 0; i < 10; i += 0.5) {

                                    this.scores.add(String.valueOf(i));

                                }
                            }

                        } else {

                            // Total 25 with tens 20 gives a = 5, so the panel shows "0.0".."4.0".
                            // Only a remainder above 9 shows the full 0–9 list, so a = 9 gives
                            // "0.0".."8.0".
                            double a = (questionsBeanList.get(minTextLocation).getTotalScore() - doubleScore);
                            if (!PreferencesService.getInstance(context).getZeroFive()) {

                                if (a > 9) {
                                    for (double i = 0; i < 10; i++) {
                                        this.scores.add(String.valueOf(i));
                                    }
                                } else {

                                    for (double i = 0; i < a; i++) {
                                        this.scores.add(String.valueOf(i));
                                    }
                                }

                            } else {

                                if (a > 9) {
                                    for (double i = 0; i < 10; i += 0.5) {
                                        this.scores.add(String.valueOf(i));
                                    }
                                } else {

                                    for (double i = 0; i < a; i += 0.5) {
                                        this.scores.add(String.valueOf(i));
                                    }
                                }

                            }

                        }

                    }

                }
            }

            adapter = new ScorePanelAdapter(context, scores, scoreNum.getText().toString(), scoreNum);
            adapter.setIsZeroFive(PreferencesService.getInstance(context).getZeroFive());

            // For a single ungraded question (markSum below 0), the step that was active before
            // "0" was picked is restored, if one is remembered.
            if (questionsBeanList.get(0).getMarkSum() < 0 && questionsBeanList.size() == 1) {
                if (lastTableScore == null) {
                    adapter.setOneAdd(oneAdd.isChecked(), tableScore);
                } else {
                    adapter.setOneAdd(oneAdd.isChecked(), lastTableScore);
                    tableScore = lastTableScore;
                }

            }

            if (goBackMode) {
                // This is a plain text check on the raw location JSON for a non-empty coordinate
                // array.
                if (questionsBeanList.get(0).getLocation().contains("\"coordinate\":[{")) {
                    if (lable.getVisibility() == View.GONE) {
                        // When labels are hidden, a fresh review (isGoBack -1), or a step of null
                        // or "0", falls back to "+1".
                        if (isGoBack == -1) {
                            adapter.setScore("+1");
                            tableScore = "+1";
                        } else {
                            if (tableScore == null || "0".equals(tableScore)) {
                                adapter.setScore("+1");
                                tableScore = "+1";
                            } else {
                                adapter.setScore(tableScore);
                            }
                        }

                    } else {
                        if (lableScoreLayout.getVisibility() == View.GONE) {
                            adapter.setScore(String.valueOf(questionsBeanList.get(minTextLocation).getMarkSum()));
                        } else {

                            // Scores under 10 are shown whole. "3.0" becomes "3", and 0.0 becomes
                            // "null", which leaves no entry selected.
                            if (questionsBeanList.get(minTextLocation).getMarkSum() < 10) {
                                String[] split = String.valueOf(questionsBeanList.get(minTextLocation).getMarkSum()).split("\\.");
                                if ("0".equals(split[1])) {
                                    if ("0".equals(split[0])) {
                                        adapter.setScore("null");
                                    } else {
                                        adapter.setScore(split[0]);
                                    }
                                } else {

                                    adapter.setScore(String.valueOf(questionsBeanList.get(minTextLocation).getMarkSum()));
                                }
                            } else {
                                // Scores of 10 or more show only the part above the tens. markSum
                                // 15 with tens 10 gives "5".
                                String[] split = String.valueOf(questionsBeanList.get(0).getMarkSum() - gobackDoubleScore).split("\\.");
                                if ("0".equals(split[1])) {
                                    if ("0".equals(split[0])) {
                                        adapter.setScore("null");
                                    } else {
                                        adapter.setScore(split[0]);
                                    }
                                } else {

                                    adapter.setScore(String.valueOf(questionsBeanList.get(0).getMarkSum() - (double) gobackDoubleScore));
                                }
                            }
                        }
                    }
                } else {
                    // While reviewing without stroke data, the highlighted entry is derived from
                    // the current state instead of markSum.
                    if (lableScoreLayout.getVisibility() == View.VISIBLE) {
                        if (markScore.isChecked()) {
                            markScore.setChecked(true);
                            markScore.setTextColor(Color.RED);
                            adapter.setScore("null");
                        } else {
                            if (doubleScore == -1) {
                                // Red scoreNum text means a score was already picked for this
                                // question, so that score is highlighted again.
                                if (scoreNum.getCurrentTextColor() == Color.RED) {
                                    adapter.setScore(scoreNum.getText().toString());
                                } else {
                                    adapter.setScore("null");
                                }

                            } else {
                                // The digit shown is markSum minus the tens. For example, 17 - 10
                                // = 7.0 gives "7", and a zero digit gives "null" with the
                                // zero-check flag set.
                                double a = questionsBeanList.get(minTextLocation).getMarkSum() - doubleScore;

                                String[] split = String.valueOf(a).split("\\.");
                                if ("0".equals(split[1])) {

                                    if ("0".equals(String.valueOf(a).split("\\.")[0])){
                                        adapter.setScore("null");
                                        adapter.setShowCheckZero(true);
                                    }else{
                                        adapter.setScore(String.valueOf(a).split("\\.")[0]);
                                    }

                                } else {
                                    adapter.setScore(String.valueOf(a));
                                }
                            }


                        }
                    } else {
                        if (markScore.isChecked()) {
                            adapter.setScore(String.valueOf(questionsBeanList.get(minTextLocation).getTotalScore()));

                        } else {
                            if (scoreNum.getCurrentTextColor() == Color.RED) {
                                adapter.setScore(scoreNum.getText().toString());
                            }

                            if (questionsBeanList.size() > 1) {
                                adapter.setScore(String.valueOf(questionsBeanList.get(minTextLocation).getMarkSum()));
                            }
                        }

                    }

                }

            } else {

                if (lableScoreLayout.getVisibility() == View.VISIBLE) {


                    if (doubleScore != -1) {
                        // A digit is highlighted only when the displayed score exceeds the chosen
                        // tens. "17" with tens 10 gives "7".
                        if ((Double.valueOf(scoreNum.getText().toString()) - doubleScore) > 0) {

                            double a = Double.valueOf(scoreNum.getText().toString()) - doubleScore;

                            if ("0".equals(String.valueOf(a).split("\\.")[1])) {
                                adapter.setScore(String.valueOf(a).split("\\.")[0]);
                            } else {
                                adapter.setScore(String.valueOf(a));
                            }
                        }

                    } else {
                        double total = questionsBeanList.get(0).getTotalScore();

                        // This sets how many tens checkboxes are shown for the first question's
                        // total: below 10 none, 10–19 one, 20–29 two, 30–39 three, 40 up to below
                        // 51 four, otherwise five. For example, total 35 shows 3. CheckBoxList
                        // must hold at least five boxes.
                        int i = total < 10 ? 0 : total < 20 ? 1 : total < 30 ? 2 : total < 40 ? 3 : total < 50 ? 4 : total < 51 ? 4 : 5;

                        for (int j = 0; j < i; j++) {
                            CheckBoxList.get(j).setVisibility(View.VISIBLE);
                            CheckBoxList.get(j).setTextColor(Color.WHITE);
                            CheckBoxList.get(j).setChecked(false);
                        }
                    }

                } else if (responseStudentData.getResult().getStudentData().getQuestions().size() > 1) {

                    if (responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getMarkSum() < 0) {

                        adapter.setScore("null");

                    } else {
                        adapter.setScore(String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getMarkSum()));
                    }

                }

            }

        } else {
            // Without student data the previous adapter and its click listener stay in place.
            ToastUtils.showToast(this, "数据请求异常");
            return;
        }
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ScorePanelAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {

                // No score is recorded without a network connection; the settings screen is
                // offered instead.
                if (!IphoneUtil.isNetworkAvailable(context)) {
                    IphoneUtil.showSetNetWorkUI(context);
                    return;
                }

                // The next student is still loading, so the tap is dropped and the panel is
                // redrawn to undo the selection.
                if (!loaderEnd) {
                    adapter.notifyDataSetChanged();
                    return;
                }

                markScore.setChecked(false);
                markScore.setTextColor(Color.WHITE);

                // The next student's GUID is picked up ahead of time. On the last student,
                // studentGUID stays unchanged.
                if (LOCATION < (studentListBeanList.size() - 1)) {

                    studentGUID = studentListBeanList.get(LOCATION + 1).getStudentGuid();

                }

                if (PreferencesService.getInstance(context).getAutoSend()) {

                    adapter.setIsboolean(false);

                    if (responseStudentData.getResult().getStudentData().getQuestions().size() == 1) {//一页只有一个试题时 打分后自动进入下一个学生

                        if (!oneAdd.isChecked()) {

                            // This blocks further taps until the next student has loaded, because
                            // a single-question page moves on right after scoring.
                            loaderEnd = false;

                        }
                    }

                }

                // Scoring needs the submit data with its questions. Without it, the user is sent
                // back to MainActivity.
                if (!(updataSubmitData == null) && !(updataSubmitData.getQuestions() == null) && updataSubmitData.getQuestions().size() > 0) {

                    if (!oneAdd.isChecked()) {

                        if (lableScoreLayout.getVisibility() == View.GONE) {

                            // "4.0" is shown and stored as "4", while "4.5" is kept as it is.
                            if (scores.get(position).contains(".")) {
                                String[] split = scores.get(position).split("\\.");
                                if ("0".equals(split[1])) {
                                    scoreNum.setText(split[0]);
                                    updataSubmitData.getQuestions().get(minTextLocation).setScore(Float.valueOf(split[0]));
                                } else {
                                    scoreNum.setText(scores.get(position));
                                    updataSubmitData.getQuestions().get(minTextLocation).setScore(Float.valueOf(scores.get(position)));
                                }
                            } else {
                                scoreNum.setText(scores.get(position));

                                updataSubmitData.getQuestions().get(minTextLocation).setScore(Float.valueOf(scores.get(position)));
                            }

                            scoreNum.setTextColor(Color.RED);

                            adapter.setScore(scoreNum.getText().toString());

                            List<SubmitData.QuestionsBean> questions = updataSubmitData.getQuestions();

                            questions.get(minTextLocation).setScore(Float.valueOf(scoreNum.getText().toString()));

                            locationData = new ArrayList<>();

                            ArrayList<SpenObjectBase> allSpenStroke = mSpenPageDoc.getObjectList();

                            // When strokes exist, they are kept twice: as "<chirography>@<data>"
                            // in STROKE_PATH/<questionId>.txt, and as JSON in the submit data
                            // together with the image size and direction.
                            if (allSpenStroke.size() > 0) {

                                String csAllSpenObjectBase = getAllSpenObjectBase(allSpenStroke);

                                String saveMsg = chirography + "@" + csAllSpenObjectBase;

                                String androidCoordinate = "{\"type\":1,\"imgParameter\":{\"width\":" + getParmeter(minTextLocation).getWidth() + ",\"height\":" + getParmeter(minTextLocation).getHeight() + "},\"direction\":" + direction + ",\"data\":" + csAllSpenObjectBase + "}";

                                questions.get(minTextLocation).setWebCoordinate(androidCoordinate);

                                //本地缓存
                                String title = questionsBeanList.get(minTextLocation).getId() + ".txt";

                                //创建缓存路径
                                File cacheAllPoints = new File(LocalCacheUtils.STROKE_PATH, title);

                                File parentFile = cacheAllPoints.getParentFile();

                                // createNewFile fails when the folder is missing, so the folder is
                                // created first.
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs();
                                }

                                try {
                                    cacheAllPoints.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                byte[] bytes = saveMsg.getBytes();

                                int length = saveMsg.length();

                                try {

                                    FileOutputStream out = new FileOutputStream(cacheAllPoints);

                                    out.write(bytes, 0, length);

                                    out.close();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // Without strokes, any earlier stroke file for this question is
                                // removed, and the web coordinate is set to a single space.
                                if (isExist(questionsBeanList.get(minTextLocation).getId() + ".txt")) {

                                    deleteTxt(questionsBeanList.get(minTextLocation).getId() + ".txt");

                                }

                                Log.e("ScoreActivity", "非笔迹和步骤分模式");

                                questions.get(minTextLocation).setWebCoordinate(" ");

                            }

                        } else {

                            scoreNum.setTextColor(Color.RED);
                            double a = 0;
                            // "0.0" resets the question to zero and also clears the tens
                            // checkboxes and markScore. Any other entry is added to the tens. For
                            // example, "7.0" with tens 10 gives 17.
                            if (!"0.0".equals(scores.get(position))) {
                                if (doubleScore != -1) {
                                    if ("0".equals(scores.get(position).split("\\.")[1])) {
                                        a = Double.valueOf(scores.get(position).split("\\.")[0]) + doubleScore;
                                        adapter.setScore(scores.get(position).split("\\.")[0]);
                                    } else {
                                        a = Double.valueOf(scores.get(position)) + doubleScore;
                                        adapter.setScore(scores.get(position));
                                    }

                                } else {
                                    if ("0".equals(scores.get(position).split("\\.")[1])) {
                                        a = Double.valueOf(scores.get(position).split("\\.")[0]);
                                        adapter.setScore(scores.get(position).split("\\.")[0]);
                                    } else {
                                        a = Double.valueOf(scores.get(position));
                                        adapter.setScore(scores.get(position));
                                    }
                                }
                            } else {
                                markScore.setChecked(false);
                                markScore.setTextColor(Color.WHITE);
                                offSelectCheck();
                                a = 0;
                                adapter.setScore("0.0");
                                scoreNum.setTextColor(Color.RED);
                            }

                            // 17.0 is shown as "17", and 17.5 stays "17.5".
                            if ("0".equals(String.valueOf(a).split("\\.")[1])) {
                                scoreNum.setText(String.valueOf(a).split("\\.")[0]);
                            } else {
                                scoreNum.setText(String.valueOf(a));
                            }
                            updataSubmitData.getQuestions().get(minTextLocation).setScore(Double.valueOf(String.valueOf(a)));
                        }

                    } else {

                        // Picking "0" remembers the previous step so the panel can restore it
                        // later. Any other step clears that memory.
                        if ("0".equals(scores.get(position))) {
                            lastTableScore = tableScore;
                        } else {
                            lastTableScore = null;
                        }

                        tableScore = scores.get(position);
                        adapter.setScore(tableScore);                     //设置选中的值 回显

                        // In one-add mode the question's score is reset to 0 on every step pick.
                        updataSubmitData.getQuestions().get(minTextLocation).setScore(0.0);

                        // "0" also clears all placed labels and their child lists, and shows the
                        // send control.
                        if ("0".equals(scores.get(position))) {

                            scoreNum.setTextColor(Color.RED);
                            scoreNum.setText("0");

                            labelLayout.removeAllViews();

                            childLocationList.clear();
                            childLocationListNew.clear();
                            childText.clear();

                            sendData.setVisibility(View.VISIBLE);

                        }

                    }

                    // A negative score marks an ungraded question. Only when every question has a
                    // score of 0 or more does the flow advance or submit.
                    int z = 0;
                    for (int i = 0; i < questionsBeanList.size(); i++) {
                        if (updataSubmitData.getQuestions().get(i).getScore() >= 0) {
                            z++;
                        }
                    }

                    if (z == questionsBeanList.size()) {

                        if (!oneAdd.isChecked()) {

                            if (goBackMode) {

                                // When reviewing, each question in turn is advanced by a what = 4
                                // message until the last one, which then goes through test().
                                if (!(minTextLocation == questionsBeanList.size() - 1)) {

                                    for (int j = 0; j < questionParent.getChildCount(); j++) {

                                        // Every child of questionParent must be a TextView tagged
                                        // with its Integer question index, or this cast fails.
                                        if ((int) ((TextView) questionParent.getChildAt(j)).getTag() == minTextLocation) {

                                            Message message = new Message();

                                            Bundle bundle = new Bundle();

                                            message.what = 4;

                                            bundle.putInt("location", minTextLocation);

                                            bundle.putInt("minTextLocation", minTextLocation + 1);

                                            message.setData(bundle);

                                            handler.sendMessage(message);

                                            break;

                                        }
                                    }
                                } else {
                                    test(PreferencesService.getInstance(context).getAutoSend());
                                }

                            } else {

                                //   根据获取到的全局变量autoSend判定是否自动发送
                                test(PreferencesService.getInstance(context).getAutoSend());

                            }

                        } else {

                            adapter.setIsboolean(true);

                        }

                    } else {//还有试题未打分，先对未打分的进行打分
                        // Otherwise focus jumps to the first ungraded question. The message
                        // carries both the old and the new index.
                        int beforeLocation = minTextLocation;

                        for (int i = 0; i < updataSubmitData.getQuestions().size(); i++) {

                            if (updataSubmitData.getQuestions().get(i).getScore() < 0) {

                                minTextLocation = i;

                                break;

                            }

                        }

                        for (int i = 0; i < questionParent.getChildCount(); i++) {

                            if ((int) ((TextView) questionParent.getChildAt(i)).getTag() == minTextLocation) {

                                Message message = new Message();

                                Bundle bundle = new Bundle();

                                message.what = 4;

                                bundle.putInt("location", beforeLocation);

                                bundle.putInt("minTextLocation", minTextLocation);

                                message.setData(bundle);

                                handler.sendMessage(message);

                                break;

                            }
                        }

                    }

                    // The step state is re-applied after each tap so the adapter shows the current
                    // one-add selection.
                    adapter.setOneAdd(oneAdd.isChecked(), tableScore);

                    adapter.notifyDataSetChanged();

                } else {

                    builder = new AlertDialog.Builder(context);

                    builder.setTitle("警告");

                    builder.setIcon(R.drawable.hint);

                    // The dialog cannot be dismissed; its only button leaves for MainActivity and
                    // finishes this screen.
                    builder.setCancelable(false);

                    builder.setMessage("操作过于频繁，数据获取异常，请返回主页获取最新数据！");

                    builder.setPositiveButton(getResources().getString(R.string.dialog_btn_y), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(new Intent(context, MainActivity.class));

                            finish();

                        }
                    });

                    builder.create().show();

                }

            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        scorePanel.setLayoutManager(linearLayoutManager);

        scorePanel.setAdapter(adapter);

    }

}

package com.garvinex.critical;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.adapter.ScorePanelAdapter;
import com.garvinex.adapter.ScoreSettingAdapter;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.ScoreSettingDataBean;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;
import java.util.ArrayList;
import java.util.List;

/**
 * Scoring screen. Every button click on the screen is routed through onClick by view id.
 */
public class ScoreActivity extends Activity implements View.OnClickListener {

    // 自定义数据

    //score
    private List<CheckBox> CheckBoxList;
    /**
     * The score from the selected score button. -1 means none is selected.
     */
    private int doubleScore;
    private int gobackType;
    /**
     * The score button chosen in review mode. -1 means none is chosen.
     */
    private int gobackDoubleScore;
    private List<String> childText;
    private List<ChildLocation> childLocationList;
    private List<ChildLocation> childLocationListNew;
    private boolean isCollection;

    //other
    private RelativeLayout sendData;
    private boolean isRefresh;
    private HorizontalScrollView myHorizontal;
    private Context context;
    private boolean goBackMode;
    private int width;
    private TextView scoreSort;
    private TextView timeSort;
    private float zoomRatio;
    private boolean loaderEnd;

    /**
     * Written into the uploaded annotation JSON as "direction".
     */
    private boolean direction; //上下成绩预览方向
    private int minTextLocation; //子类数组位置.
    private int LOCATION; //已经加载的数据量

    private LinearLayout btn_clearAll;
    private LinearLayout configuration;
    private LinearLayout review_Button;
    private LinearLayout scoringDetails;
    private TextView goOn;
    private TextView scoreNum;

    private ScorePanelAdapter adapter;
    private ListView sdListView;
    SpenSimpleSurfaceView mSpenSimpleSurfaceView; //简易展示
    private ResponseStudentData responseStudentData;
    SpenPageDoc mSpenPageDoc;
    private List<SpenStroke> temporary;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    private List<ResponseTaskItem.StudentListBean> studentListBeanList;
    private ImageView lable;
    private RelativeLayout labelLayout;
    private LinearLayout lableScoreLayout;
    private LinearLayout scoreDetails;
    private RelativeLayout scoringDetailsView;
    ScoreSettingDataBean scoreSettingDataBean;
    private LinearLayout dataView;
    private SubmitData updataSubmitData;

    //score settings
    private int countType;
    private int styleType;

    //按钮栏
    private CheckBox oneAdd;
    private CheckBox markScore;
    private CheckBox star;
    private CheckBox postil;
    private CheckBox packUp;

    //打分按钮
    private CheckBox r1, r2, r3, r4, r5;

    // 初始化弹窗

    private AlertDialog.Builder builder;
    private List<SpenStroke> locationData; //json数据


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.review_Button:
                //复阅
                review_Button.setEnabled(false);
                this.showGetBackReview(1, true);

                break;
            case R.id.scoreSort:
                //按分数排序
                if (scoreSort.getText().toString().contains("↓")) {
                    gobackType = 2;
                    scoreSort.setText("分数 ↑");
                } else {
                    gobackType = 1;
                    scoreSort.setText("分数 ↓");

                }

                this.showGetBackReview(2, true);
                break;
            case R.id.lableModeView:
                //复阅界面标记模式
                if (!loaderEnd) {
                    return;
                }
                if (lableScoreLayout.getVisibility() == View.GONE) {
                    lableScoreLayout.setVisibility(View.VISIBLE);
                    lable.setImageResource(R.drawable.back_right);
                    //禁止自动发送
                    PreferencesService.getInstance(context).setAutoSend(false);

                    // In review mode the stored review score wins. A value of -1 means no button
                    // was chosen.
                    if (goBackMode && gobackDoubleScore != -1) {
                        for (int i = 0; i < CheckBoxList.size(); i++) {
                            if (CheckBoxList.get(i).getText().toString().contains(String.valueOf(gobackDoubleScore))) {
                                CheckBoxList.get(i).setChecked(true);
                                CheckBoxList.get(i).setTextColor(Color.RED);
                            } else {
                                CheckBoxList.get(i).setChecked(false);
                                CheckBoxList.get(i).setTextColor(Color.WHITE);

                            }
                        }

                    } else if (!markScore.isChecked()) {

                        if (doubleScore != -1) {
                            for (int i = 0; i < CheckBoxList.size(); i++) {
                                if (CheckBoxList.get(i).getText().toString().contains(String.valueOf(doubleScore))) {
                                    CheckBoxList.get(i).setChecked(true);
                                    CheckBoxList.get(i).setTextColor(Color.RED);
                                } else {
                                    CheckBoxList.get(i).setChecked(false);
                                    CheckBoxList.get(i).setTextColor(Color.WHITE);
                                }
                            }
                        } else if (scoreNum.getText().toString().length() > 1) {
                            for (int i = 0; i < CheckBoxList.size(); i++) {
                                CheckBoxList.get(i).setChecked(false);
                                CheckBoxList.get(i).setTextColor(Color.WHITE);
                                // Match only the first digit of the shown score against each
                                // button's text. The first two characters of a matching button
                                // become doubleScore. For example, shown "35" matches a button
                                // whose text starts with "3", and text "30…" gives doubleScore 30.
                                if (CheckBoxList.get(i).getText().toString().contains(scoreNum.getText().toString().substring(0, 1))) {

                                    // Integer.valueOf throws if the first two characters of the
                                    // matched button text are not digits.
                                    doubleScore = Integer.valueOf(CheckBoxList.get(i).getText().toString().substring(0, 2));
                                    CheckBoxList.get(i).setChecked(true);
                                    CheckBoxList.get(i).setTextColor(Color.RED);
                                }
                            }

                        } else {
                            double totalScore = questionsBeanList.get(0).getTotalScore();
                            int location = 0;
                            // Number of score buttons shown, from the question's total score.
                            // Below 10 shows none, 10–19.x shows 1, 20–29.x shows 2, and 30–39.x
                            // shows 3. 40 up to below 51 shows 4, and 51 or more shows all 5. For
                            // example, a total of 35 shows the first three buttons.
                            if (totalScore < 10) {
                                location = 0;
                            } else if (totalScore < 20) {
                                location = 1;
                            } else if (totalScore < 30) {
                                location = 2;
                            } else if (totalScore < 40) {
                                location = 3;
                            } else if (totalScore < 50) {
                                location = 4;
                            } else if (totalScore < 51) {
                                location = 4;
                            } else {
                                location = 5;
                            }
                            for (int i = 0; i < location; i++) {
                                CheckBoxList.get(i).setVisibility(View.VISIBLE);
                                CheckBoxList.get(i).setTextColor(Color.WHITE);
                                CheckBoxList.get(i).setChecked(false);
                            }
                        }
                    }
                } else {
                    //允许自动发送
                    PreferencesService.getInstance(context).setAutoSend(true);
                    lableScoreLayout.setVisibility(View.GONE);
                    lable.setImageResource(R.drawable.back);

                }
                updateAdapterData();
                break;
            case R.id.goOn:
                //复阅 继续复阅
                goOn.setVisibility(View.GONE);
                labelLayout.removeAllViews();
                // Fresh lists, so the labels and texts of the previous student are not carried
                // over.
                childLocationList = new ArrayList<>();
                childLocationListNew = new ArrayList<>();
                childText = new ArrayList<>();
                sendData.setVisibility(View.GONE);
                // Treat every student already in the list as loaded before requesting the next
                // one.
                LOCATION = studentListBeanList.size();
                getNextStudentData();
                mSpenSimpleSurfaceView.update();

                break;
            case R.id.btn_oneAdd:
                offSelectCheck();
                markScore.setChecked(false);
                markScore.setTextColor(Color.WHITE);
                if (PreferencesService.getInstance(context).getShowGridance2()) {
                    guideMOethod(countType);
                }
                if (oneAdd.isChecked()) {

                    //禁止自动发送
                    PreferencesService.getInstance(context).setAutoSend(false);
                    // One-add mode always starts at zoom ratio 1.
                    zoomRatio = 1;
                    // The lists are created here only if still null. The switch-off branch clears
                    // them, so they must exist by then.
                    if (childLocationList == null) {
                        childLocationList = new ArrayList<>();
                        childLocationListNew = new ArrayList<>();
                        childText = new ArrayList<>();
                    }
                    oneAddStart();

                    lable.setVisibility(View.GONE);
                    lableScoreLayout.setVisibility(View.GONE);

                } else {
                    //允许自动发送
                    PreferencesService.getInstance(context).setAutoSend(true);
                    // A negative mark sum means not yet scored. It is shown as a gray "0" rather
                    // than the value.
                    if (questionsBeanList.get(0).getMarkSum() < 0) {
                        scoreNum.setText("0");
                        scoreNum.setTextColor(Color.GRAY);
                    } else {
                        // String.valueOf(double) always contains a ".", so temp[1] exists. "12.0"
                        // is shown as "12" and "12.5" is shown as is.
                        String[] temp = String.valueOf(questionsBeanList.get(0).getMarkSum()).split("\\.");
                        if ("0".equals(temp[1])) {
                            scoreNum.setText(temp[0]);
                        } else {
                            scoreNum.setText(String.valueOf(questionsBeanList.get(0).getMarkSum()));

                        }
                        scoreNum.setTextColor(Color.RED);
                    }
                    sendData.setVisibility(View.GONE);
                    childLocationList.clear();
                    childLocationListNew.clear();
                    childText.clear();
                    labelLayout.removeAllViews();
                    mSpenSimpleSurfaceView.setMaxZoomRatio(3);
                    oneAddEnd();
                    // The label toggle is only shown for questions worth more than 10 points.
                    if (questionsBeanList.get(minTextLocation).getTotalScore() > 10) {
                        lable.setVisibility(View.VISIBLE);
                        lable.setImageResource(R.drawable.back);
                    }

                }

                // Whichever way one-add was toggled, the page drawing is cleared.
                mSpenPageDoc.removeAllObject();
                mSpenSimpleSurfaceView.update();
                updateAdapterData();
                break;
            case R.id.btn_postil:

                //切换批注模式
                if (postil.isChecked()) {
                    ToastUtils.showToast(context, getResources().getString(R.string.postil_on));
                    postilStart();

                } else {
                    ToastUtils.showToast(context, getResources().getString(R.string.postil_off));
                    postilEnd();
                    // One-add is disabled when there are several questions or the total is above
                    // 49. The night style (3) uses its own icon and colour.
                    if (questionsBeanList.size() != 1 || questionsBeanList.get(0).getTotalScore() > 49) {
                        oneAdd.setClickable(false);
                        if (styleType == 3) {
                            oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_night), null, null, null);
                            oneAdd.setTextColor(ContextCompat.getColor(context, R.color.d6));
                        } else {
                            oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_default), null, null, null);
                            oneAdd.setTextColor(ContextCompat.getColor(context, R.color.D4));
                        }
                    }
                }

                //分数为红色时同步打分面板的分数
                if (scoreNum.getCurrentTextColor() == Color.RED) {
                    if (lableScoreLayout.getVisibility() == View.VISIBLE) {
                        // While the label panel is open, the panel shows the mark sum minus the
                        // selected button score. For example, markSum 35 and doubleScore 30 give
                        // "5".
                        this.adapter.setScore(String.valueOf(questionsBeanList.get(minTextLocation).getMarkSum() - doubleScore));
                    } else {
                        this.adapter.setScore(scoreNum.getText().toString());
                    }
                    this.adapter.notifyDataSetChanged();
                }

                break;
            case R.id.markScore:
                // doubleScore is reset before the loaderEnd check, so the reset also happens when
                // the click is otherwise ignored.
                doubleScore = -1;
                if (!loaderEnd) {
                    return;
                }
                //切换满分
                if (!markScore.isChecked()) {
                    markScore.setChecked(false);
                    markScore.setTextColor(Color.WHITE);
                    scoreNum.setText("0");
                    scoreNum.setTextColor(Color.GRAY);
                    // The string "null" is passed as the panel score when full marks are switched
                    // off.
                    this.adapter.setScore("null");
                    sendData.setVisibility(View.GONE);

                    // A score of -1 marks the question as unscored. Submitting is refused while
                    // any question is below 0.
                    double score = -1;
                    ((SubmitData.QuestionsBean) updataSubmitData.getQuestions().get(minTextLocation)).setScore(score);

                } else {
                    markScore.setChecked(true);
                    markScore.setTextColor(Color.RED);
                    doubleScore = -1;
                    gobackDoubleScore = -1;
                    String[] temp = String.valueOf(questionsBeanList.get(minTextLocation).getTotalScore()).split("\\.");
                    if ("0".equals(temp[1])) {
                        scoreNum.setText(temp[0]);

                        this.adapter.setScore(temp[0]);
                    } else {
                        scoreNum.setText(String.valueOf(questionsBeanList.get(minTextLocation).getTotalScore()));
                        this.adapter.setScore(String.valueOf(questionsBeanList.get(minTextLocation).getTotalScore()));

                    }

                    setDoubleScoreInit();
                    scoreNum.setTextColor(Color.RED);

                    sendData.setVisibility(View.VISIBLE);
                    double score = questionsBeanList.get(minTextLocation).getTotalScore();
                    ((SubmitData.QuestionsBean) updataSubmitData.getQuestions().get(minTextLocation)).setScore(score);
                }
                this.adapter.notifyDataSetChanged();
                updateAdapterData();
                break;
            case R.id.btn_clearAll:
                //清空
                mSpenPageDoc.removeAllObject();
                mSpenSimpleSurfaceView.update();
                // Drop the cached strokes and the stored annotation for the current question, then
                // delete its local stroke file.
                temporary = null;
                ((SubmitData.QuestionsBean) updataSubmitData.getQuestions().get(minTextLocation)).setWebCoordinate("");
                // Turn the image path into a local stroke-file name by replacing "/" with "_". For
                // example "a/b.jpg,c/d.jpg" with minTextLocation 1 first tries "a_b.jpg1.txt",
                // then "c_d.jpg.txt". At most one of the two files is deleted.
                String studentPaperId = responseStudentData.getResult().getStudentData().getImagePath().replace("/", "_");
                // A comma in the path means several images were combined. The per-question file
                // named after the first image plus the index takes priority over the file named
                // after the image at that index.
                if (studentPaperId.contains(",")) {
                    //合成的试卷,优先判断子类
                    if (isExist(studentPaperId.split(",")[0] + minTextLocation + ".txt")) {
                        deleteTxt(studentPaperId.split(",")[0] + minTextLocation + ".txt");
                    } else if (isExist(studentPaperId.split(",")[minTextLocation] + ".txt")) {
                        deleteTxt(studentPaperId.split(",")[minTextLocation] + ".txt");
                    }

                } else {
                    //非合成试卷
                    if (studentPaperId.contains("v")) {
                        //包含主+子类的试题
                        if (isExist(studentPaperId + minTextLocation + ".txt")) {
                            deleteTxt(studentPaperId + minTextLocation + ".txt");
                        }
                    } else {
                        if (isExist(studentPaperId + ".txt")) {
                            deleteTxt(studentPaperId + ".txt");
                        }
                    }
                }
                ToastUtils.showToast(this, "笔迹已清除");
                break;

            case R.id.submit_data:

                boolean dataFiller = false;
                // Every question must have a score of 0 or more before upload. A single negative
                // score blocks submission.
                for (int i = 0; i < updataSubmitData.getQuestions().size(); i++) {
                    if (updataSubmitData.getQuestions().get(i).getScore() < 0) {
                        dataFiller = true;
                    }
                }
                if (dataFiller) {
                    ToastUtils.showToast(this, "存在没有打分的题目。");
                    return;
                }
                // In one-add mode the view is zoomed back to 1 before upload.
                if (oneAdd.isChecked()) {
                    mSpenSimpleSurfaceView.setZoom(0, 0, 1);
                }
                // Clear the refresh flag, then upload with type 2.
                isRefresh = false;
                upLoadImage(updataSubmitData, 2);
                // The send button stays disabled after this click, so a second tap cannot start
                // another upload.
                sendData.setEnabled(false);

                break;
            case R.id.btn_collection:

                //收藏

                isCollection = star.isChecked();
                // Count unscored questions. This decides between auto-filling zeros and a plain
                // favourite toggle.
                boolean numberData = false;
                int num = 0;
                for (int i = 0; i < updataSubmitData.getQuestions().size(); i++) {
                    if (updataSubmitData.getQuestions().get(i).getScore() < 0) {
                        num++;
                        numberData = true;
                    }
                }
                if (numberData) {
                    //部分题目未打分时准备补0分的确认弹窗
                    if (num != updataSubmitData.getQuestions().size()) {
                        builder.setMessage("当前批改未完成，确定自动赋为0分，取消放弃赋分。");
                        builder.setPositiveButton(getResources().getString(R.string.dialog_btn_y), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, every unscored question becomes 0 before the
                                // annotation JSON is built and uploaded.
                                for (int i = 0; i < updataSubmitData.getQuestions().size(); i++) {
                                    if (updataSubmitData.getQuestions().get(i).getScore() < 0) {
                                        updataSubmitData.getQuestions().get(i).setScore(0);
                                    }
                                }
                                scoreNum.setTextColor(Color.RED);
                                locationData = new ArrayList<>();
                                ArrayList<SpenObjectBase> objectList = mSpenPageDoc.getObjectList();
                                String temporaryData = getAllSpenObjectBase(objectList);
                                // Wrap the stroke data in the shape
                                // {"type":1,"imgParameter":{"width":W,"height":H},"direction":true|false,"data":...}.
                                // W and H come from getParmeter(minTextLocation).
                                temporaryData = "{\"type\":1,\"imgParameter\":" + "{\"width\":" + getParmeter(minTextLocation).getWidth() + ",\"height\":" + getParmeter(minTextLocation).getHeight() + "},\"direction\":" + direction + ",\"data\":" + temporaryData + "}";

                                ((SubmitData.QuestionsBean) updataSubmitData.getQuestions().get(minTextLocation)).setWebCoordinate(temporaryData);
                                upLoadImage(updataSubmitData, 0);
                                dialog.cancel();

                                if (star.isChecked()) {
                                    responseStudentData.getResult().getStudentData().setQuestionFlag(1);
                                    ToastUtils.showToast(ScoreActivity.this, "收藏成功");

                                } else {

                                    responseStudentData.getResult().getStudentData().setQuestionFlag(0);
                                    ToastUtils.showToast(ScoreActivity.this, "取消收藏");

                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_btn_n), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // On cancel, the star is restored to the state it had before this
                                // click, which was saved in isCollection.
                                star.setChecked(!isCollection);
                                dialog.cancel();
                            }
                        });
                    }
                    // This toggle runs right away, independently of the dialog's buttons.
                    if (!star.isChecked()) {
                        responseStudentData.getResult().getStudentData().setQuestionFlag(1);
                        star.setChecked(true);
                        star.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_collection_down));
                        ToastUtils.showToast(this, "收藏成功");
                    } else {
                        star.setChecked(false);
                        if (styleType == 3) {
                            star.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_collection_night_up));
                        } else {
                            star.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_collection_default_up));
                        }
                        responseStudentData.getResult().getStudentData().setQuestionFlag(0);
                        ToastUtils.showToast(this, "取消收藏");
                    }
                } else {

                    // With every question scored, the current strokes are stored as this
                    // question's web coordinates and uploaded with type 0.
                    locationData = new ArrayList<>();
                    ArrayList<SpenObjectBase> objectList = mSpenPageDoc.getObjectList();
                    String temporaryData = getAllSpenObjectBase(objectList);
                    temporaryData = "{\"type\":1,\"imgParameter\":" + "{\"width\":" + getParmeter(minTextLocation).getWidth() + ",\"height\":" + getParmeter(minTextLocation).getHeight() + "},\"direction\":" + direction + ",\"data\":" + temporaryData + "}";
                    ((SubmitData.QuestionsBean) updataSubmitData.getQuestions().get(minTextLocation)).setWebCoordinate(temporaryData);

                    if (!star.isChecked()) {
                        star.setChecked(true);
                        star.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_collection_down));

                        responseStudentData.getResult().getStudentData().setQuestionFlag(1);
                        ToastUtils.showToast(this, "收藏成功");


                    } else {
                        star.setChecked(false);
                        if (styleType == 3) {
                            star.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_collection_night_up));
                        } else {
                            star.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_collection_default_up));

                        }
                        responseStudentData.getResult().getStudentData().setQuestionFlag(0);
                        ToastUtils.showToast(this, "取消收藏");

                    }

                    upLoadImage(updataSubmitData, 0);

                }


                break;
            case R.id.scoringDetails:
                scoringDetailsView.setVisibility(View.VISIBLE);

                switch (styleType) {
                    case 1:
                        scoreDetails.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));
                        sdListView.setBackgroundColor(ContextCompat.getColor(context, R.color.canvasbg_daytime));
                        break;
                    case 2:
                        scoreDetails.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                        sdListView.setBackgroundColor(ContextCompat.getColor(context, R.color.canvasbg_jdian));
                        break;
                    case 3:
                        scoreDetails.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                        sdListView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                        break;
                }

                // A tap anywhere on the overlay slides the list down 300 px, fades the overlay and
                // hides it.
                scoringDetailsView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 300);
                            translateAnimation.setDuration(300);
                            dataView.startAnimation(translateAnimation);

                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setDuration(300);
                            scoringDetailsView.startAnimation(alphaAnimation);

                            scoringDetailsView.setVisibility(View.GONE);
                            // The listener removes itself, so later touches are no longer
                            // consumed.
                            scoringDetailsView.setOnTouchListener(null);
                        }
                        // While the overlay is shown, every touch is consumed so nothing
                        // underneath reacts.
                        return true;
                    }
                });
                // This local adapter is for the settings list. The field adapter used elsewhere is
                // the scoring panel.
                ScoreSettingAdapter adapter = new ScoreSettingAdapter(context, scoreSettingDataBean.getData(), styleType);
                sdListView.setAdapter(adapter);
                TranslateAnimation translateAnimation;
                // The start offset is 768 px when getScreen() is false and 1024 px when it is
                // true, so the panel slides in from below the visible area.
                if (!PreferencesService.getInstance(context).getScreen()) {
                    translateAnimation = new TranslateAnimation(0, 0, 768, 0);
                } else {
                    translateAnimation = new TranslateAnimation(0, 0, 1024, 0);
                }
                translateAnimation.setDuration(200);
                dataView.startAnimation(translateAnimation);
                LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(context, R.anim.item_in));
                lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
                sdListView.setLayoutAnimation(lac);
                sdListView.startLayoutAnimation();
                break;
            case R.id.headSetting:

                startActivity(new Intent(context, SettingActivity.class));
                break;

            case R.id.configuration:
                ScoreSetting(1);
                break;

            case R.id.checkBox1:
                // Checking a score button selects it. Unchecking it clears the selection of all
                // buttons.
                if (r1.isChecked()) {
                    selectCheck(r1);
                } else {
                    offSelectCheck();
                }

                break;

            case R.id.checkBox2:
                if (r2.isChecked()) {
                    selectCheck(r2);
                } else {
                    offSelectCheck();

                }
                break;

            case R.id.checkBox3:

                if (r3.isChecked()) {
                    selectCheck(r3);

                } else {
                    offSelectCheck();

                }

                break;

            case R.id.checkBox4:

                if (r4.isChecked()) {
                    selectCheck(r4);

                } else {
                    offSelectCheck();

                }

                break;

            case R.id.checkBox5:

                if (r5.isChecked()) {
                    selectCheck(r5);
                } else {
                    offSelectCheck();

                }

                break;
            case R.id.timeSort:
                // The time sort flips the arrow like the score sort, and reloads the review list
                // with the new gobackType.
                if (timeSort.getText().toString().contains("↑")) {
                    gobackType = 3;
                    timeSort.setText("时间 ↓");
                } else {
                    gobackType = 4;
                    timeSort.setText("时间 ↑");

                }
                this.showGetBackReview(2, true);
                break;
            case R.id.packUp:
                if (packUp.isChecked()) {
                    // Move the button bar 1024 px to the left to hide it. Unchecking moves it back
                    // to 0.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat
                            (myHorizontal, "translationX", 0, -1024);
                    animator1.setDuration(200);
                    animator1.start();

                    if (styleType == 3) {
                        packUp.setBackgroundResource(R.drawable.packup1_night);
                    } else {
                        packUp.setBackgroundResource(R.drawable.packup1_default);
                    }
                } else {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat
                            (myHorizontal, "translationX", -1024, 0);
                    animator1.setDuration(200);
                    animator1.start();

                    if (styleType == 3) {
                        packUp.setBackgroundResource(R.drawable.packup2_night);
                    } else {
                        packUp.setBackgroundResource(R.drawable.packup2_default);
                    }
                }


                break;

            default:
                break;

        }
    }

}

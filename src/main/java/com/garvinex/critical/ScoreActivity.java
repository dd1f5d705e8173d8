package com.garvinex.critical;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.easyguide.layer.CommonGuideLayer;
import com.google.gson.Gson;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.adapter.RreviewAdapter;
import com.garvinex.adapter.ScorePanelAdapter;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.ScoreSettingDataBean;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.TableData;
import com.garvinex.model.request.CanvasData;
import com.garvinex.model.request.ImageData;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseLocation;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import com.garvinex.model.response.ReviewStudentsResponse;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;
import java.util.ArrayList;
import java.util.List;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import com.garvinex.Utils.PreferencesService;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.ViewGroup;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.engine.SpenZoomListener;
import java.io.IOException;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import com.garvinex.adapter.ScoreSettingAdapter;
import com.garvinex.Utils.LocalCacheUtils;
import java.io.File;
import java.io.FileOutputStream;
import android.graphics.Bitmap;
import android.widget.Toast;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.model.request.RequestStudentData;
import com.garvinex.model.request.RequestStudentData_help;
import com.garvinex.model.response.ResponseOtherTaskData;
import okhttp3.Call;
import okhttp3.Response;
import android.view.Gravity;
import java.text.DecimalFormat;
import okhttp3.Callback;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import com.github.easyguide.EasyGuideManager;
import com.github.easyguide.layer.AbsGuideLayer;
import com.github.easyguide.layer.Location;
import com.garvinex.Utils.FileUtils;
import java.util.Collections;
import com.google.gson.reflect.TypeToken;
import com.garvinex.model.request.RequestGoBackStudentData;
import android.support.v7.widget.LinearLayoutManager;
import com.garvinex.Utils.IphoneUtil;
import java.util.Arrays;
import android.view.KeyEvent;
import com.garvinex.Utils.LogUtils;
import com.garvinex.model.response.SubmitResponseDefeated;
import com.garvinex.model.response.SubmitResponseSucceed;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import com.garvinex.model.request.OpinionRequest;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import com.google.gson.GsonBuilder;
import java.util.Map;

/**
 * @Describe ：阅卷
 */

public class ScoreActivity extends Activity implements View.OnClickListener{

    private List<ResponseStudentData> cacheDataList;

    private final String TAG = "ScoreActivity";
    private Context context;
    private MyApplication app;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;         //当前只是阅卷的数据，只有当这个数据不问空才能进行加载。
    private String subject;

    private boolean taskOver = false;     //任务是否完成。
    private int taskGross = 0;           //需要做的加载的次数


    private int width;              //图片宽度
    private int height;             //图片高度

    private RelativeLayout guidanceLayout;
    private TextView guidanceTv;
    private String path;

    SpenSimpleSurfaceView mSpenSimpleSurfaceView; //笔迹画布布局
    CanvasData canvasData;          //图片的高宽。
    List<ImageData.ParameterBean> imgData;            //试题图片的高宽数据。
    List<ImageData.ParameterBean> imgDatas;//  图片的高宽数据
    private String guid;
    private String paperGuid;


    private RecyclerView scorePanel;
    private ScorePanelAdapter adapter;
    private List<String> scores;  //按照属性，返回改题的具体分数。
    private List<Double> questionScores;
    private List<CheckBox> CheckBoxList;

    private CheckBox oneAdd; // 增加一行按钮。
    private CheckBox postil; //批注按钮，进入批注模式即为第二批注状态。
    private CheckBox star;   //收藏按钮
    private CheckBox markScore;
    private CheckBox packUp;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private Handler handler;
    private int markNum;   //题目的分数
    private int imageNumber = 0; //试题列表的长度
    private HorizontalScrollView myHorizontal;
    private LinearLayout myGroup;
    SpenNoteDoc mSpenNoteDoc;
    SpenPageDoc mSpenPageDoc;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static int REQUEST_PERMISSION_CODE = 1;

    private RelativeLayout sendData;     //提交进度条的副布局，关联
    private RelativeLayout mainParent;  //上传时禁止主布局下的所有控件的父布局,关联上传截图的位置。总布局
    private LinearLayout loadingParent; //上传加载进度消息的布局。
    private TextView progressNum;
    private TextView sendBtn;
    private ResponseStudentData responseStudentData;
    private LinearLayout lableScoreLayout;
    private TextView redDot; //红色点，批注状态下显示。
    private TextView blueDot; //蓝色点，第二批注状态显示。

    private boolean isRefresh = true;


    private boolean goBackMode; //是否是拍照、查阅、打回模式
    private boolean goBack = false;

    private RelativeLayout labelLayout;   //包职能函添加视图
    private HorizontalScrollView functionView;     //审查模式下的功能区View
    private View functionalarea;
    private LinearLayout questionParent;  //控件的父布局
    /**
     * Index into questionsBeanList and into the child views of questionParent.
     */
    private int minTextLocation = 0;      //文字题最小空间的对应的题号。


    private ImageView lable;              //横向以及默认状态。
    private View maskView;         //标注
    private TextView scoreNum;            //分数。
    private TextView questionNum;



    private ReviewStudentsResponse reviewStudentsResponse; //查阅接口下返回的原始响应的数据。
    private List<ReviewStudentsResponse.StudentListBean> studentList;    //查阅界面下 介绍的数据。

    private CommonGuideLayer commonGuideLayer;//引导层

    private PopupWindow popupWindow;
    private View view;

    private ListView sdListView;

    private AlertDialog.Builder builder;
    private List<View> viewList;
    private RreviewAdapter reviewAdapter;
    private LinearLayout reviewTitle;
    private ImageView reviewImg;
    private TextView reviewTv;
    private LinearLayout reviewParent;
    private LinearLayout review_Button;

    private RelativeLayout myRelativeLayout;

    private RelativeLayout reigthView;

    private LinearLayout btn_clearAll;
    private ImageView btn_clearAllImg;
    private TextView btn_clearTv;
    private LinearLayout collection;
    private TextView collectionTv;
    private LinearLayout configuration;
    private ImageView configurationImg;
    private TextView configurationTV;
    private LinearLayout dataView;
    private TextView goOn;
    private Gson gson;
    private boolean help;
    private List<ResponseLocation.CoordinateBean> img1Label;
    private List<ResponseLocation.CoordinateBean> img2Label;
    private boolean isCollection;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private List<String> listImgOrQuestion;
    private boolean loaderEnd;
    private List<SpenStroke> locationData;
    private List<SubmitData.QuestionsBean> questionsBeans;
    private LinearLayout scoreDetails;
    ScoreSettingDataBean scoreSettingDataBean;
    private TextView scoreSort;
    private LinearLayout scoreView;
    private LinearLayout scoringDetails;
    private ImageView scoringDetailsImg;
    private TextView scoringDetailsTv;
    private RelativeLayout scoringDetailsView;
    private AnimatorSet set;
    private View sortbottomline;
    private String studentGUID;
    private List<ResponseTaskItem.StudentListBean> studentListBeanList;
    private String taskGUID;
    private ResponseTaskItem taskItem;
    private String taskNum;
    private int[] time;
    private TextView timeSort;
    private SubmitData updataSubmitData;
    private float[] yali;

    // The resume at start comes before the questions load, so the first resume with questions
    // already restores the theme and the rest.
    private int aInt = 1;
    /**
     * The value -1 means unset, and the score panel then skips subtracting it.
     */
    private int doubleScore = -1;
    private int gobackDoubleScore = -1;
    private int LOCATION = 0;
    private boolean direction = true;
    private boolean chirography = true;
    private List<SpenStroke> temporary = null;
    private TableData temporaryLoc = null;
    private boolean mDirection = false;
    private int canvasHeight_heng = 0;
    private int canvasHeight_shu = 0;
    private float zoom = 0.0f;
    private float zoomRatio = 0.0f;
    private String tableScore = null;
    private String lastTableScore = null;
    private List<ChildLocation> childLocationList = null;
    private List<ChildLocation> childLocationListNew = null;
    private List<String> childText = null;
    private double questionScore = 0.0;
    private float startY = 0.0f;
    private float startX = 0.0f;
    private int index = -1;
    private double gobackScore = -1.0;
    private int gobackType = 4;
    private int isGoBack = 0;
    /**
     * The value 3 selects the night drawables and colors. Any other value selects the day ones.
     */
    private int styleType = 1;   //样式，3为夜间模式
    private int countType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_score);

        init();
        //判定三星手写笔是否可用。
        Spen penPackage = new Spen();
        try {
            penPackage.initialize(this);
            penPackage.isFeatureEnabled(0);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
            int type = e.getType();
            if(type == 0){  //不是三星设备,或者也有可能是三星设备开启方式不对
                ToastUtils.showToast(this,"该设备不是三星设备。");
            }else if(type == 1){
                ToastUtils.showToast(this,"该设备不支持SpenSDKLight。");
            }else if(type == 2){
                ToastUtils.showToast(this,"没有安装SpenSDK light4.1。");
            }else if(type == 3){
                ToastUtils.showToast(this,"需要更新SpenSKD或者libraty,如果不更新则无法使用该程序。");
            }else if(type == 4){
                ToastUtils.showToast(this,"需要更新SpenSKD或者libraty,但不是强制性的，如果不更新依然可以使用改程序。");
            }
            // Any SsdkUnsupportedException but type 4, whose library update is optional, ends the
            // activity; a type above 4 shows no toast. The return skips the canvas and handler setup.
            if (type != 4) {
                finish();
                return;
            }
        }

        myRelativeLayout = (RelativeLayout) findViewById(R.id.spenView); //声明的画布
        mSpenSimpleSurfaceView = new SpenSimpleSurfaceView(context);
        mSpenSimpleSurfaceView.setToolTypeAction(2, 0);

        if(mSpenSimpleSurfaceView == null){
            ToastUtils.showToast(context,"SpenSimpleSurfaceView 创建失败");
            finish();
        }

        myRelativeLayout.addView(mSpenSimpleSurfaceView);

        // The canvas starts at 1x1 with no image. The what == 2 message calls settingSamsung again
        // with the downloaded size and path.
        settingSamsung(1,1,null); //初始化笔的颜色
        settingThemeStyle();//样式设置

        // The list must exist before the cache thread starts, which is why it is created here.
        cacheDataList = new ArrayList<>();
        new Thread(new loadDataThreah()).start();   //离线缓存线程。


        //加载线程。分数字符显示线程。
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){      //加载图片失败
                    String msgError = (String) msg.getData().get("code");
                    mShowDialoge("下载图片失败。错误代码：" + msgError + "。请返回主页面重新拉取数据！", true );
                }else if(msg.what == 2){
                    path = (String) msg.getData().get("imgPath");
                    width = (int) msg.getData().get("ImgWidth");
                    height = (int) msg.getData().get("ImgHeight");

                    //加载成功之后开始加载题目要用到的画布。
                    settingSamsung(width,height,path);

                    //下面是处理有缓存数据的情况。
                    if (isExist(questionsBeanList.get(minTextLocation).getId() + ".txt")){//判断当前是否存在缓存文件。
                        loadStrokeBySD(questionsBeanList.get(minTextLocation).getId() + ".txt");
                    }

                    // The same bundle values as width and height, kept as the canvas size.
                    canvasData = new CanvasData();
                    canvasData.setWidth((int) msg.getData().get("ImgWidth"));
                    canvasData.setHeight((int) msg.getData().get("ImgHeight"));

                    mSpenSimpleSurfaceView.update();

                    //用来获取改份试卷最大的分数。
                    double totalS = 0.0;
                    for(int i = 0;i < questionsBeanList.size();i++){
                        double temp = questionsBeanList.get(i).getTotalScore();
                        totalS = Math.max(totalS,temp);
                    }

                    //打回标记开启且最大分数小于50时显示打回审查。
                    if(goBack && totalS < 50){
                        showGetBackReview(1,true);
                    }

                    /**
                     * 动态设置C位的paddingTop.
                     */
                    functionSetPaddint();

                    //含作文时延迟500毫秒再标记加载完成。
                    if (containComposition(questionsBeanList)) {
                        loaderEnd = false;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    loaderEnd = true;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        loaderEnd = true;
                    }

                   closeLoading();

                }else if(msg.what == 4){
                    int len = (int) msg.getData().get("location");
                    int minTextLocation1 = (int) msg.getData().get("minTextLocation");

                    // The child index in questionParent is expected to match the index in
                    // questionsBeanList. Both use minTextLocation1.
                    TextView textCurrent = (TextView) questionParent.getChildAt(minTextLocation1);
                    selfNext(len,questionsBeanList.get(minTextLocation1).getId() + ".txt",textCurrent);
                }else if(msg.what == 5){
                    // The list is rebuilt on every what == 5, so sizes from the previous message
                    // are dropped.
                    imgData = new ArrayList<>();
                    Bundle bundle = msg.getData();

                    // img1W and img1H are unboxed with a cast, so a message without them throws.
                    // The second image is added only when img2H is present, and img2W is then
                    // expected as well.
                    int img1W = (int) bundle.get("img1W");
                    int img1H = (int) bundle.get("img1H");
                    ImageData.ParameterBean item1 = new ImageData.ParameterBean(img1W,img1H);

                    imgData.add(item1);

                    if(bundle.get("img2H") != null){
                        int img2W = (int) bundle.get("img2W");
                        int img2H = (int) bundle.get("img2H");
                        ImageData.ParameterBean item2 = new ImageData.ParameterBean(img2W,img2H);
                        imgData.add(item2);
                    }
                }

                // Everything from here to the end runs for every message, including what == 1
                // (download failure) and any unknown what. The function area is rebuilt even when
                // the image failed.
                isRefresh = true;
                //初始化功能区。包括所有的函数(这些函数用来初始化阅卷界面)。
                functionalareaProhibit(View.GONE);
                functionModeInit();

                //打回模式下，分数面板显示总分减去 doubleScore 后的分数。
                if(adapter != null && doubleScore != -1 && lableScoreLayout.getVisibility() == View.VISIBLE && goBackMode){
                    adapter.setScore(questionsBeanList.get(minTextLocation).getMarkSum() - doubleScore + "");
                    adapter.notifyDataSetChanged();
                }


                functionalareaProhibit(View.GONE);
                updateAdapterData();
            }
        };
    }


    /**
     * 根据模式、题目数量、分值和科目初始化增加一行与批注按钮的状态，并设置收藏星标。
     */
    private void functionModeInit(){

        if(goBackMode){
            if(questionsBeanList.size() > 1){
                oneAddEnd();
                // An annotation counts as present only when webCoordinate is non-null, non-blank
                // and not an empty "data" array. In that case annotation mode starts.
                if(questionsBeanList.get(0).getWebCoordinate() != null
                        && !TextUtils.isEmpty(questionsBeanList.get(0).getWebCoordinate().trim())
                        && !questionsBeanList.get(0).getWebCoordinate().contains("\"data\":[]")){     //改批注在第二底板
                    postilStart();
                }else {
                    // Return mode with several questions and no annotation disables the add-line
                    // button.
                    postilEnd();
                    oneAdd.setClickable(false);
                    oneAdd.setEnabled(false);
                    if(styleType == 3){//夜间模式
                        oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_night), null, null, null);
                        oneAdd.setTextColor(ContextCompat.getColor(context,R.color.d6));
                    }else{//日间模式
                        oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_default), null, null, null);
                        oneAdd.setTextColor(ContextCompat.getColor(context,R.color.D4));
                    }
                }
            }else{
                //一个标记
                if(questionsBeanList.get(0).getTotalScore() < 50){
                    if(questionsBeanList.get(0).getWebCoordinate() != null
                            && !TextUtils.isEmpty(questionsBeanList.get(0).getWebCoordinate().trim())
                            && !questionsBeanList.get(0).getWebCoordinate().contains("\"data\":[]")){
                        oneAddEnd();
                        postilStart();
                    }else if(questionsBeanList.get(0).getLocation().contains("\"coordinate\":")
                            && !questionsBeanList.get(0).getLocation().contains("\"coordinate\":[]")){ //此时增加一行处于重绘状态。
                        postilEnd();
                        oneAddStart();
                    } else{
                        oneAddEnd();
                        postilEnd();
                    }
                }else{
                    oneAddEnd();
                    if(questionsBeanList.get(0).getWebCoordinate() != null
                            && !TextUtils.isEmpty(questionsBeanList.get(0).getWebCoordinate().trim())
                            && !questionsBeanList.get(0).getWebCoordinate().contains("\"data\":[]")){ //批注处于第二批注状态。
                        postilStart();
                    }else{
                        oneAddEnd();
                        postilEnd();
                    }
                    // A single Chinese question worth 50 or more keeps add-line disabled even
                    // after postilStart.
                    if(subject.contains("语文")){
                        oneAdd.setClickable(false);
                        oneAdd.setEnabled(false);
                        if(styleType == 3){//夜间模式
                            oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_night), null, null, null);
                            oneAdd.setTextColor(ContextCompat.getColor(context,R.color.d6));
                        }else{//日间模式
                            oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_default), null, null, null);
                            oneAdd.setTextColor(ContextCompat.getColor(context,R.color.D4));
                        }
                    }
                }
            }
        }else{//批改模式
            // In marking mode with several questions, add-line is always disabled. Annotation mode
            // follows the app flag.
            if(questionsBeanList.size() > 1){
                oneAddEnd();
                oneAdd.setClickable(false);
                oneAdd.setEnabled(false);
                if(styleType == 3){//夜间模式
                    oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_night), null, null, null);
                    oneAdd.setTextColor(ContextCompat.getColor(context,R.color.d6));
                }else{//日间模式
                    oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_default), null, null, null);
                    oneAdd.setTextColor(ContextCompat.getColor(context,R.color.D4));
                }
                if(app.getisPostil()){ //小题批注、第二批注状态。
                    postilStart();
                }
            }else{//正常批改。只有一道题。
                // Scores above 49 in Chinese are treated as a composition, so add-line is
                // disabled.
                if(questionsBeanList.get(0).getTotalScore() > 49 && subject.contains("语文")){//可视为专题，或者是语文作文了。
                    oneAddEnd();
                    oneAdd.setClickable(false);
                    oneAdd.setEnabled(false);
                    if(styleType == 3){//夜间模式
                        oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_night), null, null, null);
                        oneAdd.setTextColor(ContextCompat.getColor(context,R.color.d6));
                    }else{//日间模式
                        oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_default), null, null, null);
                        oneAdd.setTextColor(ContextCompat.getColor(context,R.color.D4));
                    }

                    if(app.getisPostil()){
                        oneAddEnd();
                        postilStart();
                    }
                }else{
                    // The app annotation flag takes priority over the add-line flag. When both are
                    // false, neither state is changed.
                    if(app.getisPostil()){
                        oneAddEnd();
                        postilStart();
                    }else{
                        if(app.getOneAddd()){
                            postilEnd();
                            oneAddStart(); //增加一行切换状态。
                        }
                    }
                }
            }
        }
        //给五角星状态赋值，以及背景。
        if(responseStudentData.getResult().getStudentData().getQuestionFlag() == 0){ //还没有收藏的时候
            star.setChecked(false);
            if(styleType == 3){ //夜间模式
                star.setBackgroundResource(R.drawable.btn_collection_night_up);
            }else{ //日间模式
                star.setBackgroundResource(R.drawable.btn_collection_default_up);
            }
        }else{
            star.setChecked(true);
            star.setBackgroundResource(R.drawable.btn_collection_down);
        }
    }

    /**
     * 判断是否含有作文题（最大分值大于49）。
     */
    private boolean containComposition(List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList) {
        if(questionsBeanList.size() == 1){
            return questionsBeanList.get(0).getTotalScore() > 49;
        }else{
            double maxScore = 0.0;
            for(int i = 0;i<questionsBeanList.size();i++){
                maxScore = Math.max(maxScore,questionsBeanList.get(i).getTotalScore());
            }

            return maxScore > 49;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        getWindowManager().getDefaultDisplay().getRectSize(new Rect());
        // Nothing is restored until the question list has entries.
        if (questionsBeanList!=null && questionsBeanList.size()>0) {
            // Re-read on each resume, before the theme is applied below.
            styleType = PreferencesService.getInstance(context).getBackgroundColor();
            if (aInt==0){
                aInt++;
                updateAdapterData();
            }else {
                updateAdapterData();
                settingThemeStyle();
                functionSetPaddint();
                double temp_getTotalScore = -1;
                for (int i = 0; i < questionsBeanList.size(); i++) {
                    temp_getTotalScore = Math.max(temp_getTotalScore, questionsBeanList.get(0).getTotalScore());
                }
                // oneAddEnd runs when there is more than one question or the largest total found
                // is above 49. The maximum starts at -1, so any non-negative total replaces it.
                if (questionsBeanList.size()>1 || temp_getTotalScore >49){
                    oneAddEnd();
                }

                // This runs only when the saved orientation preference differs from the current
                // one. getScreen() returning true selects portrait.
                if (PreferencesService.getInstance(context).getScreen()!=mDirection) {
                    if(PreferencesService.getInstance(context).getScreen()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        direction = false;
                        //要保存屏幕竖屏缩放比
                        canvasHeight_shu = mSpenNoteDoc.getHeight();
                    }else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        direction = true;
                        //要保存屏幕横屏缩放比
                        canvasHeight_heng = mSpenNoteDoc.getHeight();
                    }
                    // The surface is set up again for the current size before any strokes or
                    // labels are put back below.
                    settingSamsung(width, height, path);
                    //判断是否是画图还是照片，或者是否是因为画图旋转了屏幕
                    if (!responseStudentData.getResult().getStudentData().getImagePath().contains(",")){
                        // minTextLocation picks the question whose saved file is looked up.
                        if (isExist(questionsBeanList.get(minTextLocation).getId() + ".txt")) {
                            loadStrokeBySD(questionsBeanList.get(minTextLocation).getId()+".txt");
                        }else {
                            // When checked, the saved step-score labels are rebuilt. Otherwise the
                            // held strokes are redrawn.
                            if (oneAdd.isChecked()) {
                                if (temporaryLoc != null){
                                    if (mDirection!=PreferencesService.getInstance(context).getScreen()){
                                        // temporaryLoc.toString() must yield JSON that Gson can
                                        // read as TableData, or this parse fails.
                                        TableData tablesData = gson.fromJson(temporaryLoc.toString(), TableData.class);
                                        childText = new ArrayList<>();
                                        childLocationList = new ArrayList<>();
                                        childLocationListNew = new ArrayList<>();
                                        gobackScore = 0;
                                        // Each value gets a "+" prefix, and substring(1) strips it
                                        // again for the sum. For example, value 2.5 becomes "+2.5"
                                        // and adds 2.5.
                                        for (int i = 0; i < tablesData.getData().size(); i++) {
                                            childText.add("+" + tablesData.getData().get(i).getValue());
                                            gobackScore += Double.valueOf(childText.get(i).substring(1));
                                        }
                                        //创建TextView标签
                                        labelLayout.setVisibility(View.VISIBLE);
                                        // Clearing first leaves only labels with Integer tags as
                                        // children, which the tag casts in the delete handler rely
                                        // on.
                                        labelLayout.removeAllViews();
                                        if (mSpenPageDoc.getHeight()<702){
                                            int pinghouShowWidth_iddd = height*924/width;//等比缩放显示
                                            int pinghouShowHeight_iddd = pinghouShowWidth_iddd*668/924;//等比缩放显示
                                            int pinghouStartX_iddd = (702-pinghouShowWidth_iddd)/2;
                                            int pinghouStartY_iddd = (958-pinghouShowHeight_iddd)/2;
                                        }else {
                                            int pinghouShowWidth_iddd = width*702/height;//等比缩放显示
                                            int pinghouShowHeight_iddd = pinghouShowWidth_iddd*958/702;//等比缩放显示
                                            int pinghouStartX_iddd = (924-pinghouShowWidth_iddd)/2;
                                            int pinghouStartY_iddd = (668-pinghouShowHeight_iddd)/2;
                                        }

                                        for (int i = 0; i < tablesData.getData().size(); i++) {
                                            // 把保存的标签位置换算到旋转后的画布上
                                            int imgViewWidth, imgViewHeight;
                                            // height / width is integer division. With 2000 by
                                            // 1000 it is 2, and with 1600 by 2560 it is 0. So ">
                                            // 1" means height is at least twice width, and "> 0"
                                            // means height is at least width.
                                            if (!PreferencesService.getInstance(context).getScreen()) {
                                                if (height / width > 1) {
                                                    if (height / width > 0) {
                                                        // Worked numbers for width 1000 and height 2000:
                                                        // show width 351, show height 479, start X 286,
                                                        // start Y 94. A saved left of 400 maps to
                                                        // (400-94)*702/958+286 = 510, and a saved top of 300
                                                        // maps to 219.
                                                        int pinghouShowWidth = width * 702 / height;//等比缩放显示
                                                        int pinghouShowHeight = pinghouShowWidth * 958 / 702;//等比缩放显示
                                                        int pinghouStartX = (924-pinghouShowWidth)/2;
                                                        int pinghouStartY = (668-pinghouShowHeight)/2;
                                                        // The cast covers the whole difference, so the
                                                        // multiply and divide run in int. Multiplying before
                                                        // dividing keeps the remainder from being dropped
                                                        // early.
                                                        imgViewWidth = (int) (tablesData.getData().get(i).getLeft() - pinghouStartY)*702/958 + pinghouStartX;
                                                        imgViewHeight = (int) tablesData.getData().get(i).getTop()*702/958;
                                                    } else {
                                                        int pinghouShowWidth = 924 * height / width;//等比缩放显示
                                                        int pinghouShowHeight = width * 958 / height;//等比缩放显示
                                                        int pinghouStartX = (702-pinghouShowWidth)/2;
                                                        int pinghouStartY = (668-pinghouShowHeight)/2;
                                                        imgViewWidth = (int) (tablesData.getData().get(i).getLeft() - pinghouStartY)*924/pinghouShowHeight;
                                                        imgViewHeight = pinghouStartX + (int) tablesData.getData().get(i).getTop()*924/pinghouShowHeight;
                                                    }

                                                } else if (height / width > 0) {
                                                    int pinghouShowWidth = 702 * width / height;//等比缩放显示
                                                    int pinghouShowHeight = 668 * height / width;//等比缩放显示
                                                    int pinghouStartX = (924-pinghouShowWidth)/2;
                                                    int pinghouStartY = (958-pinghouShowHeight)/2;
                                                    imgViewWidth = pinghouStartX + (int) tablesData.getData().get(i).getLeft()*pinghouShowWidth/668;
                                                    imgViewHeight = (int) (tablesData.getData().get(i).getTop() - pinghouStartY)*pinghouShowWidth/668;
                                                } else {
                                                    int pinghouShowWidth = height * 924 / width;//等比缩放显示
                                                    int pinghouShowHeight = pinghouShowWidth * 668 / 924;//等比缩放显示
                                                    int pinghouStartX = (702-pinghouShowWidth)/2;
                                                    int pinghouStartY = (958-pinghouShowHeight)/2;
                                                    imgViewWidth = (int) (tablesData.getData().get(i).getLeft()*924/668);
                                                    imgViewHeight = pinghouStartX + (int) (tablesData.getData().get(i).getTop() - pinghouStartY)*924/668;
                                                }
                                            } else {
                                                if (height / width > 0) {
                                                    if (height / width > 1) {
                                                        int pinghouShowWidth = width * 702 / height;//等比缩放显示
                                                        int pinghouShowHeight = pinghouShowWidth * 958 / 702;//等比缩放显示
                                                        int pinghouStartX = (924-pinghouShowWidth)/2;
                                                        int pinghouStartY = (668-pinghouShowHeight)/2;
                                                        imgViewWidth = (int) (tablesData.getData().get(i).getLeft() - pinghouStartX)*958/702 + pinghouStartY;
                                                        imgViewHeight = (int) tablesData.getData().get(i).getTop()*958/702;
                                                    } else {
                                                        int pinghouShowWidth = 702 * width / height;//等比缩放显示
                                                        int pinghouShowHeight = height * 668 / width;//等比缩放显示
                                                        int pinghouStartX = (924-pinghouShowWidth)/2;
                                                        int pinghouStartY = (958-pinghouShowHeight)/2;
                                                        imgViewWidth = (int) (tablesData.getData().get(i).getLeft() - pinghouStartX)*668/pinghouShowWidth;
                                                        imgViewHeight = (int) tablesData.getData().get(i).getTop()*668/pinghouShowWidth + pinghouStartY;
                                                    }

                                                } else if (height / width < 1) {
                                                    int pinghouShowWidth = height * 924 / width;//等比缩放显示
                                                    int pinghouShowHeight = pinghouShowWidth * 668 / 924;//等比缩放显示
                                                    int pinghouStartX = (702-pinghouShowWidth)/2;
                                                    int pinghouStartY = (958-pinghouShowHeight)/2;
                                                    // Doubles keep the ratio, since 668/924 as ints
                                                    // would be 0. A saved left of 462 maps to 334.
                                                    double left = tablesData.getData().get(i).getLeft();
                                                    double numerator = 668;
                                                    double denominator = 924;
                                                    imgViewWidth = (int) (left*numerator/denominator);
                                                    imgViewHeight = (int) ((tablesData.getData().get(i).getTop() - pinghouStartX)*numerator/denominator + pinghouStartY);
                                                } else {
                                                    int pinghouShowWidth = 924 * height / width;//等比缩放显示
                                                    int pinghouShowHeight = 958 * width / height;//等比缩放显示
                                                    int pinghouStartX = (702-pinghouShowWidth)/2;
                                                    int pinghouStartY = (668-pinghouShowHeight)/2;
                                                    imgViewWidth = (int) tablesData.getData().get(i).getLeft()*pinghouShowHeight/924 + pinghouStartY;
                                                    imgViewHeight = (int) (tablesData.getData().get(i).getTop() - pinghouStartX)*pinghouShowHeight/924;
                                                }
                                            }

                                            // The FILL_PARENT sizes are replaced by 60 by 40
                                            // before the view is added. Placement comes only from
                                            // the margins against the parent's top left.
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                            params.leftMargin = imgViewWidth;
                                            params.topMargin = imgViewHeight;
                                            final TextView textView = new TextView(context);
                                            // The tag is the label's index in childText and in
                                            // both location lists.
                                            textView.setTag(i);
                                            // Whole values drop the ".0", so "+3.0" shows as "+3".
                                            // Half values show as stored.
                                            if (childText.get(i).contains(".5")) {
                                                textView.setText(childText.get(i));
                                            } else {
                                                textView.setText(childText.get(i).split("\\.")[0]);
                                            }
                                            textView.setTextColor(Color.RED);
                                            textView.setTextSize(30);
                                            textView.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    index = (int) textView.getTag();
                                                    int textCount = labelLayout.getChildCount();
                                                    //判断是否是手写笔事件
                                                    if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                                                        switch (event.getAction()) {
                                                            case MotionEvent.ACTION_DOWN:
                                                                startY = event.getRawY();
                                                                startX = event.getRawX();
                                                                break;
                                                            case MotionEvent.ACTION_UP:
                                                                float endY = event.getRawY();
                                                                float endX = event.getRawX();
                                                                // A horizontal move of 50 px or more, in either
                                                                // direction, deletes the label. It is tested before
                                                                // the vertical moves, so a diagonal drag deletes.
                                                                if (startX - endX >= 50 || startX - endX <= -50) {//删除事件
                                                                    labelLayout.removeView(textView);
                                                                    childLocationList.remove(index);
                                                                    childLocationListNew.remove(index);
                                                                    childText.remove(index);
                                                                    // textCount was read before the removal, so this
                                                                    // walks only the remaining children. Tags above the
                                                                    // removed index move down by one to match the
                                                                    // shortened lists.
                                                                    for (int i = 0; i < textCount - 1; i++) {
                                                                        if ((int) labelLayout.getChildAt(i).getTag() > index) {
                                                                            labelLayout.getChildAt(i).setTag((int) labelLayout.getChildAt(i).getTag() - 1);
                                                                        }
                                                                    }
                                                                } else if (startY - endY >= 50) {//添加事件
                                                                    // Labels at 5 or 4.5 cannot grow, so the highest is
                                                                    // +5 for whole values and +4.5 for halves.
                                                                    if (!"5".equals(childText.get(index).substring(1)) && !"4.5".equals(childText.get(index).substring(1))) {
                                                                        // The limit is the first question's total score,
                                                                        // which the sum with the 1 added must not pass.
                                                                        if (questionsBeanList.get(0).getTotalScore() >= gobackScore + 1) {
                                                                            // String.valueOf on a double always contains a '.',
                                                                            // so index 1 exists. A "0" fraction marks a whole
                                                                            // number: 2.0 + 1 shows "+3", while 2.5 + 1 shows
                                                                            // "+3.5".
                                                                            if (!"0".equals(String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[1])) {
                                                                                textView.setText("+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
                                                                                childText.set(index, "+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
                                                                            } else {
                                                                                textView.setText("+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
                                                                                childText.set(index, "+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
                                                                            }
                                                                            gobackScore += 1;
                                                                            if (!"0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
                                                                                scoreNum.setText(String.valueOf(gobackScore));
                                                                            } else {
                                                                                scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
                                                                            }
                                                                        } else {
                                                                            ToastUtils.showToast(context, "操作失败，不能超过题目总分！");
                                                                        }
                                                                    } else {
                                                                        ToastUtils.showToast(context, "标签最高为+5分.");
                                                                    }
                                                                } else if (startY - endY < -50) {//减少事件
                                                                    // Labels at 1, 1.0 or 1.5 cannot shrink, so the
                                                                    // lowest is +1 for whole values and +1.5 for halves.
                                                                    if (!"1".equals(childText.get(index).substring(1)) && !"1.0".equals(childText.get(index).substring(1)) && !"1.5".equals(childText.get(index).substring(1))) {
                                                                        double score = Double.valueOf(childText.get(index).substring(1)) - 1;
                                                                        if (!"0".equals(String.valueOf(score).split("\\.")[1])) {
                                                                            textView.setText("+" + score);
                                                                            childText.set(index, "+" + score);
                                                                        } else {
                                                                            textView.setText("+" + String.valueOf(score).split("\\.")[0]);
                                                                            childText.set(index, "+" + String.valueOf(score).split("\\.")[0]);
                                                                        }
                                                                        gobackScore -= 1;
                                                                        if (!"0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
                                                                            scoreNum.setText(String.valueOf(gobackScore));
                                                                        } else {
                                                                            scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
                                                                        }
                                                                    } else {
                                                                        ToastUtils.showToast(context, "标签最低为+1分.");
                                                                    }
                                                                }
                                                                // The sum is rebuilt from every label, replacing the
                                                                // single-step change above. The text set next is the
                                                                // plain double form, e.g. "7.0".
                                                                gobackScore = 0;
                                                                for (int i = 0; i < childText.size(); i++) {
                                                                    if (childText.get(i) != null) {
                                                                        gobackScore += Double.valueOf(childText.get(i).substring(1));
                                                                    }
                                                                }
                                                                scoreNum.setText(String.valueOf(gobackScore));
                                                                // Cleared so the next gesture measures from its own
                                                                // press point.
                                                                startX = 0;
                                                                startY = 0;
                                                                break;
                                                        }
                                                    }
                                                    return true;
                                                }
                                            });
                                            params.height = 40;
                                            params.width = 60;
                                            textView.setLayoutParams(params);
                                            labelLayout.addView(textView);
                                            // The same ChildLocation object goes into both lists,
                                            // so a change made through one list shows in the
                                            // other.
                                            final ChildLocation childLocation = new ChildLocation();
                                            childLocation.setX(imgViewWidth);
                                            childLocation.setY(imgViewHeight);
                                            childLocationList.add(childLocation);
                                            childLocationListNew.add(childLocation);
                                            labelLayout.invalidate();
                                        }
                                    }else {
                                        Log.e("ScoreActivity","屏幕没有发生变化");
                                    }

                                }else {
                                    Log.e("ScoreActivity","没有临时步骤分数据");
                                }
                            } else {
                                // Restored strokes are redrawn in red with the preloaded InkPen,
                                // whatever pen first drew them.
                                if (temporary != null ) {
                                    if (mDirection==PreferencesService.getInstance(context).getScreen()){
                                        List<SpenStroke> spenStrokes = getListSpenStrokeByGson(gson.toJson(temporary));
                                        List<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
                                        for (int i = 0; i < spenStrokes.size(); i++) {
                                            SpenObjectStroke spenObjectStroke1 = new SpenObjectStroke();
                                            spenObjectStroke1.setColor(Color.RED);
                                            spenObjectStroke1.setPenName("com.samsung.android.sdk.pen.pen.preload.InkPen");
                                            spenObjectStroke1.setPenSize(spenStrokes.get(i).getPenSize());
                                            // Pressure and time arrays are sized to the point
                                            // count because setPoints takes them as parallel
                                            // arrays. Every point gets pressure 0.3 and the same
                                            // time value.
                                            yali = new float[spenStrokes.get(i).getPoints().length];
                                            time = new int[spenStrokes.get(i).getPoints().length];
                                            for (int j = 0; j < spenStrokes.get(i).getPoints().length; j++) {
                                                yali[j] = 0.3f;
                                                time[j] = (int) (System.currentTimeMillis() + 1);
                                            }
                                            spenObjectStroke1.setPoints(spenStrokes.get(i).getPoints(), yali, time);
                                            list.add(spenObjectStroke1);
                                        }
                                        // The cast holds because list is created as an ArrayList.
                                        mSpenPageDoc.appendObjectList((ArrayList<SpenObjectBase>) list);
                                    }else {
                                        List<SpenStroke> spenStrokes = getListSpenStrokeByGson(gson.toJson(temporary));
                                        List<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
                                        for (int i = 0; i < spenStrokes.size(); i++) {
                                            SpenObjectStroke spenObjectStroke1 = new SpenObjectStroke();
                                            spenObjectStroke1.setColor(Color.RED);
                                            spenObjectStroke1.setPenName("com.samsung.android.sdk.pen.pen.preload.InkPen");
                                            spenObjectStroke1.setPenSize(spenStrokes.get(i).getPenSize());
                                            // Points are remapped to the new orientation, using
                                            // the newly saved screen flag.
                                            if (mDirection!=PreferencesService.getInstance(context).getScreen()){
                                                spenStrokes.get(i).setPoints(transForm(spenStrokes.get(i).getPoints(),PreferencesService.getInstance(context).getScreen()));
                                            }
                                            yali = new float[spenStrokes.get(i).getPoints().length];
                                            time = new int[spenStrokes.get(i).getPoints().length];
                                            for (int j = 0; j < spenStrokes.get(i).getPoints().length; j++) {
                                                yali[j] = 0.3f;
                                                time[j] = (int) (System.currentTimeMillis() + 1);
                                            }
                                            spenObjectStroke1.setPoints(spenStrokes.get(i).getPoints(), yali, time);
                                            list.add(spenObjectStroke1);
                                        }
                                        mSpenPageDoc.appendObjectList((ArrayList<SpenObjectBase>) list);
                                    }
                                } else {
                                    temporary = null;
                                }
                            }
                        }
                    }else {
                        // For comma-separated paths, one containing "v" still uses file names
                        // built from the question id. Otherwise the file is named after the image
                        // path at minTextLocation.
                        if (responseStudentData.getResult().getStudentData().getImagePath().contains("v")){
                            if (isExist(questionsBeanList.get(minTextLocation).getId() + ".txt")) {
                                loadStrokeBySD(questionsBeanList.get(minTextLocation).getId()+".txt");
                            }else {
                                if (temporary != null && mDirection==PreferencesService.getInstance(context).getScreen() && !oneAdd.isChecked()) {
                                    List<SpenStroke> spenStrokes = getListSpenStrokeByGson(gson.toJson(temporary));
                                    List<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
                                    for (int i = 0; i < spenStrokes.size(); i++) {
                                        SpenObjectStroke spenObjectStroke1 = new SpenObjectStroke();
                                        spenObjectStroke1.setColor(Color.RED);
                                        spenObjectStroke1.setPenName("com.samsung.android.sdk.pen.pen.preload.InkPen");
                                        spenObjectStroke1.setPenSize(spenStrokes.get(i).getPenSize());
                                        yali = new float[spenStrokes.get(i).getPoints().length];
                                        time = new int[spenStrokes.get(i).getPoints().length];
                                        for (int j = 0; j < spenStrokes.get(i).getPoints().length; j++) {
                                            yali[j] = 0.3f;
                                            time[j] = (int) (System.currentTimeMillis() + 1);
                                        }
                                        spenObjectStroke1.setPoints(spenStrokes.get(i).getPoints(), yali, time);
                                        list.add(spenObjectStroke1);
                                    }
                                    mSpenPageDoc.appendObjectList((ArrayList<SpenObjectBase>) list);
                                } else {
                                    temporary = null;
                                }
                            }
                        }else {
                            // The file name is the image path with '/' replaced by '_', plus
                            // ".txt", e.g. "a/b.jpg" becomes "a_b.jpg.txt". minTextLocation must
                            // be below the number of comma-separated paths.
                            if (isExist(responseStudentData.getResult().getStudentData().getImagePath().split(",")[minTextLocation].replace('/', '_') + ".txt")) {
                                loadStrokeBySD(responseStudentData.getResult().getStudentData().getImagePath().split(",")[minTextLocation].replace('/', '_') + ".txt");
                            }else {
                                if (temporary != null ) {
                                    List<SpenStroke> spenStrokes = getListSpenStrokeByGson(gson.toJson(temporary));
                                    List<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
                                    for (int i = 0; i < spenStrokes.size(); i++) {
                                        SpenObjectStroke spenObjectStroke1 = new SpenObjectStroke();
                                        spenObjectStroke1.setColor(Color.RED);
                                        spenObjectStroke1.setPenName("com.samsung.android.sdk.pen.pen.preload.InkPen");
                                        spenObjectStroke1.setPenSize(spenStrokes.get(i).getPenSize());
                                        if (mDirection!=PreferencesService.getInstance(context).getScreen()){
                                            spenStrokes.get(i).setPoints(transForm(spenStrokes.get(i).getPoints(),PreferencesService.getInstance(context).getScreen()));
                                        }
                                        yali = new float[spenStrokes.get(i).getPoints().length];
                                        time = new int[spenStrokes.get(i).getPoints().length];
                                        for (int j = 0; j < spenStrokes.get(i).getPoints().length; j++) {
                                            yali[j] = 0.3f;
                                            time[j] = (int) (System.currentTimeMillis() + 1);
                                        }
                                        spenObjectStroke1.setPoints(spenStrokes.get(i).getPoints(), yali, time);
                                        list.add(spenObjectStroke1);
                                    }
                                    mSpenPageDoc.appendObjectList((ArrayList<SpenObjectBase>) list);
                                } else {
                                    temporary = null;
                                }
                                //同时显示临时步骤分
                                if (temporaryLoc != null) {
                                    if (mDirection!=PreferencesService.getInstance(context).getScreen()){
                                        TableData tablesData = gson.fromJson(temporaryLoc.toString(), TableData.class);
                                        childText = new ArrayList<>();
                                        childLocationList = new ArrayList<>();
                                        childLocationListNew = new ArrayList<>();
                                        gobackScore = 0;
                                        for (int i = 0; i < tablesData.getData().size(); i++) {
                                            childText.add("+" + tablesData.getData().get(i).getValue());
                                            gobackScore += Double.valueOf(childText.get(i).substring(1));
                                        }
                                        //创建TextView标签
                                        labelLayout.setVisibility(View.VISIBLE);
                                        labelLayout.removeAllViews();
                                        if (mSpenPageDoc.getHeight()<702){
                                            int pinghouShowWidth_iddd = height*924/width;//等比缩放显示
                                            int pinghouShowHeight_iddd = pinghouShowWidth_iddd*668/924;//等比缩放显示
                                            int pinghouStartX_iddd = (702-pinghouShowWidth_iddd)/2;
                                            int pinghouStartY_iddd = (958-pinghouShowHeight_iddd)/2;
                                        }else {
                                            int pinghouShowWidth_iddd = width*702/height;//等比缩放显示
                                            int pinghouShowHeight_iddd = pinghouShowWidth_iddd*958/702;//等比缩放显示
                                            int pinghouStartX_iddd = (924-pinghouShowWidth_iddd)/2;
                                            int pinghouStartY_iddd = (668-pinghouShowHeight_iddd)/2;
                                        }

                                        // Each saved label is remapped with the same kind of
                                        // integer layout math as the label-mode branch above; see
                                        // the worked numbers there.
                                        for (int i = 0; i < tablesData.getData().size(); i++) {
                                            // 把保存的标签位置换算到旋转后的画布上
                                            int imgViewWidth, imgViewHeight;
                                            if (!PreferencesService.getInstance(context).getScreen()) {
                                                if (height / width > 1) {
                                                    if (height / width > 0) {
                                                        int pinghouShowWidth = width * 702 / height;//等比缩放显示
                                                        int pinghouShowHeight = pinghouShowWidth * 958 / 702;//等比缩放显示
                                                        int pinghouStartX = (924-pinghouShowWidth)/2;
                                                        int pinghouStartY = (668-pinghouShowHeight)/2;
                                                        imgViewWidth = (int) (tablesData.getData().get(i).getLeft() - pinghouStartY)*702/958 + pinghouStartX;
                                                        imgViewHeight = (int) tablesData.getData().get(i).getTop()*702/958;
                                                    } else {
                                                        int pinghouShowWidth = 924 * height / width;//等比缩放显示
                                                        int pinghouShowHeight = 958 * width / height;//等比缩放显示
                                                        int pinghouStartX = (702-pinghouShowWidth)/2;
                                                        int pinghouStartY = (668-pinghouShowHeight)/2;
                                                        imgViewWidth = (int) (tablesData.getData().get(i).getLeft() - pinghouStartY)*924/pinghouShowHeight;
                                                        imgViewHeight = pinghouStartX + (int) tablesData.getData().get(i).getTop()*924/pinghouShowHeight;
                                                    }

                                                } else if (height / width > 0) {
                                                    int pinghouShowWidth = 702 * width / height;//等比缩放显示
                                                    int pinghouShowHeight = 668 * height / width;//等比缩放显示
                                                    int pinghouStartX = (924-pinghouShowWidth)/2;
                                                    int pinghouStartY = (958-pinghouShowHeight)/2;
                                                    imgViewWidth = pinghouStartX + (int) tablesData.getData().get(i).getLeft()*pinghouShowWidth/668;
                                                    imgViewHeight = (int) (tablesData.getData().get(i).getTop() - pinghouStartY)*pinghouShowWidth/668;
                                                } else {
                                                    int pinghouShowWidth = height * 924 / width;//等比缩放显示
                                                    int pinghouShowHeight = pinghouShowWidth * 668 / 924;//等比缩放显示
                                                    int pinghouStartX = (702-pinghouShowWidth)/2;
                                                    int pinghouStartY = (958-pinghouShowHeight)/2;
                                                    imgViewWidth = (int) (tablesData.getData().get(i).getLeft()*924/668);
                                                    imgViewHeight = pinghouStartX + (int) (tablesData.getData().get(i).getTop() - pinghouStartY)*924/668;
                                                }
                                                Log.e("ScoreActivity","步骤分竖-->横");
                                            } else {//竖屏
                                                if (height / width > 0) {
                                                    if (height / width > 1) {
                                                        int pinghouShowWidth = 702 * width / height;//等比缩放显示
                                                        int pinghouShowHeight = pinghouShowWidth * 958 / 702;//等比缩放显示
                                                        int pinghouStartX = (924-pinghouShowWidth)/2;
                                                        int pinghouStartY = (668-pinghouShowHeight)/2;
                                                        imgViewWidth = (int) (tablesData.getData().get(i).getLeft() - pinghouStartX)*958/702 + pinghouStartY;
                                                        imgViewHeight = (int) tablesData.getData().get(i).getTop()*958/702;
                                                    } else {
                                                        int pinghouShowWidth = 702 * width / height;//等比缩放显示
                                                        int pinghouShowHeight = 668 * height / width;//等比缩放显示
                                                        int pinghouStartX = (924-pinghouShowWidth)/2;
                                                        int pinghouStartY = (958-pinghouShowHeight)/2;
                                                        imgViewWidth = (int) (tablesData.getData().get(i).getLeft() - pinghouStartX)*668/pinghouShowWidth;
                                                        imgViewHeight = (int) tablesData.getData().get(i).getTop()*668/pinghouShowWidth + pinghouStartY;
                                                    }

                                                } else if (height / width < 1) {
                                                    int pinghouShowWidth = height * 924 / width;//等比缩放显示
                                                    int pinghouShowHeight = pinghouShowWidth * 668 / 924;//等比缩放显示
                                                    int pinghouStartX = (702-pinghouShowWidth)/2;
                                                    int pinghouStartY = (958-pinghouShowHeight)/2;
                                                    double left = tablesData.getData().get(i).getLeft();
                                                    double numerator = 668;
                                                    double denominator = 924;
                                                    imgViewHeight = (int) ((tablesData.getData().get(i).getTop() - pinghouStartX)*numerator/denominator + pinghouStartY);
                                                    imgViewWidth = (int) (left*numerator/denominator);
                                                } else {
                                                    int pinghouShowWidth = 924 * height / width;//等比缩放显示
                                                    int pinghouShowHeight = 958 * width / height;//等比缩放显示
                                                    int pinghouStartX = (702-pinghouShowWidth)/2;
                                                    int pinghouStartY = (668-pinghouShowHeight)/2;
                                                    imgViewWidth = (int) tablesData.getData().get(i).getLeft()*pinghouShowHeight/924 + pinghouStartY;
                                                    imgViewHeight = (int) (tablesData.getData().get(i).getTop() - pinghouStartX)*pinghouShowHeight/924;
                                                }
                                                Log.e("ScoreActivity","步骤分横-->竖");
                                            }

                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                            params.leftMargin = imgViewWidth;
                                            params.topMargin = imgViewHeight;
                                            final TextView textView = new TextView(context);
                                            textView.setTag(i);
                                            // This copy shows the stored text as it is, e.g.
                                            // "+3.0", without dropping the ".0".
                                            textView.setText(childText.get(i));
                                            textView.setTextColor(Color.RED);
                                            textView.setTextSize(30);
                                            textView.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    index = (int) textView.getTag();
                                                    int textCount = labelLayout.getChildCount();
                                                    //判断是否是手写笔事件
                                                    if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                                                        switch (event.getAction()) {
                                                            case MotionEvent.ACTION_DOWN:
                                                                startY = event.getRawY();
                                                                startX = event.getRawX();
                                                                break;
                                                            case MotionEvent.ACTION_UP:
                                                                float endY = event.getRawY();
                                                                float endX = event.getRawX();
                                                                if (startX - endX >= 50 || startX - endX <= -50) {//删除事件
                                                                    labelLayout.removeView(textView);
                                                                    childLocationList.remove(index);
                                                                    childLocationListNew.remove(index);
                                                                    childText.remove(index);
                                                                    for (int i = 0; i < textCount - 1; i++) {
                                                                        if ((int) labelLayout.getChildAt(i).getTag() > index) {
                                                                            labelLayout.getChildAt(i).setTag((int) labelLayout.getChildAt(i).getTag() - 1);
                                                                        }
                                                                    }
                                                                } else if (startY - endY >= 50) {//添加事件
                                                                    if (!"5".equals(childText.get(index).substring(1)) && !"4.5".equals(childText.get(index).substring(1))) {
                                                                        if (questionsBeanList.get(0).getTotalScore() >= gobackScore + 1) {
                                                                            if (!"0".equals(String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[1])) {
                                                                                textView.setText("+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
                                                                                childText.set(index, "+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
                                                                            } else {
                                                                                textView.setText("+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
                                                                                childText.set(index, "+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
                                                                            }
                                                                            gobackScore += 1;
                                                                            if (!"0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
                                                                                scoreNum.setText(String.valueOf(gobackScore));
                                                                            } else {
                                                                                scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
                                                                            }
                                                                        } else {
                                                                            ToastUtils.showToast(context, "操作失败，不能超过题目总分！");
                                                                        }
                                                                    } else {
                                                                        ToastUtils.showToast(context, "标签最高为+5分.");
                                                                    }
                                                                } else if (startY - endY < -50) {//减少事件
                                                                    // "1", "1.0" and "1.5" stop the decrease.
                                                                    if (!"1".equals(childText.get(index).substring(1)) && !"1.0".equals(childText.get(index).substring(1)) && !"1.5".equals(childText.get(index).substring(1))) {
                                                                        double score = Double.valueOf(childText.get(index).substring(1)) - 1;
                                                                        if (!"0".equals(String.valueOf(score).split("\\.")[1])) {
                                                                            textView.setText("+" + score);
                                                                            childText.set(index, "+" + score);
                                                                        } else {
                                                                            textView.setText("+" + String.valueOf(score).split("\\.")[0]);
                                                                            childText.set(index, "+" + String.valueOf(score).split("\\.")[0]);
                                                                        }
                                                                        gobackScore -= 1;
                                                                        if (!"0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
                                                                            scoreNum.setText(String.valueOf(gobackScore));
                                                                        } else {
                                                                            scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
                                                                        }
                                                                    } else {
                                                                        ToastUtils.showToast(context, "标签最低为+1分.");
                                                                    }
                                                                }
                                                                gobackScore = 0;
                                                                for (int i = 0; i < childText.size(); i++) {
                                                                    if (childText.get(i) != null) {
                                                                        gobackScore += Double.valueOf(childText.get(i).substring(1));
                                                                    }
                                                                }
                                                                scoreNum.setText(String.valueOf(gobackScore));
                                                                startX = 0;
                                                                startY = 0;
                                                                break;
                                                        }
                                                    }
                                                    return true;
                                                }
                                            });
                                            params.height = 40;
                                            params.width = 60;
                                            textView.setLayoutParams(params);
                                            labelLayout.addView(textView);
                                            final ChildLocation childLocation = new ChildLocation();
                                            childLocation.setX(imgViewWidth);
                                            childLocation.setY(imgViewHeight);
                                            childLocationList.add(childLocation);
                                            childLocationListNew.add(childLocation);
                                            labelLayout.invalidate();
                                        }
                                    }else {
                                        Log.e("ScoreActivity","屏幕没有发生变化");
                                    }

                                } else {
                                    temporaryLoc = null;
                                }
                            }
                        }

                    }

                    // Redraws the surface so the appended strokes show.
                    mSpenSimpleSurfaceView.update();
                }
                // This starts at 0 and keeps the minimum, so it stays 0 unless some question score
                // is negative. For example, scores 3 and -1 give -1, which hides the send button.
                double temp_getTotalScore_Score = 0;
                for (int i = 0; i < updataSubmitData.getQuestions().size(); i++) {
                    temp_getTotalScore_Score = Math.min(temp_getTotalScore_Score, updataSubmitData.getQuestions().get(i).getScore());
                }
                // Visible step-score labels turn auto-send off.
                if (lableScoreLayout.getVisibility()==View.VISIBLE){
                    PreferencesService.getInstance(context).setAutoSend(false);
                }
                functionModeInit();
                // In label mode auto-send is turned off, and sending is offered only when no score
                // is negative and the score text is red. Otherwise sending is offered when no
                // score is negative and auto-send is off.
                if (oneAdd.isChecked()) {
                    PreferencesService.getInstance(context).setAutoSend(false);
                    if( temp_getTotalScore_Score>=0 && scoreNum.getCurrentTextColor()==Color.RED){
                        sendData.setVisibility(View.VISIBLE);
                    }else {
                        sendData.setVisibility(View.GONE);
                    }
                }else {
                    if( temp_getTotalScore_Score>=0 && !PreferencesService.getInstance(context).getAutoSend()){
                        sendData.setVisibility(View.VISIBLE);
                    }else {
                        sendData.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 在横竖屏之间转换临时笔迹的点坐标（直接修改传入的点）
     */
    private PointF[] transForm(PointF[] pointF, boolean isHengping) {
        // The returned array holds the same PointF objects as the input. Each point is scaled in
        // place, so the caller's array changes too.
        PointF[] tempPointFs=new PointF[pointF.length];
        // 保持压缩后之前的画布大小旋转
        for (int i = 0; i < pointF.length; i++) {
            PointF tempx=pointF[i];
            if (!isHengping) {//之前是竖屏
                // The scale depends on how the page height compares with 702. Heights below 702
                // scale up by 924/702, e.g. x = 702 becomes 924. A height of exactly 702 takes the
                // last branch and scales down by 702/924.
                if(mSpenPageDoc.getHeight()<702){//之前比标准画布小
                    //点坐标
                    tempx.x = pointF[i].x * 924 / 702 ;
                    tempx.y = pointF[i].y * 924 / 702 ;
                }else if(mSpenPageDoc.getHeight()>702){//之前比标准画布大
                    tempx.x = pointF[i].x * 924 / 668 ;
                    if (canvasHeight_shu == 0 ){
                        // Cached on first use and never recomputed while non-zero, so later calls
                        // reuse the first page height even if it has changed. getHeight() is an
                        // int, so this truncates: a height of 1000 gives 1000 * 668 / 924 = 722.
                        canvasHeight_shu = mSpenPageDoc.getHeight() * 668 / 924 ;
                    }
                    // y is rescaled from the cached height to the note height, not by a fixed
                    // ratio. With a note height of 1000 and a cached height of 722, y = 361
                    // becomes about 500.
                    tempx.y = mSpenNoteDoc.getHeight() * pointF[i].y / canvasHeight_shu ;
                }else{
                    tempx.x = pointF[i].x * 702 / 924 ;
                    tempx.y = pointF[i].y * 702 / 924 ;
                }
                Log.e("ScoreActivity", "临时笔迹竖-->横");
            } else {//之前是横屏
                // This branch uses different thresholds from the portrait one. Below 702 scales
                // down. Above 958 uses the cached height. Heights from 702 to 958 inclusive scale
                // up by 924/702.
                if(mSpenPageDoc.getHeight()<702){//和横屏对比
                    tempx.x = pointF[i].x * 702 / 924 ;
                    tempx.y = pointF[i].y * 702 / 924 ;
                }else if(mSpenPageDoc.getHeight()>958){//和竖屏对比
                    tempx.x = pointF[i].x * 668 / 924 ;
                    if (canvasHeight_heng == 0 ){
                        // Same caching rule as canvasHeight_shu: zero means not yet computed. A
                        // height of 1000 gives 1000 * 924 / 668 = 1383 after truncation.
                        canvasHeight_heng = mSpenPageDoc.getHeight() * 924 / 668 ;
                    }
                    tempx.y = mSpenNoteDoc.getHeight() * pointF[i].y / canvasHeight_heng ;
                }else{
                    tempx.x = pointF[i].x * 924 / 702 ;
                    tempx.y = pointF[i].y * 924 / 702 ;
                }
                Log.e("ScoreActivity", "临时笔迹横-->竖");
            }
            tempPointFs[i]=tempx;
        }
        return tempPointFs;
    }

    /**
     * 控制顶部工具视图的 padding，显示“下一题”
     */
    private void functionSetPaddint() {
        // Reads goOn's visibility only at call time, so call this again whenever goOn is shown or
        // hidden.
        if (goOn.getVisibility() == View.VISIBLE) {
            // The extra right padding, in pixels, leaves room for goOn so it does not cover the
            // tool buttons.
            functionView.setPadding(0, 8, 110, 8); //当GoOn可视化时的padding
        } else {
            functionView.setPadding(0, 8, 10, 8);  // 不显示功goOn时的padding
        }
    }

    /**
     * 根据不同主题 设置相关界面的主题色
     */
    private void settingThemeStyle() {
        // Only 1, 2 and 3 are handled. Any other value changes nothing, and the views keep
        // whatever colours they already had.
        switch (styleType) {
            case 3:
                // The page background and the surface blank colour get the same value, so the area
                // around the page matches the page.
                mSpenPageDoc.setBackgroundColor(ContextCompat.getColor(context, R.color.canvasbg_night));
                // 设置封面的颜色
                mSpenSimpleSurfaceView.setBlankColor(ContextCompat.getColor(context, R.color.canvasbg_night));
                mainParent.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                progressNum.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_night_font));
                reigthView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                scoreView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                questionNum.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                scorePanel.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                sendData.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                sendBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.submit_btn_bg_night));
                sendBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getDrawable(R.drawable.submit_night), null, null);
                functionView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                // Postil and oneAdd are exclusive. If postil is on, oneAdd is greyed and made
                // unclickable, and the oneAdd block below is skipped. If postil is off, the flag
                // lets the oneAdd state decide.
                boolean xx=false;
                if (app.getisPostil()) {
                    postil.setChecked(true);
                    postil.setBackgroundResource(R.drawable.checkbox_check_bg_style_night);
                    oneAdd.setClickable(false);// 禁止点击
                    oneAdd.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                    oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_night), null, null, null);
                    oneAdd.setTextColor(ContextCompat.getColor(context, R.color.D4));
                } else {
                    xx=true;
                    postil.setBackgroundResource(R.drawable.clearall_night);
                }
                // Runs in both branches. The later oneAdd block replaces this icon, text colour
                // and the clearAll background with greyed ones, so these normal styles must be set
                // first.
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_postil_night), null, null, null);
                postil.setTextColor(Color.WHITE);

                btn_clearAll.setBackgroundResource(R.drawable.clearall_night);
                btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_night);
                btn_clearTv.setTextColor(Color.WHITE);

                collection.setBackgroundResource(R.drawable.clearall_night);
                // Depends on star's checked state at call time, so set that state before calling
                // this method.
                if (star.isChecked()) {
                    star.setBackgroundResource(R.drawable.btn_collection_down);
                } else {
                    star.setBackgroundResource(R.drawable.btn_collection_night_up);
                }
                collectionTv.setTextColor(Color.WHITE);


                //以下控制上面第一个按钮是否为true
                if (xx) {//一次批复高亮选择
                    // When oneAdd is on, postil and btn_clearAll are disabled and greyed. This
                    // method only ever checks and disables. It never unchecks or re-enables
                    // oneAdd, postil or btn_clearAll.
                    if (app.getOneAddd()) {
                        oneAdd.setChecked(true);
                        postil.setClickable(false);// 禁止点击
                        btn_clearAll.setEnabled(false);// 禁止点击
                        oneAdd.setBackgroundResource(R.drawable.checkbox_check_bg_style_night);
                        postil.setTextColor(ContextCompat.getColor(context, R.color.d6));
                        postil.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                        postil.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_postil_no_night), null, null, null);

                        // Must follow the normal background set above; otherwise clearAll would
                        // not look disabled.
                        btn_clearAll.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                        btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_no_night);
                        btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.d6));
                    } else {
                        oneAdd.setBackgroundResource(R.drawable.clearall_night);
                    }
                    // Set whenever postil is off, after the checked or unchecked background, so
                    // oneAdd always shows its normal icon in that case.
                    oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_oneadd_night), null, null, null);
                    oneAdd.setTextColor(Color.WHITE);
                }

                //评阅详情
                review_Button.setBackgroundResource(R.drawable.clearall_night);
                reviewImg.setBackgroundResource(R.drawable.btn_review_night);
                reviewTv.setTextColor(Color.WHITE);
                //分析详情
                scoringDetails.setBackgroundResource(R.drawable.clearall_night);
                scoringDetailsImg.setBackgroundResource(R.drawable.btn_particulars_night);
                scoringDetailsTv.setTextColor(Color.WHITE);
                //设置
                configuration.setBackgroundResource(R.drawable.clearall_night);
                configurationImg.setBackgroundResource(R.drawable.btn_configuration_night);
                configurationTV.setTextColor(Color.WHITE);
                //下一题
                goOn.setBackgroundResource(R.drawable.clearall_night);
                goOn.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case 2:
                // Same steps as the night theme, but using the jdian canvas and panel colours with
                // a white main background and tool bar.
                mSpenPageDoc.setBackgroundColor(ContextCompat.getColor(context, R.color.canvasbg_jdian));
                // 设置封面的颜色
                mSpenSimpleSurfaceView.setBlankColor(ContextCompat.getColor(context, R.color.canvasbg_jdian));

                mainParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                progressNum.setTextColor(ContextCompat.getColor(context, R.color.black));

                reigthView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                scoreView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                questionNum.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                scorePanel.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                sendData.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                sendBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.submit_btn_bg_jdian));
                sendBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getDrawable(R.drawable.submit_jdian), null, null);
                functionView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                // Same exclusivity rule between postil and oneAdd as in the night theme.
                boolean yy=false;
                if (app.getisPostil()) {
                    postil.setChecked(true);
                    postil.setBackgroundResource(R.drawable.checkbox_check_bg_style_default);
                    oneAdd.setClickable(false);// 禁止点击
                    oneAdd.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_default), null, null, null);
                    oneAdd.setTextColor(ContextCompat.getColor(context, R.color.D4));
                } else {
                    yy=true;
                    postil.setBackgroundResource(R.drawable.clearall_default);
                }
                // Set before the oneAdd block so a greyed postil icon can replace it there.
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_postil_jdian), null, null, null);
                postil.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));

                btn_clearAll.setBackgroundResource(R.drawable.clearall_default);
                btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_jdian);
                btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));

                collection.setBackgroundResource(R.drawable.clearall_default);
                // Uses the same pressed image in every theme; only the unchecked image differs.
                if (star.isChecked()) {
                    star.setBackgroundResource(R.drawable.btn_collection_down);
                } else {
                    star.setBackgroundResource(R.drawable.btn_collection_default_up);
                }
                collectionTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));

                //以下控制上面第一个按钮是否为true
                if (yy) {//一次批复高亮选择
                    // When oneAdd is on, postil and btn_clearAll are disabled with the D4 grey;
                    // the night theme uses d6 instead.
                    if (app.getOneAddd()) {
                        oneAdd.setChecked(true);
                        postil.setClickable(false);// 禁止点击
                        btn_clearAll.setEnabled(false);// 禁止点击
                        oneAdd.setBackgroundResource(R.drawable.checkbox_check_bg_style_default);
                        postil.setTextColor(ContextCompat.getColor(context, R.color.D4));
                        postil.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        postil.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_postil_no_default), null, null, null);

                        btn_clearAll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_no_default);
                        btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.D4));
                    } else {
                        oneAdd.setBackgroundResource(R.drawable.clearall_default);
                    }
                    oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_oneadd_jdian), null, null, null);
                    oneAdd.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                }
                //评阅详情
                review_Button.setBackgroundResource(R.drawable.clearall_default);

                reviewImg.setBackgroundResource(R.drawable.btn_review_jdian);

                reviewTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                //分析详情

                scoringDetails.setBackgroundResource(R.drawable.clearall_default);

                scoringDetailsImg.setBackgroundResource(R.drawable.btn_particulars_jdian);

                scoringDetailsTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                //设置
                configuration.setBackgroundResource(R.drawable.clearall_default);
                configurationImg.setBackgroundResource(R.drawable.btn_configuration_jdian);
                configurationTV.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                //下一题
                goOn.setBackgroundResource(R.drawable.clearall_default);
                goOn.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                break;
            case 1:
                // Default theme. It matches the jdian theme apart from the canvas colour, panel
                // colour and icon set.
                mSpenPageDoc.setBackgroundColor(ContextCompat.getColor(context, R.color.canvasbg_daytime));

                // 设置封面的颜色
                mSpenSimpleSurfaceView.setBlankColor(ContextCompat.getColor(context, R.color.canvasbg_daytime));
                mainParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                progressNum.setTextColor(ContextCompat.getColor(context, R.color.black));

                reigthView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));

                scoreView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));

                questionNum.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));
                scorePanel.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));
                sendData.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));
                sendBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.submit_btn_bg_default));
                sendBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getDrawable(R.drawable.submit_default), null, null);
                functionView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                // Same exclusivity rule between postil and oneAdd as in the other themes.
                boolean dd=false;
                if (app.getisPostil()) {
                    postil.setChecked(true);
                    postil.setBackgroundResource(R.drawable.checkbox_check_bg_style_default);
                    oneAdd.setClickable(false);// 禁止点击
                    oneAdd.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_no_default), null, null, null);
                    oneAdd.setTextColor(ContextCompat.getColor(context, R.color.D4));
                } else {
                    dd=true;
                    postil.setBackgroundResource(R.drawable.clearall_default);
                }
                // Set before the oneAdd block so a greyed postil icon can replace it there.
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_postil_default), null, null, null);
                postil.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));

                btn_clearAll.setBackgroundResource(R.drawable.clearall_default);
                btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_default);
                btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));

                collection.setBackgroundResource(R.drawable.clearall_default);
                if (star.isChecked()) {
                    star.setBackgroundResource(R.drawable.btn_collection_down);
                } else {
                    star.setBackgroundResource(R.drawable.btn_collection_default_up);
                }
                collectionTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));


                //以下控制上面第一个按钮是否为true
                if (dd) {//一次批复高亮选择
                    // When oneAdd is on, postil and btn_clearAll are disabled and greyed. Nothing
                    // here re-enables them.
                    if (app.getOneAddd()) {
                        oneAdd.setChecked(true);
                        postil.setClickable(false);// 禁止点击
                        btn_clearAll.setEnabled(false);// 禁止点击
                        oneAdd.setBackgroundResource(R.drawable.checkbox_check_bg_style_default);
                        postil.setTextColor(ContextCompat.getColor(context, R.color.D4));
                        postil.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        postil.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_postil_no_default), null, null, null);

                        btn_clearAll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_no_default);
                        btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.D4));
                    } else {
                        oneAdd.setBackgroundResource(R.drawable.clearall_default);
                    }
                    // Set whenever postil is off, regardless of whether oneAdd is checked.
                    oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_oneadd_default), null, null, null);
                    oneAdd.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                }


                //评阅详情

                review_Button.setBackgroundResource(R.drawable.clearall_default);

                reviewImg.setBackgroundResource(R.drawable.btn_review_default);

                reviewTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                //分析详情

                scoringDetails.setBackgroundResource(R.drawable.clearall_default);

                scoringDetailsImg.setBackgroundResource(R.drawable.btn_particulars_default);

                scoringDetailsTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                //设置
                configuration.setBackgroundResource(R.drawable.clearall_default);
                configurationImg.setBackgroundResource(R.drawable.btn_configuration_default);
                configurationTV.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                //下一题
                goOn.setBackgroundResource(R.drawable.clearall_default);
                goOn.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the default handling runs here. No layout or stroke conversion happens on rotation
        // in this method.
        super.onConfigurationChanged(newConfig);

    }

    private void settingSamsung(final int imageWidth, final int imageHeight, String path) {
        float imgRatio = (float) imageWidth / (float) imageHeight;
        float screenRatio;
        // Each ratio equals the document size used below: 702 / 924 = 0.7597 and 924 / 702 =
        // 1.3162.
        if (PreferencesService.getInstance(context).getScreen()) {
            screenRatio = 0.75974023F;
        } else {
            screenRatio = 1.3162394F;
        }
        try {
            if (PreferencesService.getInstance(context).getScreen()) {
                if (questionScore > 50 || imageHeight > 2000) {
                    // Integer arithmetic multiplies before dividing and truncates. Example: a 1000
                    // x 1500 image gives 1500 * 668 / 1000 = 1002.
                    mSpenNoteDoc = new SpenNoteDoc(context, 668, imageHeight * 668 / imageWidth);
                } else {
                    if (imgRatio > screenRatio) {
                        mSpenNoteDoc = new SpenNoteDoc(context, 668, imageHeight * 702 / imageWidth);
                    } else {
                        // Example: a 1000 x 1500 image has ratio 0.667, below 0.7597, so the
                        // document is 1000 * 924 / 1500 = 616 wide and 924 high.
                        mSpenNoteDoc = new SpenNoteDoc(context, imageWidth * 924 / imageHeight, 924);
                    }
                }
            } else {
                if (questionScore > 50 || imageHeight > 2000) {
                    mSpenNoteDoc = new SpenNoteDoc(context, 924, imageHeight * 924 / imageWidth);
                } else {
                    if (imgRatio > screenRatio) {
                        mSpenNoteDoc = new SpenNoteDoc(context, 924, imageHeight * 924 / imageWidth);
                    } else {
                        mSpenNoteDoc = new SpenNoteDoc(context, imageWidth * 702 / imageHeight, 702);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mSpenPageDoc = mSpenNoteDoc.appendPage();//添加一个页面
        //设置背景图片缩放策略
        mSpenPageDoc.setBackgroundImageMode(2);
        // The new page starts with no undo steps.
        mSpenPageDoc.clearHistory();//清除历史记录
        mSpenSimpleSurfaceView.setPageDoc(mSpenPageDoc, true);
        mSpenSimpleSurfaceView.setToolTypeAction(6, 4);//设置指定工具类型在屏幕上的操作
        //添加触摸监听
        mSpenSimpleSurfaceView.setTouchListener(new SpenTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The running total is rebuilt from the label texts on every event rather than
                // carried between touches.
                gobackScore = 0;//将返回的值每次重置为0
                //按下
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A table score of "0" turns off all stylus scoring.
                    if (motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS&&!"0".equals(tableScore)) {
                        if (labelLayout.getChildCount() > 0) {
                            for (int i = 0; i < labelLayout.getChildCount(); i++) {
                                // The first character of each label is dropped before parsing.
                                // Labels hold tableScore text, so its first character is never
                                // part of the number. A non-numeric remainder throws
                                // NumberFormatException.
                                String s = ((TextView) labelLayout.getChildAt(i)).getText().toString().substring(1);
                                gobackScore += Double.valueOf(s);
                            }
                        }
                        if (questionsBeanList != null && questionsBeanList.size() > 0 && tableScore != null) {
                            // On press this only warns. The limit is enforced when the stylus
                            // lifts.
                            if (gobackScore >= questionsBeanList.get(0).getTotalScore()) {
                                ToastUtils.showToast(context, "不能超过题目总分");
                            } else if (gobackScore + Double.valueOf(tableScore.substring(1))
                                    > questionsBeanList.get(0).getTotalScore()) {
                                ToastUtils.showToast(context, "请换一个小的分数");
                            }
                        }
                    }
                }
                //抬起
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS&&!"0".equals(tableScore)) {
                        if (isRefresh) {
                            // The ratio is captured only on stylus lift, and onZoom uses it as the
                            // ratio the stored positions were taken at.
                            zoomRatio = mSpenSimpleSurfaceView.getZoomRatio();
                            if (oneAdd.isChecked() && tableScore != null) {
                                //只在页面范围内添加分数标签
                                if (motionEvent.getRawX() >= (motionEvent.getRawX() - motionEvent.getX())
                                        && motionEvent.getRawX() <= ((motionEvent.getRawX() - motionEvent.getX()) + mSpenPageDoc.getWidth() * zoomRatio)
                                        && motionEvent.getRawY() >= motionEvent.getRawY() - motionEvent.getY()
                                        && motionEvent.getRawY() <= ((motionEvent.getRawY() - motionEvent.getY()) + mSpenPageDoc.getHeight() * zoomRatio)) {
                                    if (labelLayout.getChildCount() > 0) {
                                        for (int i = 0; i < labelLayout.getChildCount(); i++) {
                                            String s = ((TextView) labelLayout.getChildAt(i)).getText().toString().substring(1);
                                            gobackScore += Double.valueOf(s);
                                        }
                                    }
                                    labelLayout.removeAllViews();//将RelativeLayout子控件全部移出，防止出现重复的现象
                                    ChildLocation childLocation = new ChildLocation();
                                    ChildLocation childLocationFirst = new ChildLocation();
                                    //标签超出页面右边或下边时，贴着页面边缘放置
                                    if (motionEvent.getRawX() + 60 > (motionEvent.getRawX() - motionEvent.getX()) + mSpenPageDoc.getWidth() * zoomRatio
                                            || motionEvent.getRawY() + 40 > (motionEvent.getRawY() - motionEvent.getY()) + mSpenPageDoc.getHeight() * zoomRatio) {
                                        float l = motionEvent.getRawX() + 60 > (motionEvent.getRawX() - motionEvent.getX()) + mSpenPageDoc.getWidth() * zoomRatio ? (motionEvent.getRawX() - motionEvent.getX()) + mSpenPageDoc.getWidth() * zoomRatio - 60 : motionEvent.getRawX();
                                        float t = motionEvent.getRawY() + 40 > (motionEvent.getRawY() - motionEvent.getY()) + mSpenPageDoc.getHeight() * zoomRatio ? (motionEvent.getRawY() - motionEvent.getY()) + mSpenPageDoc.getHeight() * zoomRatio - 40 : motionEvent.getRawY();
                                        childLocation.setX(l);
                                        childLocation.setY(t);
                                    } else {
                                        childLocation.setX(motionEvent.getRawX());
                                        childLocation.setY(motionEvent.getRawY());
                                    }

                                    // A label is recorded only if the new total stays within the
                                    // question's total. Otherwise the existing labels are still
                                    // cleared and rebuilt.
                                    if (gobackScore + Double.valueOf(tableScore.substring(1))
                                            <= questionsBeanList.get(0).getTotalScore()) {
                                        childLocationListNew.add(childLocation);
                                        childText.add(tableScore);
                                        gobackScore += Double.valueOf(tableScore.substring(1));
                                        // String.valueOf(double) always contains a dot, so 3.0
                                        // shows as "3" and 2.5 is kept as is.
                                        if ("0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
                                            scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
                                        } else {
                                            scoreNum.setText(String.valueOf(gobackScore));
                                        }
                                        scoreNum.setTextColor(Color.RED);
                                    }
                                    // Both fields now refer to the same list object, so later
                                    // additions to one show in the other.
                                    childLocationList = childLocationListNew;
                                    addViewORListener();
                                    labelLayout.setVisibility(View.VISIBLE);
                                } else {
                                    childLocationList = childLocationListNew;
                                }
                            } else if (oneAdd.isChecked() && tableScore == null) {
                                childLocationList = childLocationListNew;
                                labelLayout.removeAllViews();//将RelativeLayout子控件全部移出，防止出现重复的现象
                                for (int i = 0; i < childLocationList.size(); i++) {
                                    if (childLocationList.get(i) != null) {
                                        RelativeLayout.LayoutParams childLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        childLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        childLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                        childLayoutParam.leftMargin = (int) childLocationList.get(i).getX();
                                        childLayoutParam.topMargin = (int) childLocationList.get(i).getY();
                                        TextView mtv = new TextView(context);
                                        mtv.setText(childText.get(i));
                                        mtv.setTextColor(Color.RED);
                                        mtv.setTextSize(30f);
                                        childLayoutParam.height = 40;
                                        childLayoutParam.width = 60;
                                        mtv.setLayoutParams(childLayoutParam);
                                        labelLayout.addView(mtv);
                                    }
                                }
                            }
                            // The send control is shown once any label exists and is never hidden
                            // here.
                            if (labelLayout.getChildCount() > 0) {
                                sendData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                return true;
            }
        });

        mSpenSimpleSurfaceView.setZoomListener(new SpenZoomListener() {
            @Override
            public void onZoom(float x, float y, float ratio) {
                //缩放时按新的缩放率重新摆放分数标签
                if (labelLayout.getChildCount() > 0 && ratio <= 1.0) {
                    childLocationListNew = new ArrayList<>();
                    float width = mSpenSimpleSurfaceView.getWidth();
                    float height = mSpenSimpleSurfaceView.getHeight();
                    float pdWidth = mSpenPageDoc.getWidth() * ratio;
                    float pdHeight = mSpenPageDoc.getHeight() * ratio;
                    float left = (width - pdWidth) / 2f;
                    float top = (height - pdHeight) / 2f;
                    for (int i = 0; i < childLocationList.size(); i++) {
                        ChildLocation childLocation = childLocationList.get(i);
                        if (childLocation != null) {
                            TextView mChild = (TextView) labelLayout.getChildAt(i);
                            // Undo the old placement and apply the new one: subtract the page
                            // offset at zoomRatio, scale by ratio / zoomRatio, add the new offset.
                            // Example: view width 1000, page width 924 and zoomRatio 1 give an
                            // offset of 38. At ratio 0.5 the new offset is 269, so x 138 becomes (138
                            // - 38) * 0.5 + 269 = 319.
                            int l = (int) ((childLocation.getX() - ((mSpenSimpleSurfaceView.getWidth() - mSpenPageDoc.getWidth() * zoomRatio) / 2f)) * ratio / zoomRatio + left);
                            int t = (int) ((childLocation.getY() - ((mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight() * zoomRatio) / 2f)) * ratio / zoomRatio + top);
                            mChild.layout(l, t, l + 60, t + 40);
                            // Positions with a negative coordinate are laid out but not kept in
                            // the new list.
                            if (l >= 0 && t >= 0) {
                                ChildLocation childLocationNew = new ChildLocation();
                                childLocationNew.setX(l);
                                childLocationNew.setY(t);
                                childLocationListNew.add(childLocationNew);
                            }
                        } else {
                            Log.e("ScoreActivity", "childLocation是空的");
                        }
                    }
                }
                //记录当前的缩放率
                zoom = mSpenSimpleSurfaceView.getZoomRatio();
            }
        });

        SpenSettingPenInfo penSettingInfo = new SpenSettingPenInfo();
        penSettingInfo.size = 3;
        penSettingInfo.color = Color.RED;
        mSpenSimpleSurfaceView.setPenSettingInfo(penSettingInfo);

        if (path != null) {
            try {
                mSpenPageDoc.setBackgroundImage(path);// 设置背景img
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(this, "图片数据获取异常。");
            }
        }
        // Zero is the field's default, so the first call starts at ratio 1.
        if (zoom == 0) {
            mSpenSimpleSurfaceView.setZoom(imageWidth / 2, 0, 1f);
        } else {
            mSpenSimpleSurfaceView.setZoom(imageWidth / 2, 0, zoom);
        }
    }

	private void addViewORListener() {

		labelLayout.removeAllViews();

		for (int i = 0; i < childLocationList.size(); i++) {

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.leftMargin = (int) childLocationListNew.get(i).getX();
			lp.topMargin = (int) childLocationListNew.get(i).getY();

			final TextView textView = new TextView(context);
			textView.setTag(i);

				// A whole-number label such as "+3.0" is shown as "+3".
				if (childText.get(i).contains(".")) {
					if ("0".equals(childText.get(i).split("\\.")[1])) {
						textView.setText(childText.get(i).split("\\.")[0]);
					} else {
						textView.setText(childText.get(i));
					}
				} else {
					textView.setText(childText.get(i));
				}

			textView.setTextColor(Color.RED);
			textView.setTextSize(30.0f);

			textView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// The tag, not the loop variable, gives the current list position, because
					// deleting a label renumbers the tags of the labels after it.
					index = (int) textView.getTag();

					int childCount = labelLayout.getChildCount();
					int toolType = event.getToolType(0);

					// Only stylus input is handled. Other tool types are still consumed, because
					// the listener returns true.
					if (MotionEvent.TOOL_TYPE_STYLUS == toolType) {
						if (MotionEvent.ACTION_UP == event.getAction()) {
							//手指离开屏幕
							float currentY = event.getRawY();
							float currentX = event.getRawX();
							// 根据手指初始位置与离开位置的差值进行判断
							if (startX - currentX >= 50 || startX - currentX <= -50) {
								// 左右滑动：删除该标签并重新计算总分
								gobackScore = 0;
								labelLayout.removeView(textView);
								childLocationList.remove(index);
								// From here on, both names refer to the same list.
								childLocationListNew = childLocationList;
								childText.remove(index);
								// Tags must keep matching list positions after a removal. childCount was
								// read before removeView, so childCount - 1 children remain, and any tag
								// above the removed index moves down by one.
								for (int i = 0; i < childCount - 1; i++) {
									int tag = (int) labelLayout.getChildAt(i).getTag();
									if (tag > index) {
										labelLayout.getChildAt(i).setTag(tag - 1);
									}
								}
								textView.setVisibility(View.GONE);
								for (int i = 0; i < childText.size(); i++) {
									if (childText.get(i) != null) {
										// substring(1) drops the leading sign character, so "+2.5"
										// adds 2.5.
										gobackScore += Double.valueOf(childText.get(i).substring(1));
									}
								}

								// String.valueOf(double) always contains a dot, so [1] exists. A
								// total of 7.0 is shown as "7", while 6.5 stays "6.5".
								if ("0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
									scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
								} else {
									scoreNum.setText(String.valueOf(gobackScore));
								}
							} else {
								// Screen Y grows downward, so a positive difference means the pen
								// moved up by at least 50 px, which raises the label by 1.
								if (startY - currentY >= 50) {
									// At 4.5 or 5, adding 1 would go past the +5 cap, so the
									// change is refused.
									if ("5".equals(childText.get(index).substring(1)) || "4.5".equals(childText.get(index).substring(1))) {
										ToastUtils.showToast(context, "标签最高为+5分.");
									} else {
										if (questionsBeanList.get(0).getTotalScore() > gobackScore) {
											// The label changes only if the sum plus 1 stays
											// within the question's total score.
											if (gobackScore + 1 <= questionsBeanList.get(0).getTotalScore()) {
												gobackScore = 0;
												if ("0".equals(String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[1])) {
													textView.setText("+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
													childText.set(index, "+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
												} else {
													textView.setText("+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
													childText.set(index, "+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
												}
												for (int i = 0; i < childText.size(); i++) {
													if (childText.get(i) != null) {
														gobackScore += Double.valueOf(childText.get(i).substring(1));
													}
												}

												if ("0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
													scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
												} else {
													scoreNum.setText(String.valueOf(gobackScore));
												}
											} else {
												ToastUtils.showToast(context, "操作失败，不能超过题目总分！");
											}
										} else {
											ToastUtils.showToast(context, "操作失败，不能超过题目总分！");
										}
									}
								} else if (startY - currentY < -50) {
									// At 1 or 1.5, subtracting 1 would go below the +1 floor.
									if ("1".equals(childText.get(index).substring(1)) || "1.0".equals(childText.get(index).substring(1)) || "1.5".equals(childText.get(index).substring(1))) {
										ToastUtils.showToast(context, "标签最低为+1分.");
									} else {
										gobackScore = 0;
										double ii = Double.valueOf(childText.get(index).substring(1)) - 1;
										if ("0".equals(String.valueOf(ii).split("\\.")[1])) {
											textView.setText("+" + String.valueOf(ii).split("\\.")[0]);
											childText.set(index, "+" + String.valueOf(ii).split("\\.")[0]);
										} else {
											textView.setText("+" + ii);
											childText.set(index, "+" + ii);
										}
										for (int i = 0; i < childText.size(); i++) {
											if (childText.get(i) != null) {
												gobackScore += Double.valueOf(childText.get(i).substring(1));
											}
										}

										if ("0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
											scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
										} else {
											scoreNum.setText(String.valueOf(gobackScore));
										}
									}
								}

								startX = 0;
								startY = 0;

								if(labelLayout.getChildCount() == 0){
									scoreNum.setText("0");
									scoreNum.setTextColor(Color.GRAY);
									sendData.setVisibility(View.GONE);
								}
							}

						} else if (MotionEvent.ACTION_DOWN == event.getAction()) {
							//手指点击屏幕时
							// 初始化xy位置
							startY = event.getRawY();
							startX = event.getRawX();

							// The running sum is rebuilt from the label texts on every pen-down.
							gobackScore = 0;

							for (int i = 0; i < labelLayout.getChildCount(); i++){
								String ss = ((TextView) labelLayout.getChildAt(i)).getText().toString().substring(1);
								gobackScore += Double.valueOf(ss);
							}

							if(gobackScore > questionsBeanList.get(0).getTotalScore()){

							}else if(gobackScore == questionsBeanList.get(0).getTotalScore()){

							}
						}
					}
					return true;
				}
			});

			// These fixed 60x40 sizes replace MATCH_PARENT, and the margins place the label
			// relative to the parent's top-left corner.
			lp.height = 40;
			lp.width = 60;

			textView.setLayoutParams(lp);
			labelLayout.addView(textView);
		}

		// The value -1 marks a question with no labels.
		double score = -1.0;

		if (labelLayout.getChildCount() > 0) {
			score = 0;

			for (int j = 0; j < labelLayout.getChildCount(); j++) {
				String num = ((TextView) labelLayout.getChildAt(j)).getText().toString();
				// Double.valueOf accepts the leading "+" sign.
				double aDouble = Double.valueOf(num);
				score += aDouble;
			}
		}

		updataSubmitData.getQuestions().get(minTextLocation).setScore(score);
	} //json数据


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
                if (PreferencesService.getInstance(context).getShowGuidance2()) {
                    guideMethod(countType);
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
                                // On cancel, no score is filled in, and the star keeps the state
                                // this click gave it, the opposite of isCollection.
                                star.setChecked(!isCollection);
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                    // This toggle runs right away, while the dialog asks about the scores.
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
                if (checkBox1.isChecked()) {
                    selectCheck(checkBox1);
                } else {
                    offSelectCheck();
                }

                break;

            case R.id.checkBox2:
                if (checkBox2.isChecked()) {
                    selectCheck(checkBox2);
                } else {
                    offSelectCheck();

                }
                break;

            case R.id.checkBox3:

                if (checkBox3.isChecked()) {
                    selectCheck(checkBox3);

                } else {
                    offSelectCheck();

                }

                break;

            case R.id.checkBox4:

                if (checkBox4.isChecked()) {
                    selectCheck(checkBox4);

                } else {
                    offSelectCheck();

                }

                break;

            case R.id.checkBox5:

                if (checkBox5.isChecked()) {
                    selectCheck(checkBox5);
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

    private void offSelectCheck() {
        for (int i = 0; i < CheckBoxList.size(); i++) {
            CheckBoxList.get(i).setChecked(false);
            CheckBoxList.get(i).setTextColor(Color.WHITE);
        }
        scoreNum.setText("0");
        scoreNum.setTextColor(Color.GRAY);
        sendData.setVisibility(View.GONE);
        if (adapter != null) {
            // The adapter receives the text "null", not a null reference, to show no score.
            adapter.setScore("null");
            adapter.notifyDataSetChanged();
        }
        // -1 marks "no score" in both fields; selectCheck sets them both from the chosen box.
        doubleScore =-1;
        gobackDoubleScore =-1;
        updateAdapterData();
    }
    private void selectCheck(CheckBox clickBox) {
        markScore.setChecked(false);
        markScore.setTextColor(Color.WHITE);
        // The first two characters of the tapped box's label are taken as the score, so every
        // label in CheckBoxList must start with exactly two digits; a label like "10分" gives 10,
        // and a label shorter than two characters throws.
        doubleScore=gobackDoubleScore=Integer.valueOf(clickBox.getText().toString().substring(0, 2));

        for (int i = 0; i < CheckBoxList.size(); i++) {
            if (CheckBoxList.get(i) == clickBox) {
                CheckBoxList.get(i).setTextColor(Color.RED);
                CheckBoxList.get(i).setChecked(true);
                scoreNum.setText(clickBox.getText().toString().substring(0, 2));
                scoreNum.setTextColor(Color.RED);
                // The chosen score is stored for the current page at once, so it is in the submit
                // data even before the page changes.
                updataSubmitData.getQuestions().get(minTextLocation).setScore(Double.valueOf(clickBox.getText().toString().substring(0, 2)));
            } else {
                CheckBoxList.get(i).setTextColor(Color.WHITE);
                CheckBoxList.get(i).setChecked(false);
            }
        }
        // Any score typed on the panel is cleared, so only the tapped box's score stays shown.
        adapter.setScore("null");
        adapter.notifyDataSetChanged();
        sendData.setVisibility(View.VISIBLE);
        updateAdapterData();
    }

    private void setDoubleScoreInit() {
        // Each box gets this activity as its click listener and starts unchecked and white, with
        // no score chosen.
        for (int i = 0; i < CheckBoxList.size(); i++) {
            CheckBoxList.get(i).setOnClickListener(this);
            CheckBoxList.get(i).setTextColor(Color.WHITE);
            CheckBoxList.get(i).setChecked(false);

        }
    }
    private void oneAddEnd(){

        // One-add and postil exclude each other: each start makes the other box unclickable, and
        // each end makes it clickable again.
        app.setOneAddd(false);
        oneAdd.setChecked(false);
        postil.setClickable(true);
        
        // These defaults hold for any styleType other than 1, 2 or 3; the switch below overrides
        // them per style.
        postil.setBackground(ContextCompat.getDrawable(context,R.drawable.clearall_checked_default));
        postil.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
        btn_clearAll.setEnabled(true);
        btn_clearAll.setBackgroundResource(R.drawable.clearall_default);
        btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
        switch (styleType) {
            case 1:
                postil.setBackgroundResource(R.drawable.clearall_default);
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_postil_default), null, null, null);
                postil.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                btn_clearAll.setBackgroundResource(R.drawable.clearall_default);
                btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_default);
                btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                oneAdd.setBackgroundResource(R.drawable.clearall_default);
                oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context,  R.drawable.btn_oneadd_default), null, null, null);
                oneAdd.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                break;
            case 2:
                postil.setBackgroundResource(R.drawable.clearall_default);
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_postil_jdian), null, null, null);
                postil.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                btn_clearAll.setBackgroundResource(R.drawable.clearall_default);
                btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_jdian);
                btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                oneAdd.setBackgroundResource(R.drawable.clearall_default);
                oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_jdian), null, null, null);
                oneAdd.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                break;
            case 3:
                postil.setBackgroundResource(R.drawable.clearall_night);
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_postil_night), null, null, null);
                postil.setTextColor(ContextCompat.getColor(context, R.color.white));
                btn_clearAll.setBackgroundResource(R.drawable.clearall_night);
                btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_night);
                btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                oneAdd.setBackgroundResource(R.drawable.clearall_night);
                oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context,  R.drawable.btn_oneadd_night), null, null, null);
                oneAdd.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
        }
    }
    private void oneAddStart(){
        app.setOneAddd(true);
        oneAdd.setChecked(true);
        
        mSpenSimpleSurfaceView.setToolTypeAction(2, 0);
        // One-add mode locks the zoom at 1 and resets the view; the zoom field is kept in step
        // with it.
        mSpenSimpleSurfaceView.setMaxZoomRatio(1f);
        mSpenSimpleSurfaceView.setZoom(0, 0, 1f);
        zoom = 1;
        app.setPostil(false);
        postil.setChecked(false);
        postil.setClickable(false);
        // Clearing all strokes is blocked while one-add mode is on and enabled again in oneAddEnd.
        btn_clearAll.setEnabled(false);


        switch (styleType) {
            case 3:
                oneAdd.setBackgroundResource(R.drawable.checkbox_check_bg_style_night);
                postil.setTextColor(ContextCompat.getColor(context, R.color.d6));
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context,
                        R.drawable.btn_postil_no_night), null, null, null);
                btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_no_night);
                btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.d6));
                break;
            default:
                oneAdd.setBackgroundResource(R.drawable.checkbox_check_bg_style_default);
                postil.setTextColor(ContextCompat.getColor(context, R.color.D4));
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_postil_no_default), null, null, null);
                btn_clearAllImg.setBackgroundResource(R.drawable.btn_clearall_no_default);
                btn_clearTv.setTextColor(ContextCompat.getColor(context, R.color.D4));
                break;
        }
    }
    private void postilEnd() {
        app.setPostil(false);
        postil.setChecked(false);
        oneAdd.setClickable(true);
        switch (styleType) {
            case 1:
                postil.setBackgroundResource(R.drawable.clearall_default);
                postil.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_postil_default), null, null, null);
                oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_default), null, null, null);
                oneAdd.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                break;
            case 2:
                postil.setBackgroundResource(R.drawable.clearall_default);
                postil.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_postil_night), null, null, null);
                oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_jdian), null, null, null);
                oneAdd.setTextColor(ContextCompat.getColor(context, R.color.settingFontColor));
                break;
            case 3:
                postil.setBackgroundResource(R.drawable.clearall_night);
                postil.setTextColor(ContextCompat.getColor(context, R.color.white));
                postil.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.btn_postil_night), null, null, null);
                oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.btn_oneadd_night), null, null, null);
                oneAdd.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
        }
        mSpenSimpleSurfaceView.setToolTypeAction(2, 0);
        mSpenSimpleSurfaceView.update();
    }
    private void postilStart() {
        app.setPostil(true);
        postil.setChecked(true);
        mSpenSimpleSurfaceView.setToolTypeAction(2, 2);
        mSpenSimpleSurfaceView.update();
        app.setOneAddd(false);
        oneAdd.setClickable(false);
        oneAdd.setChecked(false);


        switch (styleType) {
            case 3:
                postil.setBackgroundResource(R.drawable.checkbox_check_bg_style_night);
                oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context,
                        R.drawable.btn_oneadd_no_night), null, null, null);
                oneAdd.setTextColor(ContextCompat.getColor(context, R.color.d6));
                break;
            default:
                postil.setBackgroundResource(R.drawable.checkbox_check_bg_style_default);
                oneAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context,
                        R.drawable.btn_oneadd_no_default), null, null, null);
                oneAdd.setTextColor(ContextCompat.getColor(context, R.color.D4));
                break;
        }
        // The adapter is refreshed after postil mode changes the tool and the other box's state.
        updateAdapterData();
    }
    private void ScoreSetting(int status){

        mDirection = PreferencesService.getInstance(context).getScreen();
        List<SubmitData.QuestionsBean> questions = updataSubmitData.getQuestions();
        // The colour of scoreNum is the score state: red means a score has been chosen, gray means
        // none; only a red score is copied into the submit data.
        if (scoreNum.getCurrentTextColor() == Color.RED) {
            questions.get(minTextLocation).setScore(Float.valueOf(scoreNum.getText().toString()));
        }
        locationData = new ArrayList<>();
        ArrayList<SpenObjectBase> objectList = mSpenPageDoc.getObjectList();

        String allSpenObjectBase = getAllSpenObjectBase(objectList);
        String allSpenObjectBaseWriteFile = getAllSpenObjectBaseWriteFile(objectList);
        // 本地笔迹文件内容: 方向标记 + "@" + 笔迹JSON
        String parm;
        // The direction word comes first, so the loader can split the flag from the stroke JSON at
        // the first "@".
        if(direction)
        {
          parm="true@"+allSpenObjectBaseWriteFile;
        }
        else{
            parm="false@"+allSpenObjectBaseWriteFile;
        }

        // The data field is inserted as raw text, so getAllSpenObjectBase must return valid JSON;
        // direction is written as a bare true or false.
        String webCoordinate = "{" +
                "\"type\":" + 1 + "," +
                "\"imgParameter\":{\"width\":" + getParmeter(minTextLocation).getWidth() + ",\"height\":" + getParmeter(minTextLocation).getHeight() + "}," +
                "\"direction\":" + direction + "," +
                "\"data\":" + allSpenObjectBase +
                "}";
        questions.get(minTextLocation).setWebCoordinate(webCoordinate);

        String fileName = questionsBeanList.get(minTextLocation).getId() + ".txt";

        // An empty page serializes to "[]", so the whole text is only "true@[]" or "false@[]";
        // anything at or under 40 characters is treated as no strokes, and the saved file is
        // deleted instead of written.
        if(parm!=null&&parm.length()>40) {
            File file = new File(LocalCacheUtils.STROKE_PATH,fileName);
            //创建父目录
            File parentFile = file.getParentFile();
            if (!parentFile.exists()){
                parentFile.mkdirs();
            }
            //创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = parm.getBytes();
            int length = parm.length();
            //写入
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bytes, 0, length);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{//删掉文件
            String imagePath=responseStudentData.getResult().getStudentData().getImagePath();
            String url = imagePath.replace("/", "_");
            String[] split = url.split(",");
            // Comma-joined image paths (with "/" turned into "_") name the stroke files: try the
            // first path plus the page index, then the path at this page's index; the file named
            // after the question id, as written above, goes too.
            if(url.contains(",")){
                if(isExist(split[0]+minTextLocation+".txt")){
                    deleteTxt(split[0]+minTextLocation+".txt");
                }else if(isExist(split[minTextLocation]+".txt")){
                    deleteTxt(split[minTextLocation]+".txt");
                }
            }
            if(isExist(questionsBeanList.get(minTextLocation).getId()+".txt")) {
                deleteTxt(questionsBeanList.get(minTextLocation).getId() + ".txt");
            }
        }
        // Outside one-add mode the strokes are kept in temporary; in one-add mode the positions
        // and values of the placed labels are kept in temporaryLoc instead.
        if (!oneAdd.isChecked()) {
            if (mSpenPageDoc.getObjectList().size() != 0)
            {
                 temporary = new ArrayList<>();
                for (int i = 0; i < mSpenPageDoc.getObjectList().size(); i++) {
                    // Every object on the page is cast to SpenObjectStroke, so any other object
                    // type on the page would throw here; the same holds in
                    // getAllSpenObjectBaseWriteFile.
                    SpenObjectStroke spenObjectBase = (SpenObjectStroke) mSpenPageDoc.getObjectList().get(i);
                    SpenStroke spenStroke = new SpenStroke();
                    spenStroke.setPenSize(spenObjectBase.getPenSize());
                    spenStroke.setPoints(spenObjectBase.getPoints());
                    temporary.add(spenStroke);
                }
            }
        } else {
            if (labelLayout.getChildCount() > 0)
            {
                temporaryLoc=new TableData();
                List<TableData.DataBean> list=new ArrayList<>();
                for (int i = 0;i<childLocationList.size() ; i++) {
                    TableData.DataBean dataBean= new TableData.DataBean();
                    dataBean.setTop(childLocationList.get(i).getY());
                    dataBean.setLeft(childLocationList.get(i).getX());
                    // childText and childLocationList are read by the same index and must stay the
                    // same length; the first character of each label is dropped before parsing, so
                    // "+2" becomes 2.0.
                    dataBean.setValue(Double.valueOf(childText.get(i).substring(1)));
                    list.add(dataBean);
                }
                temporaryLoc.setData(list);
            }

        }
        // The one-add state is copied into the bean before it goes to ScoreSettingActivity, so the
        // settings screen opens in the current mode.
        scoreSettingDataBean.setOneadd(oneAdd.isChecked());
        Intent intent=new Intent(this,ScoreSettingActivity.class);
        intent.putExtra("type",status);
        intent.putExtra("data",scoreSettingDataBean);
        startActivity(intent);
    }

    private String getAllSpenObjectBaseWriteFile(ArrayList<SpenObjectBase> list) {
        List<SpenStroke> mlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SpenObjectStroke spenObjectBase = (SpenObjectStroke) list.get(i);
            SpenStroke spenStroke = new SpenStroke();
            spenStroke.setPenSize(spenObjectBase.getPenSize());
            spenStroke.setPoints(spenObjectBase.getPoints());
            mlist.add(spenStroke);

        }
        // Only pen size and points are kept for each stroke; this JSON follows the direction word
        // in the local stroke file.
        return gson.toJson(mlist);
    }
    private void backgroundByImgUrl( View view){

        // With a single question there is no other page to switch to, so nothing is saved or
        // reloaded here.
        if(questionsBeanList.size()==1){
            return;
        }
        temporary=null;
        //存储上一页数据
        TextView textView=null;
        restorationBtn(textView, view);
        // A page's score and strokes are saved only when a score is shown, because gray marks "no
        // score" here; the strokes of an unscored page are neither written nor deleted.
        if(scoreNum.getCurrentTextColor()!=Color.GRAY){
            questionsBeans.get(minTextLocation).setScore(Float.valueOf(scoreNum.getText().toString()));
        if (mSpenPageDoc.getObjectList().size() > 0) {
            locationData=new ArrayList<>();
            ArrayList<SpenObjectBase> objectList=mSpenPageDoc.getObjectList();

            String allSpenObjectBase = getAllSpenObjectBase(objectList);
            String allSpenObjectBaseWriteFile = getAllSpenObjectBaseWriteFile(objectList);
            String webCoordinate = "{" +
                    "\"type\":" + 1 + "," +
                    "\"imgParameter\":{\"width\":" + getParmeter(minTextLocation).getWidth() + ",\"height\":" + getParmeter(minTextLocation).getHeight() + "}," +
                    "\"direction\":" + direction + "," +
                    "\"data\":" + allSpenObjectBase +
                    "}";
            questionsBeans.get(minTextLocation).setWebCoordinate(webCoordinate);

            String fileName = "";
            // This reads the screen preference directly rather than the direction field used in
            // ScoreSetting.
            boolean mDirection = PreferencesService.getInstance(context).getScreen();
            if (mDirection) {
                fileName = "false"+"@"+allSpenObjectBaseWriteFile;
            } else {
                fileName = "true"+"@"+allSpenObjectBaseWriteFile;
            }

            if(fileName!=null&&fileName.length()>40) {
                File file = new File(LocalCacheUtils.STROKE_PATH,questionsBeanList.get(minTextLocation).getId() + ".txt");
                //创建父目录
                File parentFile = file.getParentFile();
                if (!parentFile.exists()){
                    parentFile.mkdirs();
                }
                //创建文件
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] bytes = fileName.getBytes();
                int length = fileName.length();
                //写入
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bytes, 0, length);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{//删掉文件
                if(isExist(questionsBeanList.get(minTextLocation).getId()+".txt")){
                    deleteTxt(questionsBeanList.get(minTextLocation).getId()+".txt");
                }

            }
        } else {
            // An erased page keeps no strokes, neither in its file nor in what is sent.
            questionsBeans.get(minTextLocation).setWebCoordinate(" ");
            if(isExist(questionsBeanList.get(minTextLocation).getId()+".txt")){
                deleteTxt(questionsBeanList.get(minTextLocation).getId()+".txt");
            }
        }}
        //更新背景页面
        minTextLocation = (int) view.getTag();
        // minTextLocation has just moved to the tapped page, taken from the view's Integer tag, so
        // everything below reads the new page; the save above must stay before that switch.
        updateAdapterData();
        // Clear the canvas before loading the new page's stroke file, or strokes from both pages
        // would be shown together.
        mSpenPageDoc.removeAllObject();
        //恢复分数显示
        if(questionsBeans.get(minTextLocation).getScore()!=-1) {
            double score = questionsBeans.get(minTextLocation).getScore();
            // String.valueOf(double) always has a decimal part, so 5.0 gives "0" and is shown as
            // "5", while 5.5 is shown as "5.5".
            String result = String.valueOf(score).split("\\.")[1];
            //如果为0.则减掉0.
            if("0".equals(result)){
                scoreNum.setText(String.valueOf(score).split("\\.")[0]);
                adapter.setScore(String.valueOf(score).split("\\.")[0]);
            }else{
                scoreNum.setText(String.valueOf(score));
                adapter.setScore(String.valueOf(score));
            }
            scoreNum.setTextColor(Color.RED);
        }else{
            scoreNum.setText("0");
            scoreNum.setTextColor(Color.GRAY);
        }
        //设置星级显示
        if(responseStudentData.getResult().getStudentData().getQuestionFlag()==1){
            star.setChecked(true);
            star.setBackgroundResource(R.drawable.btn_collection_down);
        }else{
            star.setChecked(false);
            star.setBackgroundResource(R.drawable.btn_collection_default_up);
        }
        //设置题号
        String questionNumber1 = String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getQuestionNumber());
        String subQuestionNumber1 = String.valueOf(responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getSubQuestionNumber());
        // A sub-question number of 0 means none: question 3 shows "第3题", sub-question 2 of it
        // shows "第3-2题".
        if("0".equals(subQuestionNumber1)){
            questionNum.setText("第" +questionNumber1  + "题");
        }else{
            questionNum.setText("第" +questionNumber1  + "-" + subQuestionNumber1 + "题");
        }

        //加载已保存的笔迹

        String fileName = questionsBeanList.get(minTextLocation).getId()+".txt";
        // Only pages that have a saved stroke file get strokes loaded; other pages stay blank
        // after the clear above.
        if(isExist(fileName)){
            loadStrokeBySD(fileName);
        }

        mSpenSimpleSurfaceView.update();
    }

    /**
     * 获取缓存数据
     */
    private void getCacheData() {
        RequestStudentData requestStudentData = new RequestStudentData(guid, taskGUID);
        HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).MARKNEXTSTUDENT, requestStudentData.toString()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ScoreActivity", "获取缓存数据请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept in result for both the check and
                // the parsing.
                String result = response.body().string();
                // A reply counts only if both the HTTP status is 200 and the body text contains a
                // statusCode of 200; any other reply is just logged.
                if (response.code() == 200 && result.contains("\"statusCode\":200")) {
                    ResponseStudentData data = gson.fromJson(result, ResponseStudentData.class);

                    // The image file is named after the first question's id, so a later fetch with
                    // the same id overwrites it; an empty question list throws here.
                    File file = new File(LocalCacheUtils.CACHE_PATH + "/"
                            + ((ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean) data.getResult()
                            .getStudentData().getQuestions().get(0)).getId() + ".jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    List<ResponseStudentData.ResultBean.ImageArrBean> list = new ArrayList<>();

                    for (int i = 0; i < data.getResult().getImageArr().size(); i++) {        //这是把图片数据的賦值到图片集合
                        list.add(data.getResult().getImageArr().get(i));
                    }

                    Bitmap mainBitmap = toBitmap(list, false);
                    if (mainBitmap == null) {
                        fileOutputStream.close();
                        return;
                    }
                    // The image is saved as JPEG at quality 90.
                    mainBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // This callback runs on an OkHttp worker thread, not the UI thread, so the
                    // list is changed from that thread, once the paper's image is on disk.
                    cacheDataList.add(data);

                } else {
                    Log.e("ScoreActivity", "获取缓存数据异常：" + result);
                }
            }
        });
    }

    /**
     * 重新获取这个任务的学生列表，主要用于检测是否最后一份
     */
    private void otherTask(RequestStudentData_help requestStudentData_help) {
        HttpUtils.getInstance().getGetResponse(Interfaces.getInstance(context).OTHERTASK, "taskGuid=" + requestStudentData_help.getTaskGuid()+"&userGUID="+requestStudentData_help.getTeacherGuid()+"&userName="+requestStudentData_help.getUserName())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The toast is shown on the UI thread, so this worker thread is released.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context, getResources().getString(R.string.http_request_error) + e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        if (response.code() != 200 || result == null || result.length() < 1) {
                            // Toast 需在主线程显示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ScoreActivity.this, "帮阅数据请求异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                            finish();
                            return;
                        }
                        ResponseOtherTaskData responseOtherTaskData = gson.fromJson(result, ResponseOtherTaskData.class);
                        // When the server list is as long as taskGross, this is the last copy.
                        // studentListBeanList must not be empty, or the index becomes -1.
                        if (taskGross == responseOtherTaskData.getStudentList().size()) {
                            goBack = true;
                            LOCATION = studentListBeanList.size() - 1;
                            studentGUID = studentListBeanList.get(LOCATION).getStudentGuid();
                            getLaseStudentData();
                        } else {
                            getNextStudentData();
                        }

                    }
                });
    }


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
                        // This callback runs on an OkHttp worker thread, so the toast and the
                        // return to MainActivity are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ScoreActivity.this, "数据请求异常！", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ScoreActivity.this, MainActivity.class);
                                startActivity(intent);
                                ScoreActivity.this.finish();
                            }
                        });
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
                                b.putString("imgPath", LocalCacheUtils.CACHE_PATH + "/" + questionsBeanList.get(0).getId() + ".jpg");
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
                            doubleScoreModeInit(questionsBeanList.get(0));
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
                                if (PreferencesService.getInstance(context).getShowGuidance1())
                                    guideMethod(countType);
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
                    // A non-200 reply leaves this screen for MainActivity, posted to the UI
                    // thread as above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ScoreActivity.this, "数据请求异常！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ScoreActivity.this, MainActivity.class);
                            startActivity(intent);
                            ScoreActivity.this.finish();
                        }
                    });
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

    private Bitmap toBitmap(List<ResponseStudentData.ResultBean.ImageArrBean> imageArrBeans, boolean isFirst) {
        if (imageArrBeans != null && imageArrBeans.size() != 0) {
            // Sorts by the elements' natural order, in the caller's list itself.
            Collections.sort(imageArrBeans);
            String imgStr = imageArrBeans.get(0).getSrc();
            // Only the JPEG data-URI prefix is stripped before Base64 decoding. Any other prefix
            // is passed to the decoder as it is.
            if (imgStr.contains("data:image/jpeg;base64,")) {
                imgStr = imgStr.replace("data:image/jpeg;base64,", "");
            }
            byte[] imgBuffer = Base64.decode(imgStr, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length);
            // Adds one size entry per decoded image, in sorted order, before any merging.
            imgDatas.add(new ImageData.ParameterBean(bitmap.getWidth(), bitmap.getHeight()));
            if (imageArrBeans.size() != 1) {
                imageArrBeans.remove(0);
                // Each level sorts what remains, decodes the head, removes it and merges it with
                // the merged rest. The first sorted image therefore ends up at the top or left.
                // The caller's list is cut down to its last element.
                return imageMerge(bitmap, toBitmap(imageArrBeans, isFirst));
            }
            // Reached only when one image remains. With isFirst, this reports the size of the last
            // image, or of the only one.
            if (isFirst) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("img1H", bitmap.getHeight());
                bundle.putInt("img1W", bitmap.getWidth());
                msg.setData(bundle);
                msg.what = 5;
                handler.sendMessage(msg);
            }
            return bitmap;
        }
        // A null or empty list warns the user and returns null.
        mShowDialoge_2("图片数据获取异常，请返回主页获取最新数据！", false);
        return null;
    }

    private Bitmap imageMerge(Bitmap img1, Bitmap img2) {
        int width, height;
        // Every merge posts message 5 with both input sizes. This is in addition to the
        // single-image message from toBitmap.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("img1H", img1.getHeight());
        bundle.putInt("img1W", img1.getWidth());
        bundle.putInt("img2H", img2.getHeight());
        bundle.putInt("img2W", img2.getWidth());
        msg.setData(bundle);
        msg.what = 5;
        handler.sendMessage(msg);
        // Images go side by side only for a single question in subject 语文 worth at least 50
        // points, with imageNumber above 2. Every other case stacks them vertically.
        if ("语文".equals(subject) && questionsBeanList.size() == 1 && questionsBeanList.get(0).getTotalScore() > 49 && imageNumber > 2) {
            //横向合图
            width = img1.getWidth() + img2.getWidth();
            height = Math.max(img1.getHeight(), img2.getHeight());
            // Example: 800x1000 and 600x900 give 1400x1000. The white fill covers the strip below
            // the shorter image.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(img1, 0, 0, null);
            canvas.drawBitmap(img2, img1.getWidth(), 0, null);
            return bitmap;
        } else {
            //纵向合图
            width = Math.max(img1.getWidth(), img2.getWidth());
            height = img1.getHeight() + img2.getHeight();
            // Example: 800x1000 over 600x900 gives 800x1900, with white to the right of the
            // narrower image.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(img1, 0, 0, null);
            canvas.drawBitmap(img2, 0, img1.getHeight(), null);
            return bitmap;
        }
    }

    private void doubleScoreModeInit(ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean questionsBean) {
        // First hides and unchecks all five checkboxes and all four separators, so nothing shown
        // for an earlier question lingers. Separator i-1 sits before checkbox i.
        for (int i = 0; i < 5; i++) {
            CheckBoxList.get(i).setVisibility(View.GONE);
            CheckBoxList.get(i).setChecked(false);
            CheckBoxList.get(i).setTextColor(0xffffffff);
            if (i != 0) {
                viewList.get(i - 1).setVisibility(View.GONE);
            }
        }

        // The marking tool appears only for a single question worth more than 10 while oneAddd is
        // off. Even then, it is hidden when there is no non-empty web stroke data and the location
        // holds a non-empty coordinate array.
        if (questionsBeanList.size() == 1 && questionsBean.getTotalScore() > 10 && !app.getOneAddd()) {
            if (questionsBean.getWebCoordinate() != null && !TextUtils.isEmpty(questionsBean.getWebCoordinate().trim()) && !questionsBean.getWebCoordinate().contains("\"data\":[]")) {
                lable.setVisibility(View.VISIBLE);
            } else if (questionsBean.getLocation().contains("\"coordinate\":")) {
                if (questionsBean.getLocation().contains("\"coordinate\":[]")) {
                    lable.setVisibility(View.VISIBLE);
                } else {
                    lable.setVisibility(View.GONE);
                }
            } else {
                lable.setVisibility(View.VISIBLE);
            }
        } else {
            lable.setVisibility(View.GONE);
            lableScoreLayout.setVisibility(View.GONE);
        }

        // Bands of ten points: a total up to 10 gives 1, 11-20 gives 2, 41-50 gives 5, and above
        // 50 gives 6. countL - 1 checkboxes are then shown. A 25-point question shows checkBox1 and checkBox2
        // with line1, and a 10-point question shows none. The starting value 5 is always
        // overwritten.
        int countL = 5;
        if (questionsBean.getTotalScore() < 11) {
            countL = 1;
        } else if (questionsBean.getTotalScore() < 21) {
            countL = 2;
        } else if (questionsBean.getTotalScore() < 31) {
            countL = 3;
        } else if (questionsBean.getTotalScore() < 41) {
            countL = 4;
        } else if (questionsBean.getTotalScore() < 51) {
            countL = 5;
        } else {
            countL = 6;
        }
        for (int i = 0; i < countL - 1; i++) {
            CheckBoxList.get(i).setVisibility(View.VISIBLE);
            CheckBoxList.get(i).setChecked(false);
            if (i != 0) {
                viewList.get(i - 1).setVisibility(View.VISIBLE);
            }
        }
    }

    private void guideMethod(final int step) {
        if (step == 3) {
            guidanceLayout.setVisibility(View.VISIBLE);
        }
        // countType counts the layers shown by this activity, not the step. When a layer is
        // dismissed, it becomes the next step.
        countType++;
        ImageView view = new ImageView(this);
        if (step == 1) {
            view.setBackgroundResource(R.drawable.guidance1);
        } else if (step == 2) {
            view.setBackgroundResource(R.drawable.guidance2);
        } else if (step == 3) {
            view.setBackgroundResource(R.drawable.guidance3);
        } else {
            view.setBackgroundResource(R.drawable.guidance4);
        }
        commonGuideLayer = new CommonGuideLayer(context);
        if (step == 1) {
            // The position is read once here, so the highlight does not follow oneAdd if it moves
            // after the layer is shown.
            int location[] = new int[2];
            oneAdd.getLocationOnScreen(location);
            commonGuideLayer.setOnHighLightDrawListener(new CommonGuideLayer.OnHighLightDrawListener() {
                @Override
                public void onDraw(int index, Rect bound, Canvas canvas, Paint paint) {
                    canvas.drawColor(ContextCompat.getColor(context, R.color.obscuration));
                    canvas.drawCircle(location[0] + 47, location[1] + 20, 50, paint);
                }
            });
        } else if (step == 2) {
            int location[] = new int[2];
            reigthView.getLocationInWindow(location);
            commonGuideLayer.setOnHighLightDrawListener(new CommonGuideLayer.OnHighLightDrawListener() {
                @Override
                public void onDraw(int index, Rect bound, Canvas canvas, Paint paint) {
                    canvas.drawColor(ContextCompat.getColor(context, R.color.obscuration));
                    canvas.drawRect(location[0], reigthView.getTop(), location[0] + reigthView.getRight(), reigthView.getBottom(), paint);
                }
            });
        } else if (step == 3) {
            commonGuideLayer.setOnHighLightDrawListener(new CommonGuideLayer.OnHighLightDrawListener() {
                @Override
                public void onDraw(int index, Rect bound, Canvas canvas, Paint paint) {
                    canvas.drawColor(ContextCompat.getColor(context, R.color.obscuration));
                    // Uses guidanceLayout's bounds within its parent, read each time the layer
                    // draws.
                    canvas.drawRect(guidanceLayout.getLeft(), guidanceLayout.getTop(), guidanceLayout.getRight(), guidanceLayout.getBottom(), paint);
                }
            });
        } else {
            int location[] = new int[2];
            guidanceTv.getLocationOnScreen(location);
            commonGuideLayer.setOnHighLightDrawListener(new CommonGuideLayer.OnHighLightDrawListener() {
                @Override
                public void onDraw(int index, Rect bound, Canvas canvas, Paint paint) {
                    canvas.drawColor(ContextCompat.getColor(context, R.color.obscuration));
                    canvas.drawCircle(location[0] + guidanceTv.getWidth() / 2, location[1] + guidanceTv.getHeight() / 2, 30, paint);
                }
            });
        }
        commonGuideLayer.setOnDismissListener(new AbsGuideLayer.OnLayerDismissListener() {
            @Override
            public void onDismiss() {
                // After a dismissal, the next layer uses countType as its step. The chain stops
                // when countType is 2 or above 4, and at 5 guidanceLayout is hidden again.
                if (countType == 5) {
                    guidanceLayout.setVisibility(View.GONE);
                }
                if (countType != 2) {
                    if (countType <= 4) {
                        guideMethod(countType);
                    }
                }
            }
        });
        // Steps 1 and 4 clear the first guidance flag, and steps 2 and 3 set it. Step 4 also
        // clears the second flag.
        if (step == 1) {
            PreferencesService.getInstance(context).setShowGuidance1(false);
            commonGuideLayer.addHighlightTarget(oneAdd);        //设置需要引导层高亮的View
            commonGuideLayer.withExtraView(view, -35, -110, Location.TO_TOP);
        } else if (step == 2) {
            PreferencesService.getInstance(context).setShowGuidance1(true);
            commonGuideLayer.addHighlightTarget(reigthView);        //设置需要引导层高亮的View
            commonGuideLayer.withExtraView(view, 0, -10, Location.TO_LEFT);
        } else if (step == 3) {
            PreferencesService.getInstance(context).setShowGuidance1(true);
            commonGuideLayer.addHighlightTarget(guidanceLayout);        //设置需要引导层高亮的View
            commonGuideLayer.withExtraView(view, -20, 0, Location.TO_TOP);
        } else {
            PreferencesService.getInstance(context).setShowGuidance1(false);
            PreferencesService.getInstance(context).setShowGuidance2(false);
            commonGuideLayer.addHighlightTarget(guidanceTv);        //设置需要引导层高亮的View
            commonGuideLayer.withExtraView(view, 10, 455, Location.TO_LEFT);
        }
        EasyGuideManager manager = new EasyGuideManager(this);  //创建实例
        manager.addLayer(commonGuideLayer);
        manager.show();         //显示出来
    }

    private void getStrokeByFile(ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean questionsBeans, int i) {
        // One file per question id under STROKE_PATH. Parent directories are created first, and a
        // failed createNewFile is only logged.
        File file = new File(LocalCacheUtils.STROKE_PATH, "/" + questionsBeanList.get(i).getId() + ".txt");
        File tempFile = file.getParentFile();
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        try {
            file.createNewFile();            //创建文件
        } catch (IOException e) {
            e.printStackTrace();
        }
        String StrSpenList;
        // The file is written only for type 1 stroke data with a non-empty data array. Otherwise
        // it stays as createNewFile left it.
        if (questionsBeans.getWebCoordinate() != null && questionsBeans.getWebCoordinate().contains("\"type\":1") && !questionsBeans.getWebCoordinate().contains("\"data\":[]")) {
            // The prefix depends on whether true or false appears anywhere in the string, with
            // true checked first. With neither, StrSpenList is null, and the concatenation below
            // makes the text start with null.
            if (questionsBeans.getWebCoordinate().contains("true")) {
                StrSpenList = "true@";
            } else if (questionsBeans.getWebCoordinate().contains("false")) {
                StrSpenList = "false@";
            } else {
                StrSpenList = null;
            }
            // Vertical offset for this question's strokes. It sums the getParmeter heights of the
            // entries above i, and restarts at 0 whenever an entry has the same question number as
            // the one before. Example: heights 300, 200 and 250 with distinct numbers and i = 2
            // give 500. For i = 0 the offset stays 0.
            int height = 0;
            if (i != 0) {
                for (int j = 0; j < i; j++) {
                    if (j == 0) {
                        height = height + getParmeter(j).getHeight();
                    } else {
                        if (questionsBeanList.get(j).getQuestionNumber() == questionsBeanList.get(j - 1).getQuestionNumber()) {
                            height = 0;
                        } else {
                            height = height + getParmeter(j).getHeight();
                        }
                    }
                }
            }
            // Keeps what follows "data": (7 characters) and drops the final character, so
            // {"type":1,"data":[...]} yields [...]. This relies on the data array being the last
            // member of the object.
            String mText = questionsBeans.getWebCoordinate().substring(questionsBeans.getWebCoordinate().indexOf("\"data\":") + 7, questionsBeans.getWebCoordinate().length() - 1);
            List<SpenStroke> spenStrokeList = getListSpenStrokeByGson(mText);
            for (int j = 0; j < spenStrokeList.size(); j++) {
                PointF[] pointFs = spenStrokeList.get(j).getPoints();
                // Shifts every point down by the offset. The point arrays of the parsed strokes
                // are changed in place.
                for (int k = 0; k < pointFs.length; k++) {
                    pointFs[k].y = pointFs[k].y + height;
                }
            }
            StrSpenList = StrSpenList + gson.toJson(spenStrokeList);
            // Removes every backslash-quote pair. It also drops the brace that follows the stroke
            // array when the last stroke ends in penSize:3.0.
            StrSpenList = StrSpenList.replace("\\\"", "");
            StrSpenList = StrSpenList.replace("penSize:3.0}]}", "penSize:3.0}]");
            try {
                byte[] buffer = StrSpenList.getBytes();//将String字符串转化为byte数组
                int length = StrSpenList.length();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(buffer, 0, length);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void init() {
        context = this;
        app = (MyApplication) getApplication();
        // Resets both application flags and deletes the cached object files each time init runs.
        app.setPostil(false);
        app.setOneAddd(false);
        FileUtils.deleteObjectFile();
        styleType = PreferencesService.getInstance(context).getBackgroundColor();
        builder = new AlertDialog.Builder(context);
        builder.setTitle("警告");
        builder.setIcon(R.drawable.hint);
        // Dialogs built from this builder cannot be closed with the back key.
        builder.setCancelable(false);
        mainParent = (RelativeLayout) findViewById(R.id.mainParentLayout);
        PreferencesService.getInstance(context).setAutoSend(true);

        //初始化工具层
        progressNum = (TextView) findViewById(R.id.progressNum);
        scoreNum = (TextView) findViewById(R.id.text_scoreNumber);//总分
        scoreNum.setTextColor(0xff888888);
        questionNum = (TextView) findViewById(R.id.questionNum);//题目列表
        functionView = (HorizontalScrollView) findViewById(R.id.functionView);
        loadingParent = (LinearLayout) findViewById(R.id.mloadingParent);
        redDot = (TextView) findViewById(R.id.redDot);
        blueDot = (TextView) findViewById(R.id.blueDot);

        // Consumes every touch, so views underneath get none while the loading overlay is visible.
        loadingParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //笔画控制
        postil = (CheckBox) findViewById(R.id.btn_postil);//笔迹开关
        btn_clearAll = (LinearLayout) findViewById(R.id.btn_clearAll);//清空
        btn_clearAllImg = (ImageView) findViewById(R.id.btn_clearAllImg);
        btn_clearTv = (TextView) findViewById(R.id.btn_clearAllTv);
        collection = (LinearLayout) findViewById(R.id.btn_collection);//收藏
        collectionTv = (TextView) findViewById(R.id.collectionTv);
        star = (CheckBox) findViewById(R.id.star);//收藏开关
        oneAdd = (CheckBox) findViewById(R.id.btn_oneAdd);

        //评阅板块
        review_Button = (LinearLayout) findViewById(R.id.review_Button);//评阅
        reviewImg = (ImageView) findViewById(R.id.review_ButtonImg);
        reviewTv = (TextView) findViewById(R.id.reviewTv);
        scoringDetails = (LinearLayout) findViewById(R.id.scoringDetails);//评分详情
        scoringDetailsImg = (ImageView) findViewById(R.id.scoringDetailsImg);
        scoringDetailsTv = (TextView) findViewById(R.id.scoringDetailsTv);
        configuration = (LinearLayout) findViewById(R.id.configuration);//配置
        configurationImg = (ImageView) findViewById(R.id.configurationImg);
        configurationTV = (TextView) findViewById(R.id.configurationTV);
        goOn = (TextView) findViewById(R.id.goOn);

        //提交按钮
        sendData = (RelativeLayout) findViewById(R.id.submit_data);//提交判题信息
        sendBtn = (TextView) findViewById(R.id.submit_btn);

        labelLayout = (RelativeLayout) findViewById(R.id.labelLayout);
        guidanceLayout = (RelativeLayout) findViewById(R.id.guidanceLayout);
        guidanceTv = (TextView) findViewById(R.id.guidanceTv);
        scoringDetailsView = (RelativeLayout) findViewById(R.id.scoringDetailsView);//计分明细视图区域
        dataView = (LinearLayout) findViewById(R.id.dataView);
        scoreDetails = (LinearLayout) findViewById(R.id.score_details);
        sdListView = (ListView) findViewById(R.id.scoringDetailsListView);//计分明细
        maskView = findViewById(R.id.parentLayout);

        reigthView = (RelativeLayout) findViewById(R.id.reigthView);//整个右边界面
        scoreView = (LinearLayout) findViewById(R.id.scoreView);
        scorePanel = (RecyclerView) findViewById(R.id.scorePanel);//打分面板
        markScore = (CheckBox) findViewById(R.id.markScore);//批分
        packUp = (CheckBox) findViewById(R.id.packUp);//收起
        lable = (ImageView) findViewById(R.id.lableModeView);//标注
        lableScoreLayout = (LinearLayout) findViewById(R.id.labelScoreView);

        //双评模式div
        myGroup = (LinearLayout) findViewById(R.id.myRadioGroup);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
        line1 = findViewById(R.id.doubleView1);
        line2 = findViewById(R.id.doubleView2);
        line3 = findViewById(R.id.doubleView3);
        line4 = findViewById(R.id.doubleView4);
        // The order matters: doubleScoreModeInit addresses checkboxes by index 0-4 and separators
        // by index 0-3.
        CheckBoxList = new ArrayList<>();
        viewList = new ArrayList<>();
        CheckBoxList.add(checkBox1);
        CheckBoxList.add(checkBox2);
        CheckBoxList.add(checkBox3);
        CheckBoxList.add(checkBox4);
        CheckBoxList.add(checkBox5);
        viewList.add(line1);
        viewList.add(line2);
        viewList.add(line3);
        viewList.add(line4);
        setDoubleScoreInit();

        myHorizontal = (HorizontalScrollView) findViewById(R.id.myHorizontalScrollView);//头部滚动区域
        questionParent = (LinearLayout) findViewById(R.id.questionParent);

        //设置点击事件监听器
        packUp.setOnClickListener(this);
        lable.setOnClickListener(this);
        markScore.setOnClickListener(this);
        postil.setOnClickListener(this);
        scoringDetails.setOnClickListener(this);
        collection.setOnClickListener(this);
        oneAdd.setOnClickListener(this);
        btn_clearAll.setOnClickListener(this);
        review_Button.setOnClickListener(this);
        configuration.setOnClickListener(this);
        goOn.setOnClickListener(this);
        findViewById(R.id.headSetting).setOnClickListener(this);
        sendData.setOnClickListener(this);
        functionalarea = findViewById(R.id.functionalarea);
        // Consumes every touch on this area so none reach the views beneath it.
        functionalarea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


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
                                                bundle.putString("imgPath", LocalCacheUtils.CACHE_PATH +
                                                        "/" + questionsBeanList.get(0).getId() + ".jpg");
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
                                // In go-back mode the saved band is highlighted in red, with checkBox1 to
                                // checkBox5 matching 10 to 50.
                                if (goBackMode) {//如果是重评模式
                                    if (doubleScore == 10) {
                                        checkBox1.setChecked(true);
                                        checkBox1.setTextColor(Color.RED);
                                    } else if (doubleScore == 20) {
                                        checkBox2.setChecked(true);
                                        checkBox2.setTextColor(Color.RED);
                                    } else if (doubleScore == 30) {
                                        checkBox3.setChecked(true);
                                        checkBox3.setTextColor(Color.RED);
                                    } else if (doubleScore == 40) {
                                        checkBox4.setChecked(true);
                                        checkBox4.setTextColor(Color.RED);
                                    } else if (doubleScore == 50) {
                                        checkBox5.setChecked(true);
                                        checkBox5.setTextColor(Color.RED);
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
                    functionalareaProhibit(8);
                    closeLoading();
                }
            }
        });
    }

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

                    // The image is written as JPEG at quality 90, and then the paper is listed.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    cacheDataList.add(responseStudentGobackCache);

                } else {

                    Log.e("ScoreActivity", "获取回评缓存数据失败:" + content);

                }


            }
        });

    }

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
                        // i up to 5.0, and that last entry is removed; a custom list added none.
                        if (split_score == null && a > responseStudentData.getResult().getStudentData().getQuestions().get(minTextLocation).getTotalScore()) {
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
                    int scoredCount = 0;
                    for (int i = 0; i < questionsBeanList.size(); i++) {
                        if (updataSubmitData.getQuestions().get(i).getScore() >= 0) {
                            scoredCount++;
                        }
                    }

                    if (scoredCount == questionsBeanList.size()) {

                        if (!oneAdd.isChecked()) {

                            if (goBackMode) {

                                // When reviewing, each question in turn is advanced by a what = 4
                                // message until the last one, which then goes through sendOrShowSendButton().
                                if (!(minTextLocation == questionsBeanList.size() - 1)) {

                                    for (int j = 0; j < questionParent.getChildCount(); j++) {

                                        // Every child of questionParent must be a TextView tagged
                                        // with its Integer question index, or this cast fails.
                                        if ((int) questionParent.getChildAt(j).getTag() == minTextLocation) {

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
                                    sendOrShowSendButton(PreferencesService.getInstance(context).getAutoSend());
                                }

                            } else {

                                //   根据获取到的全局变量autoSend判定是否自动发送
                                sendOrShowSendButton(PreferencesService.getInstance(context).getAutoSend());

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

                            if ((int) questionParent.getChildAt(i).getTag() == minTextLocation) {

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
    private void sendOrShowSendButton(final boolean isNext) {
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
            fileCache = new File(LocalCacheUtils.STROKE_PATH);
        } else {
            fileCache = new File(LocalCacheUtils.CACHE_PATH);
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
            // From a non-UI thread the dialog is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });
        }
    }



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
            functionalareaProhibit(View.GONE);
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
                // The OkHttp callback runs on a worker thread, so the toast is posted to the UI
                // thread; the functional area and the send button are freed for another try.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ScoreActivity.this, "提交失败：" + e.getMessage());
                        functionalareaProhibit(View.GONE);
                        sendData.setEnabled(true);
                    }
                });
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
                            // This runs on the callback thread, so the toast and what follows are
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "当前学生已被批改", Toast.LENGTH_LONG).show();
                                    // If the already-marked student was the last of the task or of this
                                    // marker's count, the comment window is shown instead of fetching
                                    // another student.
                                    if (LOCATION == taskGross-1 || LOCATION == Integer.valueOf(taskNum)-1){
                                        showOpinionWindow();
                                    }else {
                                        getNextStudentData();
                                    }
                                }
                            });
                        }else if (submitResponseDefeated.getStatusCode() == 500){
                            mShowDialoge("数据异常，请返回主页下拉刷新数据", false);
                        }else {
                            mShowDialoge("其他一些未知错误，请返回主页下拉刷新数据", false);
                        }
                    }
                } else {
                    onFailure(call, new IOException(String.valueOf(response.code())));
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
                        Bitmap bitmap = BitmapFactory.decodeFile(LocalCacheUtils.CACHE_PATH + "/" + questionsBeanList.get(0).getId() + ".jpg");
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("imgPath", LocalCacheUtils.CACHE_PATH + "/" + questionsBeanList.get(0).getId() + ".jpg");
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
                            checkBox1.setChecked(true);
                            checkBox1.setTextColor(Color.RED);
                        } else if (doubleScore == 20) {
                            checkBox2.setChecked(true);
                            checkBox2.setTextColor(Color.RED);
                        } else if (doubleScore == 30) {
                            checkBox3.setChecked(true);
                            checkBox3.setTextColor(Color.RED);
                        } else if (doubleScore == 40) {
                            checkBox4.setChecked(true);
                            checkBox4.setTextColor(Color.RED);
                        } else if (doubleScore == 50) {
                            checkBox5.setChecked(true);
                            checkBox5.setTextColor(Color.RED);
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


	/**
	 * 对缓存中的数据解析并配置界面
	 */
	private void loadingCacheData() {
		try {
			// The whole reload is posted to the UI thread, so it can be started from a network
			// callback; every view and field below is touched only from there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading();
					// Only the first cached entry is shown, so cacheDataList must hold at least
					// one item.
					responseStudentData = cacheDataList.get(0);
					questionParent.removeAllViews();
					deleteScoreFile();
					goBackMode = false;
					imageNumber = responseStudentData.getResult().getImageArr().size();
					questionsBeanList = responseStudentData.getResult().getStudentData().getQuestions();
					updataSubmitData = new SubmitData();
					updataSubmitData.setTeacherGuid(guid);
					updataSubmitData.setTaskGuid(taskGUID);
					updataSubmitData.setStudentGuid(responseStudentData.getResult().getStudentData().getStudentGuid());
					updataSubmitData.setStar(responseStudentData.getResult().getStudentData().getQuestionFlag());
					scoreSettingDataBean = new ScoreSettingDataBean();
					List<ScoreSettingDataBean.DataBean> scoreSettingData = new ArrayList<>();
					questionScore = 0;
					double total = 0;
					// The panel's full score is the largest per-question total, not the sum;
					// totals 3, 5 and 2 give 5.
					for (int i = 0; i < questionsBeanList.size(); i++) {
						total = Math.max(total, questionsBeanList.get(i).getTotalScore());
						questionScore = total;
					}
					// The first question's cached image was written before the paper was listed;
					// this retries every 100 ms until it decodes, because its width and height are
					// needed for the message below.
					File file = new File(LocalCacheUtils.CACHE_PATH + "/" + questionsBeanList.get(0).getId() + ".jpg");
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					while (bitmap == null) {
						try {
							Thread.sleep(100);
							Log.e("ScoreActivity", "没有图片呢，操作太快了……");
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("imgPath", LocalCacheUtils.CACHE_PATH + "/" + questionsBeanList.get(0).getId() + ".jpg");
					bundle.putInt("ImgWidth", bitmap.getWidth());
					bundle.putInt("ImgHeight", bitmap.getHeight());
					message.setData(bundle);
					// The handler receives the image path and size under what = 2.
					message.what = 2;
					handler.sendMessage(message);
					scoreSettingDataBean.setScore(total);
					progressNum.setText((LOCATION + 1) + "/" + taskNum);
					markScore.setTextColor(Color.WHITE);
					markScore.setChecked(false);
					offSelectCheck();
					gobackDoubleScore = -1;
					// The new paper starts on its first question; minTextLocation is reset to 0
					// further down.
					doubleScoreModeInit(questionsBeanList.get(0));
					goOn.setVisibility(View.GONE);
					String number = String.valueOf(cacheDataList.get(0).getResult().getStudentData().getQuestions().get(0).getQuestionNumber());
					String subNumber = String.valueOf(cacheDataList.get(0).getResult().getStudentData().getQuestions().get(0).getSubQuestionNumber());
					// A sub-question number of 0 means there is no sub-question, so question 3
					// shows as 第3题 and question 3 part 2 as 第3-2题.
					if ("0".equals(subNumber)) {
						questionNum.setText("第" + number + "题");
					} else {
						questionNum.setText("第" + number + "-" + subNumber + "题");
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						minTextLocation = 0;
					}
					collection.setEnabled(true);
					configuration.setEnabled(true);
					questionScores = new ArrayList<>();
					questionsBeans = new ArrayList<>();
					for (int i = 0; i < questionsBeanList.size(); i++) {
						ResponseStudentData.MarkPersentBean markBReadPersent = cacheDataList.get(0).getMarkPersent();
						// The average list is read by the same index as the questions, so when
						// present it must have at least one entry per question.
						if (cacheDataList.get(0).getAvgScoreList() != null && cacheDataList.get(0).getAvgScoreList().size() > 0) {
							ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
							dataBean.setQuestion(questionsBeanList.get(i).getQuestionNumber() + "_" + questionsBeanList.get(i).getSubQuestionNumber());
							DecimalFormat format = new DecimalFormat("0.00");
							// A total of zero would divide by zero, so the progress is fixed at
							// "0.00"; with markNum 30 and a total of 120 it reads "25.00".
							if (markBReadPersent.getTotalNumber() == 0) {
								dataBean.setProgress("0.00");
							} else {
								dataBean.setProgress(format.format((float) markNum / markBReadPersent.getTotalNumber() * 100.0F));
							}
							dataBean.setEntiretyAVG(cacheDataList.get(0).getAvgScoreList().get(i).getAvgScore());
							dataBean.setAvg(cacheDataList.get(0).getAvgScoreList().get(i).getMyAvgScore());
							dataBean.setEntiretySTD(cacheDataList.get(0).getAvgScoreList().get(i).getStd());
							dataBean.setStd(cacheDataList.get(0).getAvgScoreList().get(i).getMyStd());
							scoreSettingData.add(dataBean);
							scoreSettingDataBean.setData(scoreSettingData);
						} else {
							ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
							dataBean.setQuestion(questionsBeanList.get(i).getQuestionNumber() + "_" + questionsBeanList.get(i).getSubQuestionNumber());
							dataBean.setProgress("0");
							dataBean.setEntiretyAVG(0.0);
							dataBean.setAvg(0.0);
							dataBean.setEntiretySTD(0.0);
							dataBean.setStd(0.0);
							scoreSettingData.add(dataBean);
							scoreSettingDataBean.setData(scoreSettingData);
						}
						SubmitData.QuestionsBean questionsBean = new SubmitData.QuestionsBean();
						//添加题号和打分按钮
						addQuestionNumBtn(i);
						questionScores.add(questionsBeanList.get(i).getTotalScore());
						questionsBean.setId(questionsBeanList.get(i).getId());
						// A score of -1.0 marks a question that has not been scored yet.
						questionsBean.setScore(-1.0);
						questionsBean.setWebCoordinate(questionsBeanList.get(i).getWebCoordinate());
						questionsBean.setLocation(questionsBeanList.get(i).getLocation());
						questionsBeans.add(questionsBean);
					}
					updataSubmitData.setQuestions(questionsBeans);
					scoreNum.setText("0");
					scoreNum.setTextColor(Color.GRAY);
					// On the last student, with taskNum equal to LOCATION, the review prompt opens
					// at once; taskNum must parse as an integer here.
					if (LOCATION == studentListBeanList.size() - 1 && Integer.valueOf(taskNum) == LOCATION) {
						showGetBackReview(1, true);
					} else {
						// Otherwise any earlier popup is dropped and the go-back state is cleared.
						if (popupWindow != null) {
							popupWindow = null;
							goBack = false;
						}
					}
				}
			});
		} catch (Exception exception) {
			ToastUtils.showToast(context, exception.toString());
		}
	}

	/**
	 * 评卷结束的提交意见填写框
	 */
	public void showOpinionWindow() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ScoreActivity.this, MainActivity.class);
				final AlertDialog mDialog = new AlertDialog.Builder(context).create();
				// The dialog can be closed only through its own buttons, not by tapping outside it
				// or pressing back.
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setCancelable(false);
				View view = LayoutInflater.from(context).inflate(R.layout.evaluate_layout, null);
				final EditText mDialogIdea = (EditText)view.findViewById(R.id.mDialogIdea);
				final TextView goOnBackText = (TextView)view.findViewById(R.id.goOnBack);
				Button button = (Button)view.findViewById(R.id.mDilogSend);
				TextView cancelText = (TextView)view.findViewById(R.id.mDialogCancel);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// An empty opinion sends nothing and only asks the user to write one.
						if (mDialogIdea.getText().toString().length() > 0) {
							OpinionRequest opinionRequest = new OpinionRequest();
							opinionRequest.setPaperGuid(paperGuid);
							opinionRequest.setTeacherGuid(guid);
							opinionRequest.setOpinion(mDialogIdea.getText().toString());
							HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).SAVEOPINION, opinionRequest.toString()).enqueue(new Callback() {
								@Override
								public void onFailure(Call call, IOException e) {
									Log.e("ScoreActivity", "提交网络请求失败");
								}

								@Override
								public void onResponse(Call call, Response response) throws IOException {
									// The body can be read only once, so it is kept in a string
									// for both the log and the check.
									String reponseResult = response.body().string();
									Log.e("ScoreActivity", "提交的返回结果是：" + reponseResult);
									// Success needs both HTTP 200 and a statusCode of 200 in the
									// body text.
									if (response.code() == 200 && reponseResult.contains("\"statusCode\":200")) {
										// onResponse runs on an OkHttp worker thread, so the toast
										// and the return to the list are posted to the UI thread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showToast(context, "提交成功，感谢您的反馈！");
												finish();
												mDialog.dismiss();
												startActivity(intent);
											}
										});
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showToast(context, "提交失败：" + response.code());
											}
										});
									}
								}
							});
						} else {
							ToastUtils.showToast(context, "请留下您宝贵的建议！");
						}
					}
				});
				cancelText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
						mDialog.dismiss();
						startActivity(intent);
					}
				});
				goOnBackText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This reopens the review in mode 1 without the flag that the automatic
						// call after the last student passes.
						showGetBackReview(1, false);
						mDialog.dismiss();
					}
				});
				// The two-argument fromHtml exists from API 24 on; older devices use the
				// one-argument form to underline the same labels.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					goOnBackText.setText(Html.fromHtml("<u>" + "继续回评" + "</u>", Html.FROM_HTML_MODE_COMPACT));
					cancelText.setText(Html.fromHtml("<u>" + "我要退出" + "</u>", Html.FROM_HTML_MODE_COMPACT));
				} else {
					//noinspection deprecation
					goOnBackText.setText(Html.fromHtml("<u>" + "继续回评" + "</u>"));
					//noinspection deprecation
					cancelText.setText(Html.fromHtml("<u>" + "我要退出" + "</u>"));
				}
				mDialog.setView(view);
				mDialog.show();
			}
		});
	}

	/**
	 * 功能区是否可见控制
	 */
	private void functionalareaProhibit(final int VISIBILITY) {
		// Posting to the view lets callers on any thread change visibility; the change is applied
		// later on the UI thread.
		functionalarea.post(new Runnable() {
			@Override
			public void run() {
				functionalarea.setVisibility(VISIBILITY);
			}
		});
	}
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
            // The summed height of the images above image j.
            int imgAbove = 0;
            for(int j = 0; j < count; j++) {
                if (j > 0) {
                    imgAbove += imgData.get(j - 1).getHeight();
                }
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
                            double topPercent = (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0) * 1.0 / (mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0 / imgTotalHight) * 100.0;
                            // The double is turned into a Float through its String form, and NaN
                            // or Infinity pass through unchanged.
                            local.setTop(Float.valueOf(String.valueOf(topPercent)));
                        }else{
                            double topPercent = (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0 - mSpenPageDoc.getHeight() * imgAbove * 1.0 / imgTotalHight) / (mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0 / imgTotalHight) * 100.0;
                            local.setTop(Float.valueOf(String.valueOf(topPercent)));
                        }
                        // img_width holds the same widths as imgData, so the divisor reduces to
                        // the page width. Left is therefore a percentage of the page width, after
                        // removing the horizontal centring gap.
                        double leftPercent = (labelLayout.getChildAt(i).getLeft() - (mSpenSimpleSurfaceView.getWidth() - mSpenPageDoc.getWidth())/2.0) * 1.0 / (mSpenPageDoc.getWidth() * imgData.get(j).getWidth() * 1.0 / img_width.get(j)) * 100.0;
                        local.setLeft(Float.valueOf(String.valueOf(leftPercent)));
                        //填写的label
                        local.setValue(childText.get(i).substring(1));
                        locationList.add(local);
                        if (j == 0) {
                            img1Label.add(local);
                        }else img2Label.add(local);
                        break;
                    }
                }else if (mSpenSimpleSurfaceView.getHeight() > mSpenPageDoc.getHeight() && mSpenSimpleSurfaceView.getWidth() == mSpenPageDoc.getWidth()){
                    // The page is centred with equal gaps above and below; a label goes to the
                    // first image whose slice ends below the label's top on the page.
                    if (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0 >= imgtop) {
                        continue;
                    }
                    if (j == 0) {
                        double topPercent = (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0) * 1.0 / (mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0 / imgTotalHight) * 100.0;
                        local.setTop(Float.valueOf(String.valueOf(topPercent)));
                    } else {
                        double topPercent = (labelLayout.getChildAt(i).getTop() - (mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2.0 - mSpenPageDoc.getHeight() * imgAbove * 1.0 / imgTotalHight) / (mSpenPageDoc.getHeight() * imgData.get(j).getHeight() * 1.0 / imgTotalHight) * 100.0;
                        local.setTop(Float.valueOf(String.valueOf(topPercent)));
                    }
                    double leftPercent = (labelLayout.getChildAt(i).getLeft() - (mSpenSimpleSurfaceView.getWidth() - mSpenPageDoc.getWidth())/2.0) * 1.0 / (mSpenPageDoc.getWidth() * imgData.get(j).getWidth() * 1.0 / img_width.get(j)) * 100.0;
                    local.setLeft(Float.valueOf(String.valueOf(leftPercent)));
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
                        // onFailure runs on an OkHttp worker thread, so the toast and the
                        // re-enabled button are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context,"数据获取失败！");
                                review_Button.setEnabled(true);
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        // An error status, an empty body or a reply without a student list fails.
                        reviewStudentsResponse = response.code() == 200 && str.length() >= 1 ? gson.fromJson(str,ReviewStudentsResponse.class) : null;
                        if (reviewStudentsResponse != null && reviewStudentsResponse.getStudentList() != null){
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
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(context,"获取数据失败。");
                                    review_Button.setEnabled(true);
                                }
                            });
                        }

                    }
                });
    }
    private void reviewShow(boolean OutsideTouch){
        // The overlay stays visible while the popup is open and is hidden again in the dismiss
        // listener.
        maskView.setVisibility(View.VISIBLE);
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
        popupWindow.showAtLocation((View) findViewById(R.id.parentLayout), Gravity.RIGHT,0,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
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
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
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
                // The current work is reset only when the switch goes ahead, so a declined
                // confirmation below keeps it.
                if (!isFlag || count == updataSubmitData.getQuestions().size()) {
                    goBack = false;
                    postilEnd();
                    oneAddEnd();
                    deleteScoreFile();
                    studentGUID = studentList.get(position).getStudentGuid();
                    labelLayout.removeAllViews();
                    minTextLocation = 0;
                    childLocationList = new ArrayList<>();
                    childLocationListNew = new ArrayList<>();
                    childText = new ArrayList<>();
                }
                // If only some questions are unscored, ask before leaving. If none or all are
                // unscored, switch straight away.
                if(isFlag){
                    if(count != updataSubmitData.getQuestions().size())
                    {
                        builder.setMessage("当前任务未完成，是否继续回评？");
                        builder.setPositiveButton(getResources().getString(R.string.dialog_btn_y), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirmation, every negative score is set to 0, and the tap
                                // is taken again: the work is reset and the student loaded.
                                for(int i = 0; i < updataSubmitData.getQuestions().size(); i++){
                                    if(updataSubmitData.getQuestions().get(i).getScore() < 0){
                                        updataSubmitData.getQuestions().get(i).setScore(0);
                                    }
                                }
                                onItemClick(parent, view, position, id);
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

    /**
     * Loads the saved file str from STROKE_PATH and does nothing if it is missing. When the first
     * question's markSum is not -1, it either redraws saved strokes (webCoordinate has data) or,
     * for a single question, builds step-score labels. When markSum is -1, strokes are appended
     * only while oneAdd is unchecked.
     */
    private void loadStrokeBySD(String str) {
        File file = new File(LocalCacheUtils.STROKE_PATH, str);
        if (file.exists()) {
            if (questionsBeanList.get(0).getMarkSum() != -1) {
                // Saved strokes are shown only when webCoordinate is non-null, not blank, and does
                // not contain the literal "data":[] with no spaces.
                if (questionsBeanList.get(minTextLocation).getWebCoordinate() != null && !TextUtils.isEmpty(questionsBeanList.get(minTextLocation).getWebCoordinate().trim()) && !questionsBeanList.get(minTextLocation).getWebCoordinate().contains("\"data\":[]")) {
                    // While saved strokes are shown, the send panel is hidden and oneAdd is
                    // cleared.
                    sendData.setVisibility(View.GONE);
                    oneAdd.setChecked(false);
                    try {
                        StringBuffer sb = new StringBuffer();//缓冲对象
                        InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
                        BufferedReader br = new BufferedReader(isr);//流包装，提高效率
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        // Any occurrence of "true" anywhere in the file, before or after the '@',
                        // sets chirography. Otherwise it is false.
                        if (sb.toString().contains("true")) {
                            chirography = true;
                        } else {
                            chirography = false;
                        }
                        // Everything after the first '@' is parsed as the stroke JSON. If there is
                        // no '@', indexOf gives -1, so substring(0) parses the whole text.
                        List<SpenStroke> strokes = getListSpenStrokeByGson(sb.toString().substring(sb.toString().indexOf("@") + 1));
                        List<SpenObjectBase> list = new ArrayList<>();
                        // Strokes are converted only when the recorded annotation orientation
                        // differs from the current one. Otherwise points are used unchanged.
                        if (direction) {//获取的是记录的手机方向,direction==true,横屏
                            if (!chirography) {
                                for (int i = 0; i < strokes.size(); i++) {
                                    PointF[] points = strokes.get(i).getPoints();
                                    for (int j = 0; j < points.length; j++) {
                                        PointF point = new PointF();
                                        // The conversion depends on the page height. Below 702,
                                        // points scale up by 924 / 702. Above 702, x scales by 924
                                        // / 668 and y by note height over canvasHeight_shu. At
                                        // exactly 702 they scale down by 702 / 924. For example, x
                                        // = 351 becomes 462 below 702.
                                        if (mSpenPageDoc.getHeight() < 702) {
                                            point.x = (points[j].x * 924) / 702;
                                            point.y = (points[j].y * 924) / 702;
                                        } else if (mSpenPageDoc.getHeight() > 702) {
                                            point.x = (points[j].x * 924) / 668;
                                            // This is computed once and then cached for every
                                            // later call while it is non-zero. A page height of
                                            // 924 gives 924 * 668 / 924 = 668.
                                            if (canvasHeight_shu == 0) {
                                                canvasHeight_shu = (mSpenPageDoc.getHeight() * 668) / 924;//获取布局中网页canvas画布高度（在横屏模式下的高度）
                                            }
                                            point.y = (mSpenNoteDoc.getHeight() * points[j].y) / canvasHeight_shu;
                                        } else {
                                            point.x = (points[j].x * 702) / 924;
                                            point.y = (points[j].y * 702) / 924;
                                        }
                                        points[j] = point;
                                    }
                                }
                                Log.e("loadStrokeBySD", "笔迹竖————>横");
                            } else {
                                Log.e("loadStrokeBySD", "什么都么有操作，横屏模式");
                            }
                        } else {
                            // Mirror of the landscape case: the factors are inverted, so below 702
                            // a point at x = 462 becomes 351.
                            if (chirography) {
                                for (int i = 0; i < strokes.size(); i++) {
                                    PointF[] points = strokes.get(i).getPoints();
                                    for (int j = 0; j < points.length; j++) {
                                        PointF point = new PointF();
                                        if (mSpenPageDoc.getHeight() < 702) {
                                            point.x = (points[j].x * 702) / 924;
                                            point.y = (points[j].y * 702) / 924;
                                        } else if (mSpenPageDoc.getHeight() > 958) {
                                            point.x = (points[j].x * 668) / 924;
                                            // Cached on first use like canvasHeight_shu. A page
                                            // height of 668 gives 668 * 924 / 668 = 924.
                                            if (canvasHeight_heng == 0) {
                                                canvasHeight_heng = (mSpenPageDoc.getHeight() * 924) / 668;//获取布局中网页canvas画布高度（在竖屏模式下的高度）
                                            }
                                            point.y = (mSpenNoteDoc.getHeight() * points[j].y) / canvasHeight_heng;
                                        } else {
                                            point.x = (points[j].x * 924) / 702;
                                            point.y = (points[j].y * 924) / 702;
                                        }

                                        points[j] = point;
                                    }
                                    Log.e("ScoreActivity", "对坐标点进行转换横---->竖");
                                }
                                Log.e("loadStrokeBySD", "横————>竖1");
                            } else {
                                Log.e("loadStrokeBySD", "什么都么有操作，竖屏模式");
                            }

                        }
                        // An empty stroke list returns before removeAllObject, so whatever the
                        // page already holds stays on screen.
                        if (strokes == null || strokes.size() == 0) {
                            return;
                        }
                        // This branch replaces the page content. The markSum == -1 branch only
                        // appends.
                        mSpenPageDoc.removeAllObject();
                        for (int i = 0; i < strokes.size(); i++) {
                            SpenObjectStroke spenObjectStroke = new SpenObjectStroke();
                            spenObjectStroke.setColor(Color.RED);
                            spenObjectStroke.setPenName("com.samsung.android.sdk.pen.pen.preload.InkPen");
                            spenObjectStroke.setPenSize(strokes.get(i).getPenSize());
                            // Pressure and time arrays are sized to the point count because
                            // setPoints takes parallel arrays. Pressure is fixed at 0.3.
                            yali = new float[strokes.get(i).getPoints().length];
                            time = new int[strokes.get(i).getPoints().length];
                            for (int j = 0; j < strokes.get(i).getPoints().length; j++) {
                                yali[j] = 0.3f;
                                // The cast keeps only the low 32 bits of the millisecond clock, so
                                // the stored time can be negative. Every point of a stroke gets
                                // about the same value.
                                time[j] = (int) (System.currentTimeMillis() + 1);
                                //压力值和时间取默认值
                            }
                            spenObjectStroke.setPoints(strokes.get(i).getPoints(), yali, time);
                            list.add(spenObjectStroke);
                        }
                        // The cast holds because list was created as an ArrayList.
                        mSpenPageDoc.appendObjectList((ArrayList<SpenObjectBase>) list);
                        mSpenSimpleSurfaceView.update();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (questionsBeanList.size() == 1) {
                    // The location must contain a "coordinate" key whose array is not written as
                    // [].
                    if (questionsBeanList.get(0).getLocation().contains("\"coordinate\":") && !questionsBeanList.get(0).getLocation().contains("\"coordinate\":[]")) {
                        Log.e("loadStrokeBySD", "步骤分数据");
                        // Zoom is locked at 1.0 so label positions computed in page pixels line up
                        // with the drawn page.
                        mSpenSimpleSurfaceView.setMaxZoomRatio(1.0f);
                        zoomRatio = 1.0f;
                        mSpenSimpleSurfaceView.setZoom(width / 2, 0, 1);
                        sendData.setVisibility(View.VISIBLE);
                        StringBuffer sb = new StringBuffer();//缓冲对象
                        try {
                            // On a read failure the stack trace is printed and parsing goes on
                            // with whatever text was read.
                            InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
                            BufferedReader br = new BufferedReader(isr);//流包装，提高效率
                            String line = null;
                            while ((line = br.readLine()) != null) {
                                sb.append(line);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        List<ResponseLocation> locationList = getListLocationByGson(sb.toString());
                        String coordinate = locationList.get(0).getCoordinate().toString();
                        coordinate = coordinate.substring(1, coordinate.length() - 1);
                        coordinate = "{\"data\":[" + coordinate + "]}";
                        // The first and last characters of the coordinate text are cut off, the
                        // rest is wrapped as {"data":[ ... ]}, and every '%' is dropped. A value
                        // such as 35% therefore parses as 35, which is later treated as a
                        // percentage of the page size.
                        coordinate = coordinate.replace("%", "");
                        TableData tableData = gson.fromJson(coordinate, TableData.class);
                        childText = new ArrayList<>();
                        childLocationList = new ArrayList<>();
                        childLocationListNew = new ArrayList<>();
                        gobackScore = 0;
                        // Each label text is "+" followed by the value, and gobackScore starts as
                        // their sum. Values 2 and 1.5 give +2, +1.5 and a total of 3.5.
                        for (int i = 0; i < tableData.getData().size(); i++) {
                            childText.add("+" + tableData.getData().get(i).getValue());
                            gobackScore += Double.valueOf(childText.get(i).substring(1));
                        }
                        labelLayout.setVisibility(View.VISIBLE);
                        labelLayout.removeAllViews();


                        // Left and top arrive as percentages of the page. Here top is also shifted
                        // by half the gap between view height and page height. With a view of
                        // 1000, a page of 600 and top 50, the result is 200 + 300 = 500.
                        if (mSpenPageDoc.getHeight() < 702) {
                            int canvasHeight = (height * 924) / width;
                            int canvasWidth = (canvasHeight * 668) / 924;
                            int otherA = (702 - canvasHeight) / 2;
                            int otherB = (958 - canvasWidth) / 2;
                            for (int i = 0; i < tableData.getData().size(); i++) {
                                TableData.DataBean dataBean = tableData.getData().get(i);
                                Log.e("ScoreActivity", "步骤分数据：" + dataBean.toString());
                                if (direction) {//相机方向是横屏
                                    dataBean.setLeft(dataBean.getLeft() * mSpenPageDoc.getWidth() * 0.01);
                                    dataBean.setTop((mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2 + (dataBean.getTop() * mSpenPageDoc.getHeight() * 0.01));
                                } else {//相机方向是竖屏
                                    dataBean.setLeft(dataBean.getLeft() * mSpenPageDoc.getWidth() * 0.01);
                                    dataBean.setTop((mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight()) / 2 + (dataBean.getTop() * mSpenPageDoc.getHeight() * 0.01));
                                }
                            }
                        } else {
                            int canvasHeight = (702 * width) / height;
                            int canvasWidth = (canvasHeight * 958) / 702;
                            int otherA = (924 - canvasHeight) / 2;
                            int otherB = (668 - canvasWidth) / 2;
                            for (int i = 0; i < tableData.getData().size(); i++) {
                                TableData.DataBean dataBean = tableData.getData().get(i);
                                Log.e("ScoreActivity", "步骤分坐标：" + dataBean.toString());
                                if (direction) {//相机方向是横屏
                                    dataBean.setLeft(((mSpenSimpleSurfaceView.getWidth() - mSpenPageDoc.getWidth()) / 2) + (dataBean.getLeft() * mSpenPageDoc.getWidth() * 0.01));
                                    dataBean.setTop(dataBean.getTop() * mSpenPageDoc.getHeight() / 100);
                                } else {//相机方向是竖屏
                                    dataBean.setLeft(((mSpenSimpleSurfaceView.getWidth() - mSpenPageDoc.getWidth()) / 2) + (dataBean.getLeft() * mSpenPageDoc.getWidth() * 0.01));
                                    dataBean.setTop(dataBean.getTop() * mSpenPageDoc.getHeight() / 100);
                                }
                            }
                        }

                        // Map each label position between the recorded and the current screen orientation
                        for (int i = 0; i < tableData.getData().size(); i++) {
                            int left = 0;
                            int top = 0;
                            if (direction) {//相机方向是横屏
                                if (!chirography) {//批注方向是竖屏
                                    // height / width is integer division. It is above 1 only when
                                    // height is at least twice width, and above 0 only when height
                                    // is at least width. For example, 1600 / 900 is 1 and 2000 /
                                    // 900 is 2.
                                    if (height / width > 1) {
                                        if (height / width > 0) {
                                            int canvasHeight = (702 * width) / height;
                                            int canvasWidth = (canvasHeight * 958) / 702;
                                            int otherA = (924 - canvasHeight) / 2;
                                            int otherB = (668 - canvasWidth) / 2;
                                            left = (int) (tableData.getData().get(i).getLeft() - otherB) * 702 / 958 + otherA;
                                            top = (int) (tableData.getData().get(i).getTop()) * 702 / 958;
                                        } else {
                                            int canvasHeight = (924 * height) / width;
                                            int canvasWidth = (958 * width) / height;
                                            int otherA = (702 - canvasHeight) / 2;
                                            int otherB = (668 - canvasWidth) / 2;
                                            left = (int) (tableData.getData().get(i).getLeft() - otherB) * 924 / canvasWidth;
                                            top = (int) (tableData.getData().get(i).getTop()) * 924 / canvasWidth + otherA;
                                        }
                                    } else {
                                        if (height / width > 0) {
                                            int canvasHeight = (702 * width) / height;
                                            int canvasWidth = (668 * height) / width;
                                            int otherA = (924 - canvasHeight) / 2;
                                            int otherB = (958 - canvasWidth) / 2;
                                            left = (int) (tableData.getData().get(i).getLeft()) * canvasHeight / 668 + otherA;
                                            top = (int) (tableData.getData().get(i).getTop() - otherB) * canvasHeight / 668;
                                        } else {
                                            int canvasHeight = (924 * height) / width;
                                            int canvasWidth = (canvasHeight * 668) / 924;
                                            int otherA = (702 - canvasHeight) / 2;
                                            int otherB = (958 - canvasWidth) / 2;
                                            left = (int) (tableData.getData().get(i).getLeft() * 924 / 668);
                                            top = (int) (tableData.getData().get(i).getTop() - otherB) * 924 / 668 + otherA;
                                        }
                                    }
                                    Log.e("loadStrokeBySD", "步骤分竖-->横");
                                } else {
                                    // Same orientation as recorded: the pixel positions from the
                                    // first pass are used as they are.
                                    left = (int) tableData.getData().get(i).getLeft();
                                    top = (int) tableData.getData().get(i).getTop();
                                    Log.e("loadStrokeBySD", "步骤分横屏模式");
                                }
                            } else {//相机方向是竖屏
                                if (chirography) {//批注方向是横屏
                                    if (height / width > 0) {
                                        if (height / width > 1) {
                                            int canvasHeight = (702 * width) / height;
                                            int canvasWidth = (canvasHeight * 958) / 702;
                                            int otherA = (924 - canvasHeight) / 2;
                                            int otherB = (668 - canvasWidth) / 2;
                                            left = (int) (tableData.getData().get(i).getLeft() - otherA) * 958 / 702 + otherB;
                                            top = (int) (tableData.getData().get(i).getTop()) * 958 / 702;
                                        } else {
                                            int canvasHeight = (702 * width) / height;
                                            int canvasWidth = (668 * height) / width;
                                            int otherA = (924 - canvasHeight) / 2;
                                            int otherB = (958 - canvasWidth) / 2;
                                            left = (int) (tableData.getData().get(i).getLeft() - otherA) * 668 / canvasHeight;
                                            top = (int) (tableData.getData().get(i).getTop()) * 668 / canvasHeight + otherB;
                                        }
                                    } else {
                                        if (height / width < 1) {
                                            int canvasHeight = (924 * height) / width;
                                            int canvasWidth = (canvasHeight * 668) / 924;
                                            int otherA = (702 - canvasHeight) / 2;
                                            int otherB = (958 - canvasWidth) / 2;
                                            left = (int) (tableData.getData().get(i).getLeft() * 668 / 924);
                                            top = (int) ((tableData.getData().get(i).getTop() - otherA) * 668 / 924 + otherB);
                                        } else {
                                            int canvasHeight = (924 * height) / width;
                                            int canvasWidth = (958 * width) / height;
                                            int otherA = (702 - canvasHeight) / 2;
                                            int otherB = (668 - canvasWidth) / 2;
                                            left = (int) (tableData.getData().get(i).getLeft()) * canvasWidth / 924 + otherB;
                                            top = (int) (tableData.getData().get(i).getTop() - otherA) * canvasWidth / 924;
                                        }
                                    }
                                    Log.e("loadStrokeBySD", "步骤分横-->竖");
                                } else {
                                    // Same orientation as recorded: positions are used unchanged.
                                    left = (int) tableData.getData().get(i).getLeft();
                                    top = (int) tableData.getData().get(i).getTop();
                                    Log.e("loadStrokeBySD", "步骤分竖屏模式");
                                }
                            }
                            // MATCH_PARENT is replaced by a fixed 60 x 40 before the view is
                            // added. The margins place the label from the parent's top-left
                            // corner.
                            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.leftMargin = left;
                            layoutParams.topMargin = top;
                            TextView textView = new TextView(context);
                            // The tag is the label's index into childText and the location lists.
                            // The touch handler reads it on every event.
                            textView.setTag(i);
                            // Values containing ".5" are shown in full. Otherwise only the part
                            // before the first '.' is shown, so +3.0 shows as +3.
                            if (childText.get(i).contains(".5")) {
                                textView.setText(childText.get(i));
                            } else {
                                textView.setText(childText.get(i).split("\\.")[0]);
                            }
                            textView.setTextColor(Color.RED);
                            textView.setTextSize(30);

                            textView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // The index is re-read from the tag each time because
                                    // deletions renumber the tags.
                                    index = (int) textView.getTag();
                                    int count = labelLayout.getChildCount();
                                    // Only stylus input changes labels. Returning true below
                                    // consumes finger touches too, so they never reach views under
                                    // the label.
                                    if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                                        switch (event.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                startY = event.getRawY();
                                                startX = event.getRawX();
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                float endY = event.getRawY();
                                                float endX = event.getRawX();
                                                // A swipe counts as vertical only when horizontal
                                                // travel stays under 50 px either way. Up by at
                                                // least 50 adds 1, down by more than 50 subtracts 1,
                                                // and anything else does nothing. A horizontal move
                                                // of 50 px or more deletes the label.
                                                if (!(startX - endX >= 50) && !(startX - endX <= -50)) {
                                                    if (startY - endY >= 50) {
                                                        // Raising is refused when the label text is exactly
                                                        // 5 or 4.5.
                                                        if (!"5".equals(childText.get(index).substring(1)) && !"4.5".equals(childText.get(index).substring(1))) {
                                                            // Raising is allowed only while the running total
                                                            // plus 1 stays within the question's total score.
                                                            if (questionsBeanList.get(0).getTotalScore() >= gobackScore + 1) {
                                                                gobackScore = gobackScore + 1;
                                                                // String.valueOf(double) always contains a '.', so
                                                                // index 1 exists. A fraction of "0" is dropped, so
                                                                // 3.0 shows as +3 and 2.5 stays +2.5.
                                                                if (!"0".equals(String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[1])) {
                                                                    textView.setText("+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
                                                                    childText.set(index, "+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
                                                                } else {
                                                                    textView.setText("+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
                                                                    childText.set(index, "+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
                                                                }
                                                                if (!"0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
                                                                    scoreNum.setText(String.valueOf(gobackScore));
                                                                } else {
                                                                    scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
                                                                }
                                                            } else {
                                                                ToastUtils.showToast(context, "操作失败，不能超过题目总分！");
                                                            }
                                                        } else {
                                                            ToastUtils.showToast(context, "标签最高为+5分.");
                                                        }
                                                    } else if (startY - endY < -50) {
                                                        // Lowering is refused at 1, 1.0 or 1.5, so a label
                                                        // never drops below those values by swiping.
                                                        if (!"1".equals(childText.get(index).substring(1)) && !"1.0".equals(childText.get(index).substring(1)) && !"1.5".equals(childText.get(index).substring(1))) {
                                                            double num = Double.valueOf(childText.get(index).substring(1)) - 1;
                                                            if (!"0".equals(String.valueOf(num).split("\\.")[1])) {
                                                                textView.setText("+" + num);
                                                                childText.set(index, "+" + num);
                                                            } else {
                                                                textView.setText("+" + String.valueOf(num).split("\\.")[0]);
                                                                childText.set(index, "+" + String.valueOf(num).split("\\.")[0]);
                                                            }
                                                            gobackScore = gobackScore - 1;
                                                            if (!"0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
                                                                scoreNum.setText(String.valueOf(gobackScore));
                                                            } else {
                                                                scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
                                                            }
                                                        } else {
                                                            ToastUtils.showToast(context, "标签最低为+1分.");
                                                        }
                                                    } else {
                                                        Log.e("loadStrokeBySD", "没有任何操作");
                                                    }
                                                } else {
                                                    // Removing a label also removes the entry at the
                                                    // same index from childLocationList,
                                                    // childLocationListNew and childText. The three
                                                    // lists and the view tags must stay aligned by
                                                    // index.
                                                    labelLayout.removeView(textView);
                                                    childLocationList.remove(index);
                                                    childLocationListNew.remove(index);
                                                    childText.remove(index);
                                                    //重新设置tag
                                                    for (int i = 0; i < count - 1; i++) {
                                                        if ((int) labelLayout.getChildAt(i).getTag() > index) {
                                                            labelLayout.getChildAt(i).setTag((int) labelLayout.getChildAt(i).getTag() - 1);
                                                        }

                                                    }
                                                }
                                                // After any gesture the total is rebuilt from the
                                                // remaining label texts. This makes scoreNum equal
                                                // the sum of the labels, whatever the incremental +1
                                                // or -1 steps above did.
                                                gobackScore = 0;
                                                for (int i = 0; i < childText.size(); i++) {
                                                    if (childText.get(i) != null) {
                                                        gobackScore = gobackScore + Double.valueOf(childText.get(i).substring(1));
                                                    }
                                                }
                                                if ("0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
                                                    scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
                                                } else {
                                                    scoreNum.setText(String.valueOf(gobackScore));
                                                }
                                                // Resetting the start point keeps an UP without a
                                                // stylus DOWN from using stale coordinates.
                                                startX = 0;
                                                startY = 0;
                                                break;
                                        }
                                    }
                                    return true;
                                }
                            });
                            layoutParams.height = 40;
                            layoutParams.width = 60;
                            textView.setLayoutParams(layoutParams);
                            labelLayout.addView(textView);
                            ChildLocation childLocation = new ChildLocation();
                            childLocation.setX(left);
                            childLocation.setY(top);
                            childLocationList.add(childLocation);
                            // Both lists receive the same ChildLocation instance, so a change
                            // through one is seen through the other.
                            childLocationListNew.add(childLocation);
                            labelLayout.invalidate();
                        }
                    } else {
                        Log.e("ScoreActivity", "没有步骤分数据");
                    }
                }
            } else {
                // In this mode strokes are appended on top of the page's existing objects, never
                // cleared first.
                if (!oneAdd.isChecked()) {
                    try {
                        StringBuffer sb = new StringBuffer();//缓冲对象
                        InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
                        BufferedReader br = new BufferedReader(isr);//流包装，提高效率
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        if (sb.toString().contains("true")) {
                            chirography = true;
                        } else {
                            chirography = false;
                        }
                        List<SpenStroke> strokes = getListSpenStrokeByGson(sb.toString().substring(sb.toString().indexOf("@") + 1));
                        List<SpenObjectBase> list = new ArrayList<>();
                        // Current orientation here comes from the stored screen preference, not
                        // from direction. The true branch converts when chirography is true,
                        // matching the portrait case above.
                        if (PreferencesService.getInstance(context).getScreen()) {
                            if (chirography) {
                                for (int i = 0; i < strokes.size(); i++) {
                                    PointF[] points = strokes.get(i).getPoints();
                                    for (int j = 0; j < points.length; j++) {
                                        PointF point = new PointF();
                                        if (mSpenPageDoc.getHeight() < 702) {
                                            point.x = (points[j].x * 702) / 924;
                                            point.y = (points[j].y * 702) / 924;
                                        } else if (mSpenPageDoc.getHeight() > 958) {
                                            point.x = (points[j].x * 668) / 924;
                                            if (canvasHeight_heng == 0) {
                                                canvasHeight_heng = (mSpenPageDoc.getHeight() * 924) / 668;//获取布局中网页canvas画布高度（在竖屏模式下的高度）
                                            }
                                            point.y = (mSpenNoteDoc.getHeight() * points[j].y) / canvasHeight_heng;
                                        } else {
                                            point.x = (points[j].x * 924) / 702;
                                            point.y = (points[j].y * 924) / 702;
                                        }
                                        points[j] = point;
                                    }
                                }
                                Log.e("loadStrokeBySD", "横————>竖2");
                            } else {
                                Log.e("loadStrokeBySD", "竖屏模式");
                            }
                        } else {
                            if (!chirography) {
                                for (int i = 0; i < strokes.size(); i++) {
                                    PointF[] points = strokes.get(i).getPoints();
                                    for (int j = 0; j < points.length; j++) {
                                        PointF point = new PointF();
                                        if (mSpenPageDoc.getHeight() < 702) {
                                            point.x = (points[j].x * 924) / 702;
                                            point.y = (points[j].y * 924) / 702;
                                        } else if (mSpenPageDoc.getHeight() > 702) {
                                            point.x = (points[j].x * 924) / 668;
                                            if (canvasHeight_shu == 0) {
                                                canvasHeight_shu = (mSpenPageDoc.getHeight() * 668) / 924;//获取布局中网页canvas画布高度（在横屏模式下的高度）
                                            }
                                            point.y = (mSpenNoteDoc.getHeight() * points[j].y) / canvasHeight_shu;
                                        } else {
                                            point.x = (points[j].x * 702) / 924;
                                            point.y = (points[j].y * 702) / 924;
                                        }
                                        points[j] = point;
                                    }
                                }
                                Log.e("loadStrokeBySD", "竖————>横");
                            } else {
                                Log.e("loadStrokeBySD", "横屏模式");
                            }

                        }
                        if (strokes == null || strokes.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < strokes.size(); i++) {
                            SpenObjectStroke spenObjectStroke = new SpenObjectStroke();
                            spenObjectStroke.setColor(Color.RED);
                            spenObjectStroke.setPenName("com.samsung.android.sdk.pen.pen.preload.InkPen");
                            spenObjectStroke.setPenSize(strokes.get(i).getPenSize());
                            yali = new float[strokes.get(i).getPoints().length];
                            time = new int[strokes.get(i).getPoints().length];
                            for (int j = 0; j < strokes.get(i).getPoints().length; j++) {
                                yali[j] = 0.3f;
                                time[j] = (int) (System.currentTimeMillis() + 1);
                                //压力值和时间取默认值
                            }
                            spenObjectStroke.setPoints(strokes.get(i).getPoints(), yali, time);
                            list.add(spenObjectStroke);
                        }
                        mSpenPageDoc.appendObjectList((ArrayList<SpenObjectBase>) list);
                        mSpenSimpleSurfaceView.update();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("loadStrokeBySD", "获取数据异常");
                }
            }

        }
    }

	//改变坐标
	private String getAllSpenObjectBase(ArrayList<SpenObjectBase> list){
		int height=0;
		// Sums the heights of every region before minTextLocation, giving the vertical offset of
		// the current region.
		for(int a=0;a<minTextLocation;a++){
			ImageData.ParameterBean parameterBean=getParmeter(a);
			height+=parameterBean.getHeight();
		}
		for(int i= 0 ; i<list.size() ; i++){
			SpenObjectStroke stroke = (SpenObjectStroke)list.get(i);
			SpenStroke stokeBean=new SpenStroke();
			stokeBean.setPenSize(stroke.getPenSize());
			PointF[] point = stroke.getPoints();
			if(minTextLocation>0){
				for(int b=0;b<point.length;b++){
					// Strokes are shifted up by the combined height only when this region starts a
					// new question; a region continuing the previous question keeps its y values.
					// With heights 300 and 200 and minTextLocation 2, a point at y 650 becomes
					// 150.
					if(questionsBeanList.get(minTextLocation).getQuestionNumber()==questionsBeanList.get(minTextLocation-1).getQuestionNumber()){
						point[b].y=point[b].y;
					}else {
						point[b].y=point[b].y-height;
					}
				}
			}
			stokeBean.setPoints(point);
			locationData.add(stokeBean);
		}
		// locationData is never cleared here, so the JSON also holds strokes appended by earlier
		// calls. gson is only set once the task response arrives.
		return gson.toJson(locationData);
	}
	//改变资源的配置
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		// Resetting to defaults on every call keeps system font scaling out of this activity's
		// resources.
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}
	private void showLoading(){
		// Posted to the UI thread so it can be called from network callbacks. Each call replaces
		// set, so only the newest animation is cancelled.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingParent.setVisibility(View.VISIBLE);
				ValueAnimator move1 = ObjectAnimator.ofFloat(redDot, "translationX", 0,30,0);
				move1.setRepeatCount(ValueAnimator.INFINITE);
				ValueAnimator move2 = ObjectAnimator.ofFloat(blueDot, "translationX", 0,-30,0);
				move2.setRepeatCount(ValueAnimator.INFINITE);
				set=new AnimatorSet();
				set.playTogether(move1,move2);
				set.setDuration(1000);
				set.start();
			}
		});
	}
	private void closeLoading(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(set!=null)
					set.cancel();
				loadingParent.setVisibility(View.GONE);
			}
		});
	}

	class loadDataThreah implements Runnable{
		@Override
		public void run() {

			// A stored screen flag of true means portrait, and direction is then false.
			if(PreferencesService.getInstance(context).getScreen()){
				//竖屏模式
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				direction=false;
				functionSetPaddint();
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				direction=true;
			}
			mDirection=PreferencesService.getInstance(context).getScreen();
			final Map<String,String> loginMessages=PreferencesService.getInstance(context).getLoginMessage();
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			// The intent must carry every extra below; a missing Boolean or Integer fails on
			// unboxing.
			guid = (String) extras.get("guid");
			subject = (String) extras.get("subject");
			taskGUID = (String) extras.get("taskGuid");
			taskNum=(String)extras.get("taskNum");
			taskOver=(Boolean)extras.get("taskOver");
			help=(Boolean)extras.get("help");
			taskGross=(Integer)extras.get("taskGross");
			markNum=(Integer)extras.get("markNum");
			paperGuid=(String)extras.get("paperGuid");

			HttpUtils.getInstance().getGetResponse(Interfaces.getInstance(context).TASKINFO,"taskGuid="+taskGUID+"&userGUID="+loginMessages.get("guid"))
					.enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {

							// OkHttp calls back on a worker thread, so the toast is posted to
							// the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showToast(context,getResources().getString(R.string.http_request_error)+e.getMessage());
								}
							});
						}
						@Override
						public void onResponse(Call call, Response response) throws IOException {
							String result=response.body().string();
							// An error status or an empty body is told as a failed request.
							if (response.code() != 200 || result.length() == 0) {
								onFailure(call, new IOException(String.valueOf(response.code())));
								return;
							}
							// serializeNulls makes later toJson output include null fields.
							gson = new GsonBuilder().serializeNulls().create();
							taskItem=gson.fromJson(result,ResponseTaskItem.class);
							//大题下的答题学生总集合
							studentListBeanList=taskItem.getStudentList();
							//登录用户的数据
							Map<String, String> loginMessages = PreferencesService.getInstance(context).getLoginMessage();
							if((studentListBeanList==null)||(studentListBeanList.size()==0)){
								LOCATION=0;
								if(help){
									otherTask(new RequestStudentData_help(guid,taskGUID,loginMessages.get("userName")));
								}else{
									if(!taskOver){
										getNextStudentData();
									}else{
										otherTask(new RequestStudentData_help(guid,taskGUID,loginMessages.get("userName")));
									}
								}
							}
							else {
								//判断是不是上一题
								if(String.valueOf(studentListBeanList.get(0).getScore()).contains("-")){
									// Only the score's text is checked, so any negative score
									// takes this path. The first student is reloaded while
									// LOCATION points at the last entry.
									LOCATION=studentListBeanList.size()-1;
									studentGUID = studentListBeanList.get(0).getStudentGuid();
									getLaseStudentData();
								}else{
									LOCATION=studentListBeanList.size();
									// && binds tighter than ||, so markNum equal to taskGross
									// alone enters this branch. taskNum must parse as an integer
									// whenever the list is non-empty.
									if(studentListBeanList!=null&&studentListBeanList.size()>0&&studentListBeanList.size()==Integer.valueOf(taskNum)||markNum==taskGross){
										//当前题目做完了并且还是本人，直接获取最后一个学生
										if(taskOver&&taskGross!=studentListBeanList.size()&&markNum!=taskGross){
											otherTask(new RequestStudentData_help(guid,taskGUID,loginMessages.get("userName")));
										}else{
											// LOCATION held the list size, so this moves it to the
											// last index; a size of 5 gives index 4.
											LOCATION--;
											goBack=true;
											studentGUID = studentListBeanList.get(LOCATION).getStudentGuid();
											getLaseStudentData();
										}
									}else if(studentListBeanList!=null&&studentListBeanList.size()>0&&studentListBeanList.size()>Integer.valueOf(taskNum)){
										//其他同学已经给获取学生数据
										otherTask(new RequestStudentData_help(guid,taskGUID,loginMessages.get("userName")));
									}else{
										if(markNum==taskGross){
											LOCATION--;
											goBack=true;
											studentGUID = studentListBeanList.get(LOCATION).getStudentGuid();
											getLaseStudentData();
										}else{
											//直接获取下一份学生
											getNextStudentData();
										}
									}
								}
							}


						}
					});
		}


	}
}

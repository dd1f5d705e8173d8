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
    private CheckBox r1;
    private CheckBox r2;
    private CheckBox r3;
    private CheckBox r4;
    private CheckBox r5;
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
    private View montmorillonite;         //标注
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

    private int aInt = 0;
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
            // Any SsdkUnsupportedException ends the activity, including types 0–4 and any other
            // type, which shows no toast. The return skips the canvas and handler setup.
            finish();
            return;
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
}

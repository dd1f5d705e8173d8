package com.garvinex.critical;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.easyguide.EasyGuideManager;
import com.github.easyguide.layer.AbsGuideLayer;
import com.github.easyguide.layer.CommonGuideLayer;
import com.github.easyguide.layer.Location;
import com.google.gson.Gson;
import com.garvinex.Utils.FileUtils;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.request.ImageData;
import com.garvinex.model.response.ResponseStudentData;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scoring screen. It merges the answer images of a student, sets up the double-score checkboxes,
 * runs the guide layers and writes stroke files per question.
 */
public class ScoreActivity extends Activity implements View.OnClickListener {
    private int height;
    private MyApplication app;
    private AlertDialog.Builder builder;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    private LinearLayout myGroup;
    private CheckBox r1, r2, r3, r4, r5;
    private View line1, line2, line3, line4;
    private List<CheckBox> CheckBoxList;
    private List<View> viewList;
    private HorizontalScrollView myHorizontal;
    private LinearLayout questionParent;
    private TextView questionNum;
    private TextView progressNum;
    private HorizontalScrollView functionView;
    private TextView scoreNum;
    private LinearLayout loadingParent;
    private TextView redDot;
    private TextView blueDot;
    private CheckBox postil;//笔画
    private LinearLayout btn_clearAll;
    private TextView btn_clearTv;
    private ImageView btn_clearAllImg;
    private LinearLayout collection;
    private TextView collectionTv;
    private CheckBox star;//收藏
    private CheckBox oneAdd;//加一个人批改

    private LinearLayout scoreDetails;
    private LinearLayout review_Button;
    private ImageView reviewImg;
    private TextView reviewTv;
    private LinearLayout scoringDetails;
    private ImageView scoringDetailsImg;
    private TextView scoringDetailsTv;
    private LinearLayout configuration;
    private ImageView configurationImg;
    private TextView configurationTV;
    private TextView goOn;

    private RelativeLayout labelLayout;
    private LinearLayout lableScoreLayout;
    private ImageView lable;//评阅
    private LinearLayout scoreView;
    private RelativeLayout reigthView;
    private CheckBox markScore, packUp;//批分， 收起
    private RecyclerView scorePanel;

    private ListView sdListView;
    private RelativeLayout scoringDetailsView;
    private RelativeLayout sendData;
    private TextView sendBtn;
    private LinearLayout dataView;

    private RelativeLayout mainParent;
    private View montmorillonite;
    private RelativeLayout guidanceLayout;
    private TextView guidanceTv;
    private View functionalarea;


    private int imageNumber;

    private Gson gson;
    private Context context;
    private String subject;
    private int styleType;
    private Handler handler;
    private CommonGuideLayer commonGuideLayer;
    private int countType = 0;
    /**
     * Width and height of each decoded answer image, one entry per image.
     */
    List<ImageData.ParameterBean> imgDatas;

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
        // 50 gives 6. countL - 1 checkboxes are then shown. A 25-point question shows r1 and r2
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

    private void guideMOethod(final int step) {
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
                        guideMOethod(countType);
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
            // Vertical offset for this question's strokes. It sums the getParmeter heights for
            // entries 0 through i, including i itself, and restarts at 0 whenever an entry has the
            // same question number as the one before. Example: heights 300, 200 and 250 with
            // distinct numbers and i = 2 give 750. If entry 2 repeats entry 1's number, the result
            // is 0. For i = 0 the offset stays 0.
            int height = 0;
            if (i != 0) {
                for (int j = 0; j <= i; j++) {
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
        montmorillonite = findViewById(R.id.parentLayout);

        reigthView = (RelativeLayout) findViewById(R.id.reigthView);//整个右边界面
        scoreView = (LinearLayout) findViewById(R.id.scoreView);
        scorePanel = (RecyclerView) findViewById(R.id.scorePanel);//打分面板
        markScore = (CheckBox) findViewById(R.id.markScore);//批分
        packUp = (CheckBox) findViewById(R.id.packUp);//收起
        lable = (ImageView) findViewById(R.id.lableModeView);//标注
        lableScoreLayout = (LinearLayout) findViewById(R.id.labelScoreView);

        //双评模式div
        myGroup = (LinearLayout) findViewById(R.id.myRadioGroup);
        r1 = (CheckBox) findViewById(R.id.checkBox1);
        r2 = (CheckBox) findViewById(R.id.checkBox2);
        r3 = (CheckBox) findViewById(R.id.checkBox3);
        r4 = (CheckBox) findViewById(R.id.checkBox4);
        r5 = (CheckBox) findViewById(R.id.checkBox5);
        line1 = (View) findViewById(R.id.doubleView1);
        line2 = (View) findViewById(R.id.doubleView2);
        line3 = (View) findViewById(R.id.doubleView3);
        line4 = (View) findViewById(R.id.doubleView4);
        // The order matters: doubleScoreModeInit addresses checkboxes by index 0-4 and separators
        // by index 0-3.
        CheckBoxList = new ArrayList<>();
        viewList = new ArrayList<>();
        CheckBoxList.add(r1);
        CheckBoxList.add(r2);
        CheckBoxList.add(r3);
        CheckBoxList.add(r4);
        CheckBoxList.add(r5);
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


}

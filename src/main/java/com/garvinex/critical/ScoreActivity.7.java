package com.garvinex.critical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.adapter.ScorePanelAdapter;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.ScoreSettingDataBean;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.TableData;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseStudentData;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends Activity implements View.OnClickListener {

    private CheckBox oneAdd, postil, star;
    private TextView btn_clearTv, questionNum;
    private LinearLayout btn_clearAll;
    private ImageView btn_clearAllImg;
    private RelativeLayout sendData, labelLayout;
    private Gson gson;
    private Context context;
    SpenPageDoc mSpenPageDoc;
    SpenSimpleSurfaceView mSpenSimpleSurfaceView;
    private  ResponseStudentData responseStudentData;
    private int gobackDoubleScore;

    private List<SpenStroke> locationData;
    private SubmitData updataSubmitData;
    private List<SubmitData.QuestionsBean> questionsBeans;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    private List<CheckBox> CheckBoxList;
    private TextView scoreNum;
    private int minTextLocation;
    private List<ChildLocation> childLocationList;
    private List<String> childText;
    private TableData temporaryLoc;
    private ScorePanelAdapter adapter;
    private boolean mDirection;
    private float zoom;
    private List<SpenStroke> temporary;
    private int styleType;
    ScoreSettingDataBean scoreSettingDataBean;
    private  MyApplication app;
    private CheckBox markScore;
    private  int doubleScore;
    private boolean direction;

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
            // first path plus the page index, then the path at this page's index; a single path
            // falls back to the question id.
            if(url.contains(",")){
                if(isExist(split[0]+minTextLocation+".txt")){
                    deleteTxt(split[0]+minTextLocation+".txt");
                }else if(isExist(split[minTextLocation]+".txt")){
                    deleteTxt(split[minTextLocation]+".txt");
                }
            }else if(isExist(questionsBeanList.get(minTextLocation).getId()+".txt")) {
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
}

package com.garvinex.critical;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.TableData;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseStudentData;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;
import java.util.ArrayList;
import java.util.List;

/**
 * Scoring screen for a student's answer. On resume it reapplies theme and orientation from
 * PreferencesService and puts saved strokes or step-score labels back on the Spen page.
 */
public class ScoreActivity extends Activity implements View.OnClickListener {
    /**
     * height and width are used as integer divisors in the label layout math, so both must be
     * non-zero once questions are loaded.
     */
    private int height,width;
    /**
     * mDirection is compared with PreferencesService.getScreen(), and a mismatch triggers the
     * orientation switch and coordinate remapping. direction is true after a switch to landscape
     * and false after a switch to portrait.
     */
    private boolean mDirection,direction;
    private int canvasHeight_shu,canvasHeight_heng;
    /**
     * Only zero versus non-zero matters; it is raised once, on the first resume with questions.
     */
    private int aInt;
    private Gson gson;
    /**
     * 添加和减分
     **/
    private List<String> childText;
    /**
     * Kept at the same indices as childText.
     */
    private List<ChildLocation> childLocationList;
    private List<ChildLocation> childLocationListNew;
    private TextView scoreNum;
    private RelativeLayout sendData,labelLayout;
    private LinearLayout lableScoreLayout;
    /**
     * Sum of the label values without the leading "+". It is rebuilt from childText after every
     * stylus release.
     */
    private double gobackScore;
    /**
     * Shared by every label listener; it holds the tag of the label last touched.
     */
    private int index;
    /**
     * Raw screen point of the current stylus press, zeroed after each release.
     */
    private float startX,startY;
    private Context context;
    private CheckBox oneAdd;
    private AnimatorSet set;
    private int minTextLocation;
    private List<SpenStroke> temporary;
    private TableData temporaryLoc;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    private SubmitData updataSubmitData;
    private ResponseStudentData responseStudentData;
    private String path;
    /**
     * Reused for each restored stroke and resized to its point count.
     */
    private int[] time;
    private float[] yali;
    private int styleType;
    SpenNoteDoc mSpenNoteDoc;
    SpenPageDoc mSpenPageDoc;
    SpenSimpleSurfaceView mSpenSimpleSurfaceView;


    @Override
    protected void onResume() {
        super.onResume();
        getWindowManager().getDefaultDisplay().getRectSize(new Rect());
        // Nothing is restored until the question list has entries.
        if (questionsBeanList!=null && questionsBeanList.size()>0) {
            // Re-read on each resume, before the theme is applied below.
            styleType = PreferencesService.getInstance(context).getBackgroundColor();
            // The first resume with questions only refreshes the adapter. Theme, padding,
            // orientation and restoring run on later resumes.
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

                                                } else if (height / width > 1) {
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
                                                                        // compared with the sum before the 1 is added.
                                                                        if (questionsBeanList.get(0).getTotalScore() > gobackScore) {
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
                                                                        if (questionsBeanList.get(0).getTotalScore() > gobackScore) {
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
                                                                    // Here only "1" and "1.5" stop the decrease.
                                                                    if (!"1".equals(childText.get(index).substring(1)) && !"1.5".equals(childText.get(index).substring(1))) {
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
}

package com.garvinex.critical;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.TableData;
import com.garvinex.model.response.ResponseLocation;
import com.garvinex.model.response.ResponseStudentData;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends Activity implements View.OnClickListener {
    SpenNoteDoc mSpenNoteDoc;
    SpenPageDoc mSpenPageDoc;
    SpenSimpleSurfaceView mSpenSimpleSurfaceView;
    private float zoomRatio;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    private int index;
    private Gson gson;
    private List<ChildLocation> childLocationList;
    private List<ChildLocation> childLocationListNew;
    private RelativeLayout labelLayout;
    private int height;
    private int width;
    private List<String> childText;
    private Context context;
    private float startY;
    private float startX;
    /**
     * Running sum of the label values, shown in scoreNum.
     */
    private double gobackScore;
    private TextView scoreNum;
    private RelativeLayout sendData;
    private CheckBox oneAdd;
    private float[] yali;
    private int[] time;
    private boolean chirography;//批注方向
    private boolean direction;//手机方向
    private int minTextLocation;
    /**
     * Cached canvas heights. 0 means not yet computed.
     */
    private int canvasHeight_heng;
    private int canvasHeight_shu;
    private AnimatorSet set;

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
                                                            // Raising is allowed only while the running total is
                                                            // below the question's total score.
                                                            if (questionsBeanList.get(0).getTotalScore() > gobackScore) {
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
}

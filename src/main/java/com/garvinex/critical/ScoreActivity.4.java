package com.garvinex.critical;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.response.ResponseStudentData;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.engine.SpenZoomListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends Activity implements View.OnClickListener {
    private Context context;
    private int height;
    private RelativeLayout labelLayout;//分数标签所在的布局
    SpenNoteDoc mSpenNoteDoc;
    SpenPageDoc mSpenPageDoc;
    SpenSimpleSurfaceView mSpenSimpleSurfaceView;
    private CheckBox oneAdd;
    private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
    private TextView scoreNum;
    private RelativeLayout sendData;
    private int width;
    private float zoom;//当前的缩放值
    private float zoomRatio;
    private String tableScore;
    private boolean isRefresh;
    private List<ChildLocation> childLocationList;//增加分数标签后的位置
    private List<ChildLocation> childLocationListNew;//增加分数标签后的位置
    private List<String> childText;//增加分数标签后的分数
    private double questionScore;
    private double gobackScore;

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
            public void onZoom(float v, float v1, float v2) {
                //缩放时按新的缩放率重新摆放分数标签
                if (labelLayout.getChildCount() > 0 && v2 <= 1.0) {
                    childLocationListNew = new ArrayList<>();
                    float width = mSpenSimpleSurfaceView.getWidth();
                    float height = mSpenSimpleSurfaceView.getHeight();
                    float pdWidth = mSpenPageDoc.getWidth() * v2;
                    float pdHeight = mSpenPageDoc.getHeight() * v2;
                    float left = (width - pdWidth) / 2f;
                    float top = (height - pdHeight) / 2f;
                    for (int i = 0; i < childLocationList.size(); i++) {
                        ChildLocation childLocation = childLocationList.get(i);
                        if (childLocation != null) {
                            TextView mChild = (TextView) labelLayout.getChildAt(i);
                            // Undo the old placement and apply the new one: subtract the page
                            // offset at zoomRatio, scale by v2 / zoomRatio, add the new offset.
                            // Example: view width 1000, page width 924 and zoomRatio 1 give an
                            // offset of 38. At v2 0.5 the new offset is 269, so x 138 becomes (138
                            // - 38) * 0.5 + 269 = 319.
                            int l = (int) ((childLocation.getX() - ((mSpenSimpleSurfaceView.getWidth() - mSpenPageDoc.getWidth() * zoomRatio) / 2f)) * v2 / zoomRatio + left);
                            int t = (int) ((childLocation.getY() - ((mSpenSimpleSurfaceView.getHeight() - mSpenPageDoc.getHeight() * zoomRatio) / 2f)) * v2 / zoomRatio + top);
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

}

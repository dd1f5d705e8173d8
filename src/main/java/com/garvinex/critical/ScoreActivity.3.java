package com.garvinex.critical;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleSurfaceView;

@SuppressWarnings({"deprecation", "UnnecessaryLocalVariable"})
public class ScoreActivity extends Activity implements View.OnClickListener {
    private RelativeLayout reigthView, mainParent, sendData;
    private LinearLayout scoreView, review_Button, scoringDetails, configuration, collection, btn_clearAll;
    private TextView progressNum, questionNum, goOn, sendBtn, btn_clearTv, collectionTv;
    private TextView reviewTv, scoringDetailsTv, configurationTV;
    private ImageView reviewImg, scoringDetailsImg, configurationImg, btn_clearAllImg;
    private HorizontalScrollView functionView;
    private CheckBox postil, oneAdd, star;
    private RecyclerView scorePanel;
    private Context context;
    private int styleType;

    private MyApplication app;
    SpenNoteDoc mSpenNoteDoc;
    SpenPageDoc mSpenPageDoc;
    SpenSimpleSurfaceView mSpenSimpleSurfaceView;
    private int canvasHeight_shu, canvasHeight_heng;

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
}

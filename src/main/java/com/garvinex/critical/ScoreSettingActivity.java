/*
 * Shows either a settings screen for scoring or, when started with a type other than 1, a
 * read-only list of scoring details built from the ScoreSettingDataBean passed in the intent.
 * onCreate reads the bean and the theme number. init then looks up the views, applies the theme,
 * restores the switch, orientation and theme choices from PreferencesService, and wires the click
 * handlers. Each toggle writes its new state straight to PreferencesService. The configuration row
 * opens a second page: mCustom fills the shared datas map with score cells from 0 to score and
 * marks those in the saved comma list, and the confirm button writes the selection back and closes
 * the screen. showType tracks the visible page, so the back button and the back key leave the
 * score page before closing the activity.
 */
package com.garvinex.critical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.adapter.GridViewAdapter;
import com.garvinex.adapter.ScoreSettingAdapter;
import com.garvinex.model.CustomBean;
import com.garvinex.model.ScoreSettingDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * All registered views report to onClick, which dispatches on the view id; only the confirm button
 * on the score page has its own anonymous listener.
 */
public class ScoreSettingActivity extends Activity  implements View.OnClickListener {

    private TextView back,titleHint;
    private LinearLayout linearLayout1,linearLayout2,linearLayout4,linearLayout5,configuration,settingParent;
    private LinearLayout scoringDetailsView;// 评分详情
    private TextView tv1,tv2,tv3,tv4,tv5;
    /**
     * aSwitch1 mirrors the zeroFive preference and aSwitch2 mirrors the auto-send preference; both
     * are restored in init.
     */
    private Switch aSwitch1,aSwitch2;
    /**
     * landscape and portrait behave as an exclusive pair, and zero_five switches the score grid
     * between half and whole steps.
     */
    private CheckBox landscape, portrait,zero_five;
    private RadioGroup group;
    private RadioButton bg_defaule,bg_light,bg_dark;
    /**
     * When true, init hides the common-score configuration row and its divider, so the score page
     * cannot be opened.
     */
    private boolean oneadd;
    private ListView progressListView;
    private ScoreSettingDataBean settingDataBean;
    private View view;
    private String TAG = "ScoreSettingActivity";
    /**
     * styleType is the theme number 1, 2 or 3 read from preferences; showType is 0 while the
     * settings page is shown and 1 while the score page is shown.
     */
    private int styleType = 1,showType = 0;
    private Button customY,clearAll;
    private Context context;

    private GridViewAdapter adapter;
    private LinearLayout scoreView,settingView;//评分
    /**
     * 1 (the default when the extra is absent) selects the settings page; any other value selects
     * the scoring details list.
     */
    private int type;
    /**
     * Upper end of the score grid, taken from the passed bean.
     */
    private double score;
    private RelativeLayout headView;
    private TextView scoreTopHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ScoreSettingActivity" );
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_score_setting);
        Intent intent = getIntent();
        // The caller must put a ScoreSettingDataBean under "data"; score and oneadd are read from
        // it immediately below.
        settingDataBean = (ScoreSettingDataBean) intent.getSerializableExtra("data");
        type = intent.getIntExtra("type",1);
        score = settingDataBean.getScore();
        oneadd = settingDataBean.getOneadd();
        // When the activity is shown as a floating window, a touch outside it closes it.
        setFinishOnTouchOutside(true);
        styleType = PreferencesService.getInstance(context).getBackgroundColor();
        // init must run after setContentView, because it looks up every view by id and
        // settingTheme then styles them.
        init();

    }

    /* 设置主题样式*/
    private void settingTheme (){
        // Case 3 restyles more than the others: it also paints every row background dark and turns
        // the row and option labels white. Any value outside 1 to 3 leaves the layout's own look.
        switch (styleType) {
            case 1://默认--
                aSwitch1.setTrackResource(R.drawable.switch_track_default);
                aSwitch1.setThumbResource(R.drawable.switch_thumb_default);
                aSwitch2.setTrackResource(R.drawable.switch_track_default);
                aSwitch2.setThumbResource(R.drawable.switch_thumb_default);
                //设置背景颜色
                headView.setBackgroundColor(ContextCompat.getColor(this,R.color.recyclerView_default));
                titleHint.setTextColor(ContextCompat.getColor(this,R.color.white));
                //设置多选框
                landscape.setButtonDrawable(R.drawable.checkbox_style_default);
                portrait.setButtonDrawable(R.drawable.checkbox_style_default);
                bg_defaule.setButtonDrawable(R.drawable.checkbox_style_default);
                bg_light.setButtonDrawable(R.drawable.checkbox_style_default);
                bg_dark.setButtonDrawable(R.drawable.checkbox_style_default);
                break;
            case 2://经典--
                aSwitch1.setTrackResource(R.drawable.switch_track_night);
                aSwitch1.setThumbResource(R.drawable.switch_thumb_night);
                aSwitch2.setTrackResource(R.drawable.switch_track_night);
                aSwitch2.setThumbResource(R.drawable.switch_thumb_night);
                //设置背景颜色
                headView.setBackgroundColor(ContextCompat.getColor(this,R.color.recyclerView_jdian));
                titleHint.setTextColor(ContextCompat.getColor(this,R.color.white));
                //设置多选框
                landscape.setButtonDrawable(R.drawable.checkbox_style_night);
                portrait.setButtonDrawable(R.drawable.checkbox_style_night);
                bg_defaule.setButtonDrawable(R.drawable.checkbox_style_night);
                bg_light.setButtonDrawable(R.drawable.checkbox_style_night);
                bg_dark.setButtonDrawable(R.drawable.checkbox_style_night);
                break;
            case 3://黑暗--
                aSwitch1.setTrackResource(R.drawable.switch_track_night);
                aSwitch1.setThumbResource(R.drawable.switch_thumb_night);
                aSwitch2.setTrackResource(R.drawable.switch_track_night);
                aSwitch2.setThumbResource(R.drawable.switch_thumb_night);
                //设置背景颜色
                headView.setBackgroundColor(ContextCompat.getColor(context,R.color.recyclerView_night));
                titleHint.setTextColor(ContextCompat.getColor(context,R.color.main_list_item_night_font));
                //设置多选框
                landscape.setButtonDrawable(R.drawable.checkbox_style_night);
                portrait.setButtonDrawable(R.drawable.checkbox_style_night);
                bg_defaule.setButtonDrawable(R.drawable.checkbox_style_night);
                bg_light.setButtonDrawable(R.drawable.checkbox_style_night);
                bg_dark.setButtonDrawable(R.drawable.checkbox_style_night);
                settingParent.setBackgroundColor(ContextCompat.getColor(this,R.color.canvasbg_night));
                linearLayout1.setBackgroundColor(ContextCompat.getColor(this,R.color.canvasbg_night));
                linearLayout2.setBackgroundColor(ContextCompat.getColor(this,R.color.canvasbg_night));
                configuration.setBackgroundColor(ContextCompat.getColor(this,R.color.canvasbg_night));
                linearLayout4.setBackgroundColor(ContextCompat.getColor(this,R.color.canvasbg_night));
                linearLayout5.setBackgroundColor(ContextCompat.getColor(this,R.color.canvasbg_night));
                tv1.setTextColor(Color.WHITE);
                tv2.setTextColor(Color.WHITE);
                tv3.setTextColor(Color.WHITE);
                tv4.setTextColor(Color.WHITE);
                tv5.setTextColor(Color.WHITE);
                landscape.setTextColor(Color.WHITE);
                portrait.setTextColor(Color.WHITE);
                bg_defaule.setTextColor(Color.WHITE);
                bg_light.setTextColor(Color.WHITE);
                bg_dark.setTextColor(Color.WHITE);
                break;
        }
    }

    private void init(){
        context = this;
        // The theme switch, the visibility rules and the page choice below all rely on these
        // lookups being done first.
        settingParent = (LinearLayout) findViewById(R.id.settingParent);
        headView = (RelativeLayout) findViewById(R.id.scoreSettingHeadView);
        back = (TextView) findViewById(R.id.score_setting_back);
        titleHint = (TextView) findViewById(R.id.titleHint);
        linearLayout1 = (LinearLayout) findViewById(R.id.score_setting_zero);
        tv1 = (TextView) findViewById(R.id.lin1Tv);
        linearLayout2 = (LinearLayout) findViewById(R.id.score_setting_send);
        tv2 = (TextView) findViewById(R.id.lin2Tv);
        configuration = (LinearLayout) findViewById(R.id.score_setting_configuration);
        tv3 = (TextView) findViewById(R.id.lin3Tv);
        linearLayout4 = (LinearLayout) findViewById(R.id.score_setting_screen);
        tv4 = (TextView) findViewById(R.id.lin4Tv);
        linearLayout5 = (LinearLayout) findViewById(R.id.individuality);
        tv5 = (TextView) findViewById(R.id.lin5Tv);
        view = findViewById(R.id.view1);
        aSwitch1 =  (Switch) findViewById(R.id.score_setting_zero_switch);
        aSwitch2 =  (Switch) findViewById(R.id.score_setting_send_switch);
        landscape = (CheckBox) findViewById(R.id.score_setting_landscape);
        portrait = (CheckBox) findViewById(R.id.score_setting_portrait);
        group = (RadioGroup) findViewById(R.id.radioGroup);
        bg_defaule  = (RadioButton) findViewById(R.id.score_setting_default_backgroundcolor);
        bg_light  = (RadioButton) findViewById(R.id.score_setting_backgroundcolor_classic);
        bg_dark  = (RadioButton) findViewById(R.id.score_setting_backgroundcolor_dark);
        progressListView = (ListView) findViewById(R.id.progressListView);
        settingView = (LinearLayout) findViewById(R.id.settingView);

        scoreView = (LinearLayout) findViewById(R.id.scoreView);
        scoreTopHint = (TextView) findViewById(R.id.scoreTopHint);
        scoringDetailsView = (LinearLayout) findViewById(R.id.scoringDetailsView);

        zero_five = (CheckBox) findViewById(R.id.zero_five);

        //配置
        clearAll = (Button) findViewById(R.id.empty);
        mGridView = (GridView) findViewById(R.id.mGridView);
        customY = (Button) findViewById(R.id.customY);

        // Shared cell map, keyed by grid position from 0 upward; both GridViewAdapter instances
        // and the click handlers read and change it.
        datas = new HashMap<>();

        // The clear button, zero_five and the confirm button are only wired once the score page is
        // opened in mCustom.
        back.setOnClickListener(this);
        configuration.setOnClickListener(this);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        aSwitch1.setOnClickListener(this);
        aSwitch2.setOnClickListener(this);
        landscape.setOnClickListener(this);
        portrait.setOnClickListener(this);
        bg_defaule.setOnClickListener(this);
        bg_light.setOnClickListener(this);
        bg_dark.setOnClickListener(this);

        //设置样式
        settingTheme();

        //判断加一设置是否显示
        if (oneadd){
            configuration.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }else{
            configuration.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        final String score_data = PreferencesService.getInstance(context).get_User_defined_Score();

        // Each tick in a grid cell is reported back with its position and stored on the matching
        // bean before the grid redraws.
        adapter = new GridViewAdapter(context,datas,styleType);
        // 配置中监听--------------------------------------------
        adapter.setListener(new GridViewAdapter.setOncheckListener() {
            @Override
            public void callBack(int i, boolean isSelect1) {
                datas.get(i).setSelect(isSelect1);
                adapter.notifyDataSetChanged();
            }
        });
        // 配置中使用的--------------------------------------------------
        mGridView.setAdapter(adapter);

        if (!("".equals(score_data)) && score_data.length() > 0){

            // The saved list ends with a comma, so the last character is cut before splitting.
            // Example: "1.0,2.5," becomes "1.0,2.5" and splits into ["1.0", "2.5"].
            data = score_data.substring(0, score_data.length()-1).split(",");

            // The grid is only prebuilt here when the saved list holds a half score; otherwise
            // datas stays empty until mCustom fills it.
            if (score_data.indexOf(".5") != -1){
                zero_five.setChecked(true);
                zero_five.setTextColor(Color.WHITE);
                int key=0;
                // Steps by 0.5 up to and including score when score is a multiple of 0.5. Example:
                // with score 2 the cells are 0.0, 0.5, 1.0, 1.5 and 2.0 under keys 0 to 4.
                for (double i = 0; i < score+0.5; i +=  0.5) {
                    CustomBean bean = new CustomBean();
                    bean.setScore(i);
                    bean.setSelect(false);
                    datas.put(key, bean);
                    key++;
                }

                for (int i = 0; i < datas.size(); i++) {
                    for (int j = 0; j < data.length; j++) {
                        // Matching compares text, not numbers. It works because the confirm
                        // listener writes each score with the same double-to-string conversion, so
                        // 2.0 is saved as "2.0" and matches String.valueOf(2.0).
                        if (String.valueOf(datas.get(i).getScore()).equals(data[j])) {
                            datas.get(i).setSelect(true);
                        }
                    }
                }

                adapter.updataData(datas);
                adapter.notifyDataSetChanged();
            }

        }


        aSwitch1.setChecked(PreferencesService.getInstance(context).getZeroFive());
        aSwitch2.setChecked(PreferencesService.getInstance(context).getAutoSend());
        // true means portrait. The matching orientation is requested at once, so the screen opens
        // in the saved orientation.
        boolean flag = PreferencesService.getInstance(context).getScreen();
        if (flag) {
            portrait.setChecked(true);
            landscape.setChecked(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            portrait.setChecked(false);
            landscape.setChecked(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        switch (styleType) {
            case 1:
                bg_defaule.setChecked(true);
                bg_light.setChecked(false);
                bg_dark.setChecked(false);
                break;
            case 2:
                bg_defaule.setChecked(false);
                bg_light.setChecked(true);
                bg_dark.setChecked(false);
                break;
            case 3:
                bg_defaule.setChecked(false);
                bg_light.setChecked(false);
                bg_dark.setChecked(true);
                break;
        }

        //评分详情
        if (type==1){
            scoringDetailsView.setVisibility(View.GONE);
        }else{
            titleHint.setText("评分详情");
            settingView.setVisibility(View.GONE);
            scoringDetailsView.setVisibility(View.VISIBLE);
            setData();
        }

        // The chosen theme is only saved here; styleType and the current colours stay as they are
        // until the activity is created again and reads the preference.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.score_setting_default_backgroundcolor://默认
                        PreferencesService.getInstance(context).setBackgroundColor(1);
                        break;
                    case R.id.score_setting_backgroundcolor_classic://经典
                        PreferencesService.getInstance(context).setBackgroundColor(2);
                        break;
                    case R.id.score_setting_backgroundcolor_dark://暗黑
                        PreferencesService.getInstance(context).setBackgroundColor(3);
                        break;
                }
            }
        });

    }

    private void setData(){
        // The list shows the bean's own detail data, styled with the same theme number as the rest
        // of the screen.
        ScoreSettingAdapter adapter = new ScoreSettingAdapter(context,settingDataBean.getData(),styleType);
        progressListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.empty: // 清空选择
                // Clears every cell's selection in memory only; nothing is saved until the confirm
                // button is pressed.
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelect(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.score_setting_back: //返回
                // showType 1 means the score page is open, so back first returns to the settings
                // page instead of closing.
                if (showType == 1) {
                    showType=0;
                    scoreView.setVisibility(View.GONE);
                    settingView.setVisibility(View.VISIBLE);
                    titleHint.setText("设置");
                }else {
                    finish();
                }
                break;
            // The row is not a toggle itself, so a click here flips aSwitch1 by hand. While a
            // saved common-score list exists, the 0.5 option is refused and forced off; half
            // scores are then chosen on the score page instead.
            case R.id.score_setting_zero: // 0.5
                String score_string = PreferencesService.getInstance(context).get_User_defined_Score();
                if (score_string != null && !"".equals(score_string)) {
                    ToastUtils.showToast(context, "请在常用分数中开启0.5分。");
                    aSwitch1.setChecked(false);
                    PreferencesService.getInstance(context).zeroFive(false);
                } else {
                    if (aSwitch1.isChecked()) {
                        aSwitch1.setChecked(false);
                        ToastUtils.showToast(context, "关闭0.5");
                        PreferencesService.getInstance(context).zeroFive(false);
                    } else {
                        aSwitch1.setChecked(true);
                        ToastUtils.showToast(context, "开启0.5");
                        PreferencesService.getInstance(context).zeroFive(true);
                    }
                }
                break;
            // A click on the switch has already flipped it, so this branch only reports and saves
            // the new state. The same refusal applies as for the row.
            case R.id.score_setting_zero_switch: // 0.5
                if (PreferencesService.getInstance(context).get_User_defined_Score() != null && !"".equals(PreferencesService.getInstance(context).get_User_defined_Score())) {
                    ToastUtils.showToast(context, "请在常用分数中开启0.5分。");
                    aSwitch1.setChecked(false);
                    PreferencesService.getInstance(context).zeroFive(false);
                } else {
                    if (aSwitch1.isChecked()) {
                        aSwitch1.setChecked(true);
                        ToastUtils.showToast(context, "开启0.5");
                    } else {
                        aSwitch1.setChecked(false);
                        ToastUtils.showToast(context, "关闭0.5");
                    }
                    PreferencesService.getInstance(context).zeroFive(aSwitch1.isChecked());
                }
                break;
            // The row click flips aSwitch2 by hand, while the switch branch below only reports the
            // state the switch already has; both save the result.
            case R.id.score_setting_send: // 自动发送
                if (aSwitch2.isChecked()){
                    aSwitch2.setChecked(false);
                    ToastUtils.showToast(context,"关闭自动提交");
                }else{
                    aSwitch2.setChecked(true);
                    ToastUtils.showToast(context,"开启自动提交");
                }
                PreferencesService.getInstance(context).setAutoSend(aSwitch2.isChecked());
                break;
            case R.id.score_setting_send_switch: // 自动发送
                if (aSwitch2.isChecked()){
                    aSwitch2.setChecked(true);
                    ToastUtils.showToast(context,"开启自动提交");
                }else{
                    aSwitch2.setChecked(false);
                    ToastUtils.showToast(context,"关闭自动提交");
                }
                PreferencesService.getInstance(context).setAutoSend(aSwitch2.isChecked());
                break;
            // Unchecking one orientation box checks the other, so exactly one stays checked. The
            // request takes effect at once and is saved as true for portrait and false for
            // landscape.
            case R.id.score_setting_landscape: //横屏
                if (landscape.isChecked()) {
                    portrait.setChecked(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    PreferencesService.getInstance(context).setScreen(false);
                }else {
                    portrait.setChecked(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    PreferencesService.getInstance(context).setScreen(true);
                }
                break;
            case R.id.score_setting_portrait: // 竖屏
                if (portrait.isChecked()) {
                    landscape.setChecked(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    PreferencesService.getInstance(context).setScreen(true);
                }else {
                    landscape.setChecked(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    PreferencesService.getInstance(context).setScreen(false);
                }
                break;
            // Opens the score page and rebuilds its grid from the saved list on each visit.
            case R.id.score_setting_configuration: // 打开常用分数配置
                showType = 1;
                settingView.setVisibility(View.GONE);
                scoreView.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                titleHint.setText("常用分数置顶");
                if(styleType==1){
                    scoreTopHint.setTextColor(ContextCompat.getColor(this,R.color.switchColor));
                }else{
                    scoreTopHint.setTextColor(ContextCompat.getColor(this,R.color.recyclerView_jdian));
                }
                mCustom(score);
                break;
            // Rebuilds the grid with the other step size and then reapplies the saved selection.
            // Ticks made since the page opened and not yet confirmed are lost, because only the
            // saved list in data is reapplied.
            case R.id.zero_five:
                datas.clear();
                if (zero_five.isChecked()) {
                    zero_five.setTextColor(Color.WHITE);
                    int key2 = 0;
                    for (double i = 0; i < score + 0.5; i += 0.5) {
                        CustomBean bean = new CustomBean();
                        bean.setScore(i);
                        bean.setSelect(false);
                        datas.put(key2, bean);
                        key2++;
                    }
                }else {
                    zero_five.setTextColor(Color.BLACK);
                    int key2 = 0;
                    // Whole steps from 0 to score inclusive. Example: score 10 gives 11 cells, 0.0
                    // to 10.0.
                    for (double i = 0; i <= score; i += 1) {
                        CustomBean bean = new CustomBean();
                        bean.setScore(i);
                        bean.setSelect(false);
                        datas.put(key2, bean);
                        key2++;
                    }
                }

                if (data != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        for (int j = 0; j < data.length; j++) {
                            if (String.valueOf(datas.get(i).getScore()).equals(data[j])) {
                                datas.get(i).setSelect(true);
                            }
                        }
                    }
                }
                adapter.updataData(datas);
                adapter.notifyDataSetChanged();
                break;

        }
    }

    //设置常用
    private void mCustom(double score){
        // Re-reads the saved list on each visit. An empty list leaves data as it was, possibly
        // null.
        String score_data = PreferencesService.getInstance(context).get_User_defined_Score();

        if (!("".equals(score_data)) && score_data.length() > 0){
            data = score_data.substring(0, score_data.length()-1).split(",");//分割数据
        }

        clearAll.setOnClickListener(this);
        // Touch listeners only recolour the button text while it is pressed. Returning false lets
        // the click still reach the click listeners.
        clearAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clearAll.setTextColor(Color.WHITE);
                        break;
                    case MotionEvent.ACTION_UP:
                        clearAll.setTextColor(Color.BLACK);
                        break;
                }
                return false;
            }
        });

        customY.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        customY.setTextColor(Color.WHITE);
                        break;
                    case MotionEvent.ACTION_UP:
                        customY.setTextColor(Color.BLACK);
                        break;
                }
                return false;
            }
        });

        zero_five.setOnClickListener(this);

        customY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected scores in key order, each followed by a comma. Example:
                // with cells 1.0 and 2.5 selected, it builds "1.0,2.5,".
                StringBuffer bf = new StringBuffer();
                for (int i = 0; i < datas.size(); i++){
                    if (datas.get(i).getIsSelect()){
                        bf.append(datas.get(i).getScore() + ",");
                    }
                }

                // An empty selection saves an empty string, which the rest of the screen treats as
                // no saved list.
                if ("".equals(bf.toString()) && bf.toString().length() <= 0) {
                    PreferencesService.getInstance(context).save_User_defined_Score("");
                } else {
                    PreferencesService.getInstance(context).save_User_defined_Score(bf.toString());

                    // Saving a non-empty list also turns the zeroFive preference off, keeping the
                    // rule enforced by the 0.5 switch handlers.
                    PreferencesService.getInstance(context).zeroFive(false);
                }

                Log.e(TAG, "保存的配置数据是-------" + bf.toString());
                ToastUtils.showToast(ScoreSettingActivity.this, "保存成功");
                finish();
            }
        });

        // The step of the grid follows the saved list, not the zero_five box or the zeroFive
        // preference. Cells from an earlier opening go first.
        datas.clear();
        // The step size follows the saved list: half steps if any saved score contains ".5", whole
        // steps otherwise.
        boolean falg = score_data.contains(".5");
        if (falg) {
            int key=0;
            for (double i = 0; i < score+0.5; i +=  0.5) {
                CustomBean bean = new CustomBean();
                bean.setScore(i);
                bean.setSelect(false);
                datas.put(key, bean);
                key++;
            }
        }else {
            int key=0;
            for (double i = 0; i <= score; i +=  1) {
                CustomBean bean = new CustomBean();
                bean.setScore(i);
                bean.setSelect(false);
                datas.put(key, bean);
                key++;
            }
        }

        // Marks each cell whose text form appears in the saved list; the comparison is the same
        // text match used in init.
        if (data != null) {
            for (int i = 0; i < datas.size(); i++) {
                for (int j = 0; j < data.length; j++) {
                    if (String.valueOf(datas.get(i).getScore()).equals(data[j])) {
                        datas.get(i).setSelect(true);
                    }
                }
            }
        }

        // Themes 2 and 3 share the night backgrounds for the 0.5 box and the two buttons, and
        // theme 1 uses the default ones.
        if (styleType != 1) {
            zero_five.setBackgroundResource(R.drawable.gradeview_item_bg_night);
            clearAll.setBackgroundResource(R.drawable.gradeview_bottom_btn_bg_night);
            customY.setBackgroundResource(R.drawable.gradeview_bottom_btn_bg_night);
        }else {
            zero_five.setBackgroundResource(R.drawable.gradeview_item_bg_defaule);
            clearAll.setBackgroundResource(R.drawable.gradeview_bottom_btn_bg_default);
            customY.setBackgroundResource(R.drawable.gradeview_bottom_btn_bg_default);
        }

        // A new adapter replaces the one built in init. The callback uses the adapter field, so
        // redraws reach the adapter now attached to the grid.
        adapter = new GridViewAdapter(context,datas,styleType);
        // 配置中监听--------------------------------------------
        adapter.setListener(new GridViewAdapter.setOncheckListener() {
            @Override
            public void callBack(int i, boolean isSelect1) {
                datas.get(i).setSelect(isSelect1);
                adapter.notifyDataSetChanged();
            }
        });
        // 配置中使用的--------------------------------------------------
        mGridView.setAdapter(adapter);
    }

    private GridView mGridView;
    /**
     * Cells of the score grid, keyed 0 to n-1 in ascending score order; rebuilt by mCustom and the
     * zero_five handler, and read by the confirm button.
     */
    private Map<Integer, CustomBean> datas;
    /**
     * Saved common scores as text, for example "2.5". It stays null until a non-empty saved list
     * has been read.
     */
    private String[] data = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showType == 1) {
                scoreView.setVisibility(View.GONE);
                settingView.setVisibility(View.VISIBLE);
                showType = 0;
                titleHint.setText("设置");
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

}

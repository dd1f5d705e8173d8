/*
 * Shows the logged-in user's marking task list and opens scoring for a chosen task. onCreate reads
 * the saved login guid, asks for storage permission, wires the views in init, applies the saved
 * theme and fetches the tasks, then prunes old cache files. beginTask posts the request with
 * OkHttp, filters the reply on the worker thread into mListData, tags and mapTaskOver, and hops to
 * the UI thread to show the adapter or the empty hint. Item clicks read those shared fields and
 * open ScoreActivity. Pull-to-refresh and a tap on the hint text both call beginTask again, which
 * replaces the lists.
 */
package com.garvinex.critical;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.FileUtils;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.IphoneUtil;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.LogUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.adapter.TrasksAdapter;
import com.garvinex.model.request.TaskTable;
import com.garvinex.model.response.ResponseTaskDataNew;
import com.garvinex.view.MyListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MainActivity extends Activity implements View.OnClickListener, MyListView.IReflashListener {

    /**
     * Set in the constructor to the most recently created instance, so it can be reached
     * statically without passing a reference.
     */
    public static Activity myMainActivity;
    private Gson gson;
    private MyListView taskListView;
    /**
     * The last parsed task reply. It is written on the OkHttp worker thread and later read by UI
     * runnables and item clicks.
     */
    private ResponseTaskDataNew taskData;
    private TrasksAdapter myadapter;
    private TextView settingBtn, titleBack, myTvhint, logo;
    private Context context = this;
    private View headLine;
    /**
     * GUID is the logged-in user's id from the saved login message and is sent with every task
     * request. guid and taskGUID are copies made just before ScoreActivity is launched.
     */
    private String guid, taskGUID, GUID;
    private int taskGross, markNum;
    // 用来帮助记录点击的时间
    private long clickTime = 0;
    private String TAG = "MainActivity";
    private RelativeLayout headLayout;
    /**
     * Runs parallel to mListData: tags.get(i) is the mark status of the result that item i came
     * from, and it is passed on as the "help" flag.
     */
    private List<Boolean> tags;
    /**
     * Maps each listed task guid to its result's mark status. Each response adds entries and none
     * are removed.
     */
    private Map<String, Boolean> mapTaskOver;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};
    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * Items shown in the list, in the order beginTask builds them. Click positions index into this
     * field, so a later refresh that reassigns it changes what a position refers to.
     */
    private List<ResponseTaskDataNew.ResultsBean.DataBean> mListData = null;

    public MainActivity() {
        myMainActivity = this;
    }

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Map<String, String> loginMessage = PreferencesService.getInstance(context)
                .getLoginMessage();
        // With no saved login, GUID stays null. An empty guid sends the user to LoginActivity.
        // finish() does not return from onCreate, so init and the task request below still run.
        if (null != loginMessage) {
            GUID = loginMessage.get("guid");
            if (GUID.length() <= 0) {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }
        }
        // Storage permission is requested at runtime only above API 21, and the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 21) {
            if (ActivityCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //如果没有写sd卡权限
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE);
            }
        }
        // init must come after setContentView because it looks up the views, and it also queues
        // the first task request.
        init();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取屏幕密度，屏幕的宽高
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        //清除三天前缓存
        clearImgCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are checked in request order. The first denied permission opens one warning
        // dialog and the loop stops, so each request shows at most one dialog.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                Log.e(TAG, "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    new AlertDialog.Builder(this)
                            .setTitle("警告")
                            .setMessage("请前往设置->应用->示例阅卷->权限中打开相关权限，否则功能无法正常运行！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The OK button opens this app's system details screen, where
                                    // the user can grant the permission by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).create().show();
                    break;
                }
            }
        }
    }

    /**
     * description 清除缓存（缓存保持三天）
    */
    private void clearImgCache() {
        // Only the direct entries of the cache folder are checked. listFiles returns null when the
        // path is not a readable directory, and the null test covers that case.
        File pa = new File(LocalCacheUtils.CACHE_PATH);
        if (pa.exists()) {
            File[] files = pa.listFiles();
            if (files != null && files.length > 0) {
                for (File file1 : files) {
                    // Age is measured from the last modification. The limit 3*24*60*60*1000 is
                    // 259,200,000 ms (three days), which fits in int before it is widened. A file
                    // touched 80 hours ago (288,000,000 ms) is deleted, while one touched 70 hours
                    // ago is kept.
                    long endTime = System.currentTimeMillis();
                    long beginTime = file1.lastModified();
                    long deltaTime = endTime - beginTime;
                    if (deltaTime > 3 * 24 * 60 * 60 * 1000) {
                        file1.delete();
                    }
                }
            }
        }
    }

    private void init() {
        FileUtils.deleteObjectFile();
        headLayout = (RelativeLayout) findViewById(R.id.layout_head);
        headLine = findViewById(R.id.headLine);
        logo = (TextView) findViewById(R.id.logo);
        titleBack = (TextView) findViewById(R.id.headTitle);
        settingBtn = (TextView) findViewById(R.id.headSetting);
        // MyListView supplies pull-to-refresh. setInterface registers this activity so its
        // onRrflash runs on a pull.
        taskListView = (MyListView) findViewById(R.id.task_listView);
        myTvhint = (TextView) findViewById(R.id.myTextViewHint);
        myTvhint.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        // 刷新
        taskListView.setInterface(this);

        //修改图标字体
        Typeface font = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        logo.setTypeface(font);
        gson = new Gson();
        mapTaskOver = new HashMap<String, Boolean>();

        //根据主题修改界面
        settingThemeStyle();

        // 0 marks a plain load. Only a value of 1 ends a refresh animation when the request
        // finishes.
        beginTask(0);
    }

    private void settingThemeStyle() {
        // Values 1 to 3 pick the default, alternate and night colors for the header, divider line
        // and list. Any other value leaves the layout colors from XML.
        int theme = PreferencesService.getInstance(context).getBackgroundColor();

        switch (theme) {
            case 3:
                headLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                headLine.setBackgroundColor(ContextCompat.getColor(context, R.color.line_night));
                taskListView.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_night));
                break;
            case 2:
                headLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_jdian));
                headLine.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                taskListView.setBackgroundColor(ContextCompat.getColor(context, R.color.main_list_bg_daytime));
                break;
            case 1:
                headLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.recyclerView_default));
                headLine.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                taskListView.setBackgroundColor(ContextCompat.getColor(context, R.color.main_list_bg_defaule));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the network, so without it the network settings prompt is shown and
        // nothing else happens.
        if (!IphoneUtil.isNetworkAvailable(context)) {
            IphoneUtil.showSetNetWorkUI(context);
            return;
        }
        switch (v.getId()) {
            case R.id.headSetting:   //获取对应的试卷guid
                Intent intent = new Intent(context, SettingActivity.class);
                // The first listed item's paper guid is handed to settings. An empty string is
                // sent when there is no reply, no results, or nothing passed the filter.
                if (taskData != null && taskData.getResults() != null && taskData.getResults().size() >= 1) {
                    if (mListData != null && mListData.size() > 0) {
                        intent.putExtra("paperGuid", mListData.get(0).getPaperGuid());
                    } else {
                        intent.putExtra("paperGuid", "");
                    }
                } else {
                    intent.putExtra("paperGuid", "");
                }
                intent.putExtra("userGuid", GUID);
                startActivity(intent);

                break;
            case R.id.myTextViewHint:
                beginTask(0);
                break;
        }

    }

    public void beginTask(final int num) {
        // The request body is the string form of a TaskTable built from GUID.
        TaskTable taskTable = new TaskTable(GUID);
        Call call = HttpUtils.getInstance()
                .getPostResponse(Interfaces.getInstance(context).TASKS, taskTable.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls onFailure on a worker thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(MainActivity.this, "请求失败：" + e.getMessage(),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        // A failed refresh must still stop the refresh animation, or the list
                        // header would stay in its refreshing state.
                        if (num == 1) {
                            taskListView.reflaseComplete();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, so it is kept in responseText for logging,
                // checking and parsing.
                String responseText = response.body().string();
                LogUtils.logE(TAG, "任务列表请求结果：" + responseText);
                // Success needs HTTP 200 and the text "statusCode":200 somewhere in the body. This
                // is a substring test on the raw text, not a parsed field.
                if (response.code() == 200 && responseText.contains("\"statusCode\":200")) {
                    // Parsing runs on the worker thread, and only view changes are posted to the
                    // UI thread.
                    taskData = gson.fromJson(responseText, ResponseTaskDataNew.class);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the hint when there are no results at all. The case where
                            // results exist but are all filtered out is handled again below.
                            if (null == taskData.getResults() || taskData.getResults().size() == 0) {
                                myTvhint.setVisibility(View.VISIBLE);
                            } else {
                                myTvhint.setVisibility(View.GONE);
                            }
                        }
                    });
                    // If results are null or empty, the old adapter stays in place.
                    if (taskData.getResults() != null && taskData.getResults().size() != 0) {
                        // New lists are built on each success, so the adapter created below keeps
                        // the lists of this response.
                        mListData = new ArrayList<>();
                        tags = new ArrayList<>();
                        for (int i = 0; i < taskData.getResults().size(); i++) {
                            // Only results with test status 2 are listed. When the result's mark
                            // status is true, every data item is taken. Otherwise an item is taken
                            // only if a teacher entry has its task guid, once per matching entry.
                            // For example, a status-2 result with mark status false, items A and
                            // B, and a teacher list holding only A adds A alone.
                            if (taskData.getResults().get(i).getTestStatus() == 2) {

                                if (taskData.getResults().get(i).getMarkStatus()) {
                                    for (int j = 0; j < taskData.getResults().get(i).getData().size(); j++) {
                                        mListData.add(taskData.getResults().get(i).getData().get(j));
                                        tags.add(taskData.getResults().get(i).getMarkStatus());
                                        mapTaskOver.put(taskData.getResults().get(i).getData().get(j).getTaskGuid(),
                                                taskData.getResults().get(i).getMarkStatus());
                                    }
                                } else {
                                    for (int k = 0; k < taskData.getResults().get(i).getData().size(); k++) {
                                        for (int l = 0; l < taskData.getTeacherList().size(); l++) {
                                            if (taskData.getTeacherList().get(l).getTaskGuid().equals(taskData
                                                    .getResults()
                                                    .get(i).getData().get(k).getTaskGuid())) {
                                                mListData.add(taskData.getResults().get(i).getData().get(k));
                                                tags.add(taskData.getResults().get(i).getMarkStatus());
                                                mapTaskOver.put(taskData.getResults().get(i).getData().get(k).getTaskGuid(),
                                                        taskData.getResults().get(i).getMarkStatus());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Results can exist yet all be filtered out, and then the hint replaces
                        // the list.
                        if (mListData == null || mListData.size() == 0) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    myTvhint.setVisibility(View.VISIBLE);
                                    taskListView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // The adapter is built off the UI thread but attached inside the
                            // posted runnable.
                            myadapter = new TrasksAdapter(context, mListData,
                                    taskData.getTeacherList(), tags);
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    taskListView.setAdapter(myadapter);
                                    myTvhint.setVisibility(View.GONE);
                                    titleBack.setVisibility(View.GONE);
                                    settingBtn.setVisibility(View.VISIBLE);
                                    taskListView.setVisibility(View.VISIBLE);
                                }
                            });
                            myadapter.setOnItemTraskListener(new TrasksAdapter.onItemTraskListener() {
                                @Override
                                public void onBeginTrask(int position) {
                                    if (!IphoneUtil.isNetworkAvailable(context)) {
                                        IphoneUtil.showSetNetWorkUI(context);
                                        return;
                                    }
                                    // The teacher entry for this task is looked up; teacher stays
                                    // null when none matches.
                                    String taskGuid = mListData.get(position).getTaskGuid();
                                    ResponseTaskDataNew.TeacherList teacher = null;
                                    for (int i = 0; i < taskData.getTeacherList().size(); i++) {
                                        if (taskGuid.equals(taskData.getTeacherList().get(i).getTaskGuid())) {
                                            teacher = taskData.getTeacherList().get(i);
                                            break;
                                        }
                                    }
                                    // There are three cases by progress. All marked with no
                                    // teacher entry means finished. All marked with a teacher
                                    // entry whose markNumber is 0 also means finished. Otherwise
                                    // scoring opens. For example, markNumber 50 of taskCount 50
                                    // with teacher markNumber 3 opens ScoreActivity.
                                    if (mListData.get(position).getMarkNumber() == mListData.get(position).getTaskCount()
                                            && teacher == null) {
                                        ToastUtils.showToast(context, "该任务已经完成");
                                    } else if (mListData.get(position).getMarkNumber() ==
                                            mListData.get(position).getTaskCount()
                                            && teacher != null) {
                                        if (teacher.getMarkNumber() == 0) {
                                            ToastUtils.showToast(context, "该任务已经完成");
                                            return;
                                        }
                                        // The guid is read again from the saved login data here
                                        // rather than taken from GUID.
                                        Map<String, String> loginMessage = PreferencesService.getInstance(context)
                                                .getLoginMessage();
                                        guid = loginMessage.get("guid");
                                        taskGUID = mListData.get(position).getTaskGuid();
                                        taskGross = mListData.get(position).getTaskCount();
                                        markNum = mListData.get(position).getMarkNumber();
                                        Intent intent = new Intent(context, ScoreActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("guid", guid);
                                        bundle.putString("taskGuid", taskGUID);
                                        bundle.putInt("taskGross", taskGross);
                                        bundle.putInt("markNum", markNum);
                                        bundle.putString("paperGuid", mListData.get(position).getPaperGuid());
                                        // The help flag is the mark status recorded for this
                                        // position when the list was built.
                                        if (tags.get(position)) {
                                            bundle.putBoolean("help", true);
                                        } else {
                                            bundle.putBoolean("help", false);
                                        }
                                        bundle.putString("subject", mListData.get(position).getSubject());
                                        // taskNum is the matching teacher's count as text, or "0"
                                        // when no teacher entry has this task guid.
                                        String taskNum = "0";
                                        for (int i = 0; i < taskData.getTeacherList().size(); i++) {
                                            if (mListData.get(position).getTaskGuid()
                                                    .equals(taskData.getTeacherList().get(i).getTaskGuid())) {
                                                taskNum = String.valueOf(taskData.getTeacherList().get(i).getCount());
                                                break;
                                            }
                                        }
                                        bundle.putString("taskNum", taskNum);
                                        // taskOver comes from mapTaskOver, which was filled for
                                        // every item that entered mListData.
                                        bundle.putBoolean("taskOver", getTaseOver(mListData.get(position).getTaskGuid
                                                ()));

                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        // MainActivity closes after launching scoring, so coming
                                        // back needs a new instance.
                                        finish();
                                    } else {
                                        // Builds the same bundle as the branch above, for tasks
                                        // not yet fully marked.
                                        Map<String, String> loginMessage = PreferencesService.getInstance(context)
                                                .getLoginMessage();
                                        guid = loginMessage.get("guid");
                                        taskGUID = mListData.get(position).getTaskGuid();
                                        taskGross = mListData.get(position).getTaskCount();
                                        markNum = mListData.get(position).getMarkNumber();
                                        Intent intent = new Intent(context, ScoreActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("guid", guid);
                                        bundle.putString("taskGuid", taskGUID);
                                        bundle.putInt("taskGross", taskGross);
                                        bundle.putInt("markNum", markNum);
                                        bundle.putString("paperGuid", mListData.get(position).getPaperGuid());
                                        if (tags.get(position)) {
                                            bundle.putBoolean("help", true);
                                        } else {
                                            bundle.putBoolean("help", false);
                                        }
                                        bundle.putString("subject", mListData.get(position).getSubject());
                                        String taskNum = "0";
                                        for (int i = 0; i < taskData.getTeacherList().size(); i++) {
                                            if (mListData.get(position).getTaskGuid()
                                                    .equals(taskData.getTeacherList().get(i).getTaskGuid())) {
                                                taskNum = String.valueOf(taskData.getTeacherList().get(i).getCount());
                                                break;
                                            }
                                        }
                                        bundle.putString("taskNum", taskNum);
                                        bundle.putBoolean("taskOver", getTaseOver(mListData.get(position).getTaskGuid
                                                ()));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // On a failed reply the list and the hint stay as they were.
                    Log.e(TAG, "任务列表获取失败");
                }

                // Only a pull-to-refresh passes 1. It ends the refresh animation whatever the
                // answer was.
                if (num == 1) {
                    // Runs after either outcome. post moves the call onto the UI thread, because
                    // onResponse runs on an OkHttp worker.
                    taskListView.post(new Runnable() {
                        @Override
                        public void run() {
                            taskListView.reflaseComplete();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back is consumed here, so the activity closes only through the double press in exit.
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序时使用，判断两次点击时间之间是否小于2000毫秒
     */
    private void exit() {
        long currentTime = System.currentTimeMillis();
        // A press more than 2000 ms after the last recorded one shows the hint and restarts the
        // window, while a second press inside it finishes the activity. For example, presses at 0
        // and 1500 ms finish it, but at 0 and 2500 ms the second press shows the hint again.
        // clickTime starts at 0, so the first press always shows the hint.
        if ((currentTime - clickTime) > 2000) {

            Toast.makeText(context, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }

    }

    public boolean getTaseOver(String taskGuid) {
        // Returns the stored mark status for a task guid. The map holds only tasks that passed the
        // filter in beginTask.
        return mapTaskOver.get(taskGuid);
    }

    @Override
    public void onRrflash() {
        // The Handler uses the looper of the calling thread. After a one-second delay it sends a
        // request with num 1, so the refresh animation stops when that request ends.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                beginTask(1);
            }
        }, 1000);

    }

    @Override
    public Resources getResources() {

        // Each resource lookup resets the configuration to defaults, which among other fields sets
        // fontScale back to 1, so the system font-size setting does not enlarge text here.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}

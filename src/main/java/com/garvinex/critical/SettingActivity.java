/*
 * Shows a settings screen with the logged-in user's name and school, the installed version name,
 * and entries for logout, update check, function explanation and feedback. Taps on the screen and
 * on the update dialog's buttons all go through one onClick switch on the view id. An update check
 * shows a dialog, waits half a second on a worker thread, and posts to the authenticate endpoint.
 * It then compares the server version with the installed one, number by number, to choose which
 * dialog panel to show. Choosing download streams the package into the local cache directory
 * behind a progress dialog and hands the saved file to the system installer. The dialog field is
 * shared: both the logout prompt and the update check replace it, and the dialog buttons cancel
 * whichever dialog it holds last.
 */
package com.garvinex.critical;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.response.VersionNumber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*系统设置*/
public class SettingActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag used by every Log.e call in this class.
     */
    private String TAG = "SettingActivity";
    private TextView userName;
    private TextView schoolName;
    private LinearLayout checkUpdates;
    private TextView functionPresentation;
    private TextView userOpinion;
    private TextView change;
    private TextView versionNum;

    /**
     * Holds the dialog built last, by either the logout prompt or updateCheck; the cancel, not-now
     * and download cases in onClick cancel it, and those buttons exist only in the dialog that
     * updateCheck builds.
     */
    private AlertDialog dialog; //版本检测弹框
    private ProgressDialog progressDialog;  //下载更新弹框
    /**
     * Installed versionName read in init; updateCheck splits it on dots to compare it with the
     * server value, and it stays null if the package lookup fails.
     */
    private String version; //当前版本号
    private Gson gson;  //Gson解析
    private TextView titleName; //头部标题名称
    private TextView title; //头部head显示
    private TextView logo;  //logo
    private TextView setting;  //头部Setting按键
    private RelativeLayout parent;

    /**
     * Both extras are copied from the launching intent and passed on only to the feedback screen;
     * they are null when the caller did not supply them.
     */
    private String userGuid = null;
    private String paperGuid = null;


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除Activity标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title request above has to come before setContentView, because window features
        // cannot be requested once content is added; init then looks up views in this layout.
        setContentView(R.layout.activity_setting);

        // The extras are read before init and kept in fields so later clicks can forward them.
        Intent intent = getIntent();
        userGuid = intent.getStringExtra("userGuid");
        paperGuid = intent.getStringExtra("paperGuid");

        init();
    }

    /*控键初始化*/
    private void init() {
        // Gson instance used by the update check to parse the server reply into VersionNumber.
        gson = new Gson();
        // parent is the header layout, whose background follows the saved theme code further down.
        parent = (RelativeLayout) findViewById(R.id.layout_head_setting);
        logo = (TextView) findViewById(R.id.logo);
        // Sets the shared header up as a settings title: logo and setting key hidden, hint text
        // from resources, and tapping headTitle closes this screen.
        logo.setVisibility(View.GONE);
        titleName = (TextView) findViewById(R.id.headTitle);
        titleName.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.headHint);
        setting = (TextView) findViewById(R.id.headSetting);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.setting_head));
        setting.setVisibility(View.GONE);
        userName = (TextView) findViewById(R.id.userName);
        schoolName = (TextView) findViewById(R.id.schoolName);
        checkUpdates = (LinearLayout) findViewById(R.id.check_updates);
        versionNum = (TextView) findViewById(R.id.versionNum);
        functionPresentation = (TextView) findViewById(R.id.function_presentation);
        userOpinion = (TextView) findViewById(R.id.user_opinion);
        change = (TextView) findViewById(R.id.changeTv);
        // Every clickable entry shares this activity as its listener, so onClick tells them apart
        // by view id.
        titleName.setOnClickListener(this);
        change.setOnClickListener(this);
        checkUpdates.setOnClickListener(this);
        functionPresentation.setOnClickListener(this);
        userOpinion.setOnClickListener(this);
        // When the stored login map is null, the name and school views keep whatever the layout
        // gives them.
        Map<String, String> stringMap = PreferencesService.getInstance(SettingActivity.this).getLoginMessage();
        if (stringMap != null) {
            userName.setText(stringMap.get("userName"));
            schoolName.setText(stringMap.get("schoolName"));
        }
        //获取当前的版本号
        PackageManager manager = getPackageManager();
        try {
            // Flag 0 requests only the basic package info; versionName, e.g. 1.2.3, becomes the
            // comparison baseline and is shown as (当前版本1.2.3).
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
            versionNum.setText("(当前版本" + packageInfo.versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // On failure version stays null and the version text keeps its layout value.
            e.printStackTrace();
        }






        // Theme code: 1 and 2 share a case that reads the preference again to choose the default
        // or the second colour, and 3 picks night; any other value leaves the header background as
        // laid out.
        int backgound = PreferencesService.getInstance(SettingActivity.this).getBackgroundColor();
        switch (backgound) {


            case 1:
            case 2:
                if (PreferencesService.getInstance(SettingActivity.this).getBackgroundColor() == 1)
                    parent.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.recyclerView_default));
                else
                    parent.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.recyclerView_jdian));
                break;
            case 3:
                parent.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.recyclerView_night));
                break;
        }


    }

    @Override
    public void onClick(View v) {
        // Built before the switch for the two FunctionExplain entries: key 0 opens the function
        // explanation, and key 1 opens feedback and also carries the two guids.
        Intent intent = new Intent(SettingActivity.this, FunctionExplain.class);
        switch (v.getId()) {
            case R.id.headTitle:
                finish();
                break;
            case R.id.changeTv: //用户切换
                // Logout confirmation: confirming clears the stored login data, opens the login
                // screen, and finishes both this screen and the main activity through its static
                // reference; cancelling only closes the prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("退出提示");
                builder.setIcon(R.drawable.hint);
                builder.setMessage("确定要退出当前用户吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //清除登录用户信息
                        PreferencesService.getInstance(SettingActivity.this).ClearMessage();
                        //跳转登录界面
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        finish();
                        MainActivity.myMainActivity.finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // Stored in the shared field, replacing any update dialog built earlier.
                dialog = builder.create();
                dialog.show();

                break;
            // Both ids, like download, belong to buttons in the dialog inflated by updateCheck,
            // which registers this activity as their listener.
            case R.id.updatecancel:  //取消更新
            case R.id.iKnow: //暂不更新
                dialog.cancel();
                break;
            case R.id.check_updates: //检查更新
                updateCheck();
                break;
            case R.id.function_presentation: /*功能说明*/
                intent.putExtra("key",0);
                startActivity(intent);
                break;
            case R.id.user_opinion: /*意见反馈*/
                intent.putExtra("key",1);
                intent.putExtra("userGuid",userGuid);
                intent.putExtra("paperGuid",paperGuid);
                startActivity(intent);
                break;
            case R.id.download: // 立即更新
                // The version dialog is dismissed first; the download URL then comes from the
                // DOWNLOAD entry of Interfaces.
                dialog.cancel();
                startUpload(Interfaces.getInstance(SettingActivity.this).DOWNLOAD);
                break;
        }
    }

    /*APP更新检查*/
    private void updateCheck() {
        // Tapping outside does not close this dialog, so the user leaves it through its buttons.
        dialog = new AlertDialog.Builder(SettingActivity.this).create();
        dialog.setCanceledOnTouchOutside(false);
        // The inflated view holds three panels: initlayout, notfound with iKnow, and updatesing
        // with cancel and download; the check hides initlayout and reveals one of the other two.
        View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_layout, null);
        /*初始化布局*/
        final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.initlayout);
        final LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.notfound);
        final LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.updatesing);
        final TextView newVersion = (TextView) view.findViewById(R.id.newVersionTv);
        final Button updatecancel = (Button) view.findViewById(R.id.updatecancel);
        updatecancel.setOnClickListener(this);
        final Button download = (Button) view.findViewById(R.id.download);
        download.setOnClickListener(this);
        final Button iKnow = (Button) view.findViewById(R.id.iKnow);
        iKnow.setOnClickListener(this);
        dialog.setView(view);
        dialog.show();
        // The worker thread sleeps 500 ms so the dialog is already up before the request; OkHttp
        // then runs the callbacks on its own threads, so every view change goes through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /*休眠500ms，显示弹框*/
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // POST with an empty body to the AUTHENTICATE address.
                HttpUtils.getInstance()
                        .getPostResponse(Interfaces.getInstance(SettingActivity.this).AUTHENTICATE, "")
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // On failure only a toast appears; the dialog stays on its initial
                                // panel until the user dismisses it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        /*请求网络失败*/
                                        ToastUtils.showToast(SettingActivity.this, "获取失败,请检查网络或者稍后再试！");
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read once into a string, which is logged and then
                                // checked and parsed from that copy.
                                String versionResult = response.body().string();
                                Log.e(TAG, "新版本获取结果：" + versionResult);
                                // The reply counts only with HTTP 200 and a body that literally
                                // contains "statusCode":200; anything else goes to onFailure with
                                // the body as its message.
                                if (response.code() != 200 || !versionResult.contains("\"statusCode\":200")) {
                                    onFailure(call, new IOException(versionResult));
                                    return;
                                }
                                final VersionNumber versionNumber = gson.fromJson(versionResult, VersionNumber.class);
                                // The server version must contain a hyphen; the second
                                // hyphen-separated piece is the dotted number, e.g. app-1.3.0
                                // gives 1.3.0.
                                if (versionNumber.getVersion() == null || !versionNumber.getVersion().contains("-")) {
                                    onFailure(call, new IOException(versionResult));
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //本地版本号
                                        String[] numbers = version.split("\\.");
                                        //获取服务器版本号
                                        String[] serverNumbers = versionNumber.getVersion().split("-")[1].split("\\.");


                                        // Compares dot groups from the left as integers, indexing
                                        // server groups by the local group count. Local 1.2.3
                                        // against server 1.3.0: i=0 is equal and not last, so i
                                        // moves on; at i=1, 3>2 shows the new-version panel.
                                        // Against server 1.1.9, i=1 gives 1<2 and shows the
                                        // up-to-date panel. Equal versions reach the last group
                                        // and also show up-to-date.
                                        int i = 0;
                                        while (i < numbers.length) {
                                            if (Integer.valueOf(serverNumbers[i]) > Integer.valueOf(numbers[i])) {
                                                newVersion.setText("发现新版本v" + versionNumber.getVersion().split("-")[1]);
                                                layout1.setVisibility(View.GONE);
                                                // Styles cancel and download for theme 1, 2 or 3;
                                                // any other code leaves the layout's backgrounds.
                                                int backgound = PreferencesService.getInstance(SettingActivity.this).getBackgroundColor();
                                                switch (backgound){
                                                    case 1:
                                                        updatecancel.setBackgroundResource(R.drawable.main_list_btn_default);
                                                        download.setBackgroundResource(R.drawable.main_list_btn_default);
                                                        break;
                                                    case 2:
                                                        updatecancel.setBackgroundResource(R.drawable.main_list_btn_jdian);
                                                        download.setBackgroundResource(R.drawable.main_list_btn_jdian);
                                                        break;
                                                    case 3:
                                                        updatecancel.setBackgroundResource(R.drawable.main_list_btn_night);
                                                        download.setBackgroundResource(R.drawable.main_list_btn_night);
                                                        break;
                                                }
                                                layout3.setVisibility(View.VISIBLE);
                                                // Leaves the while loop at the first group where the
                                                // server is higher.
                                                break;
                                            } else {
                                                // Reached when this group is equal or the server's
                                                // is lower.
                                                layout1.setVisibility(View.GONE);
                                                //最后一位或服务器版本更低时，已是最新版本
                                                if (i == numbers.length - 1
                                                        || Integer.valueOf(serverNumbers[i]) < Integer.valueOf(numbers[i])) {
                                                    int backgound = PreferencesService.getInstance(SettingActivity.this).getBackgroundColor();
                                                    switch (backgound){
                                                        case 1:
                                                            iKnow.setBackgroundResource(R.drawable.main_list_btn_default);
                                                            break;
                                                        case 2:
                                                            iKnow.setBackgroundResource(R.drawable.main_list_btn_jdian);
                                                            break;
                                                        case 3:
                                                            iKnow.setBackgroundResource(R.drawable.main_list_btn_night);
                                                            break;
                                                    }
                                                    layout2.setVisibility(View.VISIBLE);
                                                    break;
                                                }
                                                // Equal and not the last group, so the next group
                                                // decides.
                                                i++;
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly and consumes the event; other keys use the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*开始下载*/
    private void startUpload(String PATH) {
        // The progress dialog cannot be dismissed with back; only the download callbacks cancel
        // it, on failure, unknown length or completion.
        progressDialog = new ProgressDialog(SettingActivity.this);
        //设置对话框风格，水平进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setCancelable(false);

        // A fresh client posts an empty body, typed as a package archive, to PATH.
        OkHttpClient client = new OkHttpClient();
        final String json = "";
        final RequestBody requestBody = RequestBody.create(MediaType.parse
                ("application/vnd.android.package-archive; charset=utf-8"), json);

        final Request request = new Request.Builder().url(PATH).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        ToastUtils.showToast(SettingActivity.this, "请求失败：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "文件大小是：" + response.body().contentLength());
                long length = response.body().contentLength();
                // contentLength is -1 when the response gives no length; that case is treated as a
                // failed download.
                if (length == -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.cancel();
                            ToastUtils.showToast(SettingActivity.this, "下载失败");
                        }
                    });
                } else {
                    Log.e(TAG, "文件大小是：" + response.body().contentLength());
                    // The maximum is in kilobytes, e.g. 5,242,880 bytes gives 5120, and
                    // setProgress below also divides by 1024 so the two match.
                    progressDialog.setMax((int) (response.body().contentLength() / 1024));//设置进度条的最大值
                    progressDialog.setProgressNumberFormat("0KB/" + response.body().contentLength() + "KB");
                    FileOutputStream fos = null;
                    InputStream inputStream = response.body().byteStream();
                    if (inputStream != null) {
                        // mkdir creates only the last level of SAVE_PATH; the file name is fixed,
                        // so each download overwrites the previous one.
                        File file = new File(LocalCacheUtils.SAVE_PATH);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        fos = new FileOutputStream(new File(LocalCacheUtils.SAVE_PATH, "示例应用.apk"));
                        // 1 KB buffer; each read is appended to the file and updates the progress
                        // bar and the counter text.
                        byte[] b = new byte[1024];
                        int len;
                        long total = -1;
                        while ((len = inputStream.read(b)) != -1) {
                            fos.write(b, 0, len);
                            total += len;
                            Log.e(TAG, "文件写入中……" + total);
                            //获取当前下载量
                            progressDialog.setProgress((int) (total / 1024));
                            progressDialog.setProgressNumberFormat(total + "KB/" + response.body().contentLength() + "KB");
                        }//写入完成
                        // Once the stream ends, the dialog closes and the saved file goes to the
                        // installer.
                        progressDialog.cancel();
                        OpenFile(new File(LocalCacheUtils.SAVE_PATH, "示例应用.apk"));
                    } else {
                        Log.e(TAG, "InputStream为空");
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        });
        // Shown on the UI thread right after the request is queued, so it is up before any
        // callback runs.
        progressDialog.show();
    }


    /**
     * 通过隐式意图调用系统安装程序安装APK
     */
    private void OpenFile(File file) {
        Log.e(TAG, "OpenFile:" + file.getAbsolutePath());
        // VIEW intent with the package-archive MIME type and a file URI for the saved file;
        // NEW_TASK makes the installer start in its own task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /*禁止系统字体影响*/
    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults, so font scale returns to 1 and the
        // system font size no longer enlarges text; this also applies to the title string that
        // init loads through this method.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}

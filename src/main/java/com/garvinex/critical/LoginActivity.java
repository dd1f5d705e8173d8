/*
 * Shows a full-screen login screen for tablets. The user picks a backend server, signs in, and
 * then the app checks for a newer build before moving on to MainActivity. onCreate exits on
 * non-tablet screens and stops at the network-settings prompt when offline. Otherwise it deletes
 * any leftover update package and either opens MainActivity at once or shows a server spinner or
 * text field. A login tap runs loginMethod, whose success callback saves the login and calls
 * getNewVersion; that either forwards to MainActivity or opens showUpdate, whose button starts the
 * download in startUpload, the check in isSignedLikeThisApp and the install request in OpenFile.
 * OkHttp callbacks run off the UI thread, so view work is posted back through runOnUiThread or
 * login.post.
 */
package com.garvinex.critical;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.IphoneUtil;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.request.UserLogin;
import com.garvinex.model.response.ResponseError;
import com.garvinex.model.response.UserMessage;
import com.garvinex.model.response.VersionNumber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 登陆页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by both network callbacks to turn response JSON into VersionNumber, UserMessage or
     * ResponseError objects.
     */
    private Gson gson;

    /**
     * Stored login values from PreferencesService; onCreate treats a non-empty "guid" entry as an
     * existing login.
     */
    private Map<String, String> map;

    /**
     * Installed package info, set in onCreate and onResume only when the network is available;
     * getNewVersion compares its versionName with the server's version.
     */
    private PackageInfo packageInfo;

    private PackageManager manager;

    private EditText userName;

    private EditText userPassword;

    private Button login;

    private LinearLayout loginLayout;

    private TextView myV;

    private Spinner spinner;

    private EditText servicePath2;

    /**
     * Created anew by each startUpload call and updated from the download callback thread.
     */
    private ProgressDialog progressDialog;//软件更新

    private String GUID;

    private TextView versionTv;//版本

    OkHttpClient.Builder builder1 = new OkHttpClient.Builder();

    private String TAG="LoginActivity";

    private Context context;

    /**
     * Display name of the chosen server. onCreate fills it from the stored URL through
     * getServiceName, and the spinner listener overwrites it on each selection.
     */
    private String servicePath="示例单位01";

    /**
     * Time in milliseconds of the back press that last showed the exit toast; exit measures the
     * next press against it.
     */
    private long clickTime=0 ;//记录第一次点击的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 内容View
        setContentView(R.layout.activity_login);

        context = LoginActivity.this;

        gson=new Gson();//用来做请求返回转bean类

        versionTv=(TextView)findViewById(R.id.versionTv);

        // init must run before the branches below, because they toggle spinner and servicePath2,
        // which init looks up.
        init();

        map = PreferencesService.getInstance(context).getLoginMessage();

        // The size check runs before any network work, and System.exit ends the process, so
        // nothing after it runs on a phone-sized screen.
        if (!isTabletDevice(context)) {
            ToastUtils.showToast(context,"该程序手机无法使用");
            System.exit(0);
        }

        // When offline, onCreate returns before packageInfo is read, leaving it for onResume to
        // fill once the network is back.
        if (!IphoneUtil.isNetworkAvailable(context)) {
            IphoneUtil.showSetNetWorkUI(context);
            return;
        }else{
            manager = context.getPackageManager();
            try {
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                versionTv.setText("v"+packageInfo.versionName);

                // A package left from an earlier update download is removed on every start, so
                // startUpload always writes a fresh file.
                File apkFile=new File(LocalCacheUtils.SAVE_PATH, "app-update.apk");
                if(apkFile.exists()){
                    apkFile.delete();
                }

                // A stored guid together with a stored service path counts as already logged in,
                // so this screen skips itself and opens MainActivity. With a guid but no path,
                // only the spinner is shown so a server can be picked.
                if (!(map == null || TextUtils.isEmpty(map.get("guid")))) {
                    if(!TextUtils.isEmpty(PreferencesService.getInstance(context).getServicePath())){
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }else {
                        spinner.setVisibility(View.VISIBLE);
                        servicePath2.setVisibility(View.GONE);
                    }
                } else {
                    // Without a stored guid, a stored server URL is turned back into its display
                    // name and shown in the text field in place of the spinner. A URL missing from
                    // getServiceName's table gives an empty name.
                    if(!TextUtils.isEmpty(PreferencesService.getInstance(context).getServicePath())){
                        servicePath=getServiceName(PreferencesService.getInstance(context).getServicePath());
                        servicePath2.setText(servicePath);
                        servicePath2.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                    }else {
                        // No stored server at all: the default display name is kept and the
                        // spinner is shown.
                        servicePath="示例单位01";
                        servicePath2.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                    }



                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs each time the screen returns to the foreground, for example after the settings
            // screen opened by showSetNetWorkUI. It refreshes packageInfo, which getNewVersion
            // needs after a login.
            if (!IphoneUtil.isNetworkAvailable(context)) {
                IphoneUtil.showSetNetWorkUI(context);
            }else{
                manager = context.getPackageManager();
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                Log.e(TAG, "onResume-----版本号：" + packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of the name-to-URL switch in init's spinner listener: it maps a stored server URL
     * back to its display name, and any URL not listed gives an empty string. Both tables must be
     * changed together when a server is added or moved.
     */
    private String getServiceName(String servicePath){
        String servciceName="";
        switch(servicePath){
            case "http://host01.example:8028":
                servciceName="示例单位01";
                break;
            case "http://host02.example:8028":
                servciceName="示例单位02";
                break;
            case "http://host03.example:8028":
                servciceName="示例单位03";
                break;
            case "http://host04.example:8024":
                servciceName="示例单位04";
                break;
            case "http://host05.example:8028":
                servciceName="示例单位05";
                break;
            case "http://host06.example:8028":
                servciceName="示例单位06";
                break;
            case "http://host07.example:8028":
                servciceName="示例单位07";
                break;
            case "http://host08.example:8005":
                servciceName="示例单位08";
                break;
            case "http://host09.example:8028":
                servciceName="示例单位09";
                break;
            case "http://host10.example:8028":
                servciceName="示例单位10";
                break;
            case "http://host11.example:8006":
                servciceName="示例单位11";
                break;
            case "http://host12.example:8016":
                servciceName="示例单位12";
                break;
            case "http://host13.example:8026":
                servciceName="示例单位13";
                break;
            case "http://host14.example:8028":
                servciceName="示例单位14";
                break;
            case "http://192.168.1.130:8028":
                servciceName="北京(测试)";
                break;
            case "http://192.168.10.21:8028":
                servciceName="北京(测试2)";
                break;
            default:
                servciceName="";
                break;
        }
        return  servciceName;
    }

    /**
     * 获取最新版本信息
     */
    private void getNewVersion() {
        // Posts an empty body to the AUTHENTICATE endpoint and reads the latest version from the
        // reply. Every outcome except a strictly newer server version ends by opening MainActivity
        // and finishing this screen.
        HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).AUTHENTICATE,"").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context,"获取最新版本失败，请在设置中手动检查更新！");
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() consumes the body, so it is read once here and kept in json for
                // the UI runnable.
                final String json = response.body().string();

                Log.e(TAG,"更新返回结果"+json);

                // An empty body returns without navigating, so the user stays on the login screen.
                if (json.length() == 0) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both HTTP 200 and the text "statusCode":200 inside the
                        // JSON; anything else gets the manual-update toast and goes on to
                        // MainActivity.
                        if (response.code() == 200 && json.contains("\"statusCode\":200")) {
                            VersionNumber versionNumber = gson.fromJson(json, VersionNumber.class);
                            if(versionNumber.getVersion()!=null && versionNumber.getVersion().contains("-")){
                                // The server version is expected as a prefix, a hyphen, then the
                                // version. Only the part after the first hyphen is compared, so
                                // "x-1.2.3" gives "1.2.3".
                                String newUpdateVersion = versionNumber.getVersion().split("-")[1];
                                if(packageInfo.versionName.equals(newUpdateVersion)){
                                    startActivity(new Intent(context, MainActivity.class));
                                    finish();
                                }else{
                                    List<String> list = new ArrayList<String>();
                                    String[] newVersion=newUpdateVersion.split("\\.");
                                    String[] oldVersion=packageInfo.versionName.split("\\.");

                                    // Compares major, then minor, then patch as integers. With
                                    // installed 1.4.9, server 1.5.0 has equal majors and minor 5 >
                                    // 4, so the dialog opens, while server 1.4.2 goes straight to
                                    // MainActivity. Numeric comparison keeps 1.10.0 above 1.9.0.
                                    // Each version is read as at least three dot-separated numeric
                                    // parts.
                                    if(Integer.valueOf(newVersion[0])>Integer.valueOf(oldVersion[0])){
                                        showUpdate(context);
                                    }else {
                                        if(Integer.parseInt(newVersion[0])==Integer.parseInt(oldVersion[0]) && Integer.valueOf(newVersion[1])>Integer.valueOf(oldVersion[1])){
                                            showUpdate(context);
                                        }else{
                                            if(Integer.parseInt(newVersion[0])==Integer.parseInt(oldVersion[0]) && Integer.parseInt(newVersion[1])==Integer.parseInt(oldVersion[1]) && Integer.valueOf(newVersion[2])>Integer.valueOf(oldVersion[2])){
                                                showUpdate(context);
                                            }else{
                                                startActivity(new Intent(context, MainActivity.class));
                                                finish();
                                            }
                                        }
                                    }
                                }
                            }else{
                                ToastUtils.showToast(context,"获取最新版本失败，请在设置中手动检查更新！");
                                startActivity(new Intent(context, MainActivity.class));
                                finish();
                            }

                        }else{
                            ToastUtils.showToast(context,"获取最新版本失败，请在设置中手动检查更新！");
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 是否更新到最新版本
     */
    private void showUpdate(final Context ctx) {
        // Builds a dialog with only an update button. Because it cannot be cancelled or dismissed
        // by an outside touch, the download in startUpload is the only way forward.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("版本升级");
        builder.setIcon(R.drawable.update);
        builder.setMessage("发现新版本，请立即更新！");

        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUpload(Interfaces.getInstance(ctx).DOWNLOAD);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 登录方法
     */
    private void loginMethod() {
        // The button is disabled and relabelled at once so repeated taps don't send a second
        // request; every path below restores it.
        login.setEnabled(false);
        login.setText("登录中……");
        login.setBackgroundResource(R.drawable.btn_login_bg_down);

        if (!IphoneUtil.isNetworkAvailable(context)) {
            IphoneUtil.showSetNetWorkUI(context);
            login.setEnabled(true);
            login.setText(R.string.login);
            login.setBackgroundResource(R.drawable.btn_login_click);
        } else {
            builder1.build();

            // Both fields must be non-blank after trimming, but the untrimmed text is what gets
            // sent and saved.
            if (userName.getText().toString().trim().length() > 0 && userPassword.getText().toString().trim().length() > 0) {

                String json = new UserLogin(userName.getText().toString(), userPassword.getText().toString()).toString();
                HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).LOGIN,json).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The message is captured on the callback thread. A null message falls
                        // back to the generic login-failed toast.
                        final String errorMessage = e.getMessage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG,"请求失败："+errorMessage);
                                if(errorMessage==null){
                                    ToastUtils.showToast(context,"登录失败");
                                }else {
                                    ToastUtils.showToast(context,errorMessage);
                                }
                                login.setEnabled(true);
                                login.setText(R.string.login);
                                login.setBackgroundResource(R.drawable.btn_login_click);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e(TAG,Interfaces.getInstance(context).LOGIN+"登录返回信息："+result);
                        // Uses the same double success test as getNewVersion. On success the typed
                        // credentials and the returned guid, name and school name are saved before
                        // the version check, which does the navigation.
                        if (response.code()== 200 && result.contains("\"statusCode\":200")) {
                            UserMessage userMessage = gson.fromJson(result, UserMessage.class);
                            UserMessage.DataBean data = userMessage.getData();
                            PreferencesService.getInstance(context).saveLogin(userName.getText().toString(),
                                    userPassword.getText().toString(),data.getGuid(),data.getName(),data.getSchoolName());

                            // These three preference flags are set to true on every successful
                            // login.
                            PreferencesService.getInstance(context).isFirst(true);
                            PreferencesService.getInstance(context).setShowGuidance1(true);
                            PreferencesService.getInstance(context).setShowGuidance2(true);

                            //检测版本
                            getNewVersion();
                        }else{
                            // Any other reply is parsed as ResponseError, and its message is shown
                            // as the toast.
                            final ResponseError responseError =  gson.fromJson(result, ResponseError.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(context,responseError.getMessage());
                                }
                            });
                        }

                        // Reached on both branches. The restore is posted to the UI thread through
                        // the button itself, so the button returns even while getNewVersion is
                        // still waiting.
                        login.post(new Runnable() {
                            @Override
                            public void run() {
                                login.setEnabled(true);
                                login.setText(R.string.login);
                                login.setBackgroundResource(R.drawable.btn_login_click);
                            }
                        });
                    }
                });
            } else {
                // Blank input clears both fields and puts the button back without any request
                // being sent.
                ToastUtils.showToast(context, getResources().getString(R.string.login_hint));
                userName.setText("");
                userPassword.setText("");
                login.setBackgroundResource(R.drawable.btn_login_click);
                login.setText(R.string.login);
                login.setEnabled(true);
            }
        }

    }

    /**
     * 软件更新
     * @param url
     */
    private void startUpload(final String url) {
        Log.e(TAG,"文件下载地址："+url);

        // The dialog is configured here but shown only after the request is queued, at the end of
        // this method; the callbacks cancel it.
        progressDialog =new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式为进度条;
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setCancelable(false);

        OkHttpClient client = new OkHttpClient();

        // The package is fetched with a POST that has an empty body of the APK media type, sent to
        // the DOWNLOAD URL.
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/vnd.android.package-archive; charset=utf-8"), "");

        //建造请求(等同于form的action属性)
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        //发送请求获取响应
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure( Call call,  IOException e) {
                Log.e(TAG,"请求失败："+e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        ToastUtils.showToast(LoginActivity.this,"更新失败，请稍后在设置里手动更新！");
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException {

                // A length of -1 means the server gave no size. It goes through onFailure, which
                // shows the toast and opens MainActivity.
                if(response.body().contentLength()==-1){
                    //提示更新失败
                    onFailure(call, new IOException("安装包大小未知"));
                }else {
                    Log.e(TAG,"文件大小是："+response.body().contentLength());
                    // The maximum is in kilobytes: 5,242,880 bytes gives 5120.
                    progressDialog.setMax((int)(response.body().contentLength()/1024));
                    progressDialog.setProgressNumberFormat("0KB/"+response.body().contentLength()+"KB");
                    long sumLength=-1;
                    int len = 0;
                    InputStream is=null;
                    FileOutputStream os=null;
                    is=response.body().byteStream();
                    if(is!=null){
                        // mkdir creates only the last directory level of SAVE_PATH if it is
                        // missing.
                        File file = new File(LocalCacheUtils.SAVE_PATH);
                        //判断文件夹是否存在，不存在则创建
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        //在SDcard建立文件夹和文件
                        os=new FileOutputStream(new File(LocalCacheUtils.SAVE_PATH, "app-update.apk"));
                        byte[] bytes = new byte[1024];
                        while (((len = is.read(bytes)) != -1)) {
                            os.write(bytes,0,len);//在存储卡写入下载到的部分文件
                            sumLength+=len;
                            progressDialog.setProgress((int) (sumLength/1024));//显示下载百分比
                            // The label shows megabytes rounded down to one decimal: a total of
                            // 5,242,880 bytes gives floor(5.0 × 10) / 10 = 5.0MB.
                            progressDialog.setProgressNumberFormat( Math.floor((float)sumLength/(1024*1024)*10)/10+"MB/"+Math.floor(response.body().contentLength()/((float)1024*1024)*10)/10+"MB" );
                        }
                        Log.e(TAG, "下载完成");
                        // The dialog closes once the stream ends, before the signature check.
                        progressDialog.cancel();//完成下载，关闭显示
                        os.flush();
                        File apkFile = new File(LocalCacheUtils.SAVE_PATH, "app-update.apk");
                        // The file goes to the installer only when its package name and signature
                        // set match the installed app. Otherwise it is deleted and the user is
                        // sent to MainActivity.
                        if (isSignedLikeThisApp(apkFile)) {
                            //安装软件
                            OpenFile(apkFile);
                        } else {
                            Log.e(TAG, "安装包签名与当前应用不一致");
                            apkFile.delete();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(LoginActivity.this,"更新失败，请稍后在设置里手动更新！");
                                    startActivity(new Intent(context, MainActivity.class));
                                    finish();
                                }
                            });
                        }
                    }else{
                        Log.e(TAG,"InputStream为空");
                    }

                    os.flush();
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            }
        });
        progressDialog.show();
    }

    //校验安装包与当前应用的包名和签名是否一致
    private boolean isSignedLikeThisApp(File file) {
        // Parses the downloaded archive with its signatures. It returns false when the file can't
        // be parsed, has no signatures, or names a different package.
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares as sets, so order doesn't matter but membership must match exactly: an
            // extra or missing signature on either side gives false.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //安装软件
    private void OpenFile(File file){
        Log.e(TAG,"OpenFile:"+file.getAbsolutePath());
        // Sends ACTION_VIEW with the APK MIME type and a file Uri so the system installer opens
        // the package. This screen is not finished here.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);//Action-行为
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");//setData()方法是其他组件操作的数据
        startActivity(intent);


    }

    /**
     * 判断是否是平板
     * @param context
     * @return
     */
    private boolean isTabletDevice(Context context) {
        // After masking, 3 is SCREENLAYOUT_SIZE_LARGE and 4 is SCREENLAYOUT_SIZE_XLARGE, so only
        // large and extra-large screens pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    /**
     * 初始化控件
     */
    private void init() {
        login = (Button) findViewById(R.id.btn_login);
        userName = (EditText) findViewById(R.id.login_name);
        userPassword = (EditText) findViewById(R.id.login_password);

        login.setOnClickListener(this);
        loginLayout = (LinearLayout) findViewById(R.id.login);
        spinner = (Spinner) findViewById(R.id.servicePath);
        servicePath2=(EditText) findViewById(R.id.servicePath2);
        // Spinner entries come from R.array.services. The listener's switch relies on these exact
        // labels; an entry it doesn't list stores an empty path.
        final String[] paths=  getResources().getStringArray(R.array.services);
        spinner.setSelection(0, true);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, paths);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
                Log.e(TAG,"你选择了"+paths[position]);
                // The display name is saved first, then the mapped URL at the end of the listener
                // overwrites it, so the URL is what stays stored.
                PreferencesService.getInstance(context).saveServicePath(paths[position]);

                servicePath=paths[position];
                String path="";
                switch(servicePath){
                    case "示例单位01":
                        path="http://host01.example:8028";
                        break;
                    case "示例单位02":
                        path="http://host02.example:8028";
                        break;
                    case "示例单位03":
                        path="http://host03.example:8028";
                        break;
                    case "示例单位04":
                        path="http://host04.example:8024";
                        break;
                    case "示例单位05":
                        path="http://host05.example:8028";
                        break;
                    case "示例单位06":
                        path="http://host06.example:8028";
                        break;
                    case "示例单位07":
                        path="http://host07.example:8028";
                        break;
                    case "示例单位08":
                        path="http://host08.example:8005";
                        break;
                    case "示例单位09":
                        path="http://host09.example:8028";
                        break;
                    case "示例单位10":
                        path="http://host10.example:8028";
                        break;
                    case "示例单位11":
                        path="http://host11.example:8006";
                        break;
                    case "示例单位12":
                        path="http://host12.example:8016";
                        break;
                    case "示例单位13":
                        path="http://host13.example:8026";
                        break;
                    case "示例单位14":
                        path="http://host14.example:8028";
                        break;
                    case "北京(测试)":
                        path="http://192.168.1.130:8028";
                        break;
                    case "北京(测试2)":
                        path="http://192.168.10.21:8028";
                        break;
                    default:
                        path="";
                        break;
                }
               PreferencesService.getInstance(context).saveServicePath(path);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        myV = (TextView) findViewById(R.id.vCentent);
        // 屏幕宽和高
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(
                loginLayout.getLayoutParams());
        myV.setGravity(Gravity.CENTER);
        // The right margin places myV left of center: width 800 gives 800 / 2 + 30 = 430, and
        // width 1920 gives 1060. The params are copied from loginLayout but applied to myV.
        if (width <= 1024) {
            loginParams.setMargins(0, 0, width / 2 + 30, 0);
            myV.setLayoutParams(loginParams);
        } else {
            loginParams.setMargins(0, 0, width / 2 + 100, 0);
            myV.setLayoutParams(loginParams);
        }
        loginLayout.setGravity(Gravity.CENTER_VERTICAL);

    }

    /**
     * 实现Onclick点击事件
     */
    @Override
    public void onClick(View view) {
        loginMethod();
    }

    /**
     * 监听事件,点击两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to exit. All other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两次用户点击后退键时间小于2秒,退出程序；不小于2秒，弹出Toast消息
     */
    private void exit() {
        // A back press more than 2000 ms after the last toast shows the toast again and resets
        // clickTime. One that comes sooner finishes MainActivity's static instance, if set, and
        // this screen. Example: toast at t, second press at t+1500 closes, at t+2500 it toasts
        // again.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            ToastUtils.showToast(context, getResources().getString(R.string.exit));
            clickTime = System.currentTimeMillis();
        } else {
            if(MainActivity.myMainActivity!= null){
                MainActivity.myMainActivity.finish();
            }
            finish();
        }
    }


    /**
     * 软件不受系统字体改变而变化
     */
    @Override
    public Resources getResources() {
        // Resets the configuration to defaults, including font scale, on every call. Every string
        // and resource lookup here, such as login_hint and exit, therefore ignores the system font
        // size.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

}

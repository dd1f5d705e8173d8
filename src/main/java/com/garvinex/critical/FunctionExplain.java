/*
 * Runs a full-screen screen that shows either a static explanation panel or a feedback form,
 * chosen by the integer extra "key". The form pairs a text box with up to five picked images held
 * in the image views img1 to img5 and in the path list imagePageS, whose indexes match those
 * views. Picking goes from onClick through the system picker to onActivityResult, then a
 * path-resolving handler, then diaplayImage. Sending posts the text to the SAVEOPINION endpoint on
 * an OkHttp worker and reports the result on the UI thread, but only when a non-empty paperGuid
 * was passed in.
 */
package com.garvinex.critical;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.request.OpinionRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FunctionExplain extends Activity implements View.OnClickListener {

    private TextView headTitle;
    private ImageView imgClose;
    private Button sendMsg;

    private TextView editTextHint;
    private EditText opinionTv;
    private ImageView addImg, img1, img2, img3, img4, img5;
    private RelativeLayout relativeLayout;
    private ScrollView scrollView;

    /**
     * Copied from the "key" extra in onCreate; 0 shows the explanation scroll view and any other
     * value shows the feedback form.
     */
    private int type;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; only
     * CHOOSE_PHOTO is ever started here.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;

    private String TAG = "FunctionExplain";
    /**
     * Five slots, index-aligned with img1..img5, where "" marks a free slot; stays null until the
     * add button is first tapped.
     */
    private List<String> imagePageS = null;
    private String userGuid = null, paperGuid = null;

    /**
     * True only when a non-empty paperGuid arrived, which is what makes sendMsg actually post to
     * the server.
     */
    private boolean isNormal = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.function_layout);

        Intent intent = this.getIntent();

        // getExtras() is dereferenced directly, so the launching intent has to carry extras or
        // this line throws.
        type = intent.getExtras().getInt("key");
        userGuid = intent.getStringExtra("userGuid");
        paperGuid = intent.getStringExtra("paperGuid");
        if (paperGuid != null && !"".equals(paperGuid)) {

            isNormal = true;

        }

        init();

        // For example, key 2 renames the header to the feedback title and swaps the scroll view
        // for the form layout.
        if (type == 0) {
            scrollView.setVisibility(ScrollView.VISIBLE);
            relativeLayout.setVisibility(RelativeLayout.GONE);
        } else {
            headTitle.setText("意见反馈");
            scrollView.setVisibility(ScrollView.GONE);
            relativeLayout.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        headTitle = findViewById(R.id.functionHeadTitle);
        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        scrollView = findViewById(R.id.functionScrollView);
        relativeLayout = findViewById(R.id.functionRelativeLayout);

        opinionTv = findViewById(R.id.opinionTextView);
        editTextHint = findViewById(R.id.editTextHint);

        addImg = findViewById(R.id.addImages);
        addImg.setOnClickListener(this);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);

        opinionTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remaining count out of 500, so 120 typed characters display "380/500".
                editTextHint.setText(500 - opinionTv.getText().toString().length() + "/500");
            }
        });

        sendMsg = findViewById(R.id.sendMsg);
        sendMsg.setOnClickListener(this);

        int theme = PreferencesService.getInstance(this).getBackgroundColor();
        // Theme values 1 to 3 pick a button drawable; any other value leaves the layout's own
        // background.
        switch (theme) {
            case 1:
                sendMsg.setBackgroundResource(R.drawable.main_list_btn_default);
                break;
            case 2:
                sendMsg.setBackgroundResource(R.drawable.main_list_btn_jdian);
                break;
            case 3:
                sendMsg.setBackgroundResource(R.drawable.main_list_btn_night);
                break;
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The close icon and the back key both simply finish the activity.
            case R.id.imgClose:
                FunctionExplain.this.finish();
                break;

            case R.id.addImages:

                // Builds the five empty slots lazily so diaplayImage and the remove cases have
                // indexes 0 to 4 to set.
                if (imagePageS == null) {
                    imagePageS = new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        imagePageS.add("");
                    }
                }

                // Without the storage permission this tap only asks for it and does not open the
                // picker; the user has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(FunctionExplain.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FunctionExplain.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    startActivityForResult(intent, CHOOSE_PHOTO);
                }

                break;

            // Removing a thumbnail hides it, brings back the add button and blanks the matching
            // slot, so diaplayImage can refill it and the duplicate check no longer matches that
            // path.
            case R.id.img1:
                img1.setImageBitmap(null);
                img1.setVisibility(ImageView.GONE);
                addImg.setVisibility(ImageView.VISIBLE);

                imagePageS.set(0, "");

                for (int i = 0; i < imagePageS.size(); i++) {
                    Log.e(TAG, "图片地址：" + imagePageS.get(i));
                }

                break;

            case R.id.img2:
                img2.setImageBitmap(null);
                img2.setVisibility(ImageView.GONE);
                addImg.setVisibility(ImageView.VISIBLE);

                imagePageS.set(1, "");

                for (int i = 0; i < imagePageS.size(); i++) {
                    Log.e(TAG, "图片地址：" + imagePageS.get(i));
                }

                break;

            case R.id.img3:
                img3.setImageBitmap(null);
                img3.setVisibility(ImageView.GONE);
                addImg.setVisibility(ImageView.VISIBLE);

                imagePageS.set(2, "");

                for (int i = 0; i < imagePageS.size(); i++) {
                    Log.e(TAG, "图片地址：" + imagePageS.get(i));
                }

                break;

            case R.id.img4:
                img4.setImageBitmap(null);
                img4.setVisibility(ImageView.GONE);
                addImg.setVisibility(ImageView.VISIBLE);

                imagePageS.set(3, "");

                for (int i = 0; i < imagePageS.size(); i++) {
                    Log.e(TAG, "图片地址：" + imagePageS.get(i));
                }

                break;

            case R.id.img5:
                img5.setImageBitmap(null);
                img5.setVisibility(ImageView.GONE);
                addImg.setVisibility(ImageView.VISIBLE);

                imagePageS.set(4, "");

                for (int i = 0; i < imagePageS.size(); i++) {
                    Log.e(TAG, "图片地址：" + imagePageS.get(i));
                }


                break;


            case R.id.sendMsg:
                // The empty check counts a visible thumbnail as content, so images alone pass it
                // even though only the guids and text are put in the request.
                if (isNormal) {
                    if (opinionTv.getText().toString().length() <= 0 && img1.getVisibility() != ImageView.VISIBLE
                            && img2.getVisibility() != ImageView.VISIBLE && img3.getVisibility() != ImageView.VISIBLE
                            && img4.getVisibility() != ImageView.VISIBLE && img5.getVisibility() != ImageView.VISIBLE) {
                        ToastUtils.showToast(this, "请留下您宝贵的意见!");


                    } else {
                        OpinionRequest mRequest = new OpinionRequest();
                        mRequest.setPaperGuid(paperGuid);
                        mRequest.setTeacherGuid(userGuid);
                        mRequest.setOpinion(opinionTv.getText().toString());
                        // enqueue sends the request's toString body asynchronously, so the click
                        // returns at once and the outcome arrives in one of the two callbacks.
                        HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(FunctionExplain.this).SAVEOPINION,
                                mRequest.toString()).enqueue(new Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // onFailure also runs on a worker thread, so the toast is posted
                                // to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(FunctionExplain.this,"发送失败。");
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read here on the worker thread, before switching
                                // threads, because reading it may block on the network and it can
                                // be consumed only once.
                                String result = response.body().string();

                                Log.e(TAG, "意见反馈接口提交返回结果：" + result);

                                // This callback runs on an OkHttp worker thread, so the toasts
                                // are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Success needs both HTTP 200 and the literal text
                                        // "statusCode":200 in the body; only then does the screen
                                        // close.
                                        if (response.code() == 200) {
                                            if (result.contains("\"statusCode\":200")) {
                                                ToastUtils.showToast(FunctionExplain.this, "提交成功，感谢您的反馈！");
                                                FunctionExplain.this.finish();
                                            } else {
                                                ToastUtils.showToast(FunctionExplain.this, "提交失败");
                                            }
                                        } else {
                                            ToastUtils.showToast(FunctionExplain.this, "提交失败");
                                        }
                                    }
                                });

                            }
                        });

                    }

                } else {
                    // Without a paperGuid nothing is sent: non-empty text just shows the success
                    // toast and closes.
                    if (opinionTv.getText().toString().length() > 0) {
                        ToastUtils.showToast(this, "提交成功，感谢您的反馈！");
                        FunctionExplain.this.finish();
                    } else {
                        ToastUtils.showToast(this, "请留下您宝贵的意见!");
                    }
                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TAKE_PHOTO is accepted but does nothing; a cancelled pick falls through with no change.
        switch (requestCode) {
            case TAKE_PHOTO:
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // API 19 and later can return document URIs, which need the separate resolver
                    // below.
                    if (Build.VERSION.SDK_INT >= 19) {
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FunctionExplain.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A document ID such as "image:42" is split on the colon, giving the selection
                // "_id=42".
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }

        // A path already held in a slot shows the duplicate toast instead of filling a second
        // slot; an unrecognised URI leaves imagePath null, which diaplayImage reports as a
        // failure.
        if (!imagePageS.contains(imagePath)) {
            diaplayImage(imagePath);
        } else {
            Toast.makeText(this, "图片已存在！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Treats the URI as a content URI and hands the path straight to diaplayImage, without the
     * duplicate check used on newer versions.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        diaplayImage(imagePath);
    }

    /**
     * Returns the data column of the first matching row, or null when the query gives no cursor or
     * no rows; the cursor is closed in both of those non-null cases.
     */
    private String getImagePath(Uri uri, String selection) {

        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Fills the first hidden slot in order img1 to img5 and stores the path at the same index, so
     * with img1 and img3 showing, a new image lands in img2 and index 1.
     */
    private void diaplayImage(String imagePath) {
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            if (img1.getVisibility() == ImageView.GONE) {
                img1.setImageBitmap(bitmap);
                img1.setVisibility(ImageView.VISIBLE);
                imagePageS.set(0, imagePath);
            } else if (img2.getVisibility() == ImageView.GONE) {
                img2.setImageBitmap(bitmap);
                img2.setVisibility(ImageView.VISIBLE);
                imagePageS.set(1, imagePath);
            } else if (img3.getVisibility() == ImageView.GONE) {
                img3.setImageBitmap(bitmap);
                img3.setVisibility(ImageView.VISIBLE);
                imagePageS.set(2, imagePath);
            } else if (img4.getVisibility() == ImageView.GONE) {
                img4.setImageBitmap(bitmap);
                img4.setVisibility(ImageView.VISIBLE);
                imagePageS.set(3, imagePath);
            } else if (img5.getVisibility() == ImageView.GONE) {
                img5.setImageBitmap(bitmap);
                img5.setVisibility(ImageView.VISIBLE);
                imagePageS.set(4, imagePath);
            }

            // Once all five are showing, the add button is hidden, which is what stops a sixth
            // pick from arriving with no free slot.
            if (img1.getVisibility() == ImageView.VISIBLE && img2.getVisibility() == ImageView.VISIBLE
                    && img3.getVisibility() == ImageView.VISIBLE && img4.getVisibility() == ImageView.VISIBLE
                    && img5.getVisibility() == ImageView.VISIBLE) {
                addImg.setVisibility(ImageView.GONE);
            }
        } else {
            // A null path, from a failed query or an unhandled URI kind, ends here with a toast
            // and no slot change.
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
        }
    }

}

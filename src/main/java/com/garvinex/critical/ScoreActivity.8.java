package com.garvinex.critical;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.gson.Gson;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.request.RequestStudentData;
import com.garvinex.model.request.RequestStudentData_help;
import com.garvinex.model.response.ResponseOtherTaskData;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ScoreActivity extends Activity implements View.OnClickListener {

    private List<ResponseStudentData> cacheDataList;

    /**
     * Index into studentListBeanList of the current student.
     */
    private int LOCATION;

    private List<ResponseTaskItem.StudentListBean> studentListBeanList;

    private boolean goBack; //为true代表已经是最后一份了

    private String studentGUID, taskGUID, guid;

    private int taskGross;

    private Context context;

    private Gson gson;

    /**
     * 获取缓存数据
     */
    private void getCacheData() {
        RequestStudentData requestStudentData = new RequestStudentData(guid, taskGUID);
        HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).MARKNEXTSTUDENT, requestStudentData.toString()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ScoreActivity", "获取缓存数据请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept in result for both the check and
                // the parsing.
                String result = response.body().string();
                // A reply counts only if both the HTTP status is 200 and the body text contains a
                // statusCode of 200; any other reply is just logged.
                if (response.code() == 200 && result.contains("\"statusCode\":200")) {
                    ResponseStudentData data = gson.fromJson(result, ResponseStudentData.class);

                    // This callback runs on an OkHttp worker thread, not the UI thread, so the
                    // list is changed from that thread.
                    cacheDataList.add(data);

                    // The image file is named after the first question's id, so a later fetch with
                    // the same id overwrites it; an empty question list throws here.
                    File file = new File(LocalCacheUtils.CACHE_PATH + "/"
                            + ((ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean) data.getResult()
                            .getStudentData().getQuestions().get(0)).getId() + ".jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    List<ResponseStudentData.ResultBean.ImageArrBean> list = new ArrayList<>();

                    for (int i = 0; i < data.getResult().getImageArr().size(); i++) {        //这是把图片数据的賦值到图片集合
                        list.add(data.getResult().getImageArr().get(i));
                    }

                    Bitmap mainBitmap = toBitmap(list, false);
                    if (mainBitmap == null) {
                        fileOutputStream.close();
                        return;
                    }
                    // The image is saved as JPEG at quality 90.
                    mainBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();

                } else {
                    Log.e("ScoreActivity", "获取缓存数据异常：" + result);
                }
            }
        });
    }

    /**
     * 重新获取这个任务的学生列表，主要用于检测是否最后一份
     */
    private void otherTask(RequestStudentData_help requestStudentData_help) {
        HttpUtils.getInstance().getGetResponse(Interfaces.getInstance(context).OTHERTASK, "taskGuid=" + requestStudentData_help.getTaskGuid()+"&userGUID="+requestStudentData_help.getTeacherGuid()+"&userName="+requestStudentData_help.getUserName())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // This thread has no Looper, and the toast needs one; loop() keeps it
                        // running so the toast can show.
                        Looper.prepare();
                        ToastUtils.showToast(context, getResources().getString(R.string.http_request_error) + e.getMessage());
                        Looper.loop();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        if (result == null || result.length() < 1) {
                            // Toast 需在主线程显示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ScoreActivity.this, "帮阅数据请求异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                            finish();
                            return;
                        }
                        ResponseOtherTaskData responseOtherTaskData = gson.fromJson(result, ResponseOtherTaskData.class);
                        // When the server list is as long as taskGross, this is the last copy.
                        // studentListBeanList must not be empty, or the index becomes -1.
                        if (taskGross == responseOtherTaskData.getStudentList().size()) {
                            goBack = true;
                            LOCATION = studentListBeanList.size() - 1;
                            studentGUID = studentListBeanList.get(LOCATION).getStudentGuid();
                            getLaseStudentData();
                        } else {
                            getNextStudentData();
                        }

                    }
                });
    }
}

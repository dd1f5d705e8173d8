package com.garvinex.critical;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.adapter.ScorePanelAdapter;
import com.garvinex.model.ScoreSettingDataBean;
import com.garvinex.model.request.OpinionRequest;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ScoreActivity extends Activity implements View.OnClickListener {

	private ScorePanelAdapter adapter;
	private LinearLayout questionParent;
	private TextView goOn;
	private TextView progressNum;
	private TextView scoreNum;
	private TextView questionNum;
	private double questionScore;
	private String guid;
	private String taskGUID;
	private String taskNum;
	private LinearLayout collection;
	private LinearLayout configuration;
	private PopupWindow popupWindow;
	private Handler handler;
	private SubmitData updataSubmitData;
	private View view;
	private Context context;
	private List<ResponseStudentData> cacheDataList;
	private ResponseStudentData responseStudentData;
	private int imageNumber;
	private View functionalarea;
	private CheckBox markScore;
	private List<Double> questionScores;
	private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
	ScoreSettingDataBean scoreSettingDataBean;
	private String paperGuid;
	private int gobackDoubleScore;
	private List<SubmitData.QuestionsBean> questionsBeans;
	private int markNum;
	private int LOCATION;
	private List<ResponseTaskItem.StudentListBean> studentListBeanList;
	private boolean goBackMode;
	private boolean goBack;
	private int minTextLocation;


	/**
	 * 对缓存中的数据解析并配置界面
	 */
	private void loadingCacheData() {
		try {
			// The whole reload is posted to the UI thread, so it can be started from a network
			// callback; every view and field below is touched only from there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading();
					// Only the first cached entry is shown, so cacheDataList must hold at least
					// one item.
					responseStudentData = cacheDataList.get(0);
					questionParent.removeAllViews();
					deleteScoreFile();
					goBackMode = false;
					imageNumber = responseStudentData.getResult().getImageArr().size();
					questionsBeanList = responseStudentData.getResult().getStudentData().getQuestions();
					updataSubmitData = new SubmitData();
					updataSubmitData.setTeacherGuid(guid);
					updataSubmitData.setTaskGuid(taskGUID);
					updataSubmitData.setStudentGuid(responseStudentData.getResult().getStudentData().getStudentGuid());
					updataSubmitData.setStar(responseStudentData.getResult().getStudentData().getQuestionFlag());
					scoreSettingDataBean = new ScoreSettingDataBean();
					List<ScoreSettingDataBean.DataBean> scoreSettingData = new ArrayList<>();
					questionScore = 0;
					double total = 0;
					// The panel's full score is the largest per-question total, not the sum;
					// totals 3, 5 and 2 give 5.
					for (int i = 0; i < questionsBeanList.size(); i++) {
						total = Math.max(total, questionsBeanList.get(i).getTotalScore());
						questionScore = total;
					}
					// This waits until the first question's cached image decodes, retrying every
					// 100 ms, because its width and height are needed for the message below.
					File file = new File(LocalCacheUtils.CACHE_PATH + "/" + questionsBeanList.get(0).getId() + ".jpg");
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					while (bitmap == null) {
						try {
							Thread.sleep(100);
							Log.e("ScoreActivity", "没有图片呢，操作太快了……");
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("imgPath", Environment.getExternalStorageDirectory().toString() + "/ImageCache/" + questionsBeanList.get(0).getId() + ".jpg");
					bundle.putInt("ImgWidth", bitmap.getWidth());
					bundle.putInt("ImgHeight", bitmap.getHeight());
					message.setData(bundle);
					// The handler receives the image path and size under what = 2.
					message.what = 2;
					handler.sendMessage(message);
					scoreSettingDataBean.setScore(total);
					progressNum.setText((LOCATION + 1) + "/" + taskNum);
					markScore.setTextColor(Color.WHITE);
					markScore.setChecked(false);
					offSelectCheck();
					gobackDoubleScore = -1;
					// This uses the minTextLocation left over from the previous paper; it is reset
					// to 0 only further down, and only when an adapter exists.
					doubleScoreModeInit(questionsBeanList.get(minTextLocation));
					goOn.setVisibility(View.GONE);
					String number = String.valueOf(cacheDataList.get(0).getResult().getStudentData().getQuestions().get(0).getQuestionNumber());
					String subNumber = String.valueOf(cacheDataList.get(0).getResult().getStudentData().getQuestions().get(0).getSubQuestionNumber());
					// A sub-question number of 0 means there is no sub-question, so question 3
					// shows as 第3题 and question 3 part 2 as 第3-2题.
					if ("0".equals(subNumber)) {
						questionNum.setText("第" + number + "题");
					} else {
						questionNum.setText("第" + number + "-" + subNumber + "题");
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						minTextLocation = 0;
					}
					collection.setEnabled(true);
					configuration.setEnabled(true);
					questionScores = new ArrayList<>();
					questionsBeans = new ArrayList<>();
					for (int i = 0; i < questionsBeanList.size(); i++) {
						ResponseStudentData.MarkPersentBean markBReadPersent = cacheDataList.get(0).getMarkPersent();
						// The average list is read by the same index as the questions, so when
						// present it must have at least one entry per question.
						if (cacheDataList.get(0).getAvgScoreList() != null && cacheDataList.get(0).getAvgScoreList().size() > 0) {
							ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
							dataBean.setQuestion(questionsBeanList.get(i).getQuestionNumber() + "_" + questionsBeanList.get(i).getSubQuestionNumber());
							DecimalFormat format = new DecimalFormat("0.00");
							// A total of zero would divide by zero, so the progress is fixed at
							// "0.00"; with markNum 30 and a total of 120 it reads "25.00".
							if (markBReadPersent.getTotalNumber() == 0) {
								dataBean.setProgress("0.00");
							} else {
								dataBean.setProgress(format.format((float) markNum / markBReadPersent.getTotalNumber() * 100.0F));
							}
							dataBean.setEntiretyAVG(cacheDataList.get(0).getAvgScoreList().get(i).getAvgScore());
							dataBean.setAvg(cacheDataList.get(0).getAvgScoreList().get(i).getMyAvgScore());
							dataBean.setEntiretySTD(cacheDataList.get(0).getAvgScoreList().get(i).getStd());
							dataBean.setStd(cacheDataList.get(0).getAvgScoreList().get(i).getMyStd());
							scoreSettingData.add(dataBean);
							scoreSettingDataBean.setData(scoreSettingData);
						} else {
							ScoreSettingDataBean.DataBean dataBean = new ScoreSettingDataBean.DataBean();
							dataBean.setQuestion(questionsBeanList.get(i).getQuestionNumber() + "_" + questionsBeanList.get(i).getSubQuestionNumber());
							dataBean.setProgress("0");
							dataBean.setEntiretyAVG(0.0);
							dataBean.setAvg(0.0);
							dataBean.setEntiretySTD(0.0);
							dataBean.setStd(0.0);
							scoreSettingData.add(dataBean);
							scoreSettingDataBean.setData(scoreSettingData);
						}
						SubmitData.QuestionsBean questionsBean = new SubmitData.QuestionsBean();
						//添加题号和打分按钮
						addQuestionNumBtn(i);
						questionScores.add(questionsBeanList.get(i).getTotalScore());
						questionsBean.setId(questionsBeanList.get(i).getId());
						// A score of -1.0 marks a question that has not been scored yet.
						questionsBean.setScore(-1.0);
						questionsBean.setWebCoordinate(questionsBeanList.get(i).getWebCoordinate());
						questionsBean.setLocation(questionsBeanList.get(i).getLocation());
						questionsBeans.add(questionsBean);
					}
					updataSubmitData.setQuestions(questionsBeans);
					scoreNum.setText("0");
					scoreNum.setTextColor(Color.GRAY);
					// On the last student, with taskNum equal to LOCATION, the review prompt opens
					// at once; taskNum must parse as an integer here.
					if (LOCATION == studentListBeanList.size() - 1 && Integer.valueOf(taskNum) == LOCATION) {
						showGetBackReview(1, true);
					} else {
						// Otherwise any earlier popup is dropped and the go-back state is cleared.
						if (popupWindow != null) {
							popupWindow = null;
							goBack = false;
						}
					}
				}
			});
		} catch (Exception exception) {
			ToastUtils.showToast(context, exception.toString());
		}
	}

	/**
	 * 评卷结束的提交意见填写框
	 */
	public void showOpinionWindow() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ScoreActivity.this, MainActivity.class);
				final AlertDialog mDialog = new AlertDialog.Builder(context).create();
				// The dialog can be closed only through its own buttons, not by tapping outside it
				// or pressing back.
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setCancelable(false);
				View view = LayoutInflater.from(context).inflate(R.layout.evaluate_layout, null);
				final EditText mDialogIdea = (EditText)view.findViewById(R.id.mDialogIdea);
				final TextView goOnBackText = (TextView)view.findViewById(R.id.goOnBack);
				Button button = (Button)view.findViewById(R.id.mDilogSend);
				TextView cancelText = (TextView)view.findViewById(R.id.mDialogCancel);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// An empty opinion sends nothing and only asks the user to write one.
						if (mDialogIdea.getText().toString().length() > 0) {
							OpinionRequest opinionRequest = new OpinionRequest();
							opinionRequest.setPaperGuid(paperGuid);
							opinionRequest.setTeacherGuid(guid);
							opinionRequest.setOpinion(mDialogIdea.getText().toString());
							HttpUtils.getInstance().getPostResponse(Interfaces.getInstance(context).SAVEOPINION, opinionRequest.toString()).enqueue(new Callback() {
								@Override
								public void onFailure(Call call, IOException e) {
									Log.e("ScoreActivity", "提交网络请求失败");
								}

								@Override
								public void onResponse(Call call, Response response) throws IOException {
									// The body can be read only once, so it is kept in a string
									// for both the log and the check.
									String reponseResult = response.body().string();
									Log.e("ScoreActivity", "提交的返回结果是：" + reponseResult);
									// Success needs both HTTP 200 and a statusCode of 200 in the
									// body text.
									if (response.code() == 200 && reponseResult.contains("\"statusCode\":200")) {
										// onResponse runs on an OkHttp worker thread, which has no
										// Looper; one is prepared so the toast can be shown, and
										// loop() then keeps this thread busy.
										Looper.prepare();
										ToastUtils.showToast(context, "提交成功，感谢您的反馈！");
										finish();
										mDialog.dismiss();
										startActivity(intent);
										Looper.loop();
									} else {
										ToastUtils.showToast(context, "提交失败：" + response.code());
									}
								}
							});
						} else {
							ToastUtils.showToast(context, "请留下您宝贵的建议！");
						}
					}
				});
				cancelText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
						mDialog.dismiss();
						startActivity(intent);
					}
				});
				goOnBackText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This reopens the review in mode 1 without the flag that the automatic
						// call after the last student passes.
						showGetBackReview(1, false);
						mDialog.dismiss();
					}
				});
				// The two-argument fromHtml exists from API 24 on; older devices use the
				// one-argument form to underline the same labels.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					goOnBackText.setText(Html.fromHtml("<u>" + "继续回评" + "</u>", Html.FROM_HTML_MODE_COMPACT));
					cancelText.setText(Html.fromHtml("<u>" + "我要退出" + "</u>", Html.FROM_HTML_MODE_COMPACT));
				} else {
					//noinspection deprecation
					goOnBackText.setText(Html.fromHtml("<u>" + "继续回评" + "</u>"));
					//noinspection deprecation
					cancelText.setText(Html.fromHtml("<u>" + "我要退出" + "</u>"));
				}
				mDialog.setView(view);
				mDialog.show();
			}
		});
	}

	/**
	 * 功能区是否可见控制
	 */
	private void functionalareaProhibit(final int VISIBILITY) {
		// Posting to the view lets callers on any thread change visibility; the change is applied
		// later on the UI thread.
		functionalarea.post(new Runnable() {
			@Override
			public void run() {
				functionalarea.setVisibility(VISIBILITY);
			}
		});
	}

}

package com.garvinex.critical;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garvinex.Interface.Interfaces;
import com.garvinex.Utils.HttpUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.SpenStroke;
import com.garvinex.model.request.RequestStudentData_help;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ResponseTaskItem;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ScoreActivity extends Activity implements View.OnClickListener{
	private TextView blueDot;
	private Context context;
	private Gson gson;
	private String guid;
	private boolean help;
	private LinearLayout loadingParent;
	private List<SpenStroke> locationData;
	private int markNum;
	private String paperGuid;
	private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;
	private TextView redDot;
	private String studentGUID;
	private List<ResponseTaskItem.StudentListBean> studentListBeanList;
	private String subject;
	private String taskGUID;
	private int taskGross;
	private ResponseTaskItem taskItem;
	private String taskNum;
	private boolean taskOver;
	private int LOCATION;
	private int minTextLocation;
	private boolean direction;
	private boolean mDirection;
	private boolean goBack;

	//改变坐标
	private String getAllSpenObjectBase(ArrayList<SpenObjectBase> list){
		int height=0;
		// Sums the heights of every region before minTextLocation, giving the vertical offset of
		// the current region.
		for(int a=0;a<minTextLocation;a++){
			ImageData.ParameterBean parameterBean=getParmeter(a);
			height+=parameterBean.getHeight();
		}
		for(int i= 0 ; i<list.size() ; i++){
			SpenObjectStroke stroke = (SpenObjectStroke)list.get(i);
			SpenStroke stokeBean=new SpenStroke();
			stokeBean.setPenSize(stroke.getPenSize());
			PointF[] point = stroke.getPoints();
			if(minTextLocation>0){
				for(int b=0;b<point.length;b++){
					// Strokes are shifted up by the combined height only when this region starts a
					// new question; a region continuing the previous question keeps its y values.
					// With heights 300 and 200 and minTextLocation 2, a point at y 650 becomes
					// 150.
					if(questionsBeanList.get(minTextLocation).getQuestionNumber()==questionsBeanList.get(minTextLocation-1).getQuestionNumber()){
						point[b].y=point[b].y;
					}else {
						point[b].y=point[b].y-height;
					}
				}
			}
			stokeBean.setPoints(point);
			locationData.add(stokeBean);
		}
		// locationData is never cleared here, so the JSON also holds strokes appended by earlier
		// calls. gson is only set once the task response arrives.
		return gson.toJson(locationData);
	}
	//改变资源的配置
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		// Resetting to defaults on every call keeps system font scaling out of this activity's
		// resources.
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}

	//进度条动画
	private AnimatorSet set;
	private void showLoading(){
		// Posted to the UI thread so it can be called from network callbacks. Each call replaces
		// set, so only the newest animation is cancelled.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingParent.setVisibility(View.VISIBLE);
				ValueAnimator move1 = ObjectAnimator.ofFloat(redDot, "translationX", 0,30,0);
				move1.setRepeatCount(ValueAnimator.INFINITE);
				ValueAnimator move2 = ObjectAnimator.ofFloat(blueDot, "translationX", 0,-30,0);
				move2.setRepeatCount(ValueAnimator.INFINITE);
				set=new AnimatorSet();
				set.playTogether(move1,move2);
				set.setDuration(1000);
				set.start();
			}
		});
	}
	private void closeLoading(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(set!=null)
					set.cancel();
				loadingParent.setVisibility(View.GONE);
			}
		});
	}

	class loadDataThreah implements Runnable{
		@Override
		public void run() {

			// A stored screen flag of true means portrait, and direction is then false.
			if(PreferencesService.getInstance(context).getScreen()){
				//竖屏模式
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				direction=false;
				functionSetPaddint();
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				direction=true;
			}
			mDirection=PreferencesService.getInstance(context).getScreen();
			final Map<String,String> loginMessages=PreferencesService.getInstance(context).getLoginMessage();
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			// The intent must carry every extra below; a missing Boolean or Integer fails on
			// unboxing.
			guid = (String) extras.get("guid");
			subject = (String) extras.get("subject");
			taskGUID = (String) extras.get("taskGuid");
			taskNum=(String)extras.get("taskNum");
			taskOver=(Boolean)extras.get("taskOver");
			help=(Boolean)extras.get("help");
			taskGross=(Integer)extras.get("taskGross");
			markNum=(Integer)extras.get("markNum");
			paperGuid=(String)extras.get("paperGuid");

			HttpUtils.getInstance().getGetResponse(Interfaces.getInstance(context).TASKINFO,"taskGuid="+taskGUID+"&userGUID="+loginMessages.get("guid"))
					.enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {

							// OkHttp calls back on a worker thread, which needs its own Looper
							// before a toast can be shown. loop() then keeps this thread serving
							// its queue.
							Looper.prepare();
							ToastUtils.showToast(context,getResources().getString(R.string.http_request_error)+e.getMessage());
							Looper.loop();
						}
						@Override
						public void onResponse(Call call, Response response) throws IOException {
							String result=response.body().string();
							// serializeNulls makes later toJson output include null fields.
							gson = new GsonBuilder().serializeNulls().create();
							taskItem=gson.fromJson(result,ResponseTaskItem.class);
							//大题下的答题学生总集合
							studentListBeanList=taskItem.getStudentList();
							//登录用户的数据
							Map<String, String> loginMessages = PreferencesService.getInstance(context).getLoginMessage();
							if((studentListBeanList==null)||(studentListBeanList.size()==0)){
								LOCATION=0;
								if(help){
									otherTask(new RequestStudentData_help(guid,taskGUID,loginMessages.get("userName")));
								}else{
									if(!taskOver){
										getNextStudentData();
									}else{
										otherTask(new RequestStudentData_help(guid,taskGUID,loginMessages.get("userName")));
									}
								}
							}
							else {
								//判断是不是上一题
								if(String.valueOf(studentListBeanList.get(0).getScore()).contains("-")){
									// Only the score's text is checked, so any negative score
									// takes this path. The first student is reloaded while
									// LOCATION points at the last entry.
									LOCATION=studentListBeanList.size()-1;
									studentGUID = studentListBeanList.get(0).getStudentGuid();
									getLaseStudentData();
								}else{
									LOCATION=studentListBeanList.size();
									// && binds tighter than ||, so markNum equal to taskGross
									// alone enters this branch. taskNum must parse as an integer
									// whenever the list is non-empty.
									if(studentListBeanList!=null&&studentListBeanList.size()>0&&studentListBeanList.size()==Integer.valueOf(taskNum)||markNum==taskGross){
										//当前题目做完了并且还是本人，直接获取最后一个学生
										if(taskOver&&taskGross!=studentListBeanList.size()&&markNum!=taskGross){
											otherTask(new RequestStudentData_help(guid,taskGUID,loginMessages.get("userName")));
										}else{
											// LOCATION held the list size, so this moves it to the
											// last index; a size of 5 gives index 4.
											LOCATION--;
											goBack=true;
											studentGUID = studentListBeanList.get(LOCATION).getStudentGuid();
											getLaseStudentData();
										}
									}else if(studentListBeanList!=null&&studentListBeanList.size()>0&&studentListBeanList.size()>Integer.valueOf(taskNum)){
										//其他同学已经给获取学生数据
										otherTask(new RequestStudentData_help(guid,taskGUID,loginMessages.get("userName")));
									}else{
										if(markNum==taskGross){
											LOCATION--;
											goBack=true;
											studentGUID = studentListBeanList.get(LOCATION).getStudentGuid();
											getLaseStudentData();
										}else{
											//直接获取下一份学生
											getNextStudentData();
										}
									}
								}
							}


						}
					});
		}


	}
}

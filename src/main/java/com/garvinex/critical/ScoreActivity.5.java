package com.garvinex.critical;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garvinex.Utils.ToastUtils;
import com.garvinex.model.ChildLocation;
import com.garvinex.model.request.SubmitData;
import com.garvinex.model.response.ResponseStudentData;
import java.util.List;

public class ScoreActivity extends Activity implements View.OnClickListener {

	private Context context;

	private TextView scoreNum;
	private RelativeLayout sendData;
	private RelativeLayout labelLayout;

	private SubmitData updataSubmitData;
	private List<String> childText;
	private List<ChildLocation> childLocationList;
	private List<ChildLocation> childLocationListNew;
	private List<ResponseStudentData.ResultBean.StudentDataBean.QuestionsBean> questionsBeanList;

	private int height, width;

	private float startX;
	private float startY;

	private double gobackScore;
	private int index;
	private int minTextLocation;

	private AnimatorSet set;

	private void addViewORListener() {

		labelLayout.removeAllViews();

		for (int i = 0; i < childLocationList.size(); i++) {

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.leftMargin = (int) childLocationListNew.get(i).getX();
			lp.topMargin = (int) childLocationListNew.get(i).getY();

			final TextView textView = new TextView(context);
			textView.setTag(i);

				// A whole-number label such as "+3.0" is shown as "+3".
				if (childText.get(i).contains(".")) {
					if ("0".equals(childText.get(i).split("\\.")[1])) {
						textView.setText(childText.get(i).split("\\.")[0]);
					} else {
						textView.setText(childText.get(i));
					}
				} else {
					textView.setText(childText.get(i));
				}

			textView.setTextColor(Color.RED);
			textView.setTextSize(30.0f);

			textView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// The tag, not the loop variable, gives the current list position, because
					// deleting a label renumbers the tags of the labels after it.
					index = (int) textView.getTag();

					int cc = labelLayout.getChildCount();
					int action = event.getToolType(0);

					// Only stylus input is handled. Other tool types are still consumed, because
					// the listener returns true.
					if (MotionEvent.TOOL_TYPE_STYLUS == action) {
						if (MotionEvent.ACTION_UP == event.getAction()) {
							//手指离开屏幕
							float currentY = event.getRawY();
							float currentX = event.getRawX();
							// 根据手指初始位置与离开位置的差值进行判断
							if (startX - currentX >= 50 || startX - currentX <= -50) {
								// 左右滑动：删除该标签并重新计算总分
								gobackScore = 0;
								labelLayout.removeView(textView);
								childLocationList.remove(index);
								// From here on, both names refer to the same list.
								childLocationListNew = childLocationList;
								childText.remove(index);
								// Tags must keep matching list positions after a removal. cc was
								// read before removeView, so cc - 1 children remain, and any tag
								// above the removed index moves down by one.
								for (int i = 0; i < cc - 1; i++) {
									int tag = (int) labelLayout.getChildAt(i).getTag();
									if (tag > index) {
										labelLayout.getChildAt(i).setTag(tag - 1);
									}
								}
								textView.setVisibility(View.GONE);
								for (int i = 0; i < childText.size(); i++) {
									if (childText.get(i) != null) {
										// substring(1) drops the leading sign character, so "+2.5"
										// adds 2.5.
										gobackScore += Double.valueOf(childText.get(i).substring(1));
									}
								}

								// String.valueOf(double) always contains a dot, so [1] exists. A
								// total of 7.0 is shown as "7", while 6.5 stays "6.5".
								if ("0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
									scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
								} else {
									scoreNum.setText(String.valueOf(gobackScore));
								}
							} else {
								// Screen Y grows downward, so a positive difference means the pen
								// moved up by at least 50 px, which raises the label by 1.
								if (startY - currentY >= 50) {
									// At 4.5 or 5, adding 1 would go past the +5 cap, so the
									// change is refused.
									if ("5".equals(childText.get(index).substring(1)) || "4.5".equals(childText.get(index).substring(1))) {
										ToastUtils.showToast(context, "标签最高为+5分.");
									} else {
										if (questionsBeanList.get(0).getTotalScore() > gobackScore) {
											// The label changes only if the sum plus 1 stays
											// within the question's total score.
											if (gobackScore + 1 <= questionsBeanList.get(0).getTotalScore()) {
												gobackScore = 0;
												if ("0".equals(String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[1])) {
													textView.setText("+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
													childText.set(index, "+" + String.valueOf(Double.valueOf(childText.get(index).substring(1)) + 1).split("\\.")[0]);
												} else {
													textView.setText("+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
													childText.set(index, "+" + (Double.valueOf(childText.get(index).substring(1)) + 1));
												}
												for (int i = 0; i < childText.size(); i++) {
													if (childText.get(i) != null) {
														gobackScore += Double.valueOf(childText.get(i).substring(1));
													}
												}

												if ("0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
													scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
												} else {
													scoreNum.setText(String.valueOf(gobackScore));
												}
											} else {
												ToastUtils.showToast(context, "操作失败，不能超过题目总分！");
											}
										} else {
											ToastUtils.showToast(context, "操作失败，不能超过题目总分！");
										}
									}
								} else if (startY - currentY < -50) {
									// At 1 or 1.5, subtracting 1 would go below the +1 floor.
									if ("1".equals(childText.get(index).substring(1)) || "1.0".equals(childText.get(index).substring(1)) || "1.5".equals(childText.get(index).substring(1))) {
										ToastUtils.showToast(context, "标签最低为+1分.");
									} else {
										gobackScore = 0;
										double ii = Double.valueOf(childText.get(index).substring(1)) - 1;
										if ("0".equals(String.valueOf(ii).split("\\.")[1])) {
											textView.setText("+" + String.valueOf(ii).split("\\.")[0]);
											childText.set(index, "+" + String.valueOf(ii).split("\\.")[0]);
										} else {
											textView.setText("+" + ii);
											childText.set(index, "+" + ii);
										}
										for (int i = 0; i < childText.size(); i++) {
											if (childText.get(i) != null) {
												gobackScore += Double.valueOf(childText.get(i).substring(1));
											}
										}

										if ("0".equals(String.valueOf(gobackScore).split("\\.")[1])) {
											scoreNum.setText(String.valueOf(gobackScore).split("\\.")[0]);
										} else {
											scoreNum.setText(String.valueOf(gobackScore));
										}
									}
								}

								startX = 0;
								startY = 0;

								if(labelLayout.getChildCount() == 0){
									scoreNum.setText("0");
									scoreNum.setTextColor(Color.GRAY);
									sendData.setVisibility(View.GONE);
								}
							}

						} else if (MotionEvent.ACTION_DOWN == event.getAction()) {
							//手指点击屏幕时
							// 初始化xy位置
							startY = event.getRawY();
							startX = event.getRawX();

							// The running sum is rebuilt from the label texts on every pen-down.
							gobackScore = 0;

							for (int i = 0; i < labelLayout.getChildCount(); i++){
								String ss = ((TextView) labelLayout.getChildAt(i)).getText().toString().substring(1);
								gobackScore += Double.valueOf(ss);
							}

							if(gobackScore > questionsBeanList.get(0).getTotalScore()){

							}else if(gobackScore == questionsBeanList.get(0).getTotalScore()){

							}
						}
					}
					return true;
				}
			});

			// These fixed 60x40 sizes replace MATCH_PARENT, and the margins place the label
			// relative to the parent's top-left corner.
			lp.height = 40;
			lp.width = 60;

			textView.setLayoutParams(lp);
			labelLayout.addView(textView);
		}

		// The value -1 marks a question with no labels.
		double score = -1.0;

		if (labelLayout.getChildCount() > 0) {
			score = 0;

			for (int j = 0; j < labelLayout.getChildCount(); j++) {
				String num = ((TextView) labelLayout.getChildAt(j)).getText().toString();
				// Double.valueOf accepts the leading "+" sign.
				double aDouble = Double.valueOf(num);
				score += aDouble;
			}
		}

		updataSubmitData.getQuestions().get(minTextLocation).setScore(score);
	}

}

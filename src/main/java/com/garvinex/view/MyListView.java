/*
 * Adds pull-to-refresh to a ListView through a header view kept above the first row. The header is
 * measured at construction and hidden with a negative top padding equal to its height. Touch moves
 * made while the list shows its first item grow that padding and move state among NONE, PULL,
 * RELESE and REFLASHING. Each state change goes through reflashViewByStare, which sets the
 * header's arrow, progress indicator, hint text and padding. Releasing in RELESE calls the
 * listener given to setInterface, and the header then stays open until reflaseComplete hides it
 * and stamps the time.
 */
package com.garvinex.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.Utils.PreferencesService;
import com.garvinex.critical.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
    private String TAG="MyListView";
    private View headr;
    /**
     * State codes held in state; each change of state is followed by a call to reflashViewByStare
     * so the header matches it.
     */
    final int NONE=0;
    final int PULL=1;
    final int RELESE=2;
    final int REFLASHING=3;
    private IReflashListener mIReflashListener;
    /**
     * Measured natural height of the header, used as the hiding offset and, plus 30 pixels, as the
     * pull distance that switches to RELESE.
     */
    private int headHeight;
    private int firstVisibleItem;
    private int scrollState;
    /**
     * Set only when a touch starts while the first item is visible; onMove ignores moves until it
     * is set, so a pull begun mid-list never shows the header.
     */
    boolean isRemark;
    /**
     * Y of the ACTION_DOWN that began the pull; onMove measures distances from here.
     */
    int startY;
    int state;

    public MyListView(Context context) {
        super(context);
        initView(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflated without a parent, so it may have no layout params yet; measureView supplies
        // defaults in that case.
        headr = LayoutInflater.from(context).inflate(R.layout.list_head_layout, null);
        measureView(headr);//调用此方法提前计算此头部的大小
        // Only meaningful because measureView ran first; before any layout pass the header would
        // report a height of 0.
        headHeight = headr.getMeasuredHeight();
        topPadding(-headHeight);//隐藏顶部
        this.addHeaderView(headr);
        // The list listens to its own scrolling so that onTouchEvent knows firstVisibleItem.
        this.setOnScrollListener(this);
        //设置颜色模式
        TextView hint_textView =headr.findViewById(R.id.hint_textView);
        TextView hint_time =headr.findViewById(R.id.hint_time);
        PreferencesService service=PreferencesService.getInstance(context);
        int colorStatus=service.getBackgroundColor();
        // Colour preferences 1 and 2 share the night line colour and 3 uses the normal one; any
        // other value keeps the colours from the layout.
        switch (colorStatus){
            case 1:
            case 2:
                hint_textView.setTextColor(ContextCompat.getColor(context,R.color.line_night));
                hint_time.setTextColor(ContextCompat.getColor(context,R.color.line_night));
                break;
            case 3:
                hint_textView.setTextColor(ContextCompat.getColor(context,R.color.line));
                hint_time.setTextColor(ContextCompat.getColor(context,R.color.line));
                break;
        }
    }
    /**
     * Measures a view that has not been laid out. A positive layout height is imposed exactly;
     * MATCH_PARENT or WRAP_CONTENT heights are measured UNSPECIFIED, so the view reports the
     * height its content needs.
     */
    private void measureView(View child){
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    /**
     * Sets the header's top padding and damps long pulls so each pixel past 80 counts half: 200
     * becomes 80 + 120 / 2 = 140, while negative values such as -headHeight pass through
     * unchanged.
     */
    private void topPadding(int topPadding){
        if(topPadding>80){
            topPadding=topPadding-80;
            topPadding=80+topPadding/2;
        }
        headr.setPadding(headr.getPaddingLeft(),topPadding,headr.getPaddingRight(),headr.getPaddingBottom());
        headr.invalidate();
    }
    @Override
    public void onScrollStateChanged(AbsListView viewver, int scrollState) {
        this.scrollState=scrollState;
        }

    @Override
    public void onScroll(AbsListView viewver, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Read on ACTION_DOWN: only 0, where the header row is first, lets a pull begin.
        this.firstVisibleItem=firstVisibleItem;
    }
    //处理下拉刷新的触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down only arms a pull, moves go to onMove, and up either starts a refresh from RELESE or
        // drops back from PULL; the event always goes on to super, so the list still scrolls.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //列表在顶部时记录起始位置
                if(firstVisibleItem==0){
                    isRemark=true;
                    startY=(int)event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(state==RELESE){
                    state=REFLASHING;
                    reflashViewByStare();
                    // setInterface must have been called before a release in RELESE reaches this
                    // call.
                    mIReflashListener.onRrflash();
                }else if(state==PULL){
                    state=NONE;
                    isRemark=false;
                    reflashViewByStare();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
        }
        return super.onTouchEvent(event);
    }
    //刷新完成后view的变化
    public void reflaseComplete(){
        // Returning to NONE makes reflashViewByStare hide the header, and clearing isRemark means
        // the next pull needs a fresh ACTION_DOWN at the top.
        state=NONE;
        isRemark=false;
        reflashViewByStare();
        //设置刷新完成的时间
        TextView hint_time =headr.findViewById(R.id.hint_time);
        // The time shown is when the refresh finished, formatted in the device's default locale.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String date=dateFormat.format(new Date(System.currentTimeMillis()));
        hint_time.setText(date);
    }

    private void onMove(MotionEvent event){
        if(!isRemark){
            return;
        }
        int moveIndex=(int)event.getY();
        int distance=moveIndex-startY;
        // With headHeight 100, a finger 60 pixels below startY gives topPadding -40, so 60 pixels
        // of header show; at distance 131 the pull passes headHeight + 30 and switches to RELESE.
        int topPadding =distance-headHeight;
        switch (state){
            case NONE:
                // The first downward move only enters PULL; the padding starts following the
                // finger on the next move.
                if(distance>0){
                    state=PULL;
                    reflashViewByStare();
                }
                break;
            case PULL:
                topPadding(topPadding);
                if(distance>headHeight+30){
                    state=RELESE;
                    reflashViewByStare();
                }
                break;
            case RELESE:
                // Once the raw padding reaches 150 it is no longer applied, so the header stops
                // growing while the finger keeps pulling.
                if (topPadding<150){
                    topPadding(topPadding);
                }
                // Moving back within headHeight + 30 returns to PULL and turns the arrow back
                // down.
                if(distance<headHeight+30){
                    state=PULL;
                    reflashViewByStare();
                }else if(distance<=0){
                    state=NONE;
                    isRemark=false;
                    reflashViewByStare();
                }

                break;
        }
    }

    private void reflashViewByStare(){
        ImageView hint_img=headr.findViewById(R.id.hint_img);
        AVLoadingIndicatorView hint_progressBar=headr.findViewById(R.id.hint_progressBar);
        TextView hint_textView=headr.findViewById(R.id.hint_textView);
        //箭头转上去的动画
        RotateAnimation anim=new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        //箭头转回来的动画
        RotateAnimation anim1=new RotateAnimation(180,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        anim1.setDuration(100);
        anim1.setFillAfter(true);
        switch (state){
            case NONE:
                hint_img.clearAnimation();
                //刚加载完成后，用来设置顶部的位置
                topPadding(-headHeight);
                break;
            // PULL turns the arrow from 180 back to 0 degrees, while RELESE turns it from 0 to
            // 180.
            case PULL:
                hint_img.setVisibility(View.VISIBLE);
                hint_progressBar.setVisibility(View.GONE);
                hint_textView.setText("下拉可以刷新");
                hint_img.clearAnimation();
                hint_img.setAnimation(anim1);
                break;
            case RELESE:
                hint_img.setVisibility(View.VISIBLE);
                hint_progressBar.setVisibility(View.GONE);
                hint_textView.setText("松开可以刷新");
                hint_img.clearAnimation();
                hint_img.setAnimation(anim);
                break;
            case REFLASHING:
                // A padding of 20 keeps the whole header in view, with 20 extra pixels above it,
                // while the progress indicator replaces the arrow during the refresh.
                topPadding(20);
                hint_img.setVisibility(View.GONE);
                hint_progressBar.setVisibility(View.VISIBLE);
                hint_textView.setText("正在刷新……");
                hint_img.clearAnimation();
                break;
        }
    }

    /**
     * Called once for each release in RELESE; the header stays in REFLASHING until reflaseComplete
     * is called.
     */
    public interface IReflashListener{
        void onRrflash();
    }
    public void setInterface(IReflashListener iReflashListener){
        this.mIReflashListener=iReflashListener;
    }
}

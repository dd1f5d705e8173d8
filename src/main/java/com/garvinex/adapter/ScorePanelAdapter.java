/*
 * Feeds a RecyclerView of score values, each a string, and gives the matching item the pressed
 * style of one of three themes read from PreferencesService. Which item looks pressed is decided
 * by modes set through the setters. The first check is the external TextView being red, then the
 * one-key score, then a one-time reset flag; otherwise the item equal to score is pressed. A tap
 * records the position, calls the item listener and presses that item at once. Other items change
 * only when rebound, so setter changes show after the owner notifies the adapter.
 */
package com.garvinex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.Utils.PreferencesService;
import com.garvinex.critical.R;

import java.util.List;

/*
 * 底部流水打分展示，由该类 ScorePanelAdapter完成
 */

public class ScorePanelAdapter extends RecyclerView.Adapter<ScorePanelAdapter.MyHolder> {
    private String TAG = "ScorePanelAdapter";
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater inflater;
    private Context myContext;
    private List<String> data;
    /**
     * The current score. The red-TextView branch compares it with the shown text, while the
     * default branch compares it with the raw item string.
     */
    private String score;
    /**
     * Outside TextView; its text colour being Color.RED is one condition of the first highlight
     * branch.
     */
    private TextView textView;

    /**
     * Written on tap just before being compared with the same position, so that comparison in the
     * click handler is always true.
     */
    private int selected = -1;
    private boolean isZeroFive = false;
    /**
     * When false, binding removes the click listener, so items cannot be tapped.
     */
    private boolean isboolean = true;
    private boolean oneAdd = false;//一键打分时候单独设置分数
    private String oneAddScore = null;//oneAdd为true有效
    /**
     * One-shot: it is cleared by the first bind that reaches it.
     */
    private boolean showCheckZero = false;

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public ScorePanelAdapter(Context myContext, List<String> data, String score, TextView textView) {
        this.myContext = myContext;
        this.inflater = LayoutInflater.from(myContext);
        this.data = data;
        this.score = score;
        this.textView = textView;

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.scorepanel_adapter_item, parent, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        //去除.0显示
        if (isZeroFive) {
            String[] ss = data.get(position).split("\\.");
            if (ss.length > 1) {
                if ("0".equals(ss[1])) {
                    holder.scoreNum.setText(ss[0]);
                } else {
                    holder.scoreNum.setText(data.get(position));
                }
            } else {
                holder.scoreNum.setText(data.get(position));
            }

        } else {
            if (data.get(position).indexOf(".") != -1) {
                if ("0".equals(data.get(position).split("\\.")[1])) {
                    holder.scoreNum.setText(data.get(position).split("\\.")[0]);
                } else {
                    holder.scoreNum.setText(data.get(position));
                }
            } else {
                holder.scoreNum.setText(data.get(position));
            }
        }
        // Compares with the shown text, so score "5" matches item "5.0" here only while the
        // TextView is red. In the last branch the raw "5.0" does not equal "5", and the item stays
        // unpressed. Theme values other than 1 to 3 leave the style from earlier binds.
        if (score.equals(holder.scoreNum.getText().toString()) && textView.getCurrentTextColor() == Color.RED && !oneAdd) {
            switch (PreferencesService.getInstance(myContext).getBackgroundColor()) {
                case 1:
                    holder.scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_down_default);
                    holder.scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.white));
                    break;
                case 2:
                    holder.scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_down_jdian);
                    holder.scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.white));
                    break;
                case 3:
                    holder.scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_down_night);
                    holder.scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.white));
                    break;
            }
        } else if (oneAdd) {
            int i = PreferencesService.getInstance(myContext).getBackgroundColor();
            // In one-key mode an item is pressed only when oneAddScore is non-null, is not "0",
            // and equals the raw item string. For example, "3" presses item "3" but not item
            // "3.0".
            setBackgrondStyle(i, !(oneAddScore == null || oneAddScore.equals("0")) && oneAddScore.equals(data.get(position)), holder.scoreNum);

        } else {
            // Only the first item bound after setShowCheckZero(true) is forced unpressed. The flag
            // is then cleared, so items bound after it compare with score again.
            if (showCheckZero) {
                int i = PreferencesService.getInstance(myContext).getBackgroundColor();
                setBackgrondStyle(i, false, holder.scoreNum);
                showCheckZero = false;
            } else {
                int i = PreferencesService.getInstance(myContext).getBackgroundColor();
                setBackgrondStyle(i, score.equals(data.get(position)), holder.scoreNum);
            }
        }

        if (isboolean) {
            holder.scoreNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position captured at bind; each rebind installs a fresh listener, so it
                    // matches the item shown. The item listener must be set before any tap while
                    // isboolean is true.
                    selected = position;
                    mOnItemClickListener.OnItemClick(v, position);
                    // Presses the tapped item at once. The item pressed before keeps its style
                    // until it is rebound.
                    setBackgrondStyle(PreferencesService.getInstance(myContext).getBackgroundColor(), selected == position, holder.scoreNum);
                }
            });
        } else {
            holder.scoreNum.setOnClickListener(null);
        }

    }

    //调解背景
    private void setBackgrondStyle(int backgrondS, boolean i, TextView scoreNum) {
        switch (backgrondS) {
            case 1:
                if (i) {
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_down_default);
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.white));
                } else {
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_up_default);
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.recyclerView_default));
                }
                break;
            case 2:
                if (i) {
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_down_jdian);
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.white));
                } else {
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_up_jdian);
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.scorelist_item_fant_jdian));
                }
                break;
            case 3:
                if (i) {
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_down_night);
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.white));
                } else {
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_up_night);
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_night_font));
                }
                break;
        }

    }

    /**
     * These setters only store values; rows show them after the owner notifies the adapter of a
     * change.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setShowCheckZero(boolean showCheckZero) {
        this.showCheckZero = showCheckZero;
    }

    public void setIsZeroFive(boolean b) {
        this.isZeroFive = b;
    }

    public void setIsboolean(boolean isboolean) {
        this.isboolean = isboolean;
    }

    public void setOneAdd(boolean oneAdd, String score) {
        this.oneAdd = oneAdd;
        oneAddScore = score;
    }

    @Override
    public int getItemCount() {

        return data == null ? 0 : data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView scoreNum;
        LinearLayout scorelistitem;

        /**
         * The row background is set only here, when a holder is created, so a theme change reaches
         * it only in holders created afterwards. The score's own style is overwritten on every
         * bind.
         */
        public MyHolder(View itemView) {
            super(itemView);
            scorelistitem = (LinearLayout) itemView.findViewById(R.id.scorelist_item);
            scoreNum = (TextView) itemView.findViewById(R.id.score);
            switch (PreferencesService.getInstance(myContext).getBackgroundColor()) {
                case 1:
                    scorelistitem.setBackgroundColor(ContextCompat.getColor(myContext, R.color.recyclerView_default));
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.recyclerView_default));
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_up_default);
                    break;
                case 2:
                    scorelistitem.setBackgroundColor(ContextCompat.getColor(myContext, R.color.recyclerView_jdian));
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.scorelist_item_fant_jdian));
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_up_jdian);
                    break;
                case 3:
                    scorelistitem.setBackgroundColor(ContextCompat.getColor(myContext, R.color.recyclerView_night));
                    scoreNum.setTextColor(ContextCompat.getColor(myContext, R.color.main_list_item_night_font));
                    scoreNum.setBackgroundResource(R.drawable.scorelist_item_bg_up_night);
                    break;
            }
        }
    }
}

/*
 * Binds a map of score beans, keyed by grid position, to a grid of checkboxes that show each score
 * without a trailing ".0". A tap does not change any bean: it only reports the position and the
 * checkbox's new state through the listener given to setListener. Text colour follows each bean's
 * select flag, so it changes only after the map is updated, updataData is called and the grid is
 * redrawn. The background follows the theme number given at construction.
 */
package com.garvinex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.garvinex.critical.R;
import com.garvinex.model.CustomBean;

import java.util.Map;

public class GridViewAdapter extends BaseAdapter {
    private String TAG = "GridViewAdapter";
    private LayoutInflater inflater;
    /**
     * Read with data.get(position), so keys must run from 0 to size minus 1 for every row to find
     * its bean.
     */
    private Map<Integer, CustomBean> data;
    private setOncheckListener mSetOnchenkListener;
    private int myTpye;//主题 1 为默认主题 2 为护眼主题 3为夜间主题


    public GridViewAdapter(Context context, Map<Integer, CustomBean> data, int myTpye) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.myTpye = myTpye;
    }

    public void setListener(setOncheckListener setOnchenkListener) {
        this.mSetOnchenkListener = setOnchenkListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final CustomBean bean = data.get(position);
        // 得到分数并把.0去掉
        if ("0".equals(String.valueOf(data.get(position).getScore()).split("\\.")[1])) {
            holder.checkBox.setText(String.valueOf(data.get(position).getScore()).split("\\.")[0]);
        } else {
            holder.checkBox.setText(String.valueOf(data.get(position).getScore()));
        }
        holder.checkBox.setChecked(data.get(position).getIsSelect());
        // 点击时把CheckBox的选中状态回调出去
        final MyViewHolder finalHolder = holder;
        // Set again on every bind so that a recycled view reports its current position.
        // setListener must have been called before the first tap.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so this is the state
                // after the tap.
                boolean value = finalHolder.checkBox.isChecked();
                mSetOnchenkListener.callBack(position, value);
            }
        });
        //选中时文字为白色，否则为黑色
        if (bean.getIsSelect()) {
            holder.checkBox.setTextColor(Color.WHITE);
        } else {
            holder.checkBox.setTextColor(Color.BLACK);
        }
        //设置背景
        if (myTpye == 1) {
            holder.checkBox.setBackgroundResource(R.drawable.gradeview_item_bg_defaule);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.gradeview_item_bg_night);
        }
        return convertView;
    }

    /**
     * Only swaps the reference; rows change once notifyDataSetChanged is called.
     */
    public void updataData(Map<Integer, CustomBean> data) {
        this.data = data;
    }

    public class MyViewHolder {
        CheckBox checkBox;

        public MyViewHolder(View rootView) {
            this.checkBox = (CheckBox) rootView.findViewById(R.id.mCheckBox);
        }
    }

    public interface setOncheckListener {
        void callBack(int position, boolean isCheck);
    }
}

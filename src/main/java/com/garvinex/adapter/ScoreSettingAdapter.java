/*
 * Shows per-question score statistics in a list: the question label, a progress percentage, two
 * averages and two standard deviations. getView turns each bean's values into short text. "NaN"
 * becomes "0", averages are cut to one decimal with a ".0" dropped, and deviations are cut to four
 * characters. Text is white for type 3 and a themed colour otherwise.
 */
package com.garvinex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.critical.R;
import com.garvinex.model.ScoreSettingDataBean;

import java.util.List;

public class ScoreSettingAdapter extends BaseAdapter {
    private String TAG = "ScoreSettingAdapter";
    private LayoutInflater inflater;
    private List<ScoreSettingDataBean.DataBean> list;
    private Context myContext;
    private int type;


    public ScoreSettingAdapter(Context myContext, List<ScoreSettingDataBean.DataBean> list, int type) {
        this.myContext = myContext;
        this.inflater = LayoutInflater.from(myContext);
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.score_setting_listview_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The label must contain "_". "3_0" shows as "3", while "3_1" is shown whole.
        String[] ss = list.get(position).getQuestion().split("_");
        if ("0".equals(ss[1])) {
            holder.question.setText(ss[0]);
        } else {
            holder.question.setText(list.get(position).getQuestion());
        }
        // "NaN" and "0" show as "0%". Otherwise the last character is dropped and what remains
        // must contain a dot: "12.0%" shows as "12%" and "12.5%" as "12.5%".
        if ("NaN".equals(list.get(position).getProgress()) || ("0".equals(list.get(position).getProgress()))) {
            holder.prigress.setText("0%");
        } else {
            String[] sss = (list.get(position).getProgress().substring(0, (list.get(position).getProgress().length()) - 1)).split("\\.");
            if ("0".equals(sss[1])) {
                holder.prigress.setText(sss[0] + "%");
            } else {
                holder.prigress.setText(list.get(position).getProgress().substring(0, (list.get(position).getProgress().length()) - 1) + "%");
            }
        }
        String entiretyAVG = String.valueOf(list.get(position).getEntiretyAVG());
        if ("NaN".equals(entiretyAVG)) {
            holder.entiretyAVG.setText("0");
        } else {
            // Keeps one digit after the dot by cutting, not rounding. 7.86 becomes "7.8", and 7.0
            // becomes "7.0", which then shows as "7".
            entiretyAVG = entiretyAVG.substring(0, entiretyAVG.indexOf(".") + 2);
            if ("0".equals(entiretyAVG.split("\\.")[1])) {
                holder.entiretyAVG.setText(entiretyAVG.split("\\.")[0]);
            } else {
                holder.entiretyAVG.setText(entiretyAVG);
            }

        }
        if ("NaN".equals(String.valueOf(list.get(position).getAvg()))) {
            holder.avg.setText("0");
        } else {
            // Same one-decimal cut as the overall average, so 4.25 shows as "4.2".
            String avg = String.valueOf(list.get(position).getAvg());
            avg = avg.substring(0, avg.indexOf(".") + 2);
            if ("0".equals(avg.split("\\.")[1])) {
                holder.avg.setText(avg.split("\\.")[0]);
            } else {
                holder.avg.setText(avg);
            }
        }
        String entiretySTD = String.valueOf(list.get(position).getEntiretySTD());
        // Keeps the first four characters: 1.2345 shows as "1.23" and 12.345 as "12.3". "NaN" is
        // shorter than four, so it reaches the check below and shows "0". A short value such as
        // 0.5 is shown as it is.
        if (entiretySTD.length() >= 4) {
            holder.entiretySTD.setText(entiretySTD.substring(0, 4));
        } else {
            if ("NaN".equals(entiretySTD)) {
                holder.entiretySTD.setText("0");
            } else {
                holder.entiretySTD.setText(entiretySTD);
            }
        }
        // Same four-character cut and "NaN" handling as the overall deviation above.
        String std = String.valueOf(list.get(position).getStd());
        if (std.length() >= 4) {
            holder.std.setText(std.substring(0, 4));
        } else {
            if ("NaN".equals(std)) {
                holder.std.setText("0");
            } else {
                holder.std.setText(std);
            }

        }
        // Type 3 makes all six fields white; any other type uses the gobackFontBG colour.
        if (type == 3) {
            holder.question.setTextColor(Color.WHITE);
            holder.prigress.setTextColor(Color.WHITE);
            holder.entiretyAVG.setTextColor(Color.WHITE);
            holder.avg.setTextColor(Color.WHITE);
            holder.entiretySTD.setTextColor(Color.WHITE);
            holder.std.setTextColor(Color.WHITE);
        } else {
            holder.question.setTextColor(ContextCompat.getColor(myContext, R.color.gobackFontBG));
            holder.prigress.setTextColor(ContextCompat.getColor(myContext, R.color.gobackFontBG));
            holder.entiretyAVG.setTextColor(ContextCompat.getColor(myContext, R.color.gobackFontBG));
            holder.avg.setTextColor(ContextCompat.getColor(myContext, R.color.gobackFontBG));
            holder.entiretySTD.setTextColor(ContextCompat.getColor(myContext, R.color.gobackFontBG));
            holder.std.setTextColor(ContextCompat.getColor(myContext, R.color.gobackFontBG));
        }
        return convertView;
    }

    class MyViewHolder {
        TextView question,//题目
                prigress,//进度
                entiretyAVG,//整体平均
                avg,
                entiretySTD,
                std;

        MyViewHolder(View rootview) {
            this.question = (TextView) rootview.findViewById(R.id.item_question);
            this.prigress = (TextView) rootview.findViewById(R.id.item_prigress);
            this.entiretyAVG = (TextView) rootview.findViewById(R.id.item_entiretyAVG);
            this.avg = (TextView) rootview.findViewById(R.id.item_avg);
            this.entiretySTD = (TextView) rootview.findViewById(R.id.item_entiretySTD);
            this.std = (TextView) rootview.findViewById(R.id.item_std);

        }
    }
}

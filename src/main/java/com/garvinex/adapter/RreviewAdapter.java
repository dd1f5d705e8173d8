/*
 * Lists students' review records, one row per record, each showing the time of day from its
 * timestamp, its total score without a trailing ".0", and a collect icon when its question flag is
 * non-zero. For types above 2, rows are grouped by day. The constructor walks the list once and
 * marks each record whose day matches the one before it. getView reads those marks to show the day
 * header only on the first row of each run. The theme number picks the text and background
 * colours.
 */
package com.garvinex.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.critical.R;
import com.garvinex.model.response.ReviewStudentsResponse;

import java.util.List;

public class RreviewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ReviewStudentsResponse.StudentListBean> submitDataList;
    private Context mContext;
    private int mType;
    private int themeType;
    /**
     * One entry per record, filled only in the constructor: 1 when the day part (before "T")
     * equals the preceding record's, 0 otherwise. Its length is fixed to the list's size at
     * construction.
     */
    private int[] sameDateFlags;

    /**
     * Day of the last record that started a run; it starts empty, so a non-empty first day begins
     * a new run.
     */
    private String topDate = "";

    public RreviewAdapter(Context context, List<ReviewStudentsResponse.StudentListBean> submitDataList, int type, int themeType) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.submitDataList = submitDataList;
        this.mType = type;
        this.themeType = themeType;
        // 与上一条同一天的记录标记为1，不再单独显示日期
        sameDateFlags = new int[this.submitDataList.size()];
        for (int i = 0; i < this.submitDataList.size(); i++) {
            if (topDate.equals(this.submitDataList.get(i).getTime().split("T")[0])) {
                sameDateFlags[i] = 1;
            } else {
                topDate = this.submitDataList.get(i).getTime().split("T")[0];
                sameDateFlags[i] = 0;
            }

        }
    }

    @Override
    public int getCount() {
        return submitDataList == null ? 0 : submitDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return submitDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.review_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //把时间去T
        String[] ss = submitDataList.get(position).getTime().split("T");
        holder.traskNumber.setText(ss[1]);
        // Types 1 and 2 never show the day header or the line below it. Higher types show it only
        // on rows flagged 0.
        if (mType > 2) {
            if (sameDateFlags[position] == 1) {
                holder.date.setText("");
                holder.date.setVisibility(View.GONE);
                holder.line2.setVisibility(View.GONE);
            } else {
                // This write does not touch the flags, which are already fixed, so which rows get
                // a header does not depend on scroll order.
                topDate = ss[0];
                holder.date.setText(topDate);
                holder.date.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.VISIBLE);
            }

        } else {
            holder.date.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }
        //.0去掉
        if ("0".equals((String.valueOf(submitDataList.get(position).getSumScore())).split("\\.")[1])) {
            holder.result.setText((String.valueOf(submitDataList.get(position).getSumScore())).split("\\.")[0]);
        } else {
            holder.result.setText(String.valueOf(submitDataList.get(position).getSumScore()));
        }
        if (submitDataList.get(position).getQuestionFlag() == 0) {
            holder.collectImg.setVisibility(View.GONE);
        } else {
            holder.collectImg.setVisibility(View.VISIBLE);

        }
        // Themes 1 and 2 share the light colours and theme 3 uses the night colours. Any other
        // value sets no colours, so the row keeps those of its layout or of its previous binding.
        switch (themeType) {
            case 1:
            case 2:
                holder.date.setBackgroundColor(ContextCompat.getColor(mContext, R.color.listviewtimebg));
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                holder.traskNumber.setTextColor(ContextCompat.getColor(mContext, R.color.gobackFontBG));
                holder.result.setTextColor(ContextCompat.getColor(mContext, R.color.gobackFontBG));
                holder.line2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line2));
                holder.line3.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line2));
                break;
            case 3:
                holder.date.setBackgroundColor(ContextCompat.getColor(mContext, R.color.recyclerView_night));
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.recyclerView_night));
                holder.traskNumber.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.result.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.line2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line_night));
                holder.line3.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line_night));
                break;
        }


        return convertView;
    }

    class ViewHolder {
        TextView traskNumber, result;
        View line2, line3;
        TextView date;
        LinearLayout itemView;
        ImageView collectImg;

        private ViewHolder(View rootView) {
            this.line2 = rootView.findViewById(R.id.lineView2);
            this.date = (TextView) rootView.findViewById(R.id.mDate);
            this.itemView = (LinearLayout) rootView.findViewById(R.id.itemView);
            this.traskNumber = (TextView) rootView.findViewById(R.id.review_number);
            this.result = (TextView) rootView.findViewById(R.id.review_score);
            this.collectImg = (ImageView) rootView.findViewById(R.id.review_collect);
            this.line3 = rootView.findViewById(R.id.lineView3);
        }
    }
}

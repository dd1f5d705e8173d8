/*
 * Lists unclaimed tasks, each with a question label, total and remaining counts, a progress bar of
 * claimed items and a field for how many to claim. Entered amounts live in a shared map keyed by
 * row position. getView writes the stored amount into the field. Each row's TextWatcher clamps the
 * typed value to the remaining count, stores it back and calls the listener set through
 * setListener, and the caller reads the amounts through getMap.
 */
package com.garvinex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvinex.critical.R;
import com.garvinex.model.response.UnClaimedResponse;

import java.util.List;
import java.util.Map;

/**
 * 未领取任务
 */

public class UnClaimedAdapter extends BaseAdapter {
    private String TAG = "UnClaimedAdapter";

    private LayoutInflater inflater;
    private List<UnClaimedResponse.DataBean.TasksBean> list;
    /**
     * Overwritten on each bind with that row's remaining count and used only to size the length
     * filter.
     */
    private int MaxNum;
    /**
     * Claim amount per row position, where 0 means none entered; getView unboxes
     * map.get(position), so the map needs an entry for every position.
     */
    private Map<Integer, Integer> map;
    private EditTextListener myEditTextListener;

    public UnClaimedAdapter(Context context, List<UnClaimedResponse.DataBean.TasksBean> obj, Map<Integer, Integer> map) {
        this.list = obj;
        inflater = LayoutInflater.from(context);
        this.map = map;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.unclaimed_layout, parent, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        final UnClaimedResponse.DataBean.TasksBean bean = list.get(position);
        // Updated on every bind so the watcher, made once per holder, reads and writes the row now
        // shown.
        vh.position = position;
        // A sub-question number of 0 marks a whole question: question 5 shows 5题, while
        // sub-question 2 of it shows 5题_2.
        if (bean.getSubQuestionNumber() == 0) {//属于整题
            vh.unItemName.setText(bean.getQuestionNumber() + "题");
        } else {
            vh.unItemName.setText(bean.getQuestionNumber() + "题_" + bean.getSubQuestionNumber());
        }
        vh.unItemGross.setText("任务总量：" + bean.getTotalNumber());
        vh.unItemResidue.setText("剩余数量：" + bean.getRemainNumber());
        vh.unProgressBar.setMax(bean.getTotalNumber());
        // Progress is the claimed count; a total of 50 with 20 remaining shows 30 of 50.
        vh.unProgressBar.setProgress(bean.getTotalNumber() - bean.getRemainNumber());

        // With nothing left the field is disabled, hinted 已领完 and given a transparent background;
        // the else branch restores these because rows are recycled.
        if (bean.getRemainNumber() == 0) {
            vh.unGetTraskNum.setEnabled(false);
            vh.unGetTraskNum.setHint("已领完");
            vh.unGetTraskNum.getBackground().setAlpha(0);
        } else {
            vh.unGetTraskNum.setEnabled(true);
            vh.unGetTraskNum.setHint("输入数量");
            vh.unGetTraskNum.getBackground().setAlpha(255);
        }

        MaxNum = bean.getRemainNumber();
        // Limits input to as many digits as the remaining count: 37 allows two digits, so up to 99
        // can be typed and the watcher clamps anything larger to 37.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(MaxNum).length())};
        vh.unGetTraskNum.clearFocus();
        vh.unGetTraskNum.setFilters(filters);
        // setText fires the row's watcher, which stores the value back into map and calls the
        // listener, so setListener must be called before rows are bound.
        if (map.get(position) == 0) {
            vh.unGetTraskNum.getEditableText().clear();
        } else {
            vh.unGetTraskNum.setText(String.valueOf(map.get(position)));
        }
        return view;
    }


    public class ViewHolder {
        int position;
        TextView unItemName;
        TextView unItemGross;
        TextView unItemResidue;

        ProgressBar unProgressBar;
        EditText unGetTraskNum;

        public ViewHolder(View v) {
            this.unItemName = (TextView) v.findViewById(R.id.unitemName);
            this.unItemGross = (TextView) v.findViewById(R.id.unItemGross);
            this.unItemResidue = (TextView) v.findViewById(R.id.unItemResidue);
            this.unProgressBar = (ProgressBar) v.findViewById(R.id.unitemProgress);
            this.unGetTraskNum = (EditText) v.findViewById(R.id.ungetNumber);

            this.unGetTraskNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // An empty or "0" entry stores 0 and clears the field; any other text is
                    // parsed as the amount.
                    if (!"".equals(editable.toString()) && !"0".equals(editable.toString()) && editable.toString().length()!=0) {
                        // 输入的值大于或等于剩余值
                        if (Integer.parseInt(editable.toString()) >= list.get(position).getRemainNumber()) {
                            // The watcher is detached while replacing the text so setText does not
                            // re-enter afterTextChanged. Example: with 37 remaining, typing 50
                            // shows 37 and stores 37.
                            unGetTraskNum.removeTextChangedListener(this);
                            unGetTraskNum.setText(String.valueOf(list.get(position).getRemainNumber()));
                            map.put(position, list.get(position).getRemainNumber());
                            unGetTraskNum.addTextChangedListener(this);
                            myEditTextListener.callBack();
                        } else {//输入的值小于剩余值
                            map.put(position, Integer.parseInt(editable.toString()));
                            myEditTextListener.callBack();
                        }
                    } else {
                        map.put(position, 0);
                        editable.clear();
                        myEditTextListener.callBack();
                    }
                }
            });
        }
    }

    public void setListener(EditTextListener edittextlistener){
        myEditTextListener = edittextlistener;
    }

    // 接口 通知未领取界面更新数量
    public  interface EditTextListener{
        void callBack();
    }

    /**
     * Returns the map passed to the constructor, holding the amounts the watchers last stored.
     */
    public Map<Integer, Integer> getMap() {
        return map;
    }

}

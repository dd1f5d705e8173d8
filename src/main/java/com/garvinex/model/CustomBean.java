/*
 * Holds a score and a selected flag to pass along once a custom component is selected; getIsSelect
 * and setSelect both act on isSelect.
 */
package com.garvinex.model;

/**
 * 用于自定义组件在选中后，进行数据的传递
 */
public class CustomBean {
    private double score;
    private boolean isSelect;

    public double getScore() {
        return score;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

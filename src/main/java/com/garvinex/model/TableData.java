/*
 * Serializes bonus-tag values and positions to JSON with Gson: the outer object wraps a list of
 * entries, and each entry carries a value plus left and top coordinates.
 */
package com.garvinex.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * 加分标签的分值和位置，toString()为json：{"data":[{"value":2.0,"left":10.0,"top":20.0}]}
 */
public class TableData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Gson reads the fields by reflection, so renaming a field changes its JSON key, and a
        // null list is omitted from the output.
        return new Gson().toJson(this);
    }

    public static class DataBean {
        private double value;
        private double left;
        private double top;

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getLeft() {
            return left;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public double getTop() {
            return top;
        }

        public void setTop(double top) {
            this.top = top;
        }

        @Override
        public String toString() {
            // Serializes a single entry, e.g. {"value":2.0,"left":10.0,"top":20.0}.
            return new Gson().toJson(this);
        }
    }
}

/*
 * Describes where a question sits on an image, offsets, size and image name, plus text notes with
 * percent positions. Setters of the nested CoordinateBean cut top and left to one decimal place as
 * they are stored, and toString on both classes turns the data back into JSON, the outer one
 * embedding the list's List.toString output. webCoordinate is held and exposed by getter and
 * setter but left out of the JSON.
 */
package com.garvinex.model.response;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 位置实体类
 */
public class ResponseLocation implements Serializable {
    private int Xaxis;
    private int Yaxis;
    private int Width;
    private int Height;
    private String ImageName;
    private String webCoordinate;
    private List<CoordinateBean> coordinate;

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getXaxis() {
        return Xaxis;
    }

    public void setXaxis(int xaxis) {
        Xaxis = xaxis;
    }

    public int getYaxis() {
        return Yaxis;
    }

    public void setYaxis(int yaxis) {
        Yaxis = yaxis;
    }

    public List<CoordinateBean> getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(List<CoordinateBean> coordinate) {
        this.coordinate = coordinate;
    }

    public String getWebCoordinate() {
        return webCoordinate;
    }

    public void setWebCoordinate(String webCoordinate) {
        this.webCoordinate = webCoordinate;
    }

    @Override
    public String toString() {
        // With no coordinate list the coordinate key is left out entirely rather than written as
        // null.
        if (coordinate == null) {
            return "{" +
                    "\"ImageName\":\"" + ImageName + '\"' +
                    ",\"Height\":" + Height +
                    ",\"Width\":" + Width +
                    ",\"Xaxis\":" + Xaxis +
                    ",\"Yaxis\":" + Yaxis +
                    '}';
        }
        // ImageName is quoted unchanged, so null gives the text "null" in quotes; key order stays
        // ImageName, Height, Width, Xaxis, Yaxis, coordinate.
        return "{" +
                "\"ImageName\":\"" + ImageName + '\"' +
                ",\"Height\":" + Height +
                ",\"Width\":" + Width +
                ",\"Xaxis\":" + Xaxis +
                ",\"Yaxis\":" + Yaxis +
                ",\"coordinate\":" + coordinate +
                '}';
    }

    /**
     * A text note with its position as percentages of the image, judged by the % suffix toString
     * appends.
     */
    public static class CoordinateBean {
        private double top;
        private double left;
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public double getLeft() {
            return left;
        }

        // Keeps at most one digit after the decimal point (truncated, not rounded)
        public void setLeft(double position) {
            // Works on the decimal text: 26.46874952316284 has its point at index 2, length 17
            // exceeds 4, so substring(0, 4) gives 26.4; 5.0 has length 3, not over 3, and is kept.
            String temp = String.valueOf(position);
            if (temp.contains(".")) {
                if ((temp.length() > temp.indexOf(".") + 2)) {
                    position = Double.valueOf(temp.substring(0, temp.indexOf(".") + 2));
                }
            }
            this.left = position;
        }

        public double getTop() {
            return top;
        }

        // Keeps at most one digit after the decimal point (truncated, not rounded)
        public void setTop(double position) {
            String temp = String.valueOf(position);
            if (temp.contains(".")) {
                if ((temp.length() > temp.indexOf(".") + 2)) {
                    // The cut moves toward zero: -3.56 becomes -3.5. Fields written without this
                    // setter keep full precision.
                    position = Double.valueOf(temp.substring(0, temp.indexOf(".") + 2));
                }
            }
            this.top = position;
        }

        @Override
        public String toString() {
            // left and top are written as quoted percent strings, for example "left":"26.4%", so a
            // reader gets text rather than numbers; value's quotes and backslashes are escaped.
            return "{" +
                    "\"value\":" + new Gson().toJson(value) +
                    ",\"left\":\"" + left + "%\"" +
                    ",\"top\":\"" + top + "%\"" +
                    '}';
        }
    }
}

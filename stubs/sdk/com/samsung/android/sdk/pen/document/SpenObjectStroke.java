// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): a pen stroke on a
// page, its points in page coordinates with their pressures and times.
package com.samsung.android.sdk.pen.document;

import android.graphics.Color;
import android.graphics.PointF;

public class SpenObjectStroke extends SpenObjectBase {
    private PointF[] points = new PointF[0];
    private float[] pressures = new float[0];
    private int[] timestamps = new int[0];
    private String penName;
    private float penSize = 1;
    private int color = Color.BLACK;

    public void setPoints(PointF[] points, float[] pressures, int[] timestamps) {
        this.points = points;
        this.pressures = pressures;
        this.timestamps = timestamps;
    }

    public PointF[] getPoints() {
        return points;
    }

    public void setPenName(String penName) {
        this.penName = penName;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}

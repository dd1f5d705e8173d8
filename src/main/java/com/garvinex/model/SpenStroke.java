/*
 * A stroke as a pen size plus the array of points it passes through; the array is stored and
 * returned by reference, not copied.
 */
package com.garvinex.model;

import android.graphics.PointF;

public class SpenStroke {
    private float penSize;
    private PointF[] points;

    public float getPenSize() {
        return penSize;
    }

    public PointF[] getPoints() {
        return points;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public void setPoints(PointF[] points) {
        this.points = points;
    }
}

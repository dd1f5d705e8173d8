/*
 * Plain holder of an x and y screen position with getters and setters.
 */
package com.garvinex.model;

/**
 * 加分标签在屏幕上的位置
 */
public class ChildLocation {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}

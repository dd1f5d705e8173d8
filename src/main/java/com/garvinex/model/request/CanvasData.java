/*
 * Holds the canvas width and height, and exposes setters only.
 */
package com.garvinex.model.request;

/**
 * 画布的宽高
 */
public class CanvasData {
    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

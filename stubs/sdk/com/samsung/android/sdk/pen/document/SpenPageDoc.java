// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): a page of a note,
// with its size, background image and colour, and the objects drawn on it.
package com.samsung.android.sdk.pen.document;

import android.graphics.Color;

import java.util.ArrayList;

public class SpenPageDoc {
    private final int width;
    private final int height;
    private final ArrayList<SpenObjectBase> objects = new ArrayList<>();
    private String backgroundImage;
    private int backgroundImageMode;
    private int backgroundColor = Color.WHITE;

    SpenPageDoc(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Returns a copy: changing the list does not change the page. */
    public ArrayList<SpenObjectBase> getObjectList() {
        return new ArrayList<>(objects);
    }

    public void appendObject(SpenObjectBase object) {
        objects.add(object);
    }

    public void appendObjectList(ArrayList<SpenObjectBase> list) {
        objects.addAll(list);
    }

    public void removeAllObject() {
        objects.clear();
    }

    /** This stand-in keeps no undo history, so there is nothing to clear. */
    public void clearHistory() {
    }

    public void setBackgroundImage(String path) {
        backgroundImage = path;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImageMode(int mode) {
        backgroundImageMode = mode;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}

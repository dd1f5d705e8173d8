// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): a note of pages of one
// size.
package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpenNoteDoc {
    private final int width;
    private final int height;
    private final List<SpenPageDoc> pages = new ArrayList<>();

    public SpenNoteDoc(Context context, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            throw new IOException("invalid page size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }

    public SpenPageDoc appendPage() {
        SpenPageDoc page = new SpenPageDoc(width, height);
        pages.add(page);
        return page;
    }

    public int getHeight() {
        return height;
    }
}

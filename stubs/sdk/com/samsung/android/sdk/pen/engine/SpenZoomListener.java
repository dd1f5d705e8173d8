// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): told of each zoom of
// the surface view, with its centre and new ratio.
package com.samsung.android.sdk.pen.engine;

public interface SpenZoomListener {
    void onZoom(float x, float y, float ratio);
}

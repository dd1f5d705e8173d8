// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): told of every touch
// on the surface view.
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

public interface SpenTouchListener {
    boolean onTouch(View view, MotionEvent motionEvent);
}

// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): the pen's size and
// colour, used for the strokes the surface view draws.
package com.samsung.android.sdk.pen;

import android.graphics.Color;

public class SpenSettingPenInfo {
    public float size = 3;
    public int color = Color.BLACK;
}

// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here). This stands in for a
// pen tablet: initialize succeeds and the pen features are there.
package com.samsung.android.sdk.pen;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spen {
    private boolean initialized;

    public void initialize(Context context) throws SsdkUnsupportedException {
        initialized = true;
    }

    public boolean isFeatureEnabled(int feature) {
        return initialized;
    }
}

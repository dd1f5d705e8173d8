// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): the exception
// Spen.initialize throws on a device without pen support. getType: 0 not a Samsung device,
// 1 device not supported, 2 library not installed, 3 update required, 4 update recommended.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

// Stand-in for Samsung's pen-sound hardware service, which no machine here has: it reports no
// support, so SpenHapticSound never makes one.
package com.samsung.audio;

import android.content.Context;
import android.view.MotionEvent;

public class SmpsManager {
    public static boolean isSupport = false;

    public SmpsManager(Context context) {
        throw new SecurityException("no pen sound hardware");
    }

    public int getPenIndex(int pen) {
        return -1;
    }

    public void setActivePen(int index) {
    }

    public void setThickness(float thickness) {
    }

    public void generateSound(MotionEvent event) {
    }

    public void onDestroy() {
    }
}

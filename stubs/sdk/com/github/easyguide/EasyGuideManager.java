// Stand-in for the easyguide library (not served by any registry here): shows its layers over
// the activity one after another, each until it is tapped.
package com.github.easyguide;

import android.app.Activity;

import com.github.easyguide.layer.AbsGuideLayer;

import java.util.ArrayList;
import java.util.List;

public class EasyGuideManager {
    private final Activity activity;
    private final List<AbsGuideLayer> layers = new ArrayList<>();

    public EasyGuideManager(Activity activity) {
        this.activity = activity;
    }

    public void addLayer(AbsGuideLayer layer) {
        layers.add(layer);
    }

    public void show() {
        if (layers.isEmpty()) {
            return;
        }
        layers.remove(0).show(activity, new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }
}

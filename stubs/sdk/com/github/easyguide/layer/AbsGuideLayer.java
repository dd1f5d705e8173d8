// Stand-in for the easyguide library (not served by any registry here): a guide layer that
// covers the window until it is tapped, then tells its dismiss listener.
package com.github.easyguide.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsGuideLayer {
    private OnLayerDismissListener dismissListener;
    private View view;

    public interface OnLayerDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(OnLayerDismissListener listener) {
        dismissListener = listener;
    }

    /** The view that covers the window for this layer. */
    protected abstract View onCreateView(Activity activity);

    public void show(Activity activity, final Runnable afterDismiss) {
        final ViewGroup root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        view = onCreateView(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(view);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                afterDismiss.run();
            }
        });
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

// Stand-in for the easyguide library (not served by any registry here): a layer that draws
// through its OnHighLightDrawListener on a layer of its own (the listener's paint clears what it
// draws, so the highlight shows through) and puts an extra view beside each target.
package com.github.easyguide.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonGuideLayer extends AbsGuideLayer {
    private final Context context;
    private final List<View> targets = new ArrayList<>();
    private final List<View> extraViews = new ArrayList<>();
    private final List<int[]> offsets = new ArrayList<>();
    private final List<Location> locations = new ArrayList<>();
    private OnHighLightDrawListener highLightDrawListener;

    public interface OnHighLightDrawListener {
        void onDraw(int index, Rect bound, Canvas canvas, Paint paint);
    }

    public CommonGuideLayer(Context context) {
        this.context = context;
    }

    public void setOnHighLightDrawListener(OnHighLightDrawListener listener) {
        highLightDrawListener = listener;
    }

    public void addHighlightTarget(View target) {
        targets.add(target);
    }

    /** The extra view for the last target added, offset by (x, y) from its place by location. */
    public void withExtraView(View view, int x, int y, Location location) {
        extraViews.add(view);
        offsets.add(new int[]{x, y});
        locations.add(location);
    }

    private static Rect boundOf(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    @Override
    protected View onCreateView(Activity activity) {
        FrameLayout layer = new FrameLayout(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                setWillNotDraw(false);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                for (int i = 0; i < targets.size() && highLightDrawListener != null; i++) {
                    highLightDrawListener.onDraw(i, boundOf(targets.get(i)), canvas, paint);
                }
                canvas.restoreToCount(save);
            }

            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                for (int i = 0; i < extraViews.size() && i < targets.size(); i++) {
                    View extra = extraViews.get(i);
                    Rect bound = boundOf(targets.get(i));
                    int x = bound.left + offsets.get(i)[0];
                    int y = bound.top + offsets.get(i)[1];
                    if (locations.get(i) == Location.TO_TOP) {
                        y -= extra.getMeasuredHeight();
                    } else {
                        x -= extra.getMeasuredWidth();
                    }
                    extra.layout(x, y, x + extra.getMeasuredWidth(), y + extra.getMeasuredHeight());
                }
            }
        };
        for (View extra : extraViews) {
            layer.addView(extra, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layer;
    }
}

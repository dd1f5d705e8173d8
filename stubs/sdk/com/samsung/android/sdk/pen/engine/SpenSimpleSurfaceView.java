// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): the pen canvas. A
// plain View that shows the page (its background image, colour and strokes) centred at the
// zoom it is given, hands every touch to the SpenTouchListener and to SpenHapticSound, and, where
// the tool type's action is 2 (stroke), turns a touch's moves into a stroke on the page.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.List;

public class SpenSimpleSurfaceView extends View {
    private static final int ACTION_STROKE = 2;
    private final SpenHapticSound hapticSound;
    private final SparseIntArray toolTypeActions = new SparseIntArray();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpenPageDoc pageDoc;
    private SpenTouchListener touchListener;
    private SpenZoomListener zoomListener;
    private SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
    private float zoomRatio = 1f;
    private float maxZoomRatio = 4f;
    private int blankColor = Color.LTGRAY;
    private String backgroundPath;
    private Bitmap background;
    private List<PointF> currentPoints;

    public SpenSimpleSurfaceView(Context context) {
        super(context);
        hapticSound = new SpenHapticSound(context);
        hapticSound.registerPensoundSolution();
    }

    public void setPageDoc(SpenPageDoc pageDoc, boolean isUpdate) {
        this.pageDoc = pageDoc;
        if (isUpdate) {
            update();
        }
    }

    public void setToolTypeAction(int toolType, int action) {
        toolTypeActions.put(toolType, action);
    }

    public void setTouchListener(SpenTouchListener listener) {
        touchListener = listener;
    }

    public void setZoomListener(SpenZoomListener listener) {
        zoomListener = listener;
    }

    public void setPenSettingInfo(SpenSettingPenInfo info) {
        penInfo = info;
        hapticSound.setPenSize("com.samsung.android.sdk.pen.pen.preload.InkPen", info.size);
    }

    public void setMaxZoomRatio(float ratio) {
        maxZoomRatio = ratio;
        if (zoomRatio > ratio) {
            setZoom(getWidth() / 2f, getHeight() / 2f, ratio);
        }
    }

    public void setZoom(float centerX, float centerY, float ratio) {
        zoomRatio = Math.min(ratio, maxZoomRatio);
        if (zoomListener != null) {
            zoomListener.onZoom(centerX, centerY, zoomRatio);
        }
        invalidate();
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public void setBlankColor(int color) {
        blankColor = color;
        invalidate();
    }

    public void update() {
        postInvalidate();
    }

    /** Where the page's top-left corner stands on the view: the page is centred. */
    private PointF pageOrigin() {
        return new PointF((getWidth() - pageDoc.getWidth() * zoomRatio) / 2f,
                (getHeight() - pageDoc.getHeight() * zoomRatio) / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int toolType = event.getToolType(0);
        hapticSound.onTouchHaptic(event, toolType);
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        if (pageDoc == null || toolTypeActions.get(toolType) != ACTION_STROKE) {
            return true;
        }
        PointF origin = pageOrigin();
        PointF point = new PointF((event.getX() - origin.x) / zoomRatio, (event.getY() - origin.y) / zoomRatio);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPoints = new ArrayList<>();
                currentPoints.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPoints != null) {
                    currentPoints.add(point);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPoints != null) {
                    currentPoints.add(point);
                    SpenObjectStroke stroke = new SpenObjectStroke();
                    // The pen name is fixed to the ink pen in this stub, whatever pen the setting
                    // info names, whereas the SDK's view gives a new stroke the pen chosen in its
                    // setting info.
                    stroke.setPenName("com.samsung.android.sdk.pen.pen.preload.InkPen");
                    stroke.setPenSize(penInfo.size);
                    stroke.setColor(penInfo.color);
                    // In this stub the pressure and time arrays are left all zero, one entry per
                    // point, whereas the SDK's view records each point's pen pressure and time
                    // from the touch events.
                    stroke.setPoints(currentPoints.toArray(new PointF[0]), new float[currentPoints.size()], new int[currentPoints.size()]);
                    pageDoc.appendObject(stroke);
                    currentPoints = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                hapticSound.cancelStroke();
                currentPoints = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(blankColor);
        if (pageDoc == null) {
            return;
        }
        PointF origin = pageOrigin();
        RectF page = new RectF(origin.x, origin.y, origin.x + pageDoc.getWidth() * zoomRatio, origin.y + pageDoc.getHeight() * zoomRatio);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pageDoc.getBackgroundColor());
        canvas.drawRect(page, paint);
        String path = pageDoc.getBackgroundImage();
        if (path != null && !path.equals(backgroundPath)) {
            backgroundPath = path;
            background = BitmapFactory.decodeFile(path);
        }
        if (path != null && background != null) {
            canvas.drawBitmap(background, null, page, null);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (SpenObjectBase object : pageDoc.getObjectList()) {
            if (object instanceof SpenObjectStroke) {
                SpenObjectStroke stroke = (SpenObjectStroke) object;
                drawStroke(canvas, origin, stroke.getPoints(), stroke.getPenSize(), stroke.getColor());
            }
        }
        if (currentPoints != null) {
            drawStroke(canvas, origin, currentPoints.toArray(new PointF[0]), penInfo.size, penInfo.color);
        }
    }

    private void drawStroke(Canvas canvas, PointF origin, PointF[] points, float size, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(size * zoomRatio);
        for (int i = 1; i < points.length; i++) {
            canvas.drawLine(origin.x + points[i - 1].x * zoomRatio, origin.y + points[i - 1].y * zoomRatio,
                    origin.x + points[i].x * zoomRatio, origin.y + points[i].y * zoomRatio, paint);
        }
    }
}

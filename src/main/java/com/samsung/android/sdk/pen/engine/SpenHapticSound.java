/*
 * Feeds pen strokes to a SmpsManager sound engine so that drawing makes pen-specific sound.
 * registerPensoundSolution checks that the engine is present, creates it, reads the pen indexes it
 * reports and picks an active pen; until that succeeds mSmps stays null and onTouchHaptic does
 * nothing. setPenSize, setEraserSize, setRemoverSize and setScreenInfo keep the thickness values
 * and frame rectangle that onTouchHaptic uses to choose pen and thickness at each stroke start and
 * to drop points outside the frame. cancelStroke silences the rest of a stroke, and close or
 * unregisterPensoundSolution releases the engine.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.audio.SmpsManager;

class SpenHapticSound {
    private static final String TAG = "SpenHapticSound";
    private static final String penNameBrush = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final String penNameChineseBrush = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
    private static final String penNameFountainPen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String penNameInkPen = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    private static final String penNameMagicPen = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
    private static final String penNameMarker = "com.samsung.android.sdk.pen.pen.preload.Marker";
    private static final String penNameObliquePen = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
    private static final String penNamePencil = "com.samsung.android.sdk.pen.pen.preload.Pencil";
    /**
     * Engine pen index to sound with; -1 until registration or setPenSize assigns one, and kept
     * across unregister so a later registration restores it.
     */
    private int activePen;
    private final Context mContext;
    private float mEraserSize;
    private int mFrameStartX;
    private int mFrameStartY;
    /**
     * Pen indexes returned by the engine for categories 1 to 4; -1 means none has been read yet.
     */
    private int mIndexBrush;
    private int mIndexEraser;
    private int mIndexMarker;
    private int mIndexPencil;
    private boolean mIsCancelStroke;
    /**
     * Pen thickness already divided by its pen's maximum, whereas mEraserSize and mRemoverSize
     * hold raw sizes and are divided at stroke start.
     */
    private float mPenSize;
    /**
     * Drawable frame set by setScreenInfo; while width and height are 0 every point fails the
     * bounds test in onTouchHaptic, so no sound plays.
     */
    private int mRatioFrameHeight;
    private int mRatioFrameWidth;
    private float mRemoverSize;
    private SmpsManager mSmps = null;
    private boolean bIsSupportPenSound = false;

    public SpenHapticSound(Context context) {
        this.mPenSize = 0.0f;
        this.mEraserSize = 0.0f;
        this.mRemoverSize = 0.0f;
        this.mRatioFrameWidth = 0;
        this.mRatioFrameHeight = 0;
        this.mFrameStartX = 0;
        this.mFrameStartY = 0;
        this.mIndexPencil = -1;
        this.mIndexMarker = -1;
        this.mIndexBrush = -1;
        this.mIndexEraser = -1;
        this.activePen = -1;
        this.mIsCancelStroke = false;
        this.mContext = context;
    }

    public void close() {
        unregisterPensoundSolution();
    }

    public void registerPensoundSolution() {
        try {
            // Reading the flag loads SmpsManager; if the class or its native code is absent this
            // throws a linkage or initializer error rather than an exception, so each such error
            // is caught and sound support is turned off.
            this.bIsSupportPenSound = SmpsManager.isSupport;
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "Smps is disabled in this model");
            this.bIsSupportPenSound = false;
            return;
        } catch (NoClassDefFoundError ignored) {
            Log.d(TAG, "Smps is disabled in this model");
            this.bIsSupportPenSound = false;
            return;
        } catch (ExceptionInInitializerError ignored) {
            Log.d(TAG, "Smps is disabled in this model");
            this.bIsSupportPenSound = false;
            return;
        } catch (NoSuchFieldError ignored) {
            Log.d(TAG, "Smps is disabled in this model");
            this.bIsSupportPenSound = false;
            return;
        }
        // Creates the engine only once; a repeat call while mSmps is set does nothing.
        if (this.bIsSupportPenSound && this.mSmps == null) {
            Log.d(TAG, "registerPensoundSolution() - Start");
            try {
                this.mSmps = new SmpsManager(this.mContext);
                if (this.mSmps != null) {
                    this.mIndexPencil = this.mSmps.getPenIndex(1);
                    this.mIndexMarker = this.mSmps.getPenIndex(2);
                    this.mIndexBrush = this.mSmps.getPenIndex(3);
                    this.mIndexEraser = this.mSmps.getPenIndex(4);
                    // A pen chosen earlier, or kept from before an unregister, is reapplied;
                    // otherwise the pencil index becomes the default when the engine reports one.
                    if (this.activePen != -1) {
                        this.mSmps.setActivePen(this.activePen);
                    } else if (this.mIndexPencil != -1) {
                        this.activePen = this.mIndexPencil;
                        this.mSmps.setActivePen(this.activePen);
                    }
                    Log.d(TAG, "registerPensoundSolution() - Success");
                }
            } catch (SecurityException e) {
                this.bIsSupportPenSound = false;
                Log.d(TAG, "Smps is disabled in this model");
                Log.d(TAG, "" + e.getMessage());
            }
        }
    }

    public synchronized void unregisterPensoundSolution() {
        if (this.bIsSupportPenSound && this.mSmps != null) {
            Log.d(TAG, "unregisterPensoundSolution() - Start");
            // Setting mSmps to null afterwards lets registerPensoundSolution build a new engine
            // later.
            this.mSmps.onDestroy();
            this.mSmps = null;
            Log.d(TAG, "unregisterPensoundSolution() - End");
        }
    }

    /**
     * Maximum thickness per pen family, used to express a size as a fraction of it: a Marker at 54
     * gives 54 / 108 = 0.5. Any other name returns 0, and float division by 0 gives Infinity or
     * NaN rather than throwing.
     */
    private int convertPenNameToMaxThicknessValue(String penName) {
        int nMaxThicknessValue = 0;
        if (penName.equals(penNameInkPen) || penName.equals(penNameObliquePen)) {
            nMaxThicknessValue = 64;
        } else if (penName.equals(penNamePencil) || penName.equals(penNameFountainPen)) {
            nMaxThicknessValue = 32;
        } else if (penName.equals(penNameBrush) || penName.equals(penNameChineseBrush)) {
            nMaxThicknessValue = 80;
        } else if (penName.equals(penNameMarker)) {
            nMaxThicknessValue = 108;
        } else if (penName.equals(penNameMagicPen) || penName.equals("Eraser")) {
            nMaxThicknessValue = 100;
        }
        return nMaxThicknessValue;
    }

    public boolean onTouchHaptic(MotionEvent event, int toolType) {
        if (this.mSmps == null) {
            return false;
        }
        int action = event.getActionMasked();
        // Only tool types 2, 8, 3 and 4 make sound: 3 uses the eraser at mEraserSize, 4 the eraser
        // at mRemoverSize, and 2 and 8 the active pen at mPenSize. The method returns false in
        // every case, so it never consumes the event.
        if (toolType == 2 || toolType == 8 || toolType == 3 || toolType == 4) {
            float tmpX = event.getX();
            float tmpY = event.getY();
            // Action 0 is ACTION_DOWN; a new stroke clears an earlier cancelStroke before the
            // checks, so only the cancelled stroke stays silent.
            if (action == 0) {
                this.mIsCancelStroke = false;
            }
            // Bounds are exclusive: with width 80 starting at x 10, only x strictly between 10 and
            // 90 sounds, and points on the edge are skipped like those outside.
            if (this.mIsCancelStroke || tmpX <= ((float) this.mFrameStartX) || tmpX >= ((float) (this.mFrameStartX + this.mRatioFrameWidth)) || tmpY <= ((float) this.mFrameStartY) || tmpY >= ((float) (this.mFrameStartY + this.mRatioFrameHeight)) || !this.bIsSupportPenSound) {
                return false;
            }
            // Pen and thickness are set once per stroke at its first point, and later events reuse
            // them.
            if (action == 0) {
                switch (toolType) {
                    case 3:
                        this.mSmps.setActivePen(this.mIndexEraser);
                        // An eraser size of 50 gives thickness 50 / 100 = 0.5.
                        this.mSmps.setThickness(this.mEraserSize / ((float) convertPenNameToMaxThicknessValue("Eraser")));
                        break;
                    case 4:
                        this.mSmps.setActivePen(this.mIndexEraser);
                        this.mSmps.setThickness(this.mRemoverSize / ((float) convertPenNameToMaxThicknessValue("Eraser")));
                        break;
                    default:
                        this.mSmps.setActivePen(this.activePen);
                        this.mSmps.setThickness(this.mPenSize);
                        break;
                }
            }
            Log.d(TAG, "generateSound() - " + this.activePen);
            // Every in-frame event of a sounding stroke, the up included, is passed to the engine.
            this.mSmps.generateSound(event);
        }
        return false;
    }

    /**
     * Does nothing until registration has succeeded, so a size set earlier is not kept. Pencil,
     * ink, fountain and oblique pens share the pencil sound, both brushes share the brush sound,
     * and marker and magic pen share the marker sound; an unknown name keeps the previous active
     * pen.
     */
    public synchronized void setPenSize(String penName, float size) {
        if (this.bIsSupportPenSound && this.mSmps != null) {
            if (penName.equals(penNameInkPen) || penName.equals(penNamePencil) || penName.equals(penNameFountainPen) || penName.equals(penNameObliquePen)) {
                this.activePen = this.mIndexPencil;
            } else if (penName.equals(penNameBrush) || penName.equals(penNameChineseBrush)) {
                this.activePen = this.mIndexBrush;
            } else if (penName.equals(penNameMarker) || penName.equals(penNameMagicPen)) {
                this.activePen = this.mIndexMarker;
            }
            this.mSmps.setActivePen(this.activePen);
            float vol = size / ((float) convertPenNameToMaxThicknessValue(penName));
            this.mPenSize = vol;
            this.mSmps.setThickness(vol);
        }
    }

    /**
     * Stored raw and applied only when a stroke with tool type 3 starts, whether or not the engine
     * exists yet.
     */
    public synchronized void setEraserSize(float size) {
        this.mEraserSize = size;
    }

    public synchronized void setRemoverSize(float size) {
        this.mRemoverSize = size;
    }

    /**
     * The frame is replaced only when its size changes, so a new start point with the same size is
     * ignored: (1080, 1920, 0, 0) then (1080, 1920, 0, 100) leaves startY at 0.
     */
    public synchronized void setScreenInfo(int frameWidth, int frameHeight, int startX, int startY) {
        if (!(this.mRatioFrameWidth == frameWidth && this.mRatioFrameHeight == frameHeight)) {
            this.mRatioFrameWidth = frameWidth;
            this.mRatioFrameHeight = frameHeight;
            this.mFrameStartX = startX;
            this.mFrameStartY = startY;
        }
    }

    public synchronized void cancelStroke() {
        // Takes effect on the next event of the current stroke and lasts until the next
        // ACTION_DOWN.
        this.mIsCancelStroke = true;
    }
}

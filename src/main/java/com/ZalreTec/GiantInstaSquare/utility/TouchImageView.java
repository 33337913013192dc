/*
 * Draws the cell's picture through one Matrix in MATRIX scale type. fit resets that matrix to a
 * centred cover whenever the drawable or the view size changes. Pinch and drag then post scale and
 * translation onto the same matrix, and keepCovered runs after each change to pull the picture
 * back over the cell's edges. zoom tracks the total pinch relative to the fitted scale so it can
 * be clamped. Both detectors see every event.
 */
package com.ZalreTec.GiantInstaSquare.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A collage cell. Its picture fills the cell (centre crop); pinch zooms it from 1x to 5x and a drag
 * moves it, always keeping the cell covered. A single tap is reported to the OnSingleTouch listener.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 5f;
    private Matrix matrix;
    /**
     * 1 means the scale that fit set; fit resets it to 1 whenever it rebuilds the matrix.
     */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnSingleTouch onSingleTouch;

    public interface OnSingleTouch {
        void onSingleTouch();
    }

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom and applies only the ratio. For example, at zoom 4 a pinch
                // factor of 1.5 gives target min(5, 6) = 5, so the matrix is scaled by 5 / 4 =
                // 1.25 around the fingers' focus point.
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector tracking the gesture, so scroll
                // and tap callbacks follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning during a pinch, so the focus-point scaling is not mixed with a drag.
                if (!scaleDetector.isInProgress()) {
                    // distanceX and distanceY are the previous position minus the new one, so
                    // their negatives move the picture with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepCovered();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onSingleTouch != null) {
                    onSingleTouch.onSingleTouch();
                }
                return true;
            }
        });
    }

    public void setOnSingleTouchListener(OnSingleTouch onSingleTouch) {
        this.onSingleTouch = onSingleTouch;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so this view receives the rest of the gesture.
        return true;
    }

    /** Scales the picture to cover the cell, centred, and drops any zoom or drag. */
    private void fit() {
        // setImageDrawable runs in the superclass constructor, before matrix exists.
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The larger ratio makes the picture cover the cell. For example, a 400x200 drawable in a
        // 300x300 cell gets max(0.75, 1.5) = 1.5, so it becomes 600x300 and is shifted by (300 -
        // 600) / 2 = -150 horizontally, splitting the overflow evenly.
        float scale = Math.max(getWidth() / dw, getHeight() / dh);
        zoom = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(matrix);
    }

    /** Moves the picture back so that no edge of the cell shows through. */
    private void keepCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // At most one correction per axis. Zoom never goes below the covering fit, so the picture
        // is at least as large as the cell and gaps cannot open on both sides of an axis at once.
        // For example, a left edge at 20 shifts the picture by -20.
        float dx = rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}

/*
 * Keeps an ordered list of entities drawn above the child views, with at most one selected entity
 * that every gesture acts on. onTouchEvent computes the two-finger angle itself for rotation, then
 * feeds the same event to the scale and gesture detectors. Each new touch reselects through
 * onDown, so touching empty space clears the selection. Selection changes and double taps go to
 * the callback. While acheck is true, the view takes touches away from its children through
 * onInterceptTouchEvent.
 */
package com.ZalreTec.GiantInstaSquare.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ZalreTec.GiantInstaSquare.widget.entity.MotionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds movable entities over the views below it. A touch selects the topmost entity under the
 * finger, one finger drags it, a pinch scales it, two fingers turning rotate it, and a double tap
 * is passed to the callback. While acheck is false, touches go through to the views below.
 */
public class MotionView extends FrameLayout {

    public interface MotionViewCallback {
        void onEntitySelected(@Nullable MotionEntity entity);

        void onEntityDoubleTap(@NonNull MotionEntity entity);
    }

    public boolean acheck;

    /**
     * List order is draw order: later entries are drawn on top and win hit tests.
     */
    private final List<MotionEntity> entities = new ArrayList<>();
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MotionEntity selectedEntity;
    private MotionViewCallback motionViewCallback;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * The angle in degrees of the line from pointer 0 to pointer 1 at the last two-finger event.
     */
    private float lastAngle;

    public MotionView(Context context) {
        this(context, null);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(2F);
        selectedPaint.setColor(Color.GRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch outside every entity passes null, which unselects the current entity and
                // reports null to the callback.
                selectEntity(findEntityAt(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging needs exactly one pointer, so a two-finger pinch or turn does not also
                // move the entity.
                if (selectedEntity != null && e2.getPointerCount() == 1) {
                    selectedEntity.moveBy(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Reports the entity under the tap, whether or not it is the selected one.
                MotionEntity entity = findEntityAt(e.getX(), e.getY());
                if (entity != null && motionViewCallback != null) {
                    motionViewCallback.onEntityDoubleTap(entity);
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selectedEntity != null) {
                    // Applies the incremental factor of each scale step; MotionEntity clamps the
                    // total between its limits.
                    selectedEntity.scaleBy(detector.getScaleFactor());
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setMotionViewCallback(MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    /**
     * Adds the entity centred in this view and selects it.
     */
    public void addEntityAndPosition(MotionEntity entity) {
        // Uses the current view size. Before layout, the size is 0 and the entity is centred at
        // (0, 0).
        entity.moveCenterTo(new PointF(getWidth() / 2F, getHeight() / 2F));
        entities.add(entity);
        selectEntity(entity);
    }

    public void unselectEntity() {
        if (selectedEntity != null) {
            selectEntity(null);
        }
    }

    public void deletedSelectedEntity() {
        if (selectedEntity != null) {
            // Removes the entity from the list, then clears the selection, which notifies the
            // callback with null.
            entities.remove(selectedEntity);
            selectEntity(null);
        }
    }

    /**
     * The callback is notified even when the same entity is selected again, so every touch on a
     * selected entity reports it once more.
     */
    private void selectEntity(MotionEntity entity) {
        if (selectedEntity != null) {
            selectedEntity.setIsSelected(false);
        }
        if (entity != null) {
            entity.setIsSelected(true);
        }
        selectedEntity = entity;
        invalidate();
        if (motionViewCallback != null) {
            motionViewCallback.onEntitySelected(entity);
        }
    }

    private MotionEntity findEntityAt(float x, float y) {
        PointF point = new PointF(x, y);
        // Scans from the end so that, where entities overlap, the topmost one drawn is picked.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).pointInLayerRect(point)) {
                return entities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the entities appear above them.
        super.dispatchDraw(canvas);
        for (MotionEntity entity : entities) {
            entity.draw(canvas, selectedPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the children before they see it.
        return acheck;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!acheck) {
            // Not consuming the touch lets it go on to the views below.
            return false;
        }
        if (event.getPointerCount() == 2) {
            // Angles are in degrees from atan2. For example, pointer 1 at (100, 0) relative to
            // pointer 0 at (0, 0) gives 0; if it moves to (0, 100) the angle becomes 90, and the
            // entity turns by 90 - 0 = 90 degrees.
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selectedEntity != null) {
                selectedEntity.rotateBy(angle - lastAngle);
                invalidate();
            }
            // Recorded on every two-finger event, including the second finger's down, so the first
            // move measures from where the fingers landed.
            lastAngle = angle;
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}

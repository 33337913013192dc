package com.ZalreTec.GiantInstaSquare.widget.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.ZalreTec.GiantInstaSquare.utils.MathUtils;

/**
 * An item of a MotionView that can be moved, scaled and rotated. It is drawn through a matrix
 * that scales and rotates it around its centre and then puts that centre at (centerX, centerY)
 * of the holder.
 */
public abstract class MotionEntity {

    private static final float MIN_SCALE = 0.2F;
    private static final float MAX_SCALE = 10F;

    protected final int canvasWidth;
    protected final int canvasHeight;
    protected final Matrix matrix = new Matrix();
    private float centerX;
    private float centerY;
    private float scale = 1F;
    private float rotation;
    private boolean selected;

    protected MotionEntity(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /** Unscaled width of the content in pixels. */
    public abstract int getWidth();

    /** Unscaled height of the content in pixels. */
    public abstract int getHeight();

    /** Draws the content at (0, 0) to (getWidth(), getHeight()). */
    protected abstract void drawContent(Canvas canvas);

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public PointF absoluteCenter() {
        return new PointF(centerX, centerY);
    }

    public void moveCenterTo(PointF center) {
        centerX = center.x;
        centerY = center.y;
    }

    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    public void scaleBy(float factor) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
    }

    public void rotateBy(float degrees) {
        rotation = (rotation + degrees) % 360F;
    }

    protected void updateMatrix() {
        matrix.setTranslate(-getWidth() / 2F, -getHeight() / 2F);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
    }

    /**
     * True when the point falls in the entity's drawn rectangle, tested as two triangles of its
     * mapped corners.
     */
    public boolean pointInLayerRect(PointF point) {
        updateMatrix();
        float[] c = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(c);
        PointF a = new PointF(c[0], c[1]);
        PointF b = new PointF(c[2], c[3]);
        PointF d = new PointF(c[6], c[7]);
        PointF e = new PointF(c[4], c[5]);
        return MathUtils.pointInTriangle(point, a, b, e) || MathUtils.pointInTriangle(point, a, e, d);
    }

    /**
     * Draws the content, and a frame around it while selected.
     */
    public void draw(Canvas canvas, Paint selectedPaint) {
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        if (selected && selectedPaint != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), selectedPaint);
        }
        canvas.restore();
    }
}

package com.ZalreTec.GiantInstaSquare.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

/**
 * The photo of the no-crop square. Pinch zoom and drag come from com.jsibbold.zoomage while the
 * view is zoomable and translatable; setScale is added for NoCrop.
 */
public class ZoomageView extends com.jsibbold.zoomage.ZoomageView {

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales what is shown now by scale about the view's centre. Before the first pinch the image
     * still has its fitting scale type, so it is switched to MATRIX to keep the new matrix.
     */
    public void setScale(float scale) {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        if (getScaleType() != ScaleType.MATRIX) {
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(matrix);
    }
}

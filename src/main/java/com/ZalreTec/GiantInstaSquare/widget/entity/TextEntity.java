package com.ZalreTec.GiantInstaSquare.widget.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ZalreTec.GiantInstaSquare.utils.FontProvider;
import com.ZalreTec.GiantInstaSquare.viewmodel.Font;
import com.ZalreTec.GiantInstaSquare.viewmodel.TextLayer;

/**
 * Draws its layer's text, line by line and centred, in the layer's font, colour and size. The
 * font size is a fraction of the canvas width.
 */
public class TextEntity extends MotionEntity {

    private final TextLayer textLayer;
    private final FontProvider fontProvider;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout textLayout;

    public TextEntity(TextLayer textLayer, int canvasWidth, int canvasHeight, FontProvider fontProvider) {
        super(canvasWidth, canvasHeight);
        this.textLayer = textLayer;
        this.fontProvider = fontProvider;
        updateEntity();
    }

    public TextLayer getLayer() {
        return textLayer;
    }

    /**
     * Lays the text out again after a change of the layer's text or font. The centre stays. An
     * empty text keeps a box one text size wide, so it can still be picked.
     */
    public void updateEntity() {
        Font font = textLayer.getFont();
        textPaint.setColor(font.getColor());
        textPaint.setTextSize(font.getSize() * canvasWidth);
        textPaint.setTypeface(fontProvider.getTypeface(font.getTypeface()));
        String text = textLayer.getText() == null ? "" : textLayer.getText();
        int width = (int) Math.ceil(Math.max(Layout.getDesiredWidth(text, textPaint), textPaint.getTextSize()));
        textLayout = new StaticLayout(text, textPaint, Math.max(1, width), Layout.Alignment.ALIGN_CENTER, 1F, 0F, false);
    }

    @Override
    public int getWidth() {
        return textLayout.getWidth();
    }

    @Override
    public int getHeight() {
        return Math.max(1, textLayout.getHeight());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        textLayout.draw(canvas);
    }
}

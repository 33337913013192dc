package com.ZalreTec.GiantInstaSquare.viewmodel;

/**
 * Colour, size and typeface name of a text layer. The size is a fraction of the canvas width.
 */
public class Font {

    private static final float MIN_SIZE = 0.01F;

    private int color;
    private float size;
    private String typeface;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void increaseSize(float diff) {
        size = size + diff;
    }

    /**
     * Stops at MIN_SIZE, so the text never shrinks away.
     */
    public void decreaseSize(float diff) {
        size = Math.max(MIN_SIZE, size - diff);
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }
}

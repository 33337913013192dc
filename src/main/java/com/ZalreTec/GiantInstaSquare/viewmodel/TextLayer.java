package com.ZalreTec.GiantInstaSquare.viewmodel;

/**
 * The text of a sticker and the font it is drawn in. Its place, scale and rotation are kept by the
 * entity that shows it.
 */
public class TextLayer {

    private String text;
    private Font font;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}

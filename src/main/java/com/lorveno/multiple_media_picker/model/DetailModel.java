package com.lorveno.multiple_media_picker.model;

/**
 * One image or video of a bucket; isSelected marks it as picked.
 */
public class DetailModel {
    public String path;
    public boolean isSelected;

    public DetailModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

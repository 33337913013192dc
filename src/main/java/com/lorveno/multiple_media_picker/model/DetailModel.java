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

    /** The same picture, whichever time its folder was listed, so the picker's lists find it by path. */
    @Override
    public boolean equals(Object o) {
        return o instanceof DetailModel && path.equals(((DetailModel) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}

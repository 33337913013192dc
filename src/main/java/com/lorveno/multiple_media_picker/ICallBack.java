/*
 * Callback taking one media item; the picked strip calls it on remove.
 */
package com.lorveno.multiple_media_picker;

import com.lorveno.multiple_media_picker.model.DetailModel;

public interface ICallBack {
    void onComplete(DetailModel mediaItem);
}

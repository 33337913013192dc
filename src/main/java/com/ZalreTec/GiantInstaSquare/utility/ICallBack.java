package com.ZalreTec.GiantInstaSquare.utility;

/**
 * Told by utils.AnimUtils when an animation has ended; AnimUtils passes null.
 */
public interface ICallBack {
    void onComplete(Object result);
}

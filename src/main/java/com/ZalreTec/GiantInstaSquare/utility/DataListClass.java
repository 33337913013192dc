/*
 * Holds five parallel arrays of resource ids, each three long, so one rating index picks a
 * matching title, detail text, icon, button label and button colour.
 */
package com.ZalreTec.GiantInstaSquare.utility;

import com.ZalreTec.GiantInstaSquare.R;

/**
 * The rating prompt's texts and art, indexed by ShareActivity's ratePosition: 0 bad, 1 good,
 * 2 excellent.
 */
public class DataListClass {

    public static final int[] rateText = {R.string.rate_title_bad, R.string.rate_title_good, R.string.rate_title_excellent};

    public static final int[] detailRateText = {R.string.rate_detail_bad, R.string.rate_detail_good, R.string.rate_detail_excellent};

    public static final int[] rateIcons = {R.drawable.badsmile1, R.drawable.good1, R.drawable.excellent1};

    public static final int[] rateTextButton = {R.string.rate_button_bad, R.string.rate_button_good, R.string.rate_button_excellent};

    /**
     * These are colour resource ids, not colour values; they must be resolved through the
     * resources before painting.
     */
    public static final int[] rateButtons = {R.color.box1, R.color.box2, R.color.box3};
}

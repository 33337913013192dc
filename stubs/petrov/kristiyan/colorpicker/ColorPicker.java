/*
 * A small replacement for the colour picker library petrov.kristiyan.colorpicker, which is not
 * served here: a dialog listing a choice of colours, the given default marked, that reports the
 * colour tapped, or onCancel when the dialog is cancelled. Only the members the app calls.
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Setters store the title, corner style, marked colour and listener and return the picker for
 * chaining, and show builds a list dialog over the fixed palette. The adapter and click handlers
 * read these fields only when a row is drawn or tapped, not when show is called. A tapped row
 * reports its index and colour. The Cancel button calls dialog.cancel, so the cancel listener
 * handles both that button and any other cancel of the dialog.
 */
public class ColorPicker {

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800,
            0xFF795548};

    private final Activity activity;
    private String title;
    private boolean round;
    private int defaultColor;
    private OnChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        this.round = round;
        return this;
    }

    public ColorPicker setDefaultColorButton(int color) {
        defaultColor = color;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final float density = activity.getResources().getDisplayMetrics().density;
        BaseAdapter swatches = new BaseAdapter() {
            @Override
            public int getCount() {
                return COLORS.length;
            }

            @Override
            public Object getItem(int position) {
                return COLORS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView swatch = convertView != null ? (TextView) convertView : new TextView(activity);
                int color = COLORS[position];
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(color);
                shape.setStroke((int) density, Color.LTGRAY);
                shape.setCornerRadius(round ? 24 * density : 0);
                swatch.setBackground(shape);
                swatch.setMinHeight((int) (48 * density));
                swatch.setGravity(Gravity.CENTER);
                // the default is marked with a tick in black or white, whichever shows on it
                swatch.setText(color == defaultColor ? "\u2713" : "");
                boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
                swatch.setTextColor(light ? Color.BLACK : Color.WHITE);
                return swatch;
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(swatches, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onChooseColor(which, COLORS[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null)
                            listener.onCancel();
                    }
                })
                .show();
    }
}

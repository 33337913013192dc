/*
 * Lists font names in the platform's one-line list item, where the superclass fills in each row's
 * text, and then sets that row's typeface from the FontProvider so each name is shown in the font
 * it names.
 */
package com.ZalreTec.GiantInstaSquare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ZalreTec.GiantInstaSquare.utils.FontProvider;

import java.util.List;

/**
 * The font names of the font dialog, each shown in its own typeface.
 */
public class FontsAdapter extends ArrayAdapter<String> {

    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // The row's typeface is set on every call, so a recycled row cannot keep the font of the
        // name it showed before.
        textView.setTypeface(fontProvider.getTypeface(getItem(position)));
        return textView;
    }
}

/*
 * Maps display font names to TTF files under the app's fonts/ asset folder and loads each Typeface
 * on first request. Loaded faces are kept in a per-instance cache so later calls reuse them. The
 * name-to-file table is fixed in the constructor, and the list offered to callers is built from
 * its keys, with AkaDora as the default name.
 */
package com.ZalreTec.GiantInstaSquare.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider {
    private static final String DEFAULT_FONT_NAME = "AkaDora";

    private final Context context;
    private final Map<String, Typeface> typefaces;
    private final Map<String, String> fontNameToTypefaceFile;
    private final List<String> fontNames;

    public FontProvider(Context context)  {
        this.context = context;
        typefaces = new HashMap<>();

        fontNameToTypefaceFile = new HashMap<>();
        fontNameToTypefaceFile.put(DEFAULT_FONT_NAME, "akaDora.ttf");

        fontNameToTypefaceFile.put("Eutemia","Eutemia.ttf");
        fontNameToTypefaceFile.put("ITCEDSCR","ITCEDSCR.TTF");
        fontNameToTypefaceFile.put("Grinched","Grinched.ttf");
        fontNameToTypefaceFile.put("ITCKRIST","ITCKRIST.TTF");
        fontNameToTypefaceFile.put("Jokerman","JOKERMAN.TTF");
        fontNameToTypefaceFile.put("Latin","LATINWD.TTF");
        fontNameToTypefaceFile.put("Libertango","Libertango.ttf");
        fontNameToTypefaceFile.put("Magnet","MAGNETOB.TTF");
        fontNameToTypefaceFile.put("Mature","MATURASC.TTF");
        fontNameToTypefaceFile.put("Metal Macabre","MetalMacabre.ttf");
        fontNameToTypefaceFile.put("Parry Hotter","ParryHotter.ttf");
        fontNameToTypefaceFile.put("Ravie","RAVIE.TTF");
        fontNameToTypefaceFile.put("Script","SCRIPTBL.TTF");
        fontNameToTypefaceFile.put("Snap","SNAP.TTF");
        fontNameToTypefaceFile.put("The Godfather v2","TheGodfather_v2.ttf");
        fontNameToTypefaceFile.put("Waltograph","waltograph42.ttf");

        // Built from a HashMap key set, so the list order follows hashing rather than the order of
        // the put calls above.
        fontNames = new ArrayList<>(fontNameToTypefaceFile.keySet());
    }

    public Typeface getTypeface(String fontName) {
        // Null or empty names fall back to the system default typeface without touching the cache
        // or the assets.
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.DEFAULT;
        }

        if (typefaces.get(fontName) == null) {
            typefaces.put(fontName, Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNameToTypefaceFile.get(fontName)));
        }

        return typefaces.get(fontName);
    }

    public List<String> getFontNames() {
        // Returns the internal list itself, so changes made by a caller show up in later calls.
        return fontNames;
    }

    public String getDefaultFontName() {
        return DEFAULT_FONT_NAME;
    }
}

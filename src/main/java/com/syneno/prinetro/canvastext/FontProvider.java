/*
 * Maps display names of bundled fonts to files under the fonts asset folder and loads a typeface
 * per name on demand. The constructor fixes the name-to-file table and a name list in registration
 * order. getTypeface loads and caches through its own map, while getFontPath gives the same asset
 * path to callers that load through FontCache instead.
 */
package com.syneno.prinetro.canvastext;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides typefaces for the fonts kept in assets/fonts.
 */
public class FontProvider {

    private static final String DEFAULT_FONT_NAME = "Roboto";

    private final Map<String, Typeface> typefaces;

    /**
     * LinkedHashMap keeps insertion order, so the name list built from its keys follows the order
     * of the put calls below.
     */
    private final Map<String, String> fontNameToTypefaceFile;

    private final List<String> fontNames;

    private final Resources resources;

    public FontProvider(Resources resources) {
        this.resources = resources;
        typefaces = new HashMap<>();
        fontNameToTypefaceFile = new LinkedHashMap<>();
        fontNameToTypefaceFile.put("Pacifico", "Pacifico.ttf");
        fontNameToTypefaceFile.put("Lobster", "Lobster.ttf");
        fontNameToTypefaceFile.put("Trochut", "Trochut.ttf");
        fontNameToTypefaceFile.put("Chocolate", "Chocolate.ttf");
        fontNameToTypefaceFile.put("Courgette", "Courgette.ttf");
        fontNameToTypefaceFile.put("Encode sans", "EncodeSans.ttf");
        fontNameToTypefaceFile.put("Roboto", "Roboto.ttf");
        fontNameToTypefaceFile.put("Comfortaa", "Comfortaa.ttf");
        fontNameToTypefaceFile.put("Prosto one", "ProstoOne.ttf");
        fontNameToTypefaceFile.put("Caprasimo", "Caprasimo.ttf");

        fontNames = new ArrayList<>(fontNameToTypefaceFile.keySet());
    }

    public Typeface getTypeface(String fontName) {
        // Null or empty names fall back to the platform default typeface rather than an asset.
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.DEFAULT;
        } else {
            // The first request for a name loads it, e.g. "Lobster" reads fonts/Lobster.ttf; later
            // calls return the cached object.
            if (typefaces.get(fontName) == null) {
                typefaces.put(
                        fontName, Typeface.createFromAsset(
                                resources.getAssets(), "fonts/" + fontNameToTypefaceFile.get(
                                        fontName)));
            }
            return typefaces.get(fontName);
        }
    }

    /**
     * The asset path of a registered font, as FontCache takes it.
     */
    public String getFontPath(String fontName) {
        return "fonts/" + fontNameToTypefaceFile.get(fontName);
    }

    /**
     * Returns the shared list itself, so a caller's changes show up in every later call.
     */
    public List<String> getFontNames() {
        return fontNames;
    }

    public String getDefaultFontName() {
        return DEFAULT_FONT_NAME;
    }

}

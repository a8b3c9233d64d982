/*
 * Applies a font loaded from the app's assets to a run of text in a Spannable. Each span takes the
 * typeface from a static LRU cache of up to 12 entries, keyed by name and shared by all spans.
 */
package com.lorbebex.common.android.ui.fonts;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

    // An <code>LruCache</code> for previously loaded typefaces.
    private static LruCache<String, Typeface> typefaceCache =
            new LruCache<String, Typeface>(12);

    private Typeface typeface;

    /**
     * Load the {@link Typeface} and apply to a {@link android.text.Spannable}.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        //noinspection ConstantConditions
        typeface = typefaceCache.get(typefaceName);

        // On a cache miss, a name such as "Bold" is loaded from "fonts/Bold.ttf" and stored for
        // later spans.
        if (typeface == null) {
            AssetManager assets = context.getAssets();

            //noinspection ConstantConditions
            typeface = Typeface.createFromAsset(assets,
                    String.format("fonts/%s.ttf", typefaceName));

            // Cache the loaded Typeface
            typefaceCache.put(typefaceName, typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Measuring and drawing set the same typeface, so text is laid out at the width it is
        // drawn with.
        p.setTypeface(typeface);
    }
    @Override public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
    }
}

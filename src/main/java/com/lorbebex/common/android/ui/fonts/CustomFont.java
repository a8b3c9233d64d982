package com.lorbebex.common.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The fonts shipped in assets/fonts, in the order of the customFont attribute's values (0 is no custom font).
 */
public enum CustomFont {
    DEJAVU_SANS_MONO("DejaVuSansMono");

    private final String name;

    CustomFont(String name) {
        this.name = name;
    }

    public static CustomFont getCustomFontFromIndex(int index) {
        return index == 0 ? null : values()[index - 1];
    }

    public Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
    }
}

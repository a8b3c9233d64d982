package com.lorbebex.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.lorbebex.resources.R;

public class FontUtils
{
    public static Typeface getCustomTypefaceFromAttributes( Context context, AttributeSet attrs )
    {
        // Parse the attribute values specified on the XML element
        TypedArray typedAttributeArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomFontView, 0, 0);

        int typefaceIndex = 0;
        try {
            // An element without the customFont attribute reads as index 0.
            typefaceIndex = typedAttributeArray.getInteger(R.styleable.CustomFontView_customFont, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned to its pool even if reading the
            // attribute throws.
            typedAttributeArray.recycle();
        }

        // Return null when no custom font is set so callers can check for it
        CustomFont customFont = CustomFont.getCustomFontFromIndex(typefaceIndex);
        // An index with no matching CustomFont gives null, which the views treat as "leave the
        // typeface alone".
        return (customFont == null) ? null : customFont.getTypeface(context);
    }
}

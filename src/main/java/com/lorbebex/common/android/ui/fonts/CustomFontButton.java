package com.lorbebex.common.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomFontButton extends Button {
    // Required constructor
    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Use the utility method to get the xml attribute and set the typeface on the view
        Typeface customTypeface = FontUtils.getCustomTypefaceFromAttributes(context, attrs);
        if (customTypeface != null) {
            // A style (bold, italic) already on the inflated view is kept with the custom
            // typeface; with no current typeface it is set as is.
            if (getTypeface() == null) {
                setTypeface(customTypeface);
            } else
                setTypeface(customTypeface, getTypeface().getStyle());
        }
    }
}

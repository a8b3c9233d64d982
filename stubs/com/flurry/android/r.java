/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

import android.content.Context;
import android.widget.ImageView;

/** Display helpers. */
final class r {
    /** @return dp in pixels on this display */
    static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Sizes the view to width by height pixels, whatever layout params it is later added with. */
    static void a(Context context, ImageView view, int width, int height) {
        view.setMinimumWidth(width);
        view.setMaxWidth(width);
        view.setMinimumHeight(height);
        view.setMaxHeight(height);
    }
}

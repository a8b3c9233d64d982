/*
 * Builds an ad view as a RelativeLayout: for layout types 1 and 2 the constructor adds an image
 * with rounded corners (with a blurred outer shadow where the platform is newer than DONUT), an
 * optional background drawable, and a headline and body text placed to the right of the image. Any
 * other layout type only makes the view focusable and adds no children. Text, colours, sizes and
 * typefaces come from the template's style object, and which fields fill each text view depends on
 * whether data exists. The ad item is kept after building and can be read or replaced through a()
 * and a(p).
 */
package com.flurry.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class z extends RelativeLayout {

    /**
     * Current ad item; a(p) replaces it without rebuilding, so the views keep the content built
     * from the first item.
     */
    private p adItem;

    private int layoutType;

    private v imageProvider;

    public z(Context context, v imageProvider,
             p adItem, e adTemplate, int layoutType,
             boolean dataExists) {
        super(context);

        this.imageProvider = imageProvider;
        this.adItem = adItem;

        // Read before the layout-type check, so adItem and adItem.c must be non-null for every
        // layout type.
        w adContent = adItem.c;

        this.layoutType = layoutType;
        // Types 1 and 2 fall through to build the layout; any other value returns early, leaving
        // the view focusable but empty.
        switch (layoutType) {
            case 1:
            case 2:
                break;
            default:
                this.setFocusable(true);
                return;
        }

        // Types 1 and 2 build the layout here, once
        buildLayout(context, adTemplate, adContent, !dataExists);

        this.setFocusable(true);
    }

    private void buildLayout(final Context context, e adTemplate,
                   final w adContent, boolean showDummyText) {

        // Placeholder params; the WRAP_CONTENT params set near the end of this method replace
        // them, so those are the ones the view keeps.
        this.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        final c layoutStyle = adTemplate.d;

        // Create the images
        final ImageView imageView = new ImageView(context);
        // Id 1 is the anchor for the RIGHT_OF and ALIGN_TOP rules on both text views below.
        imageView.setId(1);

        // Set image
        AdImage adImage = adContent.h;
        // With no ad image, the image view stays empty but is still added and still anchors the
        // text views.
        if (adImage != null) {

            byte[] adImageData = adImage.e;
            // decodeByteArray returns null for data it cannot decode; the data array itself must
            // be non-null because its length is read.
            Bitmap bitmap = BitmapFactory.decodeByteArray(adImageData,
                    0, adImageData.length);
            if (bitmap == null) {
                ai.a("FlurryAgent", "Ad with bad image: " +
                        adContent.d + ", data: " + adImageData);
            }

            if (bitmap != null) {
                // Rounding corners on an image

                final Bitmap output = Bitmap.createBitmap(
                        bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(output);

                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                final RectF rectF = new RectF(rect);
                final float roundPx = r.a(context, 8);

                // Rounds the corners: the canvas is cleared to fully transparent, an opaque
                // rounded rectangle is drawn, and the bitmap is then drawn with SRC_IN so only
                // pixels inside that rectangle keep the source and the corners stay transparent.
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(Color.BLACK);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);

                // Add drop shadow to image on SDK versions above 4.
                if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.DONUT) {
                    // Create a blur
                    final BlurMaskFilter blurMaskFilter =
                            new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.OUTER);
                    final Paint shadowPaint = new Paint();
                    shadowPaint.setMaskFilter(blurMaskFilter);

                    int[] offsetXY = new int[2];
                    // The OUTER blur gives an alpha-only bitmap of the glow around the shape,
                    // larger than the image; offsetXY receives where it sits relative to the
                    // image.
                    Bitmap dest = output.extractAlpha(shadowPaint, offsetXY);
                    // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a
                    // mutable bitmap, and the colour image is drawn on top of the shadow.
                    Bitmap shadowImage = dest.copy(Bitmap.Config.ARGB_8888, true);

                    final Canvas shadowCanvas = new Canvas(shadowImage);
                    // Drawing at the negated offset puts the image back in place inside the larger
                    // shadow bitmap; for an offset of (-3, -3) the image lands at (3, 3).
                    shadowCanvas.drawBitmap(output, -offsetXY[0], -offsetXY[1], null);
                    imageView.setImageBitmap(shadowImage);
                } else {
                    // Older platform levels get the rounded image without a shadow.
                    imageView.setImageBitmap(output);
                }

                r.a(
                        context, imageView, r.a(
                                context, layoutStyle.m),
                        r.a(
                                context, layoutStyle.n));
                // FIT_XY stretches the bitmap to the view bounds in both axes, ignoring its aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        // Set background image if set
        AdImage backgroundAdImage = this.imageProvider.a(layoutStyle.c);
        // A background is set only when the image provider returns an image for the style's key.
        if (backgroundAdImage != null) {
            byte[] imageData = backgroundAdImage.e;
            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            final Drawable drawable;

            // Create stretchable background from ninepatch if it is one
            if (bitmap == null) {
                // Undecodable background data gives a null drawable, and passing null to
                // setBackgroundDrawable removes any background.
                drawable = null;
            } else if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                // Only bitmaps decoded from compiled nine-patch images carry a chunk; plain
                // bitmaps return null, which isNinePatchChunk rejects, so they take the
                // BitmapDrawable branch.
                byte[] chunk = bitmap.getNinePatchChunk();
                // Zero padding, so the background adds no inset around the child views.
                Rect padding = new Rect(0, 0, 0, 0);
                drawable = new NinePatchDrawable(bitmap, chunk, padding, null);
            } else {
                drawable = new BitmapDrawable(bitmap);
            }

            setBackgroundDrawable(drawable);
        }

        // Create text layouts
        final TextView headlineTextView = new TextView(context);
        // These ids change when data exists (headline becomes 3, body becomes 4); the BELOW rule
        // reads the headline id after that point, so the body still follows the headline.
        headlineTextView.setId(5);
        headlineTextView.setPadding(0, 0, 0, 0);

        final TextView bodyTextView = new TextView(context);
        bodyTextView.setId(3);
        bodyTextView.setPadding(0, 0, 0, 0);

        if (showDummyText) {
            // Without data the headline shows a bullet and the style's own text in its headline
            // style, and the body shows adContent.d.
            headlineTextView.setTextColor(layoutStyle.f);
            headlineTextView.setTextSize(layoutStyle.e);
            headlineTextView.setText("\u2022 " + layoutStyle.b);
            headlineTextView.setTypeface(Typeface.create(layoutStyle.d, Typeface.NORMAL));

            bodyTextView.setTextColor(layoutStyle.i);
            bodyTextView.setTextSize(layoutStyle.h);
            bodyTextView.setTypeface(Typeface.create(layoutStyle.g, Typeface.NORMAL));
            bodyTextView.setText(adContent.d);
        } else {
            // With data the headline takes adContent.d in the style that the no-data branch gives
            // the body, and the body takes adContent.c in a third style.
            headlineTextView.setId(3);
            headlineTextView.setText(adContent.d);
            headlineTextView.setTextColor(layoutStyle.i);
            headlineTextView.setTextSize(layoutStyle.h);
            headlineTextView.setTypeface(Typeface.create(layoutStyle.g, Typeface.NORMAL));

            bodyTextView.setId(4);
            bodyTextView.setText(adContent.c);
            bodyTextView.setTextColor(layoutStyle.l);
            bodyTextView.setTextSize(layoutStyle.k);
            bodyTextView.setTypeface(Typeface.create(layoutStyle.j, Typeface.NORMAL));
        }


        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams params;

        // Add an empty full-width image view
        params = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // A full-width image view with no drawable, no id and no rules, so nothing is positioned
        // relative to it.
        this.addView(new ImageView(context), params);

        // Add the image
        int contentAreaWidth = layoutStyle.q - (layoutStyle.o << 1);
        // The image's right margin fills the rest of the row: with q = 320, o = 10 and m = 48, 320
        // - 20 = 300 and 300 - 48 = 252.
        int contentWidth = contentAreaWidth - layoutStyle.m;
        params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        // Left margin o, top margin p and the computed right margin, as raw values passed straight
        // to setMargins.
        params.setMargins(
                layoutStyle.o, layoutStyle.p, contentWidth, 0);
        this.addView(imageView, params);

        // Add the headline
        params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The headline sits right of the image with its top aligned to the image top.
        params.addRule(ALIGN_TOP, imageView.getId());
        params.addRule(RIGHT_OF, imageView.getId());
        params.setMargins(0, 0, 0, 0);
        this.addView(headlineTextView, params);

        // Add the body text
        params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, imageView.getId());
        params.addRule(BELOW, headlineTextView.getId());
        // The negative top margin pulls the body text 2 pixels up toward the headline.
        params.setMargins(0, -2, 0, 0);
        this.addView(bodyTextView, params);
    }

    final p a() {
        return adItem;
    }

    final void a(p adItem) {
        this.adItem = adItem;
    }
}

/*
 * Robolectric tests that construct z from an image store, an ad, a template, a layout number and a
 * flag. They check its children, texts, layout rules and background. Native graphics mode makes
 * Bitmap.compress produce real PNG bytes, so stored images can decode.
 */
package com.flurry.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Encodes a blank 8 by 8 ARGB bitmap as PNG, giving bytes that decode to an image.
	 */
	private static AdImage image() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return new AdImage(png.toByteArray());
	}

	@Test
	public void adLaysOutImageHeadlineAndBody() {
		v images = new v();
		e template = new e();
		// The template field d.c is set to 7, the same key the image is stored under, and d.m and
		// d.n are set to 48 and 32. The test then expects a picture measured at those sizes times
		// density.
		template.d.c = 7;
		template.d.m = 48;
		template.d.n = 32;
		images.put(7, image());
		p ad = new p(new w("Turkey deals", "Half price today", image()));
		z view = new z(context, images, ad, template, 1, true);

		assertSame(ad, view.a());
		assertEquals(4, view.getChildCount());
		ImageView picture = (ImageView) view.findViewById(1);
		assertNotNull(picture.getDrawable());
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		float density = context.getResources().getDisplayMetrics().density;
		// At density 1.5 the expected size is 72 by 48 pixels; at density 1.0 it is 48 by 32.
		assertEquals(Math.round(48 * density), picture.getMeasuredWidth());
		assertEquals(Math.round(32 * density), picture.getMeasuredHeight());
		TextView headline = (TextView) view.getChildAt(2);
		TextView body = (TextView) view.getChildAt(3);
		assertEquals("Turkey deals", headline.getText().toString());
		assertEquals("Half price today", body.getText().toString());
		// The headline must sit right of view id 1, the picture, and be top-aligned with it. The
		// body must sit below the headline.
		int[] headlineRules = ((RelativeLayout.LayoutParams) headline.getLayoutParams()).getRules();
		assertEquals(1, headlineRules[RelativeLayout.RIGHT_OF]);
		assertEquals(1, headlineRules[RelativeLayout.ALIGN_TOP]);
		assertEquals(headline.getId(), ((RelativeLayout.LayoutParams) body.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
		assertNotNull(view.getBackground());
	}

	@Test
	public void adWithoutDataOrBackdropShowsThePlaceholder() {
		e template = new e();
		// With no image in the ad, an empty store and a false flag, the test expects several
		// things: no background, a bullet-prefixed text from template.d.b as the third child, and
		// the headline moved to the fourth.
		z view = new z(context, new v(), new p(new w("Turkey deals", "Half price today", null)), template, 1, false);
		assertNull(view.getBackground());
		assertEquals("\u2022 " + template.d.b, ((TextView) view.getChildAt(2)).getText().toString());
		assertEquals("Turkey deals", ((TextView) view.getChildAt(3)).getText().toString());
		assertNull(((ImageView) view.findViewById(1)).getDrawable());
	}

	@Test
	public void secondLayoutTypeBuildsTheAdOnceAndSkipsAnUndecodableBackdrop() {
		v images = new v();
		e template = new e();
		template.d.c = 7;
		// The test expects these three bytes under the matching key to give no background rather
		// than an exception. Layout type 2 must still give exactly four children.
		images.put(7, new AdImage(new byte[] {1, 2, 3}));
		z view = new z(context, images, new p(new w("Turkey deals", "Half price today", null)), template, 2, true);
		assertEquals(4, view.getChildCount());
		assertNull(view.getBackground());
	}
}

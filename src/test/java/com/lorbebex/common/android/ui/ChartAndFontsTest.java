/*
 * Draws a PieChart into a 100×100 bitmap with native graphics and samples pixels. The samples
 * check the slice colours, the outer border, the gap between slices and the cleared centre. It
 * also checks that custom font views and TypefaceSpan switch to the monospace asset font, detected
 * by measuring text.
 */
package com.lorbebex.common.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorbebex.burntheturkey.R;
import com.lorbebex.common.android.ui.fonts.CustomFontButton;
import com.lorbebex.common.android.ui.fonts.CustomFontView;
import com.lorbebex.common.android.ui.fonts.TypefaceSpan;
import com.lorbebex.common.android.ui.piechart.PieChart;
import com.lorbebex.common.android.ui.piechart.PiePiece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartAndFontsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A monospace font gives narrow and wide letters the same width. */
	private static boolean isMonospace(Paint paint) {
		// In a proportional font "iiii" is narrower than "MMMM"; equal widths show a monospace
		// font is in use.
		return paint.measureText("iiii") == paint.measureText("MMMM");
	}

	@Test
	public void pieChartDrawsItsPiecesWithGapsAroundAClearCentre() {
		AttributeSet attributes = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.clearRadiusRatio, "0.5")
				.addAttribute(R.attr.borderPercentage, "4")
				.addAttribute(R.attr.gapPercentage, "4")
				.addAttribute(R.attr.borderColor, "#ff0000ff")
				.addAttribute(R.attr.gapColor, "#ffff00ff")
				.build();
		PieChart chart = new PieChart(context, attributes);
		// Two equal weights split the pie into halves; the samples show green on the right and
		// orange on the left.
		chart.setPieces(Arrays.asList(new PiePiece(1, PiePiece.PieColor.GREEN), new PiePiece(1, PiePiece.PieColor.ORANGE)));
		// measure and layout must run before draw so the chart knows its 100-pixel size.
		chart.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));

		// (84,50) lies on the right half between the cleared centre and the border, so it must be
		// exactly the green resource colour.
		assertEquals(context.getResources().getColor(R.color.piechart_green), bitmap.getPixel(84, 50));
		int orangeSide = bitmap.getPixel(16, 50);
		assertEquals(255, Color.alpha(orangeSide));
		// The orange side is checked only as fully opaque with a strong red, a mid green and a low
		// blue channel.
		assertTrue(Color.red(orangeSide) >= 0xf0 && Color.green(orangeSide) > 0x80 && Color.blue(orangeSide) < 0x80);
		// (96,50) is near the right edge, inside the border set to #ff0000ff.
		assertEquals(Color.BLUE, bitmap.getPixel(96, 50));
		// (50,85) is below the centre on the line between the two halves, where the gap colour
		// #ffff00ff is painted.
		assertEquals(Color.MAGENTA, bitmap.getPixel(50, 85));
		// With a clear radius ratio of 0.5 the centre pixel stays fully transparent.
		assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)));

		// A zero-size layout must still draw without throwing.
		chart.layout(0, 0, 0, 0);
		chart.draw(new Canvas(bitmap));
	}

	@Test
	public void customFontViewsTakeTheFontSetInXml() {
		AttributeSet mono = Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "dejaVuSansMono").build();
		// The same customFont attribute must work for the plain view and for the button.
		assertTrue(isMonospace(new CustomFontView(context, mono).getPaint()));
		assertTrue(isMonospace(new CustomFontButton(context, mono).getPaint()));

		AttributeSet plain = Robolectric.buildAttributeSet().build();
		CustomFontView unchanged = new CustomFontView(context, plain);
		// Without the attribute the typeface is the same as a plain TextView's, so the default
		// font is left alone.
		assertEquals(new TextView(context, plain).getTypeface(), unchanged.getTypeface());
		assertFalse(isMonospace(unchanged.getPaint()));
	}

	@Test
	public void typefaceSpanAppliesTheAssetsFont() {
		TextPaint paint = new TextPaint();
		assertFalse(isMonospace(paint));
		// Naming the asset font in the span is enough to change the paint when Android draws the
		// text.
		new TypefaceSpan(context, "DejaVuSansMono").updateDrawState(paint);
		assertTrue(isMonospace(paint));
	}
}

/*
 * Static helpers for common view chores: changing visibility or text only when it differs, setting
 * defaults unless XML overrides them, building styled text, and measuring and laying out views
 * off-screen. Other helpers defer work until after layout or test how much of a view is on screen.
 * Each method stands alone and shares no state. The on-screen checks compare against the screen
 * size held in DensityUtils.
 */
package com.lorbebex.common.android.uiutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

public class ViewUtils {
	/**
	 * Returns whether anything changed. Hiding always uses GONE, so an INVISIBLE view with
	 * visible=false still becomes GONE and returns true.
	 */
	public static boolean setVisibilityIfChanged(View view, boolean visible) {
		if (visible && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			return true;
		} else if (!visible && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}

	public static void setDefaultBackground(View view, AttributeSet attrs, int drawableId) {
		if (!hasAndroidXmlParameter(attrs, "background")) {
			view.setBackgroundResource(drawableId);
		}
	}

	/**
	 * Looks only in the Android XML namespace, so a custom-namespace "background" attribute does
	 * not count. A null attrs means the view was not inflated from XML and counts as absent.
	 */
	private static boolean hasAndroidXmlParameter(AttributeSet attrs, String name) {
		return attrs != null && attrs.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
	}

	public static boolean setTextIfChanged(TextView view, String newText) {
		// Uses the CharSequence's own equals, so the update is skipped only when the current text
		// equals newText as a String.
		if (!view.getText().equals(newText)) {
			view.setText(newText);
			return true;
		}
		return false;
	}

	/**
	 * Indices refer to the text after HTML parsing. For example, "<b>m</b>2" becomes "m2", so
	 * indices 1 to 2 cover "2". The size is passed to TextAppearanceSpan, which takes pixels.
	 */
	public static SpannableString makeSuperscript(String text, int startIndex, int endIndex, int superscriptSize) {
		CharSequence string = Html.fromHtml(text);
		SpannableString ss = new SpannableString(string);
		ss.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, superscriptSize, null, null), startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}



	public static View findAndInitializeButton(Activity activity, int resId, View.OnClickListener clickListener) {
		View button = activity.findViewById(resId);
		button.setOnClickListener(clickListener);
		return button;
	}

	/**
	 * Picks by length alone: 1 character gives 11, 2 characters give 15, and anything else,
	 * including an empty string, gives 20.
	 */
	public static float getPixelWidth(String text) {
		if(text.length() == 1) {
			return 11f;
		} else if(text.length() == 2) {
			return 15f;
		} else {
			return 20f;
		}
	}

	public static void disconnectViewFromParent(View viewToRemove) {
		ViewGroup parent = (ViewGroup) viewToRemove.getParent();
		if (parent != null) {
			parent.removeView(viewToRemove);
		}
	}

	public static void setTextViewWithHtmlText(View viewToSearchIn, int tvResId, int stringResId) {
		setTextViewWithHtmlText(viewToSearchIn, tvResId, viewToSearchIn.getContext().getString(stringResId));
	}

	public static void setTextViewWithHtmlText(View viewToSearchIn, int tvResId, String html) {
		TextView tv = (TextView) viewToSearchIn.findViewById(tvResId);
		tv.setText(Html.fromHtml(html));
	}

	public static void setText(Activity activity, int dialogTextId, int textId) {
		TextView messageTextView = (TextView) activity.findViewById(dialogTextId);
		messageTextView.setText(textId);
	}

	public static SpannableString underlineText(String text) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
		return spannable;
	}

	public static void setTextOrHide(TextView textView, String text) {
		if (!TextUtils.isEmpty(text)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Measuring with EXACTLY specs and then laying out at the origin fixes the size to width by
	 * height and positions the children, without attaching the view to a window.
	 */
	public static View inflateLayoutAtFixedSize(Context context, int layout, int width, int height) {
		View view = View.inflate(context, layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		return view;
	}

	// Re-applies the horizontal repeat tile mode to the view's bitmap background
	public static void fixTiledBitmapDrawableBug(View view) {
		// The cast requires the background to be a BitmapDrawable; any other drawable throws
		// ClassCastException.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) view.getBackground();
		bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
	}

	public static void smoothlyScrollDownTo(final ScrollView scrollView, final int deltaY) {
		// Posting runs the scroll after pending layout work. deltaY is relative to the current
		// position, so a negative value scrolls up.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollBy(0, deltaY);
			}
		});
	}

	public interface OnLayoutDoneListener {
		public void onLayoutDone(View view);
	}

	/**
	 * sets a listener that's called the first time the view is about to be drawn,
	 * so its HEIGHT is available
	 */
	public static void setOnLayoutDoneListener(final View view, final OnLayoutDoneListener listener) {
		final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				listener.onLayoutDone(view);
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		};
		view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	public static boolean isViewVisibleOnScreen(View someView) {
		Rect r = new Rect();
		someView.getGlobalVisibleRect(r);

		//If the view is visible r has positive values
		return new Rect(0,0,DensityUtils.SCREEN_WIDTH, DensityUtils.SCREEN_HEIGHT).intersect(r);
	}

    /**
     * The visible height must equal the full height. For example, a 200-pixel-tall view with only
     * 150 pixels unclipped returns false even when it lies inside the screen rectangle.
     */
    public static boolean isViewFullyVisibleOnScreen(View someView) {
        Rect r = new Rect();
        someView.getGlobalVisibleRect(r);

        int height = Math.abs(r.bottom - r.top);
        return new Rect(0,0,DensityUtils.SCREEN_WIDTH, DensityUtils.SCREEN_HEIGHT).contains(r) &&  height == someView.getHeight();
    }
}

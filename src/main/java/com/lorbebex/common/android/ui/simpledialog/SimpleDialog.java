/*
 * Builds a translucent dialog from a fixed layout with a headline, a scrollable content area and
 * up to three buttons. The static factories create it and then fill the title and content from
 * resource ids, plain text, a layout, a given view or a list. The remaining methods change the
 * views after creation, mostly by finding them by id. Button clicks go through onClick. With a
 * listener set, onClick reports which button was pressed and leaves dismissing to that listener.
 * With no listener, any button simply dismisses.
 */
package com.lorbebex.common.android.ui.simpledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbebex.resources.R;

public class SimpleDialog extends Dialog implements View.OnClickListener {

	/**
	 * Null means button clicks just dismiss. When set, the listener must dismiss the dialog
	 * itself.
	 */
	private DialogInterface.OnClickListener listener;

	/**
	 * Only the positive button is wired here. The negative and neutral buttons get this click
	 * handler and become visible only when setNegativeButton or setNeutralButton is called.
	 */
	public SimpleDialog(Context context) {
		super(context, R.style.Theme_Translucent);
		setContentView(R.layout.simple_dialog_layout);
		findViewById(R.id.simple_dialog_button).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	public static SimpleDialog getDialogWithTextIds(Context context, int headlineId, int textId) {
		SimpleDialog dialog = new SimpleDialog(context);
		dialog.setTitle(headlineId);
		dialog.setTextWithId(textId);
		return dialog;
	}

	public static SimpleDialog getDialogWithText(Context context, String headline, CharSequence text) {
		SimpleDialog dialog = new SimpleDialog(context);
		dialog.setTitle(headline);
		dialog.setText(text);
		return dialog;
	}

	public static SimpleDialog getDialogWithTextIds(Context context, int headlineId, int textId, int buttonTextId) {
		SimpleDialog dialog = new SimpleDialog(context);
		dialog.setTitle(headlineId);
		dialog.setTextWithId(textId);
		dialog.setButtonTextWithId(buttonTextId);
		return dialog;
	}

	public static SimpleDialog getDialogWithCustomContent(Context context, int headlineId, int layoutId) {
		SimpleDialog dialog = new SimpleDialog(context);
		dialog.setTitle(headlineId);
		dialog.setLayoutAsContent(layoutId);
		return dialog;
	}

	public static SimpleDialog getDialogWithCustomView(Context context, int headlineId, View v) {
		SimpleDialog dialog = new SimpleDialog(context);
		dialog.setTitle(headlineId);
		dialog.setViewAsContent(v);
		return dialog;
	}

	/**
	 * Takes the default scroll view out of the hierarchy and appends the inflated list layout. The
	 * list is then moved to child index 1, keeping its own layout params, so it sits after the
	 * first child rather than at the end. Methods that look the scroll view up by id, such as
	 * setViewAsContent and getContent, are not meant for a dialog built this way.
	 */
	public static SimpleDialog getDialogWithList(Context context, int headlineId, int positiveButtonText,
			                      ListAdapter adapter, AdapterView.OnItemClickListener listener) {
		SimpleDialog dialog = new SimpleDialog(context);
		dialog.setTitle(headlineId);
		dialog.setButtonTextWithId(positiveButtonText);
		ScrollView defaultDialogView = (ScrollView) dialog.findViewById(R.id.simple_dialog_scrollview);
		LinearLayout dialogContent = (LinearLayout) dialog.findViewById(R.id.simple_dialog);
		dialogContent.removeView(defaultDialogView);
		dialog.getLayoutInflater().inflate(R.layout.list_content_layout, dialogContent, true);

		ListView list = (ListView) dialog.findViewById(R.id.simple_dialog_list);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) list.getLayoutParams();
		dialogContent.removeView(list);
		dialogContent.addView(list, 1, layoutParams);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		return dialog;
	}

	/**
	 * Writes into the layout's headline TextView instead of the window title. The CharSequence
	 * overload does the same.
	 */
	@Override
	public void setTitle(int id) {
		TextView title = (TextView) findViewById(R.id.simple_dialog_headline);
		title.setText(id);
	}

	public void setTextWithId(int id) {
		TextView title = (TextView) findViewById(R.id.simple_dialog_text);
		title.setText(id);
	}

	public TextView getPositiveButton() {
		return (TextView) findViewById(R.id.simple_dialog_button);
	}

	public TextView getNeutralButton() {
		return (TextView) findViewById(R.id.simple_dialog_neutral_button);
	}

	/**
	 * Returns this so calls can be chained, as setNegativeButton and setPositiveButtonEnabled also
	 * do.
	 */
	public SimpleDialog setButtonTextWithId(int id) {
		TextView button = (TextView) findViewById(R.id.simple_dialog_button);
		button.setText(id);
		return this;
	}

	public SimpleDialog setNegativeButton(int id) {
		TextView button = (TextView) findViewById(R.id.simple_dialog_negative_button);
		button.setText(id);
		button.setOnClickListener(this);
		button.setVisibility(View.VISIBLE);
		return this;
	}

	public void setNeutralButton(int id) {
		TextView button = (TextView) findViewById(R.id.simple_dialog_neutral_button);
		button.setText(id);
		button.setOnClickListener(this);
		button.setVisibility(View.VISIBLE);
	}

	public SimpleDialog setPositiveButtonEnabled(boolean enabled) {
		TextView positiveButton = (TextView) findViewById(R.id.simple_dialog_button);
		positiveButton.setEnabled(enabled);
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView text = (TextView) findViewById(R.id.simple_dialog_headline);
		text.setText(title);
	}

	public void setText(CharSequence text) {
		TextView message = (TextView) findViewById(R.id.simple_dialog_text);
		message.setText(text);
	}

	public void setMessageTextSize(float size) {
		TextView message = (TextView) findViewById(R.id.simple_dialog_text);
		message.setTextSize(size);
	}

	/**
	 * Re-sets the current text as spannable and adds LinkMovementMethod, so link spans in it
	 * respond to taps. Call it after the text is set.
	 */
	public void makeLinksInDialogTextClickable() {
		final TextView message = (TextView) findViewById(R.id.simple_dialog_text);
		message.setText(message.getText(), TextView.BufferType.SPANNABLE);
		message.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * A mask of 0 turns off automatic link detection. Android applies the mask when text is set,
	 * so call this before setText.
	 */
	public void disableAutoLink() {
		final TextView message = (TextView) findViewById(R.id.simple_dialog_text);
		message.setAutoLinkMask(0);
	}

	/**
	 * Inflating with a null root drops the layout root's own layout params.
	 */
	private void setLayoutAsContent(int layoutId) {
		setViewAsContent(getLayoutInflater().inflate(layoutId, null));
	}

	/**
	 * Replaces the single scroll-view child at index 0. Per ViewGroup.addView, v must not already
	 * have a parent; ViewUtils.disconnectViewFromParent can detach it first.
	 */
	public void setViewAsContent(View v) {
		ScrollView scrollView = (ScrollView) findViewById(R.id.simple_dialog_scrollview);
		scrollView.removeViewAt(0);
		scrollView.addView(v);
	}

	public View getContent() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.simple_dialog_scrollview);
		return scrollView.getChildAt(0);
	}

	public SimpleDialog setOnClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Any id other than the positive and neutral buttons counts as negative, which in practice is
	 * the negative button.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			int which;
			switch (v.getId()) {
				case R.id.simple_dialog_button : {
					which = DialogInterface.BUTTON_POSITIVE;
					break;
				}
				case R.id.simple_dialog_neutral_button: {
					which = DialogInterface.BUTTON_NEUTRAL;
					break;
				}
				default : {
					which = DialogInterface.BUTTON_NEGATIVE;
				}
			}
			listener.onClick(this, which);
		} else {
			dismiss();
		}
	}

	public void centerMessageText() {
		TextView message = (TextView) findViewById(R.id.simple_dialog_text);
		message.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Zeroes the headline's bottom margin, the scroll view's side and bottom margins, and the
	 * separator's top margin, so the content touches those edges. Each params object is set back
	 * so the change takes effect. The casts require those views to sit in LinearLayouts.
	 */
	public void fillSimpleDialog() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.simple_dialog_headline).getLayoutParams();
		layoutParams.bottomMargin = 0;
		findViewById(R.id.simple_dialog_headline).setLayoutParams(layoutParams);
		layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.simple_dialog_scrollview).getLayoutParams();
		layoutParams.leftMargin = 0;
		layoutParams.rightMargin = 0;
		layoutParams.bottomMargin = 0;
		findViewById(R.id.simple_dialog_scrollview).setLayoutParams(layoutParams);
		layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.simple_dialog_line_separator).getLayoutParams();
		layoutParams.topMargin = 0;
		findViewById(R.id.simple_dialog_line_separator).setLayoutParams(layoutParams);
	}
}

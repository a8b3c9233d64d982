/*
 * Shows an advertisement in a translucent dialog with three buttons: buy, close and "already have
 * one". The static factory fills the headline, body text, computer-purchase text and product image
 * from resource ids, and gives the two secondary buttons fixed labels. All three buttons report to
 * onClick, which dispatches by view id. Only the close button dismisses the dialog itself.
 */
package com.lorbebex.common.android.ui.simpledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbebex.resources.R;

public class AdvertisingDialog extends Dialog implements View.OnClickListener {

	/**
	 * Context through which onClick starts the view intent for buyUrl.
	 */
	private final Context context;
	private final String buyUrl;
	/**
	 * Stays null until setOnClickListenerForNeutralButton is called; while null, the "already have
	 * one" click does nothing.
	 */
	private DialogInterface.OnClickListener neutralButtonListener;

	public AdvertisingDialog(Context context, String buyUrl) {
		super(context, R.style.Theme_Translucent);
		setContentView(R.layout.advertising_dialog_layout);
		this.context = context;
		this.buyUrl = buyUrl;
		findViewById(R.id.advertising_dialog_button).setOnClickListener(this);
		findViewById(R.id.advertising_dialog_negative_button).setOnClickListener(this);
		findViewById(R.id.advertising_dialog_already_have_one_button).setOnClickListener(this);
	}

	/**
	 * Texts and image are filled only here, so a dialog built with the constructor alone keeps
	 * what the layout defines.
	 */
	public static AdvertisingDialog getDialogWithResourceIds(Context context,
								int headlineId, int textId, int imageId,
								int buyOnComputerTextId, String buyUrl) {
		AdvertisingDialog advertisingDialog = new AdvertisingDialog(context, buyUrl);
		advertisingDialog.setTextsAndImage(headlineId, textId, imageId, buyOnComputerTextId);
		return advertisingDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advertising_dialog_button:
			// ACTION_VIEW on the parsed buyUrl lets the system pick a handler for it, and the
			// dialog stays open afterwards.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl));
			context.startActivity(myIntent);
			break;
		case R.id.advertising_dialog_negative_button:
			dismiss();
			break;
		case R.id.advertising_dialog_already_have_one_button:
			if (neutralButtonListener != null) {
				// The dialog is passed as the DialogInterface, so the listener can dismiss it;
				// this branch does not dismiss it itself.
				neutralButtonListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
			}
			break;

		}
	}

	public void setOnClickListenerForNeutralButton(DialogInterface.OnClickListener listener) {
		this.neutralButtonListener = listener;
	}

	private void setTextsAndImage(int headlineId, int textId, int imageId,
								int buyOnComputerTextId) {
		setText(R.id.advertising_dialog_headline, headlineId);
		setText(R.id.advertising_dialog_text, textId);
		setText(R.id.advertising_dialog_buy_on_computer_text, buyOnComputerTextId);
		setImage(R.id.advertising_dialog_product_image, imageId);
		setText(R.id.advertising_dialog_negative_button, R.string.simple_dialog_close);
		setText(R.id.advertising_dialog_already_have_one_button, R.string.advertising_dialog_already_have_one);
	}

	private void setText(int textViewId, int textId) {
		TextView textView = (TextView) findViewById(textViewId);
		textView.setText(textId);
	}

	private void setImage(int productImageViewId, int imageId) {
		ImageView imageView = (ImageView) findViewById(productImageViewId);
		imageView.setImageResource(imageId);
	}

}

package com.lorbebex.common.android.ui.simpledialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorbebex.common.android.utils.MarketUtils;

/**
 * Hypothetically it can be used to make it easy to create a dialog
 * prompting users to go to Google Play to download as specific app
 *
 */
public class GoToMarketDialog {

	/**
	 * @param parentActivity
	 * @param packageName (the package of the app, that you want to redirect users too)
	 * @param titleId
	 * @param messageId
	 * @param positiveButtonTextId
	 * @param negativeButtonTextId
	 * @param makeMessageTextCentered true/false for showMessage text to be centered or not
	 */
	public static void showDialog(final Activity parentActivity, final String packageName, int titleId, int messageId, int positiveButtonTextId,
								int negativeButtonTextId, boolean makeMessageTextCentered) {
		// Builds a SimpleDialog with a visible negative button, so both of its buttons reach the
		// listener below.
		SimpleDialog dialog = SimpleDialog.getDialogWithTextIds(parentActivity, titleId, messageId);
		dialog.setButtonTextWithId(positiveButtonTextId);
		dialog.setNegativeButton(negativeButtonTextId);
		if (makeMessageTextCentered) {
			dialog.centerMessageText();
		}
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// Only the positive button opens the market page. The negative button just closes
				// the dialog.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					MarketUtils.openMarketPageForPackage(parentActivity, packageName);
				}
				// The listener replaces SimpleDialog's default dismiss, so every button must
				// dismiss the dialog here.
				d.dismiss();
			}
		});
		dialog.show();
	}

	
	/**
	 * @param parentActivity
	 * @param packageName (the package of the app, that you want to redirect users too)
	 * @param titleId
	 * @param messageId
	 * @param positiveButtonTextId
	 * @param negativeButtonTextId
	 */
	public static void showDialog(final Activity parentActivity, final String packageName, int titleId, int messageId, int positiveButtonTextId,
								int negativeButtonTextId) {
		// Same dialog with the message left in its default alignment.
		showDialog(parentActivity, packageName, titleId, messageId, positiveButtonTextId, negativeButtonTextId, false);
	}
}

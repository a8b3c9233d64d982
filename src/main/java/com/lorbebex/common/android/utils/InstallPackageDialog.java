/*
 * A one-button dialog that offers to open the market page for a package, plus an entry point that
 * either launches an installed package or shows this dialog. launchOrInstallPackage checks for the
 * package with SignedPackageInstalledChecker and hands its finish flag to LaunchUtils or to the
 * dialog. Once the dialog is shown, clicking or cancelling it dismisses it and, when
 * finishParentActivity is set, also finishes the parent activity.
 */
package com.lorbebex.common.android.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorbebex.common.android.ui.simpledialog.SimpleDialog;

public class InstallPackageDialog
extends SimpleDialog
implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	
	private final Activity parentActivity;
	private final String packageName;
	private final boolean finishParentActivity;

	/**
	 * Protected; the static methods below build and show each instance. The dialog registers
	 * itself for both clicks and cancellation.
	 */
	protected InstallPackageDialog(Activity parentActivity,
			int titleId,
			int messageId,
			int buttonMessageId,
			String packageName,
			boolean finishParentActivity) {
		super(parentActivity);
		
		this.parentActivity = parentActivity;
		this.packageName = packageName;
		this.finishParentActivity = finishParentActivity;
		
		setTitle(titleId);
		setTextWithId(messageId);
		setButtonTextWithId(buttonMessageId);
		
		setOnClickListener(this);
		setOnCancelListener(this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button opens the market, and any failure there is printed and
		// swallowed so the dialog still closes.
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				try {
					MarketUtils.openMarketPageForPackage(parentActivity, packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// Runs for every button, not only the positive one.
		if (finishParentActivity) {
			parentActivity.finish();
		}
		dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (finishParentActivity) {
			parentActivity.finish();
		}
		dismiss();
	}
	
	public static void showDialogToSendUserToMarketForUpdate(Activity parentActivity,
			int titleId,
			int messageId,
			int buttonMessageId,
			String packageName,
			boolean finishParentActivity) {
		InstallPackageDialog dialog = new InstallPackageDialog(parentActivity,
				titleId, messageId, buttonMessageId, packageName, finishParentActivity);
		dialog.show();
	}
	
	/**
	 * Same body as showDialogToSendUserToMarketForUpdate, but package-private.
	 */
	static void showInstallDialog(Activity parentActivity,
			int titleId,
			int messageId,
			int buttonMessageId,
			final String packageName,
			boolean finishParentActivity) {
		InstallPackageDialog installAppDialog = new InstallPackageDialog(parentActivity,
				titleId, messageId, buttonMessageId, packageName, finishParentActivity);
		installAppDialog.show();
	}
	
	public static void launchOrInstallPackage(Activity context,
			int titleId,
			int messageId,
			int buttonMessageId,
			String packageName,
			String uri,
			boolean finishOnceLaunched) {
		// finishOnceLaunched finishes the activity right after the launch, or, if the package is
		// missing, when the dialog closes.
		if (SignedPackageInstalledChecker.checkForPackage(context, packageName)) {
			// In LaunchUtils the uri becomes the class name of the component, as in
			// ComponentName(packageName, uri).
			LaunchUtils.launchApp(context, packageName, uri, finishOnceLaunched);
		} else {
			showInstallDialog(context, titleId, messageId, buttonMessageId, packageName, finishOnceLaunched);
		}
	}
}

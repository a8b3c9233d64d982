/*
 * Shows the dialog opened from the turkey-burned notification. It reads calories burned, calories
 * eaten and the Noom budget from the shared turkey preferences file, and each one is 0 when it was
 * never written.
 */
package com.lorbebex.burntheturkey;

import android.app.Activity;
import android.os.Bundle;

import com.lorbebex.activitymonitor.BurnTheTurkeyIntegrationConstants;
import com.lorbebex.burntheturkey.screens.NotificationClickedDialogController;
import com.lorbebex.common.android.utils.PreferenceFileHelper;

/**
 * Opened by the turkey-burned notification: today's calories against the Noom budget.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceFileHelper turkeyFile = new PreferenceFileHelper(this, BurnTheTurkeyIntegrationConstants.TURKEY_FILE_NAME);
		new NotificationClickedDialogController(this,
				turkeyFile.getInt(BurnTheTurkeyIntegrationConstants.CALORIES_BURNED, 0),
				turkeyFile.getInt(BurnTheTurkeyIntegrationConstants.CALORIES_EATEN, 0),
				turkeyFile.getInt(BurnTheTurkeyIntegrationConstants.NOOM_BUDGET, 0)).show();
	}

	/**
	 * Takes the same path as a widget click, so this also records the burn start date if it is not
	 * set yet.
	 */
	public void launchNoom() {
		WidgetClickedActivity.launchNoom(this);
	}
}

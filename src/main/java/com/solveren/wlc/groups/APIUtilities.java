/*
 * Builds the groups server URL as base/package/subVersion, where subVersion is the installed
 * version code, or a fixed value for debug users.
 */
package com.solveren.wlc.groups;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorbebex.CardioTrainer.LocalConfigurationFlags;
import com.lorbebex.common.android.utils.ServerFlags;

public class APIUtilities {
	
	public static String getServerUrl(Context context) {
		String packageName = context.getPackageName();
		int versionCode = 0;
		try {
			// If the package is not found, versionCode stays 0.
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		int subVersion;
		if (LocalConfigurationFlags.DEBUG_USER) {
			subVersion = 10000000;
		} else {
			subVersion = versionCode;
		}
		return String.format("%s/%s/%d", ServerFlags.NOOM_GROUPS_SERVER_URL.value(), packageName, subVersion);
	}
}

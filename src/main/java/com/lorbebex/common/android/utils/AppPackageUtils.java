/*
 * Finds an installed package's version code by scanning the full list of installed packages.
 */
package com.lorbebex.common.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppPackageUtils {

	public static int getVersionCodeOfPackage(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> infos = pm.getInstalledPackages(0);

		for (PackageInfo info : infos) {
			if (info.packageName.equals(packageName)) {
				return info.versionCode;
			}
		}
		
		// -1 means no installed package has exactly this name.
		return -1;
	}
}

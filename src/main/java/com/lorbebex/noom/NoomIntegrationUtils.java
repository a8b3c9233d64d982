/*
 * Treats Noom as installed only when a package with its name exists and is signed with this app's
 * certificate.
 */
package com.lorbebex.noom;

import android.content.Context;

import com.lorbebex.common.android.utils.SignedPackageInstalledChecker;

public class NoomIntegrationUtils {
    public static final String NOOM_PACKAGE_NAME = "com.lorbebex.noom";

    public static boolean isNoomInstalled(Context context) {
        return SignedPackageInstalledChecker.checkForPackage(context, NOOM_PACKAGE_NAME);
    }
}

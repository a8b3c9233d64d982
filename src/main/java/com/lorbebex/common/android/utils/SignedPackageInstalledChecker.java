package com.lorbebex.common.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SignedPackageInstalledChecker {

    /**
     * @return whether the package is installed and signed with the same certificate as this app
     */
    public static boolean checkForPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        return pm.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
    }
}

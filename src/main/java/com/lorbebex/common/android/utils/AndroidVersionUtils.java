/*
 * Static checks that compare the running platform's API level with named release codes. Each is a
 * single comparison, so the boundary matters: some include the named release and some exclude it.
 */
package com.lorbebex.common.android.utils;

import android.os.Build;

public class AndroidVersionUtils {

	public static boolean isVersionBelowEclair() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
	
	public static boolean isVersionFroyoOrLower() {
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO;
	}
	
	public static boolean isVersionHigherThanGingerbread() {
		// Compares with GINGERBREAD_MR1, so both Gingerbread levels return false.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
	}
	
	public static boolean isVersionHoneyCombOrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static boolean isVersionIceCreamSandwichOrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public static boolean isVersionJellyBeanOrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
	
	public static boolean isVersionKitKatOrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
	
	public static int getSdkIntSafely() {
		try {
			// Reads SDK_INT by reflection; if that throws, it falls back to parsing the older
			// string SDK field.
			return Build.VERSION.class.getField( "SDK_INT" ).getInt( Build.VERSION.class );
		} catch ( Exception e ) {
			return Integer.parseInt(Build.VERSION.SDK);
		}
	}
}

package com.lorbebex.common.android.utils;

import android.os.Build;

public class AndroidVersionUtils {

	public static boolean isVersionBelowEclair() {
		return Build.VERSION.SDK_INT < 5;
	}
	
	public static boolean isVersionFroyoOrLower() {
		return Build.VERSION.SDK_INT <= 8;
	}
	
	public static boolean isVersionHigherThanGingerbread() {
		return Build.VERSION.SDK_INT > 10;
	}
	
	public static boolean isVersionHoneyCombOrHigher() {
		return Build.VERSION.SDK_INT >= 11;
	}
	
	public static boolean isVersionIceCreamSandwichOrHigher() {
		return Build.VERSION.SDK_INT >= 14;
	}
	
	public static boolean isVersionJellyBeanOrHigher() {
		return Build.VERSION.SDK_INT >= 16;
	}
	
	public static boolean isVersionKitKatOrHigher() {
		return Build.VERSION.SDK_INT >= 19;
	}
	
	public static int getSdkIntSafely() {
		try {
			return Build.VERSION.class.getField( "SDK_INT" ).getInt( Build.VERSION.class );
		} catch ( Exception e ) {
			return Integer.parseInt(Build.VERSION.SDK);
		}
	}
}

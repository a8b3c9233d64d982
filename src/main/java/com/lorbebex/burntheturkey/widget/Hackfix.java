/*
 * Provides the widget view ids used by TurkeyWidgetUpdater as constants bound to framework
 * android.R.id values, so the RemoteViews calls target those ids instead of ids from the app's
 * generated R class.
 */
package com.lorbebex.burntheturkey.widget;

final class Hackfix {
	public static final class R {
		public static final class id {
			public static final int progressBar = android.R.id.icon2;
			public static final int calorieTextRelativeLayout = android.R.id.text1;
			public static final int caloriesDigitsTextView = android.R.id.button2;
			public static final int caloriesLeftTextTextView = android.R.id.icon1;
			public static final int turkeyImageView = android.R.id.checkbox;
			public static final int visible_root_absolutelayout = android.R.id.primary;
		}
	}
}

package com.lorbebex.burntheturkey;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as Android does, under Robolectric: the launcher's start, the widget on the home screen and a
 * click on it; prints what each shows. Run it with the README's start command.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		print("How-to screen", launchApp().getWindow().getDecorView());
		View widget = addWidget();
		print("Widget", widget);
		Activity dialog = clickWidget(widget);
		print("Widget clicked: " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
	}

	/**
	 * Hidden views are skipped together with their children. Only text that is not empty is
	 * printed, indented under the heading.
	 */
	private static void print(String title, View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (title != null) {
			System.out.println("== " + title);
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children get a null title, so only the top view prints a heading.
				print(null, ((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

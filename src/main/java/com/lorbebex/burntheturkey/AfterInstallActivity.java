package com.lorbebex.burntheturkey;

import android.app.Activity;
import android.os.Bundle;

import com.lorbebex.burntheturkey.screens.AfterInstallDialogController;

/**
 * The launcher's entry: shows how to put the widget on the home screen.
 */
public class AfterInstallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AfterInstallDialogController(this).show();
	}
}

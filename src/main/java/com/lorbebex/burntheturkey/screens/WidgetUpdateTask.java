/*
 * Runs TurkeyWidgetUpdater.update on an AsyncTask background thread, so the widget refresh stays
 * off the UI thread.
 */
package com.lorbebex.burntheturkey.screens;

import android.content.Context;
import android.os.AsyncTask;

import com.lorbebex.burntheturkey.widget.TurkeyWidgetUpdater;

public class WidgetUpdateTask extends AsyncTask<Void, Void, Void>{

	private Context appContext;
	
	public WidgetUpdateTask(Context appContext) {
		this.appContext = appContext;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// A new updater is built on each run, and the task returns null.
		new TurkeyWidgetUpdater(appContext).update();
		return null;
	}
}

/*
 * An AsyncTask base whose background step first registers crash handling for the worker thread
 * with CrashManager and then runs the subclass's performInBackground. doInBackground is final, so
 * subclasses cannot skip that registration.
 */
package com.lorbebex.common.android.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.lorbebex.common.android.crashlog.CrashManager;

/*
 * AsyncTask that installs crash handling on its background thread before running
 * performInBackground.
 */
public abstract class NoomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
	protected final Context context;
	
	public NoomAsyncTask(Context context) {
		this.context = context;
	}
	
	public AsyncTask<Params, Progress, Result> executeInParallel(Params... params) {
	    // On newer platforms plain execute runs tasks one after another, so the thread-pool
	    // executor is requested explicitly there; older versions use execute.
	    if (AndroidVersionUtils.isVersionIceCreamSandwichOrHigher()) {
	        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	    } else {
	        return execute(params);
	    }
	}
	
	@Override
	protected final Result doInBackground(Params... params) {
		CrashManager.handleCrashesForCurrentThread(context);
		return performInBackground(params);
	}
	
	public static boolean touch() {
		return true;
	}
	
	protected abstract Result performInBackground(Params... params);
}

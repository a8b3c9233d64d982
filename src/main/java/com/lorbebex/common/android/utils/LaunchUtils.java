/*
 * Builds ACTION_MAIN intents aimed at one component and starts them, and tests which flags an
 * intent carries. The launcher-style builders add the launcher category with new-task and
 * reset-task flags, so the target opens as if from the home screen. The "to top" builders use
 * FLAG_ACTIVITY_CLEAR_TOP with reset-task instead, and one variant uses only reset-task. In each
 * builder that takes a package name, the uri string becomes the class name of the ComponentName.
 */
package com.lorbebex.common.android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Utilities for launching applications and such.
 * 
 */
public class LaunchUtils {

	public static void launchApp(Activity activity,
			String packageName,
			String appUri,
			boolean finish) {
		activity.startActivity(createIntentToLaunchAppLikeLauncher(packageName, appUri));
		if (finish) {
			activity.finish();
		}
	}
	
	public static Intent createIntentToLaunchAppLikeLauncher(Context context, Class<?> activity) {
		return createIntentToLaunchAppLikeLauncher(new ComponentName(context, activity));
	}

	public static Intent createIntentToLaunchAppLikeLauncher(String packageName, String uri) {
		// uri is read as a class name inside packageName, for example ("com.example",
		// "com.example.Main").
		return createIntentToLaunchAppLikeLauncher(new ComponentName(packageName, uri));
	}

	private static Intent createIntentToLaunchAppLikeLauncher(ComponentName component) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(component);
		// setFlags replaces any flags already present rather than adding to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}
	
	public static Intent createIntentToLaunchActivityToTop(String packageName, String uri) {
        // Unlike the launcher-style builders, no launcher category is added.
        return createIntentToLaunchActivity(new ComponentName(packageName, uri), 
                Intent.FLAG_ACTIVITY_CLEAR_TOP 
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
    
    public static Intent createIntentToLaunchActivityToTop(Context context, Class<? extends Activity> activity) {
        return createIntentToLaunchActivity(new ComponentName(context, activity), 
                Intent.FLAG_ACTIVITY_CLEAR_TOP 
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public static Intent createIntentToLaunchActivityToTop(
            Context context, Class<? extends Activity> activity, Intent fromIntent) {
        Intent intent = createIntentToLaunchActivityToTop(context, activity);
        // Extras are copied only when the source intent has some; a null fromIntent gives the
        // plain intent.
        if (fromIntent != null && fromIntent.getExtras() != null) {
            intent.putExtras(fromIntent.getExtras());
        }
        return intent;
    }
    
    public static Intent createIntentToLaunchActivityToTopWithoutDestroyingStackHistory(String packageName, String uri) {
        return createIntentToLaunchActivity(new ComponentName(packageName, uri), 
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public static boolean startedWithFlag(Intent intent, int flags) {
        // Every bit in flags must be set: with CLEAR_TOP|NEW_TASK, an intent carrying only
        // CLEAR_TOP gives false, and flags of 0 always give true.
        return (intent.getFlags() & flags) == flags;
    }
    
    public static boolean startedWithClearTop(Intent intent) {
    	return startedWithFlag(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    
    public static boolean startedWithResetTask(Intent intent) {
        return startedWithFlag(intent, Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
	
    private static Intent createIntentToLaunchActivity(ComponentName component, int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(component);
        // Overwrites all flags with the given set.
        intent.setFlags(flags);
        return intent;
    }
}

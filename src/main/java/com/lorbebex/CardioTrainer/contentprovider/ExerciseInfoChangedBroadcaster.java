package com.lorbebex.CardioTrainer.contentprovider;

import android.content.Context;
import android.content.Intent;

public class ExerciseInfoChangedBroadcaster {
	public static final String ACTION_EXERCISE_INFO_CHANGED = "com.lorbebex.CardioTrainer.EXERCISE_INFO_CHANGED";

	/**
	 * used to send the intent to notify when the exercise info db has changed
	 */
	public static void onExerciseInfoChanged(Context context) {
		// Carries no extras, so receivers learn only that exercise info changed, not which rows.
		context.sendBroadcast(new Intent(ACTION_EXERCISE_INFO_CHANGED));
	}
}

package com.lorbebex.CardioTrainer.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lorbebex.noom.NoomIntegrationUtils;

/**
 * used to store the schema for the ExerciseInfo Content Provider
 */
public class ExerciseInfoProviderSchema {

    /**
     * These names form the provider's external contract, and readers look columns up by these
     * exact strings.
     */
    public static final String COLUMN_ACCESS_CODE = "accessCode";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_EXERCISE_TYPE = "exerciseType";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_CALORIES_BURNT = "caloriesBurnt";
    public static final String COLUMN_IS_MANUAL = "isManual";
    public static final String COLUMN_CALORIES_FROM_STEPS = "stepsCalories";

    public static final Uri CARDIOTRAINER_CONTENT_URI = Uri.parse("content://com.lorbebex.CardioTrainer.exerciseinfo");
    public static final Uri NOOM_CONTENT_URI = Uri.parse("content://com.lorbebex.noom.exerciseinfo");

    /**
     * returns whether to use the cardiotrainer or this noom content provider URI
     */
    public static final Uri getNoomOrCardioTrainerContentUri(final Context context) {
        // Checked on every call, so the URI switches as soon as isNoomInstalled reports true; a
        // cached result can go stale.
        return (NoomIntegrationUtils.isNoomInstalled(context)) ? NOOM_CONTENT_URI : CARDIOTRAINER_CONTENT_URI;
    }

    /**
     * array of the columns of this content provider
     */
    public static final String[] COLUMN_NAMES = new String[] {
        COLUMN_ACCESS_CODE,
        COLUMN_KEY,
        COLUMN_TIMESTAMP,
        COLUMN_EXERCISE_TYPE,
        COLUMN_DURATION,
        COLUMN_CALORIES_BURNT,
        COLUMN_IS_MANUAL,
        COLUMN_CALORIES_FROM_STEPS,
    };

    /**
     * gets the accessCode string out of the cursor's current row
     */
    public static String getAccessCode(final Cursor cursor) {
        // The cursor must sit on a row; this throws IllegalArgumentException when the accessCode
        // column is absent from the projection.
        return cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ACCESS_CODE));
    }

}

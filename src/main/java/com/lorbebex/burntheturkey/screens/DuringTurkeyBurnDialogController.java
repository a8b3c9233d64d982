/*
 * Shows progress during a burn. The caller supplies every value: day count, calories burned and
 * left, and the percent as ready-made strings, plus drawable ids for the progress bar and turkey
 * picture. show() logs a Flurry event, sets the layout, wires both buttons to this listener and
 * writes each value into its view. onClick launches Noom or finishes the activity.
 */
package com.lorbebex.burntheturkey.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.lorbebex.burntheturkey.R;
import com.lorbebex.burntheturkey.WidgetClickedActivity;

public class DuringTurkeyBurnDialogController implements View.OnClickListener {

    /**
     * Package-private, unlike the other fields.
     */
    WidgetClickedActivity activity;
    private String daysSinceStart;
    private String caloriesBurned;
    private String caloriesLeft;
    private String percentageOfCaloriesBurned;
    private int progressbarResourceId;
    private int turkeyResourceId;

    /**
     * No values are computed here; each string is displayed as passed, and the two ints must be
     * drawable resource ids.
     */
    public DuringTurkeyBurnDialogController(WidgetClickedActivity activity, String daysSinceStart,
            String caloriesBurned, String caloriesLeft, String percentageOfCaloriesBurned, int progressbarResourceId,
            int turkeyResourceId) {
        this.activity = activity;
        this.daysSinceStart = daysSinceStart;
        this.caloriesBurned = caloriesBurned;
        this.caloriesLeft = caloriesLeft;
        this.percentageOfCaloriesBurned = percentageOfCaloriesBurned;
        this.progressbarResourceId = progressbarResourceId;
        this.turkeyResourceId = turkeyResourceId;
    }

    public void show() {
        FlurryAgent.onEvent("DuringTurkeyBurnDialogShown");
        // The layout must be set before the button and text lookups below, or findViewById would
        // not find these views. The day and percent strings are put into format resources, while
        // the calorie strings go in unchanged.
        activity.setContentView(R.layout.dialog_during_turkey_burn);
        activity.findViewById(R.id.buttons).findViewById(R.id.startNoomButton).setOnClickListener(this);
        activity.findViewById(R.id.buttons).findViewById(R.id.dismissButton).setOnClickListener(this);

        ((TextView) activity.findViewById(R.id.day)).setText(activity.getString(
                R.string.dialog_during_burn_day_number, daysSinceStart));
        ((TextView) activity.findViewById(R.id.cals_burned)).setText(caloriesBurned);
        ((TextView) activity.findViewById(R.id.cals_left)).setText(caloriesLeft);

        ((TextView) activity.findViewById(R.id.percent_complete)).setText(activity.getString(
                R.string.dialog_during_burn_percent_complete, percentageOfCaloriesBurned));
        ((ImageView) activity.findViewById(R.id.progress_bar)).setImageResource(progressbarResourceId);
        ((ImageView) activity.findViewById(R.id.turkey_image)).setImageResource(turkeyResourceId);

    }

    @Override
    public void onClick(View v) {
        // The exercise button only launches Noom and leaves this activity open, unlike dismiss,
        // which finishes it.
        switch (v.getId()) {
        case R.id.startNoomButton:
            FlurryAgent.onEvent("DuringTurkeyBurnDialogClickedExercise");
            activity.launchNoom();
            break;
        case R.id.dismissButton:
            FlurryAgent.onEvent("DuringTurkeyBurnDialogClickedDismiss");
            activity.finish();
            break;
        }
    }

}

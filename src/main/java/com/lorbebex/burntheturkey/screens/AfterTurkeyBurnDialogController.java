/*
 * Shows the end-of-burn summary screen for a WidgetClickedActivity. show() logs a Flurry event,
 * sets the layout, picks the singular or plural "days" label and writes the day count. Both
 * buttons share one listener. onClick tells them apart by view id: the start button calls the
 * activity's launchNoom, and dismiss finishes the activity.
 */
package com.lorbebex.burntheturkey.screens;

import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.lorbebex.burntheturkey.R;
import com.lorbebex.burntheturkey.WidgetClickedActivity;

public class AfterTurkeyBurnDialogController implements View.OnClickListener {

    private WidgetClickedActivity activity;
    /**
     * Displayed as given, so the caller formats the number.
     */
    private String daysSinceStart;

    public AfterTurkeyBurnDialogController(WidgetClickedActivity activity, String daysSinceStart) {
        this.activity = activity;
        this.daysSinceStart = daysSinceStart;
    }

    public void show() {
        FlurryAgent.onEvent("AfterTurkeyBurnDialogShown");
        activity.setContentView(R.layout.dialog_after_turkey_burn);
        activity.findViewById(R.id.startNoomButton).setOnClickListener(this);

        // Must run after setContentView, since it looks up the daysDisplay view in the new layout.
        pickTheRightStringForDays();

        ((TextView) activity.findViewById(R.id.day)).setText(daysSinceStart);

        activity.findViewById(R.id.dismissButton).setOnClickListener(this);
    }

    private void pickTheRightStringForDays() {
        TextView daysStringView = (TextView) activity.findViewById(R.id.daysDisplay);
        // Exact string match, so "1" gets the singular text, while "2", "0" or "01" get the plural
        // text. A null value would throw here.
        if (daysSinceStart.equals("1")) {
            daysStringView.setText(R.string.dialog_burn_state_day_text);
        } else {
            daysStringView.setText(R.string.dialog_burn_state_days_text);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on any other view does nothing, and neither branch logs it.
        switch (v.getId()) {
        case R.id.startNoomButton:
            FlurryAgent.onEvent("AfterTurkeyBurnDialogClickedDownloadWidget");
            activity.launchNoom();
            break;
        case R.id.dismissButton:
            FlurryAgent.onEvent("AfterTurkeyBurnDialogClickedClose");
            activity.finish();
            break;
        }
    }
}

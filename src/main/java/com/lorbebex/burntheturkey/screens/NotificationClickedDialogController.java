/*
 * Shows a summary when a notification is tapped, built from integer calories eaten, calories
 * burned and a Noom budget. show() sets the layout and renders an HTML-formatted state line. It
 * adds a second line only when calories eaten differ from the budget. Both buttons end by
 * finishing the activity; the start button launches Noom first.
 */
package com.lorbebex.burntheturkey.screens;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lorbebex.burntheturkey.NotificationActivity;
import com.lorbebex.burntheturkey.R;

public class NotificationClickedDialogController implements View.OnClickListener {

    private NotificationActivity activity;
    private int caloriesEaten;
    private int caloriesBurned;
    private int noomBudget;

    /**
     * The parameter order is burned then eaten, which differs from the field order, so callers
     * must pass burned first.
     */
    public NotificationClickedDialogController(NotificationActivity activity, int caloriesBurned, int caloriesEaten,
            int noomBudget) {
        this.activity = activity;
        this.caloriesBurned = caloriesBurned;
        this.caloriesEaten = caloriesEaten;
        this.noomBudget = noomBudget;
    }

    public void show() {
        // The state string is formatted with eaten first, then burned, and is parsed as HTML
        // before display.
        activity.setContentView(R.layout.dialog_notification_clicked);
        activity.findViewById(R.id.buttons).findViewById(R.id.startNoomButton).setOnClickListener(this);
        activity.findViewById(R.id.buttons).findViewById(R.id.dismissButton).setOnClickListener(this);

        ((TextView) activity.findViewById(R.id.calories_burned)).setText(Html.fromHtml(activity.getString(
                R.string.dialog_notification_clicked_state, caloriesEaten, caloriesBurned)));

        // With a budget of 1800, eating 2000 shows the "above" text and eating 1500 shows the
        // "below" text. Eating exactly 1800 matches neither branch, so noom_budget keeps its
        // layout text.
        if (caloriesEaten > noomBudget) {
            ((TextView) activity.findViewById(R.id.noom_budget)).setText(Html.fromHtml(activity.getString(
                    R.string.dialog_notification_above_noom_level, noomBudget)));
        } else if (caloriesEaten < noomBudget) {
            ((TextView) activity.findViewById(R.id.noom_budget)).setText(Html.fromHtml(activity.getString(
                    R.string.dialog_notification_below_noom_level, noomBudget)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.startNoomButton:
            activity.launchNoom();
            // falls through: the dialog closes after launching as well
        case R.id.dismissButton:
            activity.finish();
            break;
        }
    }

}

/*
 * Shows the screen before a burn starts, in two variants chosen by whether CardioTrainer is
 * installed. The flag picks a name prefix for every Flurry event. In show() it also hides a
 * paragraph when the app is installed, or relabels the start button when it is not. onClick either
 * launches Noom or opens its market page, and then finishes the activity in both cases.
 */
package com.lorbebex.burntheturkey.screens;

import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.lorbebex.burntheturkey.R;
import com.lorbebex.burntheturkey.WidgetClickedActivity;

public class BeforeTurkeyBurnDialogController implements View.OnClickListener {

    private WidgetClickedActivity activity;
    private boolean cardioTrainerInstalled;
    private String dialogName;

    public BeforeTurkeyBurnDialogController(WidgetClickedActivity activity, boolean cardioTrainerInstalled) {
        this.activity = activity;
        this.cardioTrainerInstalled = cardioTrainerInstalled;
        // Every event name is this prefix plus a suffix, for example "BeforeTurkeyBurnDialogShown"
        // or "BeforeTurkeyBurnNoCtDialogClickedDismiss".
        dialogName = cardioTrainerInstalled ? "BeforeTurkeyBurnDialog" : "BeforeTurkeyBurnNoCtDialog";
    }

    public void show() {
        FlurryAgent.onEvent(dialogName + "Shown");
        activity.setContentView(R.layout.dialog_before_turkey_burn);

        // Both cases work on views from the layout just set, so they must come after
        // setContentView.
        if (cardioTrainerInstalled) {
            activity.findViewById(R.id.paragraph_to_delete).setVisibility(View.GONE);
        } else {
            ((Button) activity.findViewById(R.id.startNoomButton)).setText("Get Noom Now");
        }
        // Both buttons are looked up inside the "buttons" container, not across the whole
        // activity.
        activity.findViewById(R.id.buttons).findViewById(R.id.startNoomButton).setOnClickListener(this);
        activity.findViewById(R.id.buttons).findViewById(R.id.dismissButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The event suffix is "ClickedCT" whichever action follows.
        case R.id.startNoomButton:
            FlurryAgent.onEvent(dialogName + "ClickedCT");
            if (cardioTrainerInstalled) {
                activity.launchNoom();
                activity.finish();
            } else {
                activity.openMarketPageForNoom();
                activity.finish();
            }
            break;
        case R.id.dismissButton:
            FlurryAgent.onEvent(dialogName + "ClickedDismiss");
            activity.finish();
            break;
        }
    }

}

/*
 * Shows the post-install help screen in the host activity. show() first runs the reminder calls,
 * then replaces the activity's content with the how-to layout and fills three paragraphs and one
 * picture according to the Android API level. The dismiss button is wired to this controller, and
 * its onClick finishes the activity. The controller holds no state beyond the activity reference.
 */
package com.lorbebex.burntheturkey.screens;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbebex.burntheturkey.R;
import com.lorbebex.burntheturkey.ReminderReceiver;
import com.lorbebex.burntheturkey.widget.WidgetInstalledHelper;

public class AfterInstallDialogController implements View.OnClickListener {

    private Activity activity;

    /**
     * Works only after show() has called setContentView, because it looks the view up in the
     * activity's current layout.
     */
    private void setTextViewResource(int viewId, int resourceId) {
        ((TextView) activity.findViewById(viewId)).setText(activity.getString(resourceId));
    }

    public AfterInstallDialogController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view is ignored, so any view registered with this listener closes the activity.
        activity.finish();
    }

    public void show() {
        // Reminders
        ReminderReceiver.removeNotification(activity);
        // The reminder calls run before the layout is set, so they do not depend on any view.
        WidgetInstalledHelper.maybeCreateReminder(activity);

        activity.setContentView(R.layout.dialog_how_to_show_widget);
        activity.findViewById(R.id.dismissButton).setOnClickListener(this);

        // GINGERBREAD_MR1 is API 10, so API 11 and up get the plain strings and the apps picture,
        // while API 10 and below get the "_old" strings and the home picture. Each branch sets
        // only one of the two ImageViews; the other keeps whatever the layout gives it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setTextViewResource(R.id.howto_p2, R.string.howto_p2);
            setTextViewResource(R.id.howto_p3, R.string.howto_p3);
            setTextViewResource(R.id.howto_p4, R.string.howto_p4);
            ((ImageView) activity.findViewById(R.id.apps_pic)).setImageResource(R.drawable.apps);
        } else {
            setTextViewResource(R.id.howto_p2, R.string.howto_p2_old);
            setTextViewResource(R.id.howto_p3, R.string.howto_p3_old);
            setTextViewResource(R.id.howto_p4, R.string.howto_p4_old);
            ((ImageView) activity.findViewById(R.id.home_pic)).setImageResource(R.drawable.home);
        }
    }

}

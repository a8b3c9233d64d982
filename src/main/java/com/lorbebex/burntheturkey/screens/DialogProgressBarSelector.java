/*
 * Maps a completion percentage to one of 21 progress-bar drawables. It does this by passing the
 * percent to a PercentageResourceSelector built over dialog_progressbar00 through
 * dialog_progressbar20. The selector receives the ids in that order, so changing the list changes
 * which image each percentage gets.
 */
package com.lorbebex.burntheturkey.screens;

import com.lorbebex.burntheturkey.R;
import com.lorbebex.common.android.utils.PercentageResourceSelector;

public class DialogProgressBarSelector {

    /**
     * 21 ids, numbered 00 to 20. Adding or removing one changes the mapping for every percentage.
     */
    private PercentageResourceSelector selector = new PercentageResourceSelector(//
            R.drawable.dialog_progressbar00, //
            R.drawable.dialog_progressbar01, //
            R.drawable.dialog_progressbar02, //
            R.drawable.dialog_progressbar03, //
            R.drawable.dialog_progressbar04, //
            R.drawable.dialog_progressbar05, //
            R.drawable.dialog_progressbar06, //
            R.drawable.dialog_progressbar07, //
            R.drawable.dialog_progressbar08, //
            R.drawable.dialog_progressbar09, //
            R.drawable.dialog_progressbar10, //
            R.drawable.dialog_progressbar11, //
            R.drawable.dialog_progressbar12, //
            R.drawable.dialog_progressbar13, //
            R.drawable.dialog_progressbar14, //
            R.drawable.dialog_progressbar15, //
            R.drawable.dialog_progressbar16, //
            R.drawable.dialog_progressbar17, //
            R.drawable.dialog_progressbar18, //
            R.drawable.dialog_progressbar19, //
            R.drawable.dialog_progressbar20//
            );

    /**
     * Hands the percent to the selector unchanged and returns its drawable id.
     */
    public int getProgressImage(float percent) {
        return selector.getProgressImage(percent);
    }

}

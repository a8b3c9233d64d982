/*
 * Chooses one of seven turkey drawables, turkey2 through turkey8, for a progress value by
 * delegating to PercentageResourceSelector.
 */
package com.lorbebex.burntheturkey.utils;

import com.lorbebex.burntheturkey.R;
import com.lorbebex.common.android.utils.PercentageResourceSelector;

public class TurkeyImageSelector {
	private PercentageResourceSelector selector;

	public TurkeyImageSelector() {
		selector = new PercentageResourceSelector(R.drawable.turkey2, R.drawable.turkey3, R.drawable.turkey4,
				R.drawable.turkey5, R.drawable.turkey6, R.drawable.turkey7, R.drawable.turkey8);
	}

	/**
	 * TurkeyWidgetUpdater passes getCaloriesBurnedFraction here, and only when some calories were
	 * burned.
	 */
	public int getProgressImage(float percentage) {
		return selector.getProgressImage(percentage);
	}

}

package com.lorbebex.common.android.utils;

/**
 * Picks one of a row of resources for a fraction: the first at 0, the last at 1.
 */
public class PercentageResourceSelector {
	private final int[] resourceIds;

	public PercentageResourceSelector(int... resourceIds) {
		this.resourceIds = resourceIds;
	}

	public int getProgressImage(float fraction) {
		return resourceIds[(int) (fraction * (resourceIds.length - 1))];
	}
}

/*
 * Stand-in for Calorific's calories-burned content provider (another app of the company):
 * the rows inserted, newest date first.
 */
package com.lorbebex.calorific.contentprovider;

import com.lorbebex.stubs.InsertedRowsProvider;

public class CaloriesBurnedProvider extends InsertedRowsProvider {
    public CaloriesBurnedProvider() {
        super(CaloriesBurnedProviderSchema.COLUMN_NAMES, CaloriesBurnedProviderSchema.COLUMN_DATE);
    }
}

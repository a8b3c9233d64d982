/*
 * Stand-in for the CardioTrainer/Noom exercise-info content provider (another app of the company):
 * the rows inserted, newest timestamp first.
 */
package com.lorbebex.CardioTrainer.contentprovider;

import com.lorbebex.stubs.InsertedRowsProvider;

public class ExerciseInfoProvider extends InsertedRowsProvider {
    public ExerciseInfoProvider() {
        super(ExerciseInfoProviderSchema.COLUMN_NAMES, ExerciseInfoProviderSchema.COLUMN_TIMESTAMP);
    }
}

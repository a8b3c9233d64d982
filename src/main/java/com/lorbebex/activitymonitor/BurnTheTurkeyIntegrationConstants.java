/*
 * String keys, a broadcast action name and an integer period for pedometer step counts, calorie
 * figures and related flags. The strings are used as storage keys, intent extras and an action
 * name.
 */
package com.lorbebex.activitymonitor;

public class BurnTheTurkeyIntegrationConstants {
    
    public static final String PEDOMETER_HAS_CHANGED_KEY = "pedometer_has_changed";
    
    /**
     * Name of the file that holds the values stored under the keys below.
     */
    public static final String TURKEY_FILE_NAME = "turkey_pedometer";
    public static final String WAS_TURKEY_EATEN = "was_turkey_eaten";
    public static final String NOOM_BUDGET = "noom_budget";
    public static final String CALORIES_BURNED = "calories_burned";
    public static final String CURRENT_STEP_COUNT_KEY = "pedometer_current_step_count";
    public static final String PEDOMETER_BURNED_CALORIES = "pedometer_burned_calories";
    /**
     * Pedometer and non-pedometer calories burned each have their own key, separate from
     * CALORIES_BURNED.
     */
    public static final String NON_PEDOMETER_BURNED_CALORIES = "non_pedometer_burned_calories";
    public static final String CALORIES_EATEN = "calories_eaten";
    
    /**
     * Intent action string for the event of pedometer steps changing.
     */
    public static final String ACTION = "com.lorbebex.activitymonitor.PEDOMETER_STEPS_CHANGED";
    
    public static final String INTENT_NEW_CALORIES_KEY = "new_calories";
    public static final String PEDOMETER_NEW_CALORIES_KEY = "pedometer_new_calories";
    
    public final static int PEDOMETER_PERIOD = 100;
}

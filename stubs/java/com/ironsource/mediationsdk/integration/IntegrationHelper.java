// Stand-in for the ironSource integration check, for the Supersonic video adapter; it only records the activity it was asked to check.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    private static Activity validatedActivity;

    public static void validateIntegration(Activity activity) {
        validatedActivity = activity;
    }
}

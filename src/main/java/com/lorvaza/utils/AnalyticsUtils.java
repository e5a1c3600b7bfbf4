package com.lorvaza.utils;

import android.util.Log;

/**
 * Analytics events. No analytics service is in the project, so each event is logged.
 */
public class AnalyticsUtils {

    public static void analyticEvent(String category, String action, String label) {
        // Single spaces between the parts; tests match this exact form, for example "Widget Count
        // 2".
        Log.d("Analytics", category + " " + action + " " + label);
    }
}

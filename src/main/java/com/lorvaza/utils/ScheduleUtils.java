/*
 * Registers DailyWorker as unique periodic work named "DailyWorker". With KEEP, calling this on
 * every start leaves the first schedule in place.
 */
package com.lorvaza.utils;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.lorvaza.DailyWorker;

import java.util.concurrent.TimeUnit;

public class ScheduleUtils {

    // Runs DailyWorker once a day; an already scheduled one is kept
    public static void ScheduleDailyWorker(Context context) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DailyWorker.class, 1, TimeUnit.DAYS).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("DailyWorker", ExistingPeriodicWorkPolicy.KEEP, request);
    }
}

/*
 * Runs as daily WorkManager work, scheduled by ScheduleUtils. It counts the placed BlankWidget
 * instances and logs the count as a "Widget Count n" event; two widgets give "Widget Count 2". It
 * always returns success, so WorkManager has no failure to retry.
 */
package com.lorvaza;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorvaza.utils.AnalyticsUtils;

/**
 * Runs once a day: logs how many BlankWidgets are placed.
 */
public class DailyWorker extends Worker {

    public DailyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BlankWidget.class));
        AnalyticsUtils.analyticEvent("Widget", "Count", String.valueOf(ids.length));
        return Result.success();
    }
}

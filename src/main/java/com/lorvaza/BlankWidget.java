/*
 * Draws every placed instance of the blank widget from the "widgetVisible" pref: the outline
 * drawable while it is true, a transparent image otherwise. WidgetVisibilityViewholder also calls
 * onUpdate directly after flipping the pref, so a change shows at once.
 */
package com.lorvaza;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * A home-screen widget that shows nothing, or its outline while "widgetVisible" is set.
 */
public class BlankWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        boolean visible = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("widgetVisible", false);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_blank);
        views.setImageViewResource(R.id.widget_image, visible ? R.drawable.widget_outline : android.R.color.transparent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}

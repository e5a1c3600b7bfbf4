/*
 * Widget visibility card. The button label follows the "widgetVisible" pref, and the button is
 * enabled only when the widget count given at construction is above zero. A tap flips the pref,
 * pushes new RemoteViews to every placed BlankWidget, then rebinds the card so the label follows.
 */
package com.lorvaza;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * A card whose button shows the placed widgets outlined, to position them, or blank again.
 */
public class WidgetVisibilityViewholder extends CardViewholder {

    /**
     * Set only in the constructor, so a changed widget count takes a new card.
     */
    private int counter;
    private MainActivity activity;

    public WidgetVisibilityViewholder(String id, int counter, MainActivity activity) {
        super(id, "Widget visibility", "");
        this.counter = counter;
        this.activity = activity;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        super.bindViewHolder(adapter, holder, position, payloads);
        boolean visible = activity.getSharedPreferences("prefs", MainActivity.MODE_PRIVATE).getBoolean("widgetVisible", false);
        // The layout must have a button; this line dereferences mButton without the base class's
        // null check.
        holder.mButton.setText(visible ? "Hide" : "Show");
        // Nothing to show without a placed widget
        holder.mButton.setEnabled(counter > 0);
    }

    // Flips "widgetVisible" and redraws every placed widget
    @Override
    void OnClick(MyViewHolder holder) {
        SharedPreferences prefs = activity.getSharedPreferences("prefs", MainActivity.MODE_PRIVATE);
        // Flips the stored value; an unset pref counts as false, so the first tap stores true.
        prefs.edit().putBoolean("widgetVisible", !prefs.getBoolean("widgetVisible", false)).commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        new BlankWidget().onUpdate(activity, manager, manager.getAppWidgetIds(new ComponentName(activity, BlankWidget.class)));
        // A null adapter and payloads are accepted because neither the base bind nor this override
        // reads them.
        bindViewHolder(null, holder, 0, null);
    }
}

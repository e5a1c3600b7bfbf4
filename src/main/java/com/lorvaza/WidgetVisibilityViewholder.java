package com.lorvaza;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.lorvaza.utils.AnalyticsUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A card whose button shows the placed widgets outlined, to position them, or blank again.
 */
public class WidgetVisibilityViewholder extends AbstractFlexibleItem<WidgetVisibilityViewholder.MyViewHolder> {

    private String id;
    private int counter;
    private MainActivity activity;

    public WidgetVisibilityViewholder(String id, int counter, MainActivity activity) {
        this.id = id;
        this.counter = counter;
        this.activity = activity;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetVisibilityViewholder && id.equals(((WidgetVisibilityViewholder) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new MyViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_visibility;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter adapter, final MyViewHolder holder, final int position, final List payloads) {
        final SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final boolean visible = prefs.getBoolean("widgetVisible", false);
        holder.mButton.setText(visible ? "Hide" : "Show");
        // Nothing to show without a placed widget
        holder.mButton.setEnabled(counter > 0);
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.analyticEvent("Widget", "Visible", String.valueOf(!visible));
                prefs.edit().putBoolean("widgetVisible", !visible).commit();
                // Redraw every placed widget
                AppWidgetManager manager = AppWidgetManager.getInstance(activity);
                new BlankWidget().onUpdate(activity, manager, manager.getAppWidgetIds(new ComponentName(activity, BlankWidget.class)));
                bindViewHolder(adapter, holder, position, payloads);
            }
        });
    }

    public class MyViewHolder extends FlexibleViewHolder {

        public Button mButton;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mButton = (Button) view.findViewById(R.id.item_visibility_button);
        }
    }
}

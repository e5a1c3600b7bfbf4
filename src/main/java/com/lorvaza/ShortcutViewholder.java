package com.lorvaza;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.lorvaza.utils.AnalyticsUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A card whose button pins a blank home-screen shortcut.
 */
public class ShortcutViewholder extends AbstractFlexibleItem<ShortcutViewholder.MyViewHolder> {

    private String text;
    private String value;

    public ShortcutViewholder(String text, String value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShortcutViewholder && text.equals(((ShortcutViewholder) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new MyViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_shortcut;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        holder.mButton.setText(value);
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.analyticEvent("Shortcut", "Click", value);
                Shortcut(view.getContext());
            }
        });
    }

    // Pins a shortcut with a blank label and icon; each one gets the next id
    void Shortcut(Context context) {
        BlankIconCounter blankIconCounter = new BlankIconCounter(context);
        int count = blankIconCounter.GetIconDatabase();
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "blank" + count)
                .setShortLabel(" ")
                .setIcon(IconCompat.createWithResource(context, R.drawable.blank_icon))
                .setIntent(ShortcutIntent(context))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        blankIconCounter.SetIconDatabase(context, count + 1);
    }

    // What the blank shortcut opens
    static Intent ShortcutIntent(Context context) {
        return new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN);
    }

    public class MyViewHolder extends FlexibleViewHolder {

        public Button mButton;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mButton = (Button) view.findViewById(R.id.item_shortcut_button);
        }
    }
}

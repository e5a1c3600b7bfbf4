package com.lorvaza;

import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A card that shows how many BlankWidgets are placed.
 */
public class WidgetCounterViewholder extends AbstractFlexibleItem<WidgetCounterViewholder.MyViewHolder> {

    private String id;
    private int counter;

    public WidgetCounterViewholder(String id, int counter) {
        this.id = id;
        this.counter = counter;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetCounterViewholder && id.equals(((WidgetCounterViewholder) o).id);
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
        return R.layout.item_counter;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        holder.mCount.setText(String.valueOf(counter));
    }

    public class MyViewHolder extends FlexibleViewHolder {

        public TextView mCount;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mCount = (TextView) view.findViewById(R.id.item_counter_count);
        }
    }
}

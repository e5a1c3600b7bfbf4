package com.lorvaza;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvaza.utils.AnalyticsUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A list card with a title and, in the plain layout, a button; each subclass says what a tap does.
 */
public class CardViewholder extends AbstractFlexibleItem<CardViewholder.MyViewHolder> {

    /**
     * The card's identity for equals and hashCode; it must not be null, since equals calls
     * id.equals.
     */
    private String id;
    private String title;
    private String button;

    public CardViewholder(String id, String title, String button) {
        this.id = id;
        this.title = title;
        this.button = button;
    }

    @Override
    public boolean equals(Object o) {
        // Cards are equal when their class and id string match
        return o != null && o.getClass() == getClass() && id.equals(((CardViewholder) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal cards share an id; cards of different classes with one id only
        // share a hash.
        return id.hashCode();
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new MyViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_card;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        // Runs for every card; subclasses call it first and then bind their own parts.
        holder.mTitle.setText(title);
        // A layout without R.id.item_card_button leaves mButton null.
        if (holder.mButton != null) {
            holder.mButton.setText(button);
            // A recycled holder may come from a card that disabled its button
            holder.mButton.setEnabled(true);
            holder.mButton.setOnClickListener(Tap(holder));
        }
    }

    // Logs the tap and runs OnClick
    View.OnClickListener Tap(final MyViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card id is the category and the title the label, for example "Tutorial0
                // Click How to add a blank icon".
                AnalyticsUtils.analyticEvent(id, "Click", title);
                OnClick(holder);
            }
        };
    }

    // What a tap does; nothing unless the card says
    void OnClick(MyViewHolder holder) {
    }

    /**
     * An inner class, so each holder keeps a reference to the item that created it; listeners come
     * from the item bound last.
     */
    public class MyViewHolder extends FlexibleViewHolder {

        public TextView mTitle;
        public Button mButton;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // findViewById returns null when the layout lacks the view.
            mTitle = view.findViewById(R.id.item_card_title);
            mButton = view.findViewById(R.id.item_card_button);
        }
    }
}

/*
 * Tutorial card with no button. Its id is "Tutorial" plus the type, so two cards of the same type
 * compare equal in the adapter. The whole item view is made clickable with the shared Tap
 * listener, which logs the tap and then opens the url.
 */
package com.lorvaza;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * A tutorial card: an image for its type and a title; a tap opens the tutorial's url.
 */
public class TutorialViewholder extends CardViewholder {

    public static final int TUTORIAL_ICON = 0;
    public static final int TUTORIAL_WIDGET = 1;

    private int type;
    private String url;

    public TutorialViewholder(int type, String title, String url) {
        super("Tutorial" + type, title, null);
        this.type = type;
        this.url = url;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tutorial;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        super.bindViewHolder(adapter, holder, position, payloads);
        ImageView image = holder.itemView.findViewById(R.id.item_tutorial_image);
        // Any type other than TUTORIAL_ICON, not only TUTORIAL_WIDGET, gets the widget image.
        image.setImageResource(type == TUTORIAL_ICON ? R.drawable.tutorial_icon : R.drawable.tutorial_widget);
        // Set on each bind because a recycled item view may still hold the listener of another
        // card with a different url.
        holder.itemView.setOnClickListener(Tap(holder));
    }

    @Override
    void OnClick(MyViewHolder holder) {
        holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

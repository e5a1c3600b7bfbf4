package com.lorvaza;

import android.content.Intent;
import android.net.Uri;

/**
 * A card whose button opens the recommended apps on the website.
 */
public class AppsViewholder extends CardViewholder {

    public AppsViewholder(String id) {
        super(id, "Recommended apps", "Open");
    }

    @Override
    void OnClick(MyViewHolder holder) {
        // Read on every tap, so a fetched website value applies without rebuilding the card.
        String website = App.mInstance.mFirebaseRemoteConfig.getString("website");
        holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
    }
}

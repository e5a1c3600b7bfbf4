/*
 * The review card's tap builds a store link for this app and opens it through the MainActivity it
 * holds. When no activity can handle the chosen link, it opens the web details page instead.
 */
package com.lorvaza;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lorvaza.utils.AboutPageUtils;

/**
 * A card whose button opens the app's store page.
 */
public class ReviewViewholder extends CardViewholder {

    /**
     * Gives the package name and the context for starting the store intent.
     */
    private MainActivity activity;

    public ReviewViewholder(String id, MainActivity activity) {
        super(id, "Rate this app", "Review");
        this.activity = activity;
    }

    // Google Play when installed, else the Amazon store, else the browser
    @Override
    void OnClick(MyViewHolder holder) {
        String appPackageName = activity.getPackageName();
        // The web page id comes from the app_package resource, while the store links use the
        // installed package name.
        String web = String.format("https://play.google.com/store/apps/details?id=%s", activity.getString(R.string.app_package));
        String store = AboutPageUtils.isAppInstalled(activity, "com.android.vending") ? "market://details?id=" + appPackageName
                : AboutPageUtils.isAppInstalled(activity, "com.amazon.venezia") ? "amzn://apps/android?p=" + appPackageName : web;
        try {
            // A scheme with no handler throws ActivityNotFoundException, which is caught here so
            // the web link is tried.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        }
    }
}

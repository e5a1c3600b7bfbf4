package com.lorvaza;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.lorvaza.utils.AboutPageUtils;
import com.lorvaza.utils.AnalyticsUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A card whose button opens the app's store page.
 */
public class ReviewViewholder extends AbstractFlexibleItem<ReviewViewholder.MyViewHolder> {

    private String id;
    private MainActivity activity;

    public ReviewViewholder(String id, MainActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReviewViewholder && id.equals(((ReviewViewholder) o).id);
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
        return R.layout.item_review;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.analyticEvent("Review", "Click", "Review");
                OpenStore();
            }
        });
    }

    // Google Play when installed, else the Amazon store, else the browser
    private void OpenStore() {
        String appPackageName = activity.getPackageName();
        String web = String.format("https://play.google.com/store/apps/details?id=%s", activity.getString(R.string.app_package));
        String store = AboutPageUtils.isAppInstalled(activity, "com.android.vending") ? "market://details?id=" + appPackageName
                : AboutPageUtils.isAppInstalled(activity, "com.amazon.venezia") ? "amzn://apps/android?p=" + appPackageName : web;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        }
    }

    public class MyViewHolder extends FlexibleViewHolder {

        public Button mButton;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mButton = (Button) view.findViewById(R.id.item_review_button);
        }
    }
}

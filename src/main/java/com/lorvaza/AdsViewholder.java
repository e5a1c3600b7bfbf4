/*
 * Renders the ads footer card. The base bind sets the heading, then one two-line row per Ad is
 * inflated into the card's LinearLayout. Each row logs a click with the ad's url and opens that
 * url with ACTION_VIEW. Rows are rebuilt on every bind, so a recycled view shows only the current
 * list.
 */
package com.lorvaza;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaza.utils.AnalyticsUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads footer: a row per ad (title, description); a tap opens the ad's url.
 */
public class AdsViewholder extends CardViewholder {

    /**
     * Rows follow this list's order.
     */
    private ArrayList<Ad> ads;

    public AdsViewholder(String id, ArrayList<Ad> ads) {
        super(id, "Sponsored", null);
        this.ads = ads;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_ads;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        super.bindViewHolder(adapter, holder, position, payloads);
        // The item_ads root must be a LinearLayout whose first child is the heading, or the cast
        // and the removeViews call below fail.
        LinearLayout list = (LinearLayout) holder.itemView;
        // Keep the heading, drop the rows of an earlier bind
        list.removeViews(1, list.getChildCount() - 1);
        for (final Ad ad : ads) {
            // Inflated with attachToRoot false, so the addView call below attaches each row once.
            View row = LayoutInflater.from(list.getContext()).inflate(android.R.layout.simple_list_item_2, list, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(ad.title);
            ((TextView) row.findViewById(android.R.id.text2)).setText(ad.description);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsUtils.analyticEvent("Ads", "Click", ad.url);
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
                }
            });
            // For five ads the card ends with six children: the heading and five rows.
            list.addView(row);
        }
    }
}

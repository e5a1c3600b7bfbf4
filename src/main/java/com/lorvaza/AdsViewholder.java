package com.lorvaza;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaza.utils.AnalyticsUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads footer: a row per ad (title, description); a tap opens the ad's url.
 */
public class AdsViewholder extends AbstractFlexibleItem<AdsViewholder.MyViewHolder> {

    private String id;
    private ArrayList<Ad> ads;

    public AdsViewholder(String id, ArrayList<Ad> ads) {
        this.id = id;
        this.ads = ads;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdsViewholder && id.equals(((AdsViewholder) o).id);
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
        return R.layout.item_ads;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        // Keep the heading, drop the rows of an earlier bind
        holder.mList.removeViews(1, holder.mList.getChildCount() - 1);
        for (final Ad ad : ads) {
            View row = LayoutInflater.from(holder.mList.getContext()).inflate(android.R.layout.simple_list_item_2, holder.mList, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(ad.title);
            ((TextView) row.findViewById(android.R.id.text2)).setText(ad.description);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsUtils.analyticEvent("Ads", "Click", ad.url);
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
                }
            });
            holder.mList.addView(row);
        }
    }

    public class MyViewHolder extends FlexibleViewHolder {

        public LinearLayout mList;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mList = (LinearLayout) view.findViewById(R.id.item_ads_list);
        }
    }
}

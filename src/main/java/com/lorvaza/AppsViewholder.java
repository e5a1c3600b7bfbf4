package com.lorvaza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.lorvaza.utils.AnalyticsUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A card whose button opens the recommended apps on the website.
 */
public class AppsViewholder extends AbstractFlexibleItem<AppsViewholder.MyViewHolder> {

    private String id;

    public AppsViewholder(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppsViewholder && id.equals(((AppsViewholder) o).id);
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
        return R.layout.item_apps;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.analyticEvent("Apps", "Click", "Apps");
                String website = App.mInstance.mFirebaseRemoteConfig.getString("website");
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
            }
        });
    }

    public class MyViewHolder extends FlexibleViewHolder {

        public Button mButton;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mButton = (Button) view.findViewById(R.id.item_apps_button);
        }
    }
}

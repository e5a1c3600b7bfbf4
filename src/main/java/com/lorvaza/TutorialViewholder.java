package com.lorvaza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaza.utils.AnalyticsUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A tutorial card: an image for its type and a title; a tap opens the tutorial's url.
 */
public class TutorialViewholder extends AbstractFlexibleItem<TutorialViewholder.MyViewHolder> {

    public static final int TUTORIAL_ICON = 0;
    public static final int TUTORIAL_WIDGET = 1;

    private int type;
    private String title;
    private String url;

    public TutorialViewholder(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TutorialViewholder && ((TutorialViewholder) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new MyViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tutorial;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyViewHolder holder, int position, List payloads) {
        holder.mTitle.setText(title);
        holder.mImage.setImageResource(type == TUTORIAL_ICON ? R.drawable.tutorial_icon : R.drawable.tutorial_widget);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.analyticEvent("Tutorial", "Click", title);
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    public class MyViewHolder extends FlexibleViewHolder {

        public ImageView mImage;
        public TextView mTitle;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mImage = (ImageView) view.findViewById(R.id.item_tutorial_image);
            mTitle = (TextView) view.findViewById(R.id.item_tutorial_title);
        }
    }
}

/*
 * Binds a list of AppsItem entries to RecyclerView rows that show the app name, the points
 * prefixed with "+", and an icon that Glide loads from a fixed server image path. Null entries get
 * INVITE_VIEW_TYPE and all others DEFAULT_VIEW_TYPE. Every type inflates list_item_apps, and
 * onBindViewHolder leaves null rows unfilled.
 */
package com.velmerio.income.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velmerio.income.R;
import com.velmerio.income.imageLoader.ImageLoaderNw;
import com.velmerio.income.model.AppsItem;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {

    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    private static final int INVITE_VIEW_TYPE = 3;
    Context context;
    /**
     * Held by reference, not copied, so callers that change the list must notify the adapter
     * themselves.
     */
    ArrayList<AppsItem> items;
    /**
     * Replaced with a new ImageLoaderNw each time onCreateViewHolder runs.
     */
    public ImageLoaderNw imageLoader;

    public AppsAdapter(ArrayList<AppsItem> data, Context context) {
        this.items = data;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        if (items.get(position) == null) {
            viewType = INVITE_VIEW_TYPE;
        } else if (items.get(position) == null) {
            viewType = NATIVE_AD_VIEW_TYPE;
        } else {
            viewType = DEFAULT_VIEW_TYPE;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Null rows keep the inflated layout's default content, because holders of their view type
        // only ever serve null entries.
        if (items.get(position) == null) {
            return;
        }


        holder.tvTitle.setText(items.get(position).getApp_name());
        holder.tvPoints.setText("+" + items.get(position).getPoints());

        String image = items.get(position).getImage();

        // The placeholder drawable shows while loading and again on failure; DiskCacheStrategy.ALL
        // keeps both the source and the cropped image on disk, so recycled rows reload quickly.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_paisa_tm)
                .error(R.drawable.ic_paisa_tm)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // Loading into a recycled holder's ImageView replaces any earlier Glide request for that
        // view, so a late icon cannot land on the wrong row.
        Glide.with(context)
                .load("https://rewards-api.example/uploads/images/" + image)
                .apply(requestOptions)
                .into(holder.imgAppIcon);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        imageLoader = new ImageLoaderNw(context);

        // All branches inflate the same layout, so the types differ only in which rows may reuse
        // which holders.
        switch (viewType) {

            case NATIVE_AD_VIEW_TYPE:

                View adView = inflater.inflate(R.layout.list_item_apps, parent, false);
                return new MyViewHolder(adView);

            case INVITE_VIEW_TYPE:
                View inviteView = inflater.inflate(R.layout.list_item_apps, parent, false);
                return new MyViewHolder(inviteView);

            default:
                View normalView = inflater.inflate(R.layout.list_item_apps, parent, false);
                return new MyViewHolder(normalView);
        }


    }

    public void setFont(TextView view) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {



        public TextView tvTitle,tvPoints;

        public ImageView imgAppIcon;


        public MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvPoints = view.findViewById(R.id.tvPoints);

            imgAppIcon = view.findViewById(R.id.imgAppIcon);
        }
    }
}

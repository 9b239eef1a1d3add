/*
 * Binds CategoryItem entries to RecyclerView rows titled "Task " plus the category id, with a
 * check icon shown for status COMPLETE and hidden for PENDING. Null entries get INVITE_VIEW_TYPE
 * and are not bound, while every view type inflates item_single_text.
 */
package com.velmerio.income.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerio.income.R;
import com.velmerio.income.model.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    private static final int INVITE_VIEW_TYPE = 3;
    ArrayList<CategoryItem> items;

    /**
     * The list is held by reference, so changes to it need a notify call from the caller.
     */
    public CategoryAdapter(ArrayList<CategoryItem> data, Context context) {
        this.items = data;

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

        // Null rows keep the inflated layout's defaults, since holders of their view type only
        // serve null entries.
        if (items.get(position) == null) {
            return;
        }


       holder.tvTitle.setText("Task "+items.get(position).getCategoryId());
       // Status must be non-null, because equals is called on it.
       String status = items.get(position).getStatus();

       // Any other status leaves imgCheck's visibility as the inflated layout set it, or as the
       // row this holder last showed left it.
       if (status.equals("COMPLETE")) {
           holder.imgCheck.setVisibility(View.VISIBLE);

       } else if (status.equals("PENDING")) {
           holder.imgCheck.setVisibility(View.GONE);
       }

        setFont(holder.tvTitle);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // All three branches inflate item_single_text, so the types differ only in holder reuse.
        switch (viewType) {

            case NATIVE_AD_VIEW_TYPE:

                View adView = inflater.inflate(R.layout.item_single_text, parent, false);
                return new MyViewHolder(adView);

            case INVITE_VIEW_TYPE:
                View inviteView = inflater.inflate(R.layout.item_single_text, parent, false);
                return new MyViewHolder(inviteView);

            default:
                View normalView = inflater.inflate(R.layout.item_single_text, parent, false);
                return new MyViewHolder(normalView);
        }


    }

    public void setFont(TextView view) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {



        public TextView tvTitle;

        public ImageView imgCheck;


        public MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            imgCheck = view.findViewById(R.id.imgCheck);
        }
    }
}

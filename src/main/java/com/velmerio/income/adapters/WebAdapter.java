/*
 * Lists web entries in a RecyclerView with a title and a "+"-prefixed point per row, and opens
 * WebviewActivity when a row is tapped. The adapter holds the list. Each ViewHolder looks up its
 * current adapter position on click and sends that entry's url, timer, point and id as Intent
 * extras.
 */
package com.velmerio.income.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerio.income.R;
import com.velmerio.income.WebviewActivity;
import com.velmerio.income.model.WebModel;

import java.util.List;

public class WebAdapter extends RecyclerView.Adapter<WebAdapter.ViewHolder> {

    LayoutInflater inflater;
    List<WebModel> webItems;

    /**
     * The inflater is taken from ctx once and reused for every row, and the list is kept by
     * reference.
     */
    public WebAdapter(Context ctx, List<WebModel> webItems){
        this.inflater = LayoutInflater.from(ctx);
        this.webItems = webItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_weblist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.title.setText(webItems.get(position).getTitle());
        // A point of 10 appears as "+10".
        holder.point.setText("+" + webItems.get(position).getPoint());
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0L;
    }

    @Override
    public int getItemCount() {
        return webItems.size();
    }

    /**
     * Inner (non-static) so the click listener can reach webItems.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title, point;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            point = itemView.findViewById(R.id.point);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taken inside onClick so a row reused for another position sends that
                    // position's entry.
                    int i = getAdapterPosition();

                    Intent intent = new Intent(itemView.getContext(), WebviewActivity.class);
                    intent.putExtra("url", webItems.get(i).getUrl());
                    intent.putExtra("timer", webItems.get(i).getTimer());
                    intent.putExtra("point",webItems.get(i).getPoint());
                    intent.putExtra("id",webItems.get(i).getId());

                    // Starts the activity from the row view's own context.
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}

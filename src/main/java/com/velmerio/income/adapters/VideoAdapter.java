/*
 * Shows a list of video entries in a RecyclerView, each row giving a title and a "+"-prefixed
 * point value, and opens YTVideoActivity when a row is tapped. onCreateViewHolder builds the rows
 * and onBindViewHolder fills them. Each ViewHolder reads the adapter's list again at click time to
 * put that entry's video id, timer, point and id into the launch Intent.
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
import com.velmerio.income.YTVideoActivity;
import com.velmerio.income.model.Videomodel;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    LayoutInflater inflater;
    List<Videomodel> videos;

    /**
     * Holds the caller's list by reference, so later changes to it show up once the adapter is
     * notified.
     */
    public VideoAdapter(Context ctx, List<Videomodel> videos){
        this.inflater = LayoutInflater.from(ctx);
        this.videos = videos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // RecyclerView does the attaching.
        View view = inflater.inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.title.setText(videos.get(position).getTitle());
        // String concatenation turns a point of 5 into the text "+5".
        holder.points.setText("+" + videos.get(position).getPoint());
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Non-static, so its click handler can read the outer videos list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title, points;


        ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            points = itemView.findViewById(R.id.tvPoints);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Position is read when the row is tapped, not when it is bound, so a recycled
                    // row sends the entry it currently shows.
                    int i = getAdapterPosition();

                    Intent intent = new Intent(itemView.getContext(), YTVideoActivity.class);
                    intent.putExtra("video_id", videos.get(i).getVideo_id());
                    intent.putExtra("timer", videos.get(i).getTimer());
                    intent.putExtra("point",videos.get(i).getPoint());

                    intent.putExtra("id",videos.get(i).getId());

                    itemView.getContext().startActivity(intent);
                }
            });
        }


    }
}

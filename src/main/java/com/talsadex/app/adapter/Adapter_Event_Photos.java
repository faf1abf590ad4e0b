/*
 * Shows an event's media items as RecyclerView rows, drawing each one as a video thumbnail with a
 * play icon, a plain title, or an image. onBindViewHolder picks the look from the media's type and
 * sets a click listener, while SimpleViewHolder only caches the row's three views. A tap on a
 * video or text item starts the Player screen. A tap on any other item opens a photo pager
 * fragment through the Home activity, passing the full list and the tapped position.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;
import com.talsadex.app.activity.Player;
import com.talsadex.app.fragment.Fragment_Photo_Pager;
import com.talsadex.app.model.Event;
import com.talsadex.app.model.Media;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Adapter_Event_Photos extends RecyclerView.Adapter<Adapter_Event_Photos.SimpleViewHolder> {
    public Context context;
    private ArrayList<Media> medias;

    public Adapter_Event_Photos(Context context, ArrayList<Media> medias) {
        this.context = context;
        this.medias = medias;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_item_for_event_photo, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SimpleViewHolder holder, int position) {
        final Media media = medias.get(position);
        // All three views are hidden first because rows are recycled; without this, a view shown
        // for an earlier item would stay visible.
        holder.ic_video.setVisibility(View.GONE);
        holder.txt_title.setVisibility(View.GONE);
        holder.img_event.setVisibility(View.GONE);
        // The title is set for every item but is shown only for text media.
        holder.txt_title.setText(media.getTitle());

        if (media.isVideo()) {
            holder.img_event.setVisibility(View.VISIBLE);
            // Video rows load the media URL itself into the image view, using the request options
            // Event builds from the splash drawable.
            Glide.with(context).load(media.getUrl()).apply(Event.getRequestDontAnimate(R.drawable.img_splash)).into(holder.img_event);
            holder.ic_video.setVisibility(View.VISIBLE);
        } else if (media.isText()) {
            holder.txt_title.setVisibility(View.VISIBLE);
        } else {
            holder.img_event.setVisibility(View.VISIBLE);
            Glide.with(context).load(media.getUrl()).apply(Event.getRequestDontAnimate(R.drawable.img_splash)).into(holder.img_event);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at tap time by the holder's current position, not by
                // the position captured when it was bound.
                Media clickedMedia=medias.get(holder.getAdapterPosition());

                if(clickedMedia.isVideo() || clickedMedia.isText()){
                    Player.start(context,clickedMedia);
                }else{
                    Fragment fragment = new Fragment_Photo_Pager();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", holder.getAdapterPosition());
                    // The pager receives the whole list, not just the photos, along with the index
                    // of the tapped item under "position".
                    bundle.putParcelableArrayList("medias", medias);
                    // The cast below requires the context to be a Home activity.
                    fragment.setArguments(bundle);
                    ((Home) context).addFragment(fragment, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_video, img_event;
        TextView txt_title;

        SimpleViewHolder(View itemView) {
            super(itemView);
            ic_video = itemView.findViewById(R.id.ic_video);
            img_event = itemView.findViewById(R.id.img_event);
            txt_title = itemView.findViewById(R.id.txt_title);
        }
    }

}

/*
 * Pages through a list of media in a ViewPager, inflating a new view for each page and adding it
 * to the container. instantiateItem returns the page view itself as the key, isViewFromObject
 * matches by identity, and destroyItem removes that same view, so all three must keep using the
 * view as the key. Each page shows a video still with a play icon, a text title, or a zoomable
 * PhotoView image, chosen by the media's type.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.talsadex.app.R;
import com.talsadex.app.activity.Player;
import com.talsadex.app.model.Event;
import com.talsadex.app.model.Media;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class Adapter_Photo extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Media> photos;

    public Adapter_Photo(Context context, ArrayList<Media> photos) {
        this.context = context;
        this.photos = photos;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // No view is reused between pages; each call inflates and binds a new one.
        View view=inflater.inflate(R.layout.custom_item_for_photo,container,false);
        ViewHolder holder=new ViewHolder(view) ;

        final Media media = photos.get(position);

        // All views start hidden so that only the ones the media's type needs are shown.
        holder.ic_video.setVisibility(View.GONE);
        holder.txt_title.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.GONE);

        if (media.isVideo()) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.ic_video.setVisibility(View.VISIBLE);
            Glide.with(context).load(media.getUrl()).apply(Event.getRequestOption()).into(holder.photoView);
            // Only video pages get a click listener, and a tap starts the Player screen for that
            // media.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (media.isVideo() || media.isText()) {
                        Player.start(context, media);
                    }
                }
            });
        } else if (media.isText()) {
            holder.txt_title.setVisibility(View.VISIBLE);
            // Only text pages set the title; on other pages it stays empty and hidden.
            holder.txt_title.setText(media.getTitle());
        } else {
            holder.photoView.setVisibility(View.VISIBLE);
            Glide.with(context).load(media.getUrl()).apply(Event.getRequestOption()).into(holder.photoView);
        }

        // The page has to be added to the container here, because the pager does not add it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the page's views, with the root kept as
     * itemView; the pager never recycles it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final PhotoView photoView;
        ImageView ic_video;
        TextView txt_title;

        public ViewHolder(View view ) {
            super(view);
            photoView = view.findViewById(R.id.photoView);
            ic_video = view.findViewById(R.id.ic_video);
            txt_title = view.findViewById(R.id.txt_title);
        }
    }
}

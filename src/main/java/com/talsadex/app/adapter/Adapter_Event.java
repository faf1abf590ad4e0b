/*
 * Shows a list of events as RecyclerView rows, each with a blurred image loaded by Glide, a title,
 * a formatted date and a description. onCreateViewHolder inflates a row and the ViewHolder caches
 * its views, then onBindViewHolder hands the event at that position to bind, which fills the row
 * and sets a click listener. A tap opens a fragment chosen by the event's type, passes the event
 * to it as a Parcelable argument, and shows it through the Home activity. The list given to the
 * constructor is held by reference, so binding reads whatever it holds at that moment.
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
import com.talsadex.app.fragment.Fragment_EventPhotoGallery;
import com.talsadex.app.fragment.Fragment_Event_Detail;
import com.talsadex.app.fragment.Fragment_Match;
import com.talsadex.app.model.Event;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class Adapter_Event extends RecyclerView.Adapter<Adapter_Event.ViewHolder> {
    private final ArrayList<Event> events;
    private LayoutInflater inflater;

    private Context context;

    public Adapter_Event(Context context, ArrayList<Event> events) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.events = events;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_item_for_event, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(events.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The row id is the event's own id, not its position.
        return events.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_event;
        TextView txt_event_name, txt_place, txt_start_date;

        ViewHolder(View view) {
            super(view);
            img_event = view.findViewById(R.id.img_event);
            txt_event_name = view.findViewById(R.id.txt_event_name);
            // This field is bound to the description view, and bind fills it with the event's
            // description.
            txt_place = view.findViewById(R.id.txt_descripton);
            txt_start_date = view.findViewById(R.id.txt_start_date);
        }

        void bind(final Event event) {
            // Each bind starts a new Glide load into the same ImageView, so a recycled row shows
            // the new event's image in place of the old one.
            Glide.with(context).load(event.getImage())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(1)))
                    .into(img_event);

            txt_event_name.setText(event.getTitle());
            txt_start_date.setText(event.getFormattedEventDate());
            txt_place.setText(event.getDescription());
            // The listener is set again on every bind, so it always holds the event currently
            // bound to this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment;
                    // The type is compared without regard to case, so "Match" or "PHOTO" also pick
                    // their fragments; any other type falls through to the detail fragment.
                    if (event.getType().equalsIgnoreCase("match")) {
                        fragment = new Fragment_Match();
                    } else if (event.getType().equalsIgnoreCase("photo")) {
                        fragment = new Fragment_EventPhotoGallery();
                    } else {
                        fragment = new Fragment_Event_Detail();
                    }
                    Bundle bundle = new Bundle();
                    // The chosen fragment reads the event back under the key "event".
                    bundle.putParcelable("event", event);
                    // The cast below requires the adapter's context to be a Home activity; any
                    // other context throws ClassCastException on tap.
                    fragment.setArguments(bundle);
                    ((Home) context).addFragment(fragment, true);
                }
            });
        }
    }
}

/*
 * Shows one event passed in the arguments under "event". On first view creation it inflates the
 * layout, looks up the views, and fills them with the event's image, title, description, formatted
 * date and a fixed venue line. The host activity's title is set on every call, but the view and
 * its contents are built only once and then reused.
 */
package com.talsadex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;
import com.talsadex.app.helper.DateTimeUtil;
import com.talsadex.app.model.Event;
import com.bumptech.glide.Glide;

public class Fragment_Event_Detail extends Fragment {

    Context context;
    View rootView;

    Event event;

    ImageView iv_event;
    TextView txt_event_title,txt_venu,txt_event_date,txt_event_details;

    public Fragment_Event_Detail() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (context != null) {
            ((Home) context).setTitle(R.string.event_detail);
        }

        // Keeping rootView across calls means a return from the back stack reuses the already
        // filled view instead of building it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_event_details, container, false);
            mapping();

            if (getArguments() != null) {
                event = getArguments().getParcelable("event");
                // Must run after mapping, since setDetails writes into the views that mapping
                // looks up.
                setDetails();
            }
        }
        return rootView;
    }

    @SuppressLint("SetTextI18n")
    private void setDetails() {
        // Glide is skipped for a null or empty image path, so the image view keeps whatever the
        // layout gives it.
        if(event.getImage()!= null && !event.getImage().isEmpty()) {
            Glide.with(context)
                    .load(event.getImage())
                    .into(iv_event);
        }

        txt_event_title.setText(event.getTitle());
        txt_event_details.setText(event.getDescription());
        txt_venu.setText("In Ahmedabad");
        // The raw event date is turned into display text by DateTimeUtil before it is shown.
        txt_event_date.setText(DateTimeUtil.getFormattedDate(event.getEvent_date()));
    }

    private void mapping() {
        iv_event = rootView.findViewById(R.id.iv_event);
        txt_event_title = rootView.findViewById(R.id.txt_event_title);
        txt_venu = rootView.findViewById(R.id.txt_venue);
        txt_event_date = rootView.findViewById(R.id.txt_event_date);
        txt_event_details = rootView.findViewById(R.id.txt_event_details);
    }

}

/*
 * Lists the matches of one event in a RecyclerView. The view is inflated once and cached. Each
 * onResume asks Master for the event's matches, with this fragment as the ListCallback, and
 * response fills the list when the answer is for WS.MATCHES.
 */
package com.talsadex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;
import com.talsadex.app.adapter.Adapter_Admin_Match;
import com.talsadex.app.controller.Master;
import com.talsadex.app.controller.WS;
import com.talsadex.app.model.Event;
import com.talsadex.app.model.Match;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Admin_Match extends Fragment implements Master.ListCallback {

    /**
     * The event id used when no "event" argument was passed.
     */
    public static final int MATCH_EVENT_ID = 3;
    Context context;
    View rootView;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Event event;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (context != null)
            ((Home) context).setTitle(R.string.matches);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_admin_home, container, false);
            mapping();
            if (getArguments() != null) {
                event = getArguments().getParcelable("event");
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the foreground requests the list again and
        // installs a new adapter.
        Master.matches(event == null ? MATCH_EVENT_ID : event.getId(), this);
    }

    private void mapping() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The spinner is shown only here, at first inflation, so later reloads happen without it.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public <T> void response(String url, List<T> list) {
        // Callbacks for other URLs are ignored, and the comparison ignores case. The list is cast
        // to ArrayList<Match> without a check, so it must hold Match items.
        if (url.equalsIgnoreCase(WS.MATCHES)) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new Adapter_Admin_Match(context, (ArrayList<Match>) list));
        }
    }
}

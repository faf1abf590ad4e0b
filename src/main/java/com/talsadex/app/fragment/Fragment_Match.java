/*
 * Lists the matches of the event passed under "event". On first view creation it shows a spinner
 * and asks Master.matches for that event's id, with this fragment as the callback. When the
 * response for the WS.MATCHES url arrives, the spinner is hidden and the list is bound to
 * Adapter_Match_List.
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
import com.talsadex.app.adapter.Adapter_Match_List;
import com.talsadex.app.controller.Master;
import com.talsadex.app.controller.WS;
import com.talsadex.app.model.Event;
import com.talsadex.app.model.Match;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Match extends Fragment implements Master.ListCallback {

    Context context;
    View rootView;
    ProgressBar progressBar;

    RecyclerView recyclerView;

    ArrayList<Match> matches;

    Event event;

    public Fragment_Match() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (context != null) {
            ((Home) context).setTitle(R.string.matches);
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_match_list, container, false);
            mapping();

            if (getArguments() != null) {
                event = getArguments().getParcelable("event");
            }

            progressBar.setVisibility(View.VISIBLE);
            // Reads the id from the "event" argument; this is the only request the fragment sends,
            // and its result comes back through response.
            Master.matches(event.getId(), this);
        }

        return rootView;
    }

    private void mapping() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public <T> void response(String url, List<T> list) {
        // Unchecked cast that assumes this callback receives Match items. It is assigned before
        // the url check, so matches is replaced whatever url is reported.
        matches = (ArrayList<Match>) list;
        // The url is compared ignoring case.
        if (url.equalsIgnoreCase(WS.MATCHES)) {
            progressBar.setVisibility(View.GONE);
            Adapter_Match_List adapter = new Adapter_Match_List(context, matches);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
    }
}

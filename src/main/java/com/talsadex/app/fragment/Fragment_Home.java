/*
 * Events list screen. On first view creation it shows a spinner and requests the event list
 * through Volley. On success it parses the "data" array with Gson, reverses it and hands it to
 * Adapter_Event. Tapping the card view opens the Contact screen. View setup and the request run
 * once, since rootView is kept and reused.
 */
package com.talsadex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.activity.Contact;
import com.talsadex.app.activity.Home;
import com.talsadex.app.adapter.Adapter_Event;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.model.Event;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Home extends Fragment implements View.OnClickListener {

    Context context;
    View rootView;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    CardView cardView;

    public Fragment_Home() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (context != null) {
            ((Home) context).setTitle(R.string.events);
        }

        // This guard keeps the request from being sent again when the view is re-created from the
        // back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_events, container, false);
            mapping();
            getEvents();
        }
        return rootView;
    }

    private void mapping() {
        cardView = rootView.findViewById(R.id.cardView);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.lst_events);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the list does not take part in a parent's nested scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        cardView.setOnClickListener(this);
    }

    private void getEvents() {
        // The list is hidden and the spinner shown until a response or an error arrives.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        RequestJson jsRequest = new RequestJson(WS.GET_EVENTS, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ArrayList<Event> events = null;
                    // Only a status equal to WS.RESULT_SUCCESS is parsed; any other status leaves
                    // events null, and no adapter is set.
                    if (response.getInt("status") == WS.RESULT_SUCCESS) {
                        events = new Gson().fromJson(response.getString("data"), new TypeToken<List<Event>>() {
                        }.getType());
                    }
                    if (events != null && events.size() > 0) {
                        // Reversed in place, so the last item of the server array is shown first.
                        Collections.reverse(events);
                        recyclerView.setAdapter(new Adapter_Event(context, events));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                // On a network error only the spinner is hidden; the list keeps the GONE state set
                // before the request.
                progressBar.setVisibility(View.GONE);
            }
        });
        //adding our request to queue
        AppController.getInstance().addToRequestQueue(jsRequest);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardView) {
            context.startActivity(new Intent(context, Contact.class));
        }
    }
}

/*
 * Shows the photos of one event in a three-column grid. onCreateView reads the "event" argument
 * and posts its id to the banners endpoint. A successful reply's "response" array becomes Banner
 * objects. Only the first banner's media list fills the grid. Progress is shown while the request
 * runs, and the grid stays hidden until data arrives.
 */
package com.talsadex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;
import com.talsadex.app.adapter.Adapter_Event_Photos;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.model.Banner;
import com.talsadex.app.model.Event;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_EventPhotoGallery extends Fragment {
    View rootView;
    Context context;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    Adapter_Event_Photos mAdapter;
    Event event;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        if (context != null)
            ((Home) context).setTitle(R.string.event_gallery);
        // The view is kept in a field, so the request is sent only on the first onCreateView of
        // this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_event_photos, container, false);
            mapping();
            // Without arguments no request is made, and the grid keeps its layout visibility.
            if (getArguments() != null) {
                event = getArguments().getParcelable("event");
                getBanners(event);
            }
        }
        return rootView;
    }

    private void setData(ArrayList<Banner> adds) {
        // A null or empty list changes nothing, so after getBanners hid it the grid stays hidden;
        // only the first banner's media are shown.
        if (adds != null && adds.size() > 0) {
            Banner banner = adds.get(0);
            recyclerView.setHasFixedSize(true);
            // Three columns per row, so for example seven media fill three rows with one item in
            // the last.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mAdapter = new Adapter_Event_Photos(context, banner.getMedias());
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void mapping() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    private void getBanners(Event event) {
        progressBar.setVisibility(View.VISIBLE);
        // The grid is hidden while loading and shown again only by setData when at least one
        // banner comes back.
        recyclerView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("event_id", String.valueOf(event.getId()));
        String url = WS.BANNERS;
        RequestJson request = new RequestJson(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ArrayList<Banner> items;
                    // A status other than success and a JSON error both end in setData(null), and
                    // finally hides the spinner on every path.
                    if (response.getInt("status") == WS.RESULT_SUCCESS) {
                        items = new Gson().fromJson(response.getString("response"), new TypeToken<List<Banner>>() {
                        }.getType());
                        setData(items);
                    } else {
                        setData(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setData(null);
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner is hidden; the grid stays hidden and no
                // retry is made.
                Log.e("error", "" + error.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

}

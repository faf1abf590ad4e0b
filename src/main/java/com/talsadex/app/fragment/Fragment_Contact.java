/*
 * Shows the contacts held in the local ObjectBox user store as a searchable list inside the Home
 * activity. On first creation it reads the store. If users exist it queries them right away. If
 * not, it registers a local broadcast receiver, starts ContactUpdateJob, and re-queries when the
 * job's broadcast arrives. Each query result is emitted through an RxJava Observable to the
 * fragment itself as Observer, which builds a new adapter. Typing filters that adapter. The filter
 * icon opens a city sheet whose choice re-runs the query with a city condition. Resume and pause
 * swap the app-bar shadow and the Home back-press listener.
 */
package com.talsadex.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;
import com.talsadex.app.adapter.Adapter_Contact;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.helper.sheet.BottomSheetCitySelection;
import com.talsadex.app.helper.sheet.BottomSheetSelectionListener;
import com.talsadex.app.job.ContactUpdateJob;
import com.talsadex.app.listeners.OnBackPressListener;
import com.talsadex.app.model.City;
import com.talsadex.app.model.User;
import com.talsadex.app.model.User_;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Contact extends Fragment implements TextWatcher, View.OnClickListener, BottomSheetSelectionListener, OnBackPressListener, Observer<List<User>> {
    View rootView;
    Context context;
    EditText edt_search;
    FastScrollRecyclerView recycler_view;
    ImageView ic_filter;
    TextView txt_filter_count;
    ProgressBar progress_bar_search, progressBar;
    Adapter_Contact adapater;
    Box<User> userBox;
    City city, marudhar;
    String keyword = "";
    SyncReceiver syncReceiver;
    AppBarLayout appBarLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity is cast to Home here and in the lifecycle methods, so this fragment
        // can only be hosted by Home; any other activity fails with a ClassCastException.
        context = getActivity();
        if (context != null) {
            ((Home) context).setTitle(R.string.search_contact);
            ((Home) context).setOnBackPressListener(this);
        }
        // The inflated view is kept in a field, so loading and wiring run only once per fragment
        // instance; a later onCreateView returns the same view without re-querying.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
            mapping();
            userBox = AppController.getInstance().getBoxStore().boxFor(User.class);
            List<User> users = userBox.getAll();
            // An empty store is what triggers the network sync; any stored user means the list is
            // built straight from the store.
            if (users != null && users.size() > 0) {
                setData();
            } else {
                fetchContacts();
            }
        }
        return rootView;
    }

    private void fetchContacts() {
        // A list that already shows rows gets the small search spinner, while an empty list gets
        // the full-screen progress bar.
        if (recycler_view.getChildCount() > 0) {
            progress_bar_search.setVisibility(View.VISIBLE);
        } else progressBar.setVisibility(View.VISIBLE);

        // The receiver is registered before the job starts so that the finish broadcast cannot
        // arrive unheard, and it is stored so onDestroy can unregister it.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver = new SyncReceiver(), new IntentFilter(ContactUpdateJob.CONTACT_SYNC_BROADCAST_ACTION));
        ContactUpdateJob.syncContact(context);
    }

    private class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is re-queried for any intent with a non-null action, and the sync status
            // extra does not change that path.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase(ContactUpdateJob.CONTACT_SYNC_BROADCAST_ACTION)) {
                    boolean status = intent.getBooleanExtra(ContactUpdateJob.EXTENDED_CONTACT_SYNC_STATUS, true);
                }
                setData();
            }
        }
    }

    @Override
    public void onDestroy() {
        // syncReceiver is set only when fetchContacts ran, so a fragment that loaded from the
        // store has nothing to unregister.
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
        }
        super.onDestroy();
    }

    private void setData() {
        QueryBuilder<User> builder = userBox.query();
        // With a city chosen, only users whose city field contains that city's name match; with no
        // city the query returns every stored user.
        if (city != null)
            builder.contains(User_.city, city.getName());

        // Observable.just emits the lazy cached result once, on the calling thread, so
        // onSubscribe, onNext and onComplete run in that order before the layout manager is set.
        Observable.just(builder.build().findLazyCached()).subscribe(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
    }

    private void mapping() {
        edt_search = rootView.findViewById(R.id.edt_search);
        recycler_view = rootView.findViewById(R.id.recycler_view);
        ic_filter = rootView.findViewById(R.id.ic_filter);
        txt_filter_count = rootView.findViewById(R.id.txt_filter_count);
        progressBar = rootView.findViewById(R.id.progressBar);
        progress_bar_search = rootView.findViewById(R.id.progress_bar_search);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);

        edt_search.addTextChangedListener(this);
        // Focus goes to the search box as soon as the view is built, so typing filters at once.
        edt_search.requestFocus();
        ic_filter.setOnClickListener(this);

        setElevation();
    }

    /**
     * Raises this fragment's own app bar to 10 px and flattens Home's, so only one shadow shows
     * while this screen is visible.
     */
    private void setElevation() {
        if (appBarLayout == null) {
            return;
        }

        ViewCompat.setElevation(appBarLayout, 10);
        ViewCompat.setElevation(((Home) context).appBarLayout, 0);
    }

    /**
     * Gives Home's app bar its 10 px shadow back when this screen pauses; onResume calls
     * setElevation to swap it again.
     */
    private void removeElevation() {
        if (appBarLayout == null) {
            return;
        }

        ViewCompat.setElevation(((Home) context).appBarLayout, 10);
    }

    @Override
    public void onPause() {
        ((Home) context).setOnBackPressListener(null);
        removeElevation();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Home) context).setOnBackPressListener(this);
        setElevation();
    }

    private void getUsers(String keyword) {
        // Any request still waiting in the shared queue is cancelled before a new search is sent,
        // so an older response cannot overwrite a newer one.
        AppController.getInstance().cancelAllPendingRequests();
        if (recycler_view.getChildCount() > 0) {
            progress_bar_search.setVisibility(View.VISIBLE);
        } else progressBar.setVisibility(View.VISIBLE);

        // The map starts empty and is filled in getParams when Volley builds the body, so city and
        // marudhar are read at send time, not at call time.
        final Map<String, String> param = new HashMap<>();
        String url = WS.USER_V2;
        RequestJson request = new RequestJson(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ArrayList<User> items = null;
                    // items stays null unless status equals WS.RESULT_SUCCESS, and a null or empty
                    // list writes nothing and leaves the list as it was, while finally still hides
                    // both spinners.
                    if (response.getInt("status") == WS.RESULT_SUCCESS) {
                        items = new Gson().fromJson(response.getString("data"), new TypeToken<List<User>>() {
                        }.getType());
                    }
                    if (items != null && items.size() > 0) {
                        userBox.put(items);
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    progress_bar_search.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar_search.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // One fixed page from 0 with size 10000 is asked for; the keyword here is the
                // method parameter, which hides the field of the same name.
                param.put("start", "0");
                param.put("size", "10000");
                param.put("search_str", keyword);
                if (city != null)
                    param.put("city", city.getName());
                if (marudhar != null)
                    param.put("marudhar", marudhar.getName());
                Log.e("request_param", param.toString());
                return param;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Filters whatever adapter is attached, and text typed before any adapter exists has no
     * effect; a later setData builds a new, unfiltered adapter.
     */
    @Override
    public void onTextChanged(CharSequence query, int start, int before, int count) {
        Adapter_Contact adapter_contact = (Adapter_Contact) recycler_view.getAdapter();
        if (adapter_contact != null) {
            adapter_contact.getFilter().filter(query);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_filter) {
            BottomSheetCitySelection bottomSheetCitySelection = new BottomSheetCitySelection();
            // The sheet is preset with the current city, and its choice comes back through
            // onValueSelection.
            bottomSheetCitySelection.setSelected(city);
            bottomSheetCitySelection.setCallBack(this);
            // getFragmentManager is null while the fragment is not attached, and then the sheet is
            // not shown.
            if (getFragmentManager() != null)
                bottomSheetCitySelection.show(getFragmentManager(), "Add Filter");
        }
    }

    @Override
    public void onValueSelection(Object object) {
        // The chosen object is cast to City and becomes the filter for every later query,
        // including the one run right after.
        city = (City) object;
        setData();
    }

    /**
     * Returns false only when it just turned off selection mode on the adapter; in every other
     * case, including before any adapter exists, it returns true.
     */
    @Override
    public boolean onBackPressed() {
        if (adapater == null) {
            return true;
        }
        if (adapater.isSelectionEnable()) {
            adapater.setSelectionEnable(false);
            adapater.notifyDataSetChanged();
        } else
            return true;
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNext(@NonNull List<User> users) {
        // Each emission replaces the adapter, so any search filter or selection state held by the
        // previous adapter is dropped.
        adapater = new Adapter_Contact(context, users);
        recycler_view.setAdapter(adapater);

        progressBar.setVisibility(View.GONE);
        progress_bar_search.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        progress_bar_search.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
        progress_bar_search.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}

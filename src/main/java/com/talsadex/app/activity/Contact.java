/*
 * Shows the users stored in the local ObjectBox box as a fast-scrolling list, narrowed by text
 * typed in the search box through the adapter's filter and by a city picked in a bottom sheet. On
 * create, a non-empty box is shown at once. An empty box instead registers a local broadcast
 * receiver and starts the contact sync job, and that receiver reloads the list when the job
 * broadcasts. Each reload builds a new query and a new adapter, and back press leaves the
 * adapter's selection mode before it leaves the screen.
 */
package com.talsadex.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talsadex.app.R;
import com.talsadex.app.adapter.Adapter_Contact;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.helper.Helper;
import com.talsadex.app.helper.sheet.BottomSheetCitySelection;
import com.talsadex.app.helper.sheet.BottomSheetSelectionListener;
import com.talsadex.app.job.ContactUpdateJob;
import com.talsadex.app.model.City;
import com.talsadex.app.model.User;
import com.talsadex.app.model.User_;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.objectbox.Box;
import io.objectbox.query.LazyList;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class Contact extends AppCompatActivity implements TextWatcher, View.OnClickListener, BottomSheetSelectionListener {

    Context context;

    Box<User> userBox;


    TextView txt_title;
    EditText edt_search;
    ImageView ic_filter;
    ProgressBar progress_bar_search, progressBar;
    TextView txt_filter_count;
    FastScrollRecyclerView recyclerView;
    Adapter_Contact adapter;

    City city;

    /**
     * Created only by fetchContacts, so it stays null when the box already held users.
     */
    SyncReceiver syncReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        context = this;
        mapping();

        userBox = AppController.getInstance().getBoxStore().boxFor(User.class);

        List<User> userList = userBox.getAll();

        if (userList != null && userList.size() > 0) setData();
        else {
            fetchContacts();
        }
    }

    /**
     * fetch contact
     * initialize broadcast receiver
     * register to local broadcast manager
     * start job for fetching update contact in background
     */
    private void fetchContacts() {

        // Uses the small search progress bar when rows are already on screen, and the full-screen
        // bar when the list is empty.
        if (recyclerView.getChildCount() > 0) progress_bar_search.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.VISIBLE);

        // Registers the receiver before the job starts so the sync broadcast cannot arrive
        // unheard, and keeps it in the field so onDestroy can unregister it.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver=new SyncReceiver(), new IntentFilter(ContactUpdateJob.CONTACT_SYNC_BROADCAST_ACTION));

        ContactUpdateJob.syncContact(context);
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where the box was full at start and no receiver was ever
        // registered.
        if (syncReceiver!=null)LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    /**
     * Rebuilds the list from the box on every call, from onCreate, after a sync broadcast and
     * after a city pick, and hides both progress bars.
     */
    private void setData() {

        QueryBuilder<User> userQueryBuilder = userBox.query();

        if (city != null) {

            // A substring match on the user's city, so a chosen city whose name is part of a
            // longer stored city name also matches; with city null all users are listed.
            userQueryBuilder.contains(User_.city, city.getName());

        }

        // The lazy list loads users from the box only as rows ask for them and caches each one it
        // has loaded.
        LazyList<User> userLazyList = userQueryBuilder.build().findLazyCached();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is also kept in the field so onBackPressed can reach its selection state.
        recyclerView.setAdapter(adapter = new Adapter_Contact(context, userLazyList));

        progress_bar_search.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

    }

    private void mapping() {

        setUpToolBar();

        txt_title = findViewById(R.id.txt_title);
        txt_title.setText(R.string.search_contact);

        recyclerView = findViewById(R.id.recycler_view);

        ic_filter = findViewById(R.id.ic_filter);
        txt_filter_count = findViewById(R.id.txt_filter_count);

        progressBar = findViewById(R.id.progressBar);
        progress_bar_search = findViewById(R.id.progress_bar_search);

        edt_search = findViewById(R.id.edt_search);


        edt_search.requestFocus();
        edt_search.addTextChangedListener(this);
        ic_filter.setOnClickListener(this);
    }

    private void setUpToolBar() {
        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.hideSoftKeyboard(Contact.this);
                onBackPressed();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Until setData has run there is no adapter, so text typed while a sync is in progress
        // filters nothing.
        Adapter_Contact adapter = ((Adapter_Contact) recyclerView.getAdapter());
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ic_filter) {
            BottomSheetCitySelection bottomSheetCitySelection = new BottomSheetCitySelection();
            bottomSheetCitySelection.setSelected(city);
            bottomSheetCitySelection.setCallBack(this);
            bottomSheetCitySelection.show(getSupportFragmentManager(), "Add Filter");
        }

    }

    @Override
    public void onValueSelection(Object value) {
        // Gets its value from the bottom sheet opened in onClick; a null value clears the city, so
        // setData then lists every user.
        city = (City) value;
        setData();
    }

    private class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equalsIgnoreCase(ContactUpdateJob.CONTACT_SYNC_BROADCAST_ACTION)) {

                boolean isSuccess = intent.getBooleanExtra(ContactUpdateJob.EXTENDED_CONTACT_SYNC_STATUS, true);

            }

            // Reloads whenever the intent has an action, even when the sync status extra reports
            // failure or the action differs.
            setData();
        }
    }

    @Override
    public void onBackPressed() {
        // While row selection is on, back only turns it off and redraws the rows; a second back
        // then leaves the screen.
        if (adapter != null && adapter.isSelectionEnable()) {
            adapter.setSelectionEnable(false);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Contact picker that supplies the ids for the printable page. Contacts come from the local
 * ObjectBox User box. If the box is empty, a ContactUpdateJob sync starts, and SyncReceiver
 * reloads the list when the job's broadcast arrives. Search text narrows the list through the
 * adapter's filter, and a city picked in a bottom sheet narrows the query. Pressing done stores
 * the adapter's post data in the static postData field and opens PDFWriter, which reads that
 * field, so the value is set before startActivity.
 */
package com.talsadex.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talsadex.app.R;
import com.talsadex.app.adapter.Adapter_Contact_Select;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.helper.Helper;
import com.talsadex.app.helper.sheet.BottomSheetCitySelection;
import com.talsadex.app.helper.sheet.BottomSheetSelectionListener;
import com.talsadex.app.job.ContactUpdateJob;
import com.talsadex.app.model.City;
import com.talsadex.app.model.User;
import com.talsadex.app.model.User_;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.objectbox.Box;
import io.objectbox.query.LazyList;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class Print extends AppCompatActivity implements TextWatcher, View.OnClickListener, BottomSheetSelectionListener {

    EditText edt_search;
    FastScrollRecyclerView recyclerView;
    ProgressBar progressBar, progress_bar_search;
    Adapter_Contact_Select adapter;
    FloatingActionButton fab_done;
    TextView txt_filter_count;
    City city;
    ImageView ic_filter, ic_select_all;
    Context context;
    SyncReceiver syncReceiver;
    /**
     * Static hand-off to PDFWriter; onCreate clears it so a selection from an earlier visit is not
     * sent.
     */
    public static String postData;
    Box<User> userBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        postData = null;
        context = this;
        mapping();
        userBox = AppController.getInstance().getBoxStore().boxFor(User.class);
        List<User> users = userBox.getAll();
        // Loads every stored user only to test whether the box is empty; setData then runs its own
        // query.
        if (users != null && users.size() > 0) {
            setData();
        } else {
            fetchContacts();
        }
        // Only shows a toast on old devices; the screen keeps working and selection is not
        // blocked.
        checkPrintFunctionalityAvailable();
    }

    private void checkPrintFunctionalityAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toast.makeText(this, R.string.print_functionality_not_available, Toast.LENGTH_LONG).show();
            return;
        }
    }

    private void fetchContacts() {
        // If the list already has rows it gets the smaller search spinner, otherwise the
        // full-screen progress bar.
        if (recyclerView.getChildCount() > 0) {
            progress_bar_search.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The receiver is kept in syncReceiver so onDestroy can unregister it, and it is
        // registered before the sync starts so the job's broadcast cannot arrive first.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver = new SyncReceiver(), new IntentFilter(ContactUpdateJob.CONTACT_SYNC_BROADCAST_ACTION));
        ContactUpdateJob.syncContact(context);
    }

    @Override
    public void onDestroy() {
        // Null when the box already held users and no sync was started.
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
        }
        super.onDestroy();
    }

    private void setData() {
        QueryBuilder<User> queryBuilder = userBox.query();
        // With a city chosen, only users whose city field contains its name match, so "York" also
        // matches "New York"; a null city lists everyone.
        if (city != null) {
            queryBuilder.contains(User_.city, city.getName());
        }
        // The lazy cached list loads entities as they are accessed and keeps them. A new adapter
        // replaces the old one on each call, so anything the old adapter held is dropped.
        LazyList<User> users = queryBuilder.build().findLazyCached();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Adapter_Contact_Select(context, users);
        recyclerView.setAdapter(adapter);
        adapter.setFloatingButton(fab_done);
        progress_bar_search.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void mapping() {
        setUpToolBar();
        fab_done = findViewById(R.id.fab_done);
        recyclerView = findViewById(R.id.recycler_view);
        ic_filter = findViewById(R.id.ic_filter);
        ic_select_all = findViewById(R.id.ic_select_all);
        ic_select_all.setVisibility(View.VISIBLE);
        txt_filter_count = findViewById(R.id.txt_filter_count);
        progressBar = findViewById(R.id.progressBar);
        progress_bar_search = findViewById(R.id.progress_bar_search);
        edt_search = findViewById(R.id.edt_search);
        edt_search.requestFocus();
        edt_search.addTextChangedListener(this);
        ic_filter.setOnClickListener(this);
        ic_select_all.setOnClickListener(this);
        fab_done.setOnClickListener(this);
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.hideSoftKeyboard(Print.this);
                onBackPressed();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke runs the adapter's filter on the current text; before setData has created
        // an adapter, typing has no effect.
        Adapter_Contact_Select adapter = (Adapter_Contact_Select) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_done: {
                Adapter_Contact_Select adapter = (Adapter_Contact_Select) recyclerView.getAdapter();
                if (adapter == null) {
                    return;
                }
                Intent intent = new Intent(this, PDFWriter.class);
                postData = adapter.getPostData();
                startActivity(intent);
                break;
            }
            case R.id.ic_filter: {
                BottomSheetCitySelection bottomSheetCitySelection = new BottomSheetCitySelection();
                // The current city is passed in so the sheet can show it as selected, and the
                // choice comes back through onValueSelection.
                bottomSheetCitySelection.setSelected(city);
                bottomSheetCitySelection.setCallBack(this);
                bottomSheetCitySelection.show(getSupportFragmentManager(), "Add Filter");
                break;
            }

            case R.id.ic_select_all: {
                Adapter_Contact_Select adapter = (Adapter_Contact_Select) recyclerView.getAdapter();
                if (adapter == null) {
                    return;
                }
                adapter.setSelectAll();
            }
        }
    }

    @Override
    public void onValueSelection(Object value) {
        // The cast accepts null, which clears the city filter and reloads the full list.
        city = (City) value;
        setData();
    }

    private class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents with a null action are ignored. The receiver is registered only for the sync
            // action, and each delivered intent reloads the list.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equalsIgnoreCase(ContactUpdateJob.CONTACT_SYNC_BROADCAST_ACTION)) {
                boolean result = intent.getBooleanExtra(ContactUpdateJob.EXTENDED_CONTACT_SYNC_STATUS, true);
            }
            setData();
        }
    }

    @Override
    public void onBackPressed() {

        // While selection mode is on, Back only leaves that mode and redraws the rows; a second
        // Back closes the screen.
        if (adapter != null && adapter.isSelectionEnable()) {
            adapter.setSelectionEnable(false);
            adapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }
}

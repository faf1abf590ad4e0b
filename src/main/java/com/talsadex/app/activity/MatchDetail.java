/*
 * Shows one match in two swipeable tabs, score card and commentary, and keeps that match live. The
 * match arrives as the "match" parcelable extra. onCreate builds the pager from it and registers
 * the activity as a Firebase value listener on the node named by the match id. Each change event
 * for that id starts a Master.getMatch fetch. Its response replaces the stored match and is pushed
 * to every listener added through addListener.
 */
package com.talsadex.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsadex.app.R;
import com.talsadex.app.controller.Master;
import com.talsadex.app.fragment.Fragment_Commentary;
import com.talsadex.app.fragment.Fragment_Score_Card;
import com.talsadex.app.helper.Util;
import com.talsadex.app.job.scheduler.FirebaseUtil;
import com.talsadex.app.model.Match;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MatchDetail extends AppCompatActivity implements Master.IObjectCallback, ValueEventListener {

    TabLayout tabs;
    ViewPager mViewPager;
    ProgressBar progressBar;
    Match match;
    /**
     * Listeners are keyed by a caller-chosen string, so adding again with the same key replaces
     * the earlier listener. The map is created on the first addListener and stays null until then.
     */
    HashMap<String, OnMatchUpdate> listeners;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        mapping();

        // Without extras, match stays null and neither the pager nor the Firebase listener is set
        // up, so onDataChange and the fetch never run.
        if (getIntent().getExtras() != null) {
            match = getIntent().getExtras().getParcelable("match");
            setupViewPager(mViewPager, match);
            FirebaseUtil.getInstance().getReference(match.getId()).addValueEventListener(this);
        }
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // This passes a resource id, so it goes to the framework title; the String overload below,
        // which writes the toolbar TextView, is a separate method.
        setTitle(R.string.match_detail);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Writes into the custom title view found in setUpToolbar, so it needs mapping to have run
     * first.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    private void mapping() {
        setUpToolbar();
        progressBar = findViewById(R.id.progressBar);
        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.container);
    }

    private void setupViewPager(ViewPager mViewPager, Match match) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(Fragment_Score_Card.newInstance(match), "Score");
        adapter.addFragment(Fragment_Commentary.newInstance(match), "Commentary");
        mViewPager.setAdapter(adapter);
        tabs.setupWithViewPager(mViewPager);
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        try {
            Log.e("onDataChange", snapshot.toString());
            // The key must parse to a positive id equal to the shown match's id, e.g. key "42" for
            // match 42; any other key is ignored. Any exception here is caught and only printed.
            int id = Util.parseInt(snapshot.getKey());
            if (id > 0 && match.getId() == id) {
                Master.getMatch(id, MatchDetail.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void response(String key, T object) {

        if (object == null) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        match = (Match) object;
        generateEvent(match);
    }

    public void addListener(String key, OnMatchUpdate listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(key, listener);
    }

    void generateEvent(Match match) {
        if (listeners == null) {
            return;
        }

        // Null listeners are skipped, and calls follow HashMap iteration order, not the order in
        // which listeners were added.
        Iterator it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            OnMatchUpdate listener = (OnMatchUpdate) pair.getValue();

            if (listener != null) {
                listener.onMatchUpdate(match);
            }
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {

    }

    public interface OnMatchUpdate {
        void onMatchUpdate(Match match);
    }

    /**
     * Keeps two parallel lists, so the title at index i belongs to the fragment at index i. All
     * fragments are added before setAdapter; here Score is tab 0 and Commentary is tab 1.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}

/*
 * Bottom sheet that filters by city, with an "All" entry and an expandable list grouped by kind.
 * setupDialog inflates the layout, finds the sheet's behavior, wires the views in mapping and then
 * loads data. loadCities asks Master for cities and, only inside that answer, for home towns, so
 * the groups are added in a fixed order and the list is built once both answers are in. Each City
 * is stamped with its type before display so the listener can tell the two kinds apart. Tapping
 * "All" or a city passes it to select, which stores it, notifies the listener and dismisses the
 * sheet.
 */
package com.talsadex.app.helper.sheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.talsadex.app.R;
import com.talsadex.app.adapter.AdapterExpandableCity;
import com.talsadex.app.controller.Master;
import com.talsadex.app.model.City;
import com.talsadex.app.model.Type;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * City filter sheet: Master.cities and Master.marudhars grouped as "City" and "Home town". The
 * chosen City (type "city" or "marudhar"), or null for "All", goes to the listener and the sheet
 * closes.
 */
public class BottomSheetCitySelection extends BottomSheetDialogFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {
    /**
     * Null if the container's behavior is not a BottomSheetBehavior; onPause checks for that.
     */
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetSelectionListener selectionListener;
    Context context;
    /**
     * Read by mapping to colour "All" and by showCities to mark and open a group, so it must be
     * set before show.
     */
    City selected;
    View rootView;
    TextView txt_all;
    ProgressBar progress_bar;
    ExpandableListView lst_city;
    AdapterExpandableCity adapter;
    /**
     * Filled in load order; an empty or null answer adds no group, so it ends up with zero, one or
     * two groups.
     */
    ArrayList<Type> types = new ArrayList<>();

    /**
     * Dismisses the fragment when the sheet is hidden by swipe or by setState(STATE_HIDDEN).
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        this.rootView = View.inflate(getContext(), R.layout.bottom_sheet_city_selection, null);
        dialog.setContentView(this.rootView);
        this.context = dialog.getContext();

        // The sheet container the dialog wraps around rootView; its behavior controls the sheet's
        // states.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) this.rootView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            this.bottomSheetBehavior = (BottomSheetBehavior) behavior;
            this.bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        mapping();
        // Runs after mapping, because showCities uses the views it finds.
        loadCities();
    }

    private void mapping() {
        txt_all = rootView.findViewById(R.id.txt_all);
        progress_bar = rootView.findViewById(R.id.progress_bar);
        lst_city = rootView.findViewById(R.id.lst_city);

        txt_all.setOnClickListener(this);
        lst_city.setOnChildClickListener(this);
        // "All" is marked while no city filter is set.
        txt_all.setTextColor(ContextCompat.getColor(context, selected == null ? R.color.colorAccent : R.color.primary_text_color));
    }

    /**
     * Cities first, then home towns, so the groups always come in that order.
     */
    private void loadCities() {
        Master.cities(context, new Master.ListCallback() {
            @Override
            public <T> void response(String url, List<T> objects) {
                // The city group is added before home towns are requested, so it always comes
                // first when present.
                addGroup(R.string.helper_city, "city", objects);
                Master.marudhars(context, new Master.ListCallback() {
                    @Override
                    public <T> void response(String url, List<T> objects) {
                        addGroup(R.string.helper_home_town, "marudhar", objects);
                        // Called only from the second answer, so the adapter is built once with
                        // everything that arrived.
                        showCities();
                    }
                });
            }
        });
    }

    private void addGroup(int name, String type, List<?> objects) {
        // No group is added for a null or empty answer, so that header never appears.
        if (objects == null || objects.isEmpty()) return;
        ArrayList<City> cities = new ArrayList<>();
        for (Object object : objects) {
            // Each item is cast to City and tagged with the group's type, so a chosen city carries
            // "city" or "marudhar".
            City city = (City) object;
            city.setType(type);
            cities.add(city);
        }
        // The group title comes from a string resource in the sheet's context.
        types.add(new Type(context.getString(name), cities));
    }

    private void showCities() {
        // The lists may arrive after the sheet was closed.
        if (!isAdded() || rootView == null) return;
        // The progress bar is hidden even when no group arrived, leaving an empty list.
        progress_bar.setVisibility(View.GONE);
        adapter = new AdapterExpandableCity(context, types);
        lst_city.setAdapter(adapter);
        // Passes the current filter to the adapter so the chosen city can be marked.
        adapter.setSelected(selected);
        // Opens the group holding the current selection, or the first group.
        int group = 0;
        for (int i = 0; selected != null && i < types.size(); i++) {
            for (City city : types.get(i).getCities()) {
                // Names match case-insensitively, and the last matching group wins; a name in both
                // groups opens the home town group, index 1.
                if (city.getName().equalsIgnoreCase(selected.getName())) group = i;
            }
        }
        // With no groups, group stays 0 and size is 0, so nothing is expanded.
        if (group < types.size()) lst_city.expandGroup(group);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_all) {
            select(null);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Both indexes come from the click, so they address the adapter's own groups.
        select((City) adapter.getChild(groupPosition, childPosition));
        // True marks the click as handled, so the list does not also toggle the group.
        return true;
    }

    private void select(City city) {
        // Null means "All", the same value the listener receives for no filter.
        selected = city;
        if (selectionListener != null)
            selectionListener.onValueSelection(city);
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an expanded sheet is hidden and dismissed.
        if (this.bottomSheetBehavior != null && this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // Hiding the sheet also fires the behavior callback, which dismisses as well.
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            dismiss();
        }
    }

    /**
     * The city currently filtered on, or null for none; call before show.
     */
    public void setSelected(City selected) {
        // mapping reads this while the dialog is being set up, so later calls do not recolour
        // "All".
        this.selected = selected;
    }

    public void setCallBack(BottomSheetSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}

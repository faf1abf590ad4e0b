/*
 * Binds a searchable list of users to a fast-scroll RecyclerView, with one row per user showing
 * name, mobile number and formatted address. Two references share state: mStringFilterList keeps
 * the full list passed in, and users is the list the rows are drawn from. The ValueFilter builds a
 * subset from the full list on each query, and publishResults makes it the drawn list before
 * redrawing. getSectionName gives the scroll bubble the first character of each shown name.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.model.User;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Print extends RecyclerView.Adapter<Adapter_Print.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter, Filterable {

    private ValueFilter valueFilter;
    private List<User> mStringFilterList, users;
    private Context context;

    public Adapter_Print(Context context, List<User> users) {
        this.users = users;
        // Both fields start as the same list, and filtering only reassigns users, so every query
        // starts again from the full list.
        this.mStringFilterList = users;
        this.context = context;
    }

    @NonNull
    @Override
    public Adapter_Print.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_item_for_contact_print, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        User user = users.get(position);
        holder.txt_contact_name.setText(user.getName());
        // The number gets an "M." prefix, so a mobile value of "98765" is shown as "M.98765".
        holder.txt_contact_number.setText(String.format("M.%s", user.getMobile()));
        holder.txt_address.setText(user.getFormattedAddress());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        String name = users.get(position).getName();
        // A null or empty name gives "*", so charAt(0) is only reached when there is at least one
        // character.
        if (name == null || name.isEmpty()) {
            return "*";
        }
        return String.valueOf(name.charAt(0));
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first call and the same instance is returned on every later
        // call.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_contact_name, txt_contact_number;
        private TextView txt_address;

        ViewHolder(View view) {
            super(view);
            txt_address = view.findViewById(R.id.txt_address);
            txt_contact_name = view.findViewById(R.id.txt_contact_name);
            txt_contact_number = view.findViewById(R.id.txt_contact_number);
        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Matching is a case-insensitive substring test: the query "ra" becomes "RA" and keeps
            // each user whose getString text, uppercased, contains "RA".
            if (constraint != null && constraint.length() > 0) {
                List<User> filterList = new ArrayList<>();
                String str = constraint.toString().toUpperCase();
                for (User user : mStringFilterList) {
                    if (user.getString().toUpperCase().contains(str)) {
                        filterList.add(user);
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                // A null or empty query returns the full list as the result.
                filterResults.count = mStringFilterList.size();
                filterResults.values = mStringFilterList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls publishResults on the UI thread after performFiltering finishes. An
            // empty query sets the full list directly; any other query shows the filtered subset,
            // which may be empty.
            if (constraint.toString().isEmpty()) {
                users = mStringFilterList;
                notifyDataSetChanged();
            } else {
                users = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        }
    }
}

/*
 * Presents a searchable, fast-scrollable User list as a pick list. Tapping a row toggles its
 * selected flag; selected rows show a check icon and a blue card, and an optional floating button
 * is visible only while at least one user is selected. mStringFilterList keeps the constructor's
 * full list while ValueFilter swaps users for search results. setSelectAll and setSelectionEnable
 * change every user in users at once through setSelection, which redraws on the UI thread. The
 * chosen users are read back with getSelectedItems, or as a list of ids from getPostData.
 */
package com.talsadex.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.helper.GlideUtil;
import com.talsadex.app.model.User;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Contact_Select extends RecyclerView.Adapter<Adapter_Contact_Select.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter, Filterable {
    /**
     * Colour index for letter avatars; it advances on every bind, including rows that show the
     * check icon instead.
     */
    private int counter = -1;
    private boolean isSelectionEnable = false;
    /**
     * Remembers whether the last setSelectAll call selected everything, so the next call does the
     * opposite.
     */
    private boolean canSelectAll = false;
    private int selected_count = 0;
    /**
     * Stays null until setFloatingButton is called, and visibility updates are skipped while it is
     * null.
     */
    private FloatingActionButton fab_done;
    private List<User> users, mStringFilterList;
    private ValueFilter valueFilter;
    private Context context;
    private int[] colors;

    public Adapter_Contact_Select(Context context, List<User> users) {
        this.users = users;
        this.mStringFilterList = users;
        this.context = context;
        colors = context.getResources().getIntArray(R.array.contact_colors);
    }

    @NonNull
    @Override
    public Adapter_Contact_Select.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.custom_item_for_contact_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_Contact_Select.ViewHolder holder, int position) {
        holder.bind(users.get(position), context, position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // "*" is returned for a null or empty name; otherwise the first character is the
        // fast-scroll section label.
        String name = users.get(position).getName();
        if (name == null || name.isEmpty()) return "*";
        else return String.valueOf(name.charAt(0));
    }

    public void setFloatingButton(FloatingActionButton fab_done) {
        this.fab_done = fab_done;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) valueFilter = new ValueFilter();
        return valueFilter;
    }

    @SuppressLint("RestrictedApi")
    final void setFabButtonVisibility() {
        if (fab_done == null) return;
        // GONE hides the button and frees its space while no selection is active.
        fab_done.setVisibility(isSelectionEnable ? View.VISIBLE : View.GONE);
    }

    /*
    Custom filter for the contact list
    Filter content in the contact list according to the search text
     */
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<User> filterList = new ArrayList<>();
                // Both the query and user.getString() are upper-cased, so the substring match
                // ignores case; a null or empty query returns the full list.
                String target = constraint.toString().toUpperCase();
                for (User user : mStringFilterList) {
                    if (user.getString().toUpperCase().contains(target)) {
                        filterList.add(user);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty query restores the full list directly instead of reading results.values.
            if (constraint.toString().isEmpty()) {
                users = mStringFilterList;
                notifyDataSetChanged();
            } else {
                users = (ArrayList<User>) results.values;
                notifyDataSetChanged();
            }

        }

    }

    public boolean isSelectionEnable() {
        return isSelectionEnable;
    }

    public ArrayList<User> getSelectedItems() {
        // Walks users, which after a search holds only the matching users, so selected users
        // hidden by the filter are left out.
        ArrayList<User> selected_items = new ArrayList<>();
        for (User user : users) {
            if (user.isSelected())
                selected_items.add(user);
        }
        return selected_items;
    }

    /**
     * Builds a bracketed, comma-separated list of selected ids; with ids 4 and 9 selected it
     * returns "[4,9]". A builder longer than 1 means an id is already written, so a comma goes
     * before every id but the first. With nothing selected the result is "[]", and a null or empty
     * list gives "".
     */
    public String getPostData() {
        if (users != null && users.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (User user : users) {
                if (user.isSelected()) {
                    if (builder.length() > 1) builder.append(",");
                    builder.append(user.getId());
                }
            }

            return builder.append("]").toString();
        } else return "";
    }

    public void setSelectionEnable(boolean selectionEnable) {
        isSelectionEnable = selectionEnable;
        // Turning selection off clears every flag and the count; turning it on selects nobody by
        // itself.
        if (!isSelectionEnable) setSelection(false);
    }

    private void setSelection(final boolean value) {
        // Select all sets the count to the size of the list on screen, so later taps count down
        // from there.
        selected_count = value ? users.size() : 0;
        // The flags are flipped on the UI thread, which also reads them and takes the taps.
        for (User user : users)
            user.setSelected(value);
        notifyChanges();
    }

    public void setSelectAll() {
        // Works as a toggle: the first call turns selection on and selects every user, and the
        // next call deselects them all and turns it off.
        isSelectionEnable = !canSelectAll;
        canSelectAll = isSelectionEnable;
        setSelection(isSelectionEnable);
    }

    private void notifyChanges() {
        // The cast below needs context to be an Activity. With no context nothing is redrawn,
        // though the flags and count have already changed.
        if (context == null) return;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setFabButtonVisibility();
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_address, txt_contact_number, txt_contact_name, txt_family_name;
        private ImageView img_drawable;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);

            txt_address = itemView.findViewById(R.id.txt_address);
            txt_contact_number = itemView.findViewById(R.id.txt_contact_number);
            txt_contact_name = itemView.findViewById(R.id.txt_contact_name);
            img_drawable = itemView.findViewById(R.id.img_drawable);
            txt_family_name = itemView.findViewById(R.id.txt_family_name);
            cardView = itemView.findViewById(R.id.cardView);

        }

        void bind(final User user, final Context context, int i) {

            txt_contact_name.setText(user.getName());
            // Wraps to 0 after the last colour: with three colours, successive binds use 0, 1, 2,
            // 0.
            counter = counter < (colors.length - 1) ? counter + 1 : 0;

            // Selected rows show a check icon instead of the avatar. The card colour and the
            // avatar's border are set in both branches because a recycled row keeps its previous
            // ones, and a recycled row's pending avatar load is cancelled first.
            Glide.with(context).clear(img_drawable);
            if (user.isSelected()) {
                img_drawable.setBackgroundResource(R.drawable.circle_white_black_border);
                img_drawable.setImageResource(R.drawable.ic_check);

                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.selected_blue));
            } else {
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                img_drawable.setBackgroundResource(0);

                if (user.getAvatar().isEmpty()) {
                    img_drawable.setImageDrawable(user.getTextDrawable(colors[counter]));
                } else {
                    Glide.with(context).load(user.getAvatar()).apply(
                            GlideUtil.BuildRequestOptionRounded(R.drawable.default_profile)
                    ).into(img_drawable);
                }
            }
            txt_family_name.setText(user.getMarudhar());
            txt_contact_number.setText(user.getFormattedNumbers());
            txt_address.setText(user.getFormattedAddress());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the user and moves the count in step, and selection stays on only
                    // while the count is above zero. The button is updated directly because click
                    // listeners already run on the UI thread.
                    user.setSelected(!user.isSelected());
                    if (user.isSelected()) selected_count++;
                    else selected_count--;
                    notifyDataSetChanged();
                    isSelectionEnable = selected_count > 0;
                    setFabButtonVisibility();
                }
            });
        }
    }
}

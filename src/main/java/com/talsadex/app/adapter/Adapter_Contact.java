/*
 * Shows a searchable, fast-scrollable RecyclerView of User contacts. Each row has name, avatar or
 * letter drawable, family name, numbers and address, plus buttons to dial or to add the user to
 * the phone's contacts. mStringFilterList keeps the full list given to the constructor, and users
 * is the list on screen, which ValueFilter replaces on each search. A long press turns on
 * selection mode; while it is on, taps toggle a user's selected flag and keep selected_count in
 * step, and the mode ends when the count reaches zero. With the mode off, a tap opens the
 * UserProfile screen for that user.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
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
import com.talsadex.app.activity.UserProfile;
import com.talsadex.app.helper.GlideUtil;
import com.talsadex.app.helper.Helper;
import com.talsadex.app.model.User;
import com.bumptech.glide.Glide;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Contact extends RecyclerView.Adapter<Adapter_Contact.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter, Filterable {
    /**
     * Index into colors for the letter avatar. It advances on every bind across all rows, so a
     * user's colour depends on the order rows are bound, not on the user.
     */
    private int counter = -1;
    private boolean isSelectionEnable = false;
    /**
     * Number of users selected through row taps; selection mode turns off once it drops to zero.
     */
    private int selected_count = 0;
    private List<User> users, mStringFilterList;
    private ValueFilter valueFilter;
    private Context context;
    private int[] colors;

    public Adapter_Contact(Context context, List<User> users) {
        this.users = users;
        // Both fields start as the same list, so the full list survives while users is swapped for
        // filtered results.
        this.mStringFilterList = users;
        this.context = context;
        colors = context.getResources().getIntArray(R.array.contact_colors);
    }

    @NonNull
    @Override
    public Adapter_Contact.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.custom_item_for_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_Contact.ViewHolder holder, int position) {
        holder.bind(users.get(position), context, position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // Gives the fast-scroll bubble the first character of the name, e.g. "Anil" gives "A", and
        // "*" is returned for a null or empty name.
        String name = users.get(position).getName();
        if (name == null || name.isEmpty()) return "*";
        else return String.valueOf(name.charAt(0));
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every search goes through one filter instance.
        if (valueFilter == null) valueFilter = new ValueFilter();
        return valueFilter;
    }

    public boolean isSelectionEnable() {
        return isSelectionEnable;
    }

    /*
    Custom filter for the contact list
    Filter content in the contact list according to the search text
     */
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring search over user.getString(): both sides
            // are upper-cased, so "ram" matches a string containing "Ram". A null or empty query
            // returns the full list.
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<User> filterList = new ArrayList<>();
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
                // A non-empty query means performFiltering took its first branch, which puts an
                // ArrayList in results.values.
                users = (ArrayList<User>) results.values;
                notifyDataSetChanged();
            }

        }

    }

    public void setSelectionEnable(boolean selectionEnable) {
        isSelectionEnable = selectionEnable;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_address, txt_contact_number, txt_contact_name, txt_family_name;
        private ImageView img_drawable, btn_call, btn_family, btn_add_to_contact;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);

            txt_address = itemView.findViewById(R.id.txt_address);
            txt_contact_number = itemView.findViewById(R.id.txt_contact_number);
            txt_contact_name = itemView.findViewById(R.id.txt_contact_name);
            img_drawable = itemView.findViewById(R.id.img_drawable);
            txt_family_name = itemView.findViewById(R.id.txt_family_name);
            btn_call = itemView.findViewById(R.id.btn_call);
            btn_family = itemView.findViewById(R.id.btn_family);
            btn_add_to_contact = itemView.findViewById(R.id.btn_add_to_contact);
            cardView = itemView.findViewById(R.id.cardView);

        }

        void bind(final User user, final Context context, int i) {

            txt_contact_name.setText(user.getName());
            // Wraps to 0 after the last colour: with three colours, successive binds use 0, 1, 2,
            // 0, 1.
            counter = counter < (colors.length - 1) ? counter + 1 : 0;

            // An empty avatar string gets the generated letter drawable in the current colour;
            // otherwise Glide loads the avatar with the rounded request options built around
            // default_profile.
            if (user.getAvatar().isEmpty()) {
                img_drawable.setImageDrawable(user.getTextDrawable(colors[counter]));
            } else {
                Glide.with(context).load(user.getAvatar()).apply(
                        GlideUtil.BuildRequestOptionRounded(R.drawable.default_profile)
                ).into(img_drawable);
            }
            txt_family_name.setText(user.getMarudhar());
            txt_contact_number.setText(user.getFormattedNumbers());
            txt_address.setText(user.getFormattedAddress());

            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialler with the number filled in but does not place
                    // the call. If starting it throws, for example when no app handles the intent,
                    // a toast is shown instead.
                    try {
                        context.startActivity(
                                new Intent(Intent.ACTION_DIAL).setData(
                                        Uri.parse("tel:" + user.getMobile())
                                )
                        );
                    } catch (Exception e) {
                        Helper.showToast(context, R.string.unable_to_handle_your_request);
                    }
                }
            });

            btn_add_to_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system insert-contact screen pre-filled with the name, the mobile
                    // number as the main phone and the office number as the secondary phone.
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, user.getName());
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, user.getMobile());
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, user.getOffice());
                    context.startActivity(intent);
                }
            });

            btn_family.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap flips the user's flag and adjusts selected_count.
                    // The whole list is redrawn so card colours follow, and the mode turns off
                    // once the count is zero or below.
                    if (isSelectionEnable) {
                        user.setSelected(!user.isSelected());

                        if (user.isSelected()) selected_count++;
                        else selected_count--;
                        notifyDataSetChanged();

                        if (selected_count <= 0)
                            isSelectionEnable = false;

                    } else {
                        // The user is passed as an intent extra under "user", so User has to be
                        // Parcelable or Serializable for putExtra to accept it.
                        Intent intent = new Intent(context, UserProfile.class);
                        intent.putExtra("user", user);
                        context.startActivity(intent);
                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press always leaves the user selected. The count grows only if the
                    // user was not selected already, so pressing the same user twice does not
                    // count them twice.
                    isSelectionEnable = true;
                    if (!user.isSelected()) selected_count++;
                    user.setSelected(true);
                    notifyDataSetChanged();
                    return true;
                }
            });

            // Both colours are set explicitly because a recycled card keeps its last background,
            // and the blue shows only while selection mode is on.
            if (isSelectionEnable && user.isSelected()) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.selected_blue));
            } else {
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }
}

/*
 * Backs a plain list of City rows with single-choice selection. selected_position holds the chosen
 * row, -1 meaning none; each setSelected variant updates it and calls notifyDataSetChanged so
 * getView redraws, coloring the chosen row with the accent color and every other row with the
 * primary text color.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.model.City;

import java.util.ArrayList;

public class AdapterCity extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private final ArrayList<City> cities;


    private int selected_position = -1;

    public AdapterCity(Context context, ArrayList<City> cities) {
        // A null list is replaced by an empty one so getCount and the lookups work on an empty
        // adapter.
        this.cities = cities == null ? new ArrayList<City>() : cities;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused; the ViewHolder kept in the view's tag avoids
        // repeating findViewById.
        if(view == null) {
            view = inflater.inflate(R.layout.custom_item_for_city, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        City city = cities.get(position);
        holder.txt_city_name.setText(city.getName());
        holder.txt_city_name.setTextColor(ContextCompat.getColor(context, selected_position == position ? R.color.colorAccent : R.color.primary_text_color));
        return view;
    }

    public int getSelected_position() {
        return selected_position;
    }

    public City getSelectedItem() {
        // Returns null when nothing is selected or the list is empty; otherwise it sets the type
        // of the stored City object to "city" before returning it.
        if(selected_position >= 0 && cities.size() > 0) {
            City city = cities.get(selected_position);
            city.setType("city");
            return city;
        }
            return null;
    }

    public void setSelected(City city) {
        if(city == null) return;
        // Matches by name ignoring case and stops at the first hit; if no name matches, the
        // previous selection stays and the list is still refreshed.
        int index = 0;
        for(City c : cities) {
            if(c.getName().equalsIgnoreCase(city.getName())) {
                this.selected_position = index;
                break;
            }
            index++;
        }
        notifyDataSetChanged();
    }

    public City setSelected(int position) {
        this.selected_position = position;
        notifyDataSetChanged();
        // A negative position clears the selection and returns null; otherwise the city at that
        // position is returned.
        return selected_position >= 0 ? cities.get(position) : null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_city_name;

        ViewHolder(View view) {
            super(view);
            txt_city_name = view.findViewById(R.id.txt_name);

        }
    }
}

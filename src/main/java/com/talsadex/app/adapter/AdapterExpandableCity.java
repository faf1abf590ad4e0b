/*
 * Backs an expandable list whose groups are Type objects and whose children are each group's City
 * list, all drawn with the same row layout. One selected city is tracked across the whole list as
 * a group index plus a child index; setSelected finds it by name and getChildView paints that row
 * in the accent color. Group headers use a separate color. setTypes swaps the data and refreshes
 * the views.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.model.City;
import com.talsadex.app.model.Type;

import java.util.ArrayList;
import java.util.List;

public class AdapterExpandableCity extends BaseExpandableListAdapter {
    private Context context;
    private List<Type> types;
    private LayoutInflater inflater;
    /**
     * Starts at 0 while the child index starts at -1, so a fresh adapter has no selection.
     */
    private int selected_group_position;
    private int selected_child_position = -1;
    private ArrayList<Type> type;

    public AdapterExpandableCity(Context context, List<Type> types) {
        this.context = context;
        this.types = types;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are read only when the group index is in range and hasNoCities() is false.
        // Otherwise the Integer 0 is returned instead of a City.
        return ((types.size() > groupPosition) && !types.get(groupPosition).hasNoCities()) ? types.get(groupPosition).getCities().get(childPosition) : 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child position within its group, or 0 when the group has no cities.
        return (types.get(groupPosition) != null) && !types.get(groupPosition).hasNoCities() ? childPosition : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.custom_item_for_city, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        // The child is cast to City; getChild yields a City only for groups with cities, and
        // getChildrenCount reports zero children for the others.
        City city = (City) getChild(groupPosition, childPosition) ;
        holder.txt_name.setText(city.getName());
        // A row is highlighted only when both its group index and child index match the stored
        // pair.
        holder.txt_name.setTextColor(ContextCompat.getColor(context, selected_group_position == groupPosition && selected_child_position == childPosition ? R.color.colorAccent : R.color.primary_text_color));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose hasNoCities() is true reports zero children.
        return (types.get(groupPosition) != null) && !types.get(groupPosition).hasNoCities() ? types.get(groupPosition).getCities().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return types.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return types.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.custom_item_for_city, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        Type type = (Type) getGroup(groupPosition);
        holder.txt_name.setText(type.getName());
        // Group headers always use the extra button color and are never highlighted.
        holder.txt_name.setTextColor(ContextCompat.getColor(context, R.color.extra_button_color));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Before any selection the group position is 0 and the child position is -1, and null is
     * returned.
     */
    public Object getSelectedItem() {
        return selected_child_position < 0 ? null : getChild(selected_group_position, selected_child_position);
    }

    public void setSelected(City city) {
        if(city == null) return;
        // Every group is scanned and the break leaves only the inner loop, so when several groups
        // hold a matching name the last such group sets the selection; with no match the old
        // indexes stay.
        int groupIndex = 0;
        for (Type group : types) {
            int childIndex = 0;
            for(City child : group.getCities()) {
                if(child.getName().equalsIgnoreCase(city.getName())) {
                    selected_child_position =   childIndex;
                    selected_group_position =   groupIndex;
                    break;
                }
                childIndex ++ ;
            }
            groupIndex++;
        }
        notifyDataSetChanged();
    }

    /**
     * The selection indexes are not reset here, so they keep pointing at the same positions in the
     * new list.
     */
    public void setTypes(ArrayList<Type> types) {
        this.types = types;
        notifyDataSetChanged();
    }
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_name;

        ViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
        }
    }

}

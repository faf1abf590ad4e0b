/*
 * Lists dismissal types, held as Fragment_Dismissal_Type.OUT objects, as single text rows in a
 * BaseAdapter that reuses the custom_item_for_city layout. Each row shows the type's name, in the
 * accent colour for the row at selected_position and in the primary text colour for every other
 * row.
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
import com.talsadex.app.fragment.Fragment_Dismissal_Type;

import java.util.ArrayList;

/*
Lists the dismissal types
 */
public class Adapter_Dismissal_Type extends BaseAdapter {
    private final ArrayList<Fragment_Dismissal_Type.OUT> dismissal;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so while it holds that value every row uses the primary text colour.
     */
    private int selected_position = -1;
    private Context context;

    public Adapter_Dismissal_Type(Context context, ArrayList<Fragment_Dismissal_Type.OUT> dismissal) {
        this.dismissal = dismissal;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dismissal.size();
    }

    @Override
    public Object getItem(int position) {
        return dismissal.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the type's getValue(), not its position in the list.
        return dismissal.get(position).getValue();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a new row is inflated and its holder stored as the tag;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_item_for_city, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        final Fragment_Dismissal_Type.OUT out = dismissal.get(position);
        holder.txt_city_name.setText(out.getName());
        // The colour is set on every bind because a recycled row keeps the colour from its
        // previous position.
        holder.txt_city_name.setTextColor(ContextCompat.getColor(context, (selected_position == position) ? R.color.colorAccent : R.color.primary_text_color));

        return convertView;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_city_name;

        ViewHolder(View itemView) {
            super(itemView);
            txt_city_name = itemView.findViewById(R.id.txt_name);
        }

    }
}

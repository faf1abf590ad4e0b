/*
 * Supplies Player rows, showing each name, to an AdapterView such as a spinner. It can wrap an
 * existing list or build a two-item list from a striker and a non-striker player.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsadex.app.R;
import com.talsadex.app.model.Player;
import com.talsadex.app.model.User;

import java.util.ArrayList;

public class AdapterPlayer extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Player> players;

    public AdapterPlayer(Context context, ArrayList<Player> players) {
        this.players = players;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AdapterPlayer(Context context, Player striker_player, Player non_striker_player) {
        players = new ArrayList<>();
        // Order matters: position 0 is the striker and position 1 the non-striker.
        players.add(striker_player);
        players.add(non_striker_player);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public User getItem(int position) {
        // Returned as User, which Player must extend for this to compile.
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are player ids, not positions.
        return players.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; the holder is stored in the
        // tag and read back on reuse.
        if(view == null) {
            view = inflater.inflate(R.layout.custom_item_for_spinner, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        Player player = players.get(position);
        holder.txt_player_name.setText(player.getName());
        return view;
    }


    private static class ViewHolder {
        TextView txt_player_name;

        private ViewHolder(View view) {
            txt_player_name = view.findViewById(R.id.txt_player_name);
        }
    }

}

/*
 * Feeds a grid from which the user picks one player. Each cell shows the player's name and an icon
 * chosen by the selection type, a check mark on the picked cell, and a lock overlay on the player
 * whose id matches the given id or on any player who is out. Tapping an unlocked cell records its
 * position and redraws the grid. Callers read the choice back through getSelectedPosition, which
 * stays -1 until the first tap.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsadex.app.R;
import com.talsadex.app.model.Player;

import java.util.ArrayList;

/**
 * Adapter to show list of players to select.
 */
public class Adapter_Player_Selection_Grid extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Player> players;
    /**
     * selected_position starts at -1, meaning no cell is picked yet, and only the click listener
     * set in getView changes it.
     */
    private int current_player_id, selected_position = -1, type;

    public Adapter_Player_Selection_Grid(Context mContext, ArrayList<Player> arrayList, int id, int type) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.current_player_id = id;
        this.type = type;
        this.players = arrayList;
        this.context = mContext;
        // A null list is swapped for an empty one, so getCount returns 0 and no later call
        // dereferences null.
        if (players == null) {
            players = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public Player getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return players.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // A new cell is inflated and its holder stored as the tag; a recycled cell reuses that
        // holder and skips the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.custom_item_for_player_selection, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Player player = players.get(position);
        holder.txt_player_name.setText(player.getName());
        // Only one position is stored, so at most one cell shows the check: tapping position 3
        // after position 1 moves the mark from 1 to 3.
        holder.ic_checked.setVisibility(selected_position == position ? View.VISIBLE : View.GONE);
        // a bowler selection uses the alternate player icon
        holder.iv_player.setImageResource(type == Player.PLAYER_BOWLER ? R.drawable.ic_player2 : R.drawable.ic_player);

        if (player.getId() == current_player_id || player.isOut()) {
            holder.layout_locked.setVisibility(View.VISIBLE);
            // The listener is cleared explicitly because a recycled view may still carry one from
            // an earlier unlocked row.
            view.setOnClickListener(null);
        } else {
            holder.layout_locked.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured from the final parameter, and notifyDataSetChanged
                    // redraws every cell so the previous check mark hides.
                    selected_position = position;
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    public int getSelectedPosition() {
        return selected_position;
    }

    // to hold temporary data of item here.
    private static class ViewHolder {
        TextView txt_player_name;
        ImageView iv_player, ic_checked;
        RelativeLayout layout_selection, layout_locked;

        private ViewHolder(View view) {
            txt_player_name = view.findViewById(R.id.txt_player_name);
            iv_player = view.findViewById(R.id.iv_player);
            ic_checked = view.findViewById(R.id.ic_checked);
            layout_locked = view.findViewById(R.id.layout_locked);
        }
    }
}

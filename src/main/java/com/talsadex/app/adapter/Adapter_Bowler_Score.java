/*
 * Binds a list of Player objects to bowling-figure rows in a BaseAdapter. getView inflates a new
 * row or reuses an old one, then fills in name, overs, maidens, runs conceded, wickets and economy
 * rate from the Player at that position. It also shades alternate rows and opens a player detail
 * dialog when a row is tapped. Each row's tag holds a ViewHolder with its looked-up views, so a
 * recycled row skips the findViewById calls.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsadex.app.R;
import com.talsadex.app.helper.DialogUtil;
import com.talsadex.app.helper.Util;
import com.talsadex.app.model.Player;

import java.util.ArrayList;

public class Adapter_Bowler_Score extends BaseAdapter {
    private ArrayList<Player> players;
    private Context context;
    private LayoutInflater inflater;

    public Adapter_Bowler_Score(Context context, ArrayList<Player> players) {
        this.players = players;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The player's own id is used as the row id, so if the same player appears twice in the
        // list, both rows report the same id.
        return players.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored as the tag; otherwise the holder is read back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_item_for_bowler_score, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        final Player player = players.get(position);
        holder.player_name.setText(player.getName());
        holder.player_over.setText(Util.formatOneDecimal(player.getOver()));
        holder.player_maiden.setText(String.valueOf(player.getTotal_maiden()));
        holder.player_runs_conceded.setText(String.valueOf(player.getScore()));
        holder.player_wickets.setText(String.valueOf(player.getWicket()));
        holder.player_eco_rate.setText(Util.formatOneDecimal(player.getEconomy_rate()));
        // Even positions get grey and odd ones the other colour, so rows 0, 2 and 4 are grey. It
        // is set on every bind because a recycled row keeps whatever colour it had before.
        holder.layout_background.setBackgroundColor(
                ContextCompat.getColor(
                        context,
                        (position % 2 == 0) ?
                                R.color.grey :
                                R.color.extra_button_color
                )
        );
        // A new listener replaces the old one on each bind, so a recycled row opens the detail for
        // its current position, not for the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.playerDetail(
                        context,
                        players.get(position),
                        null
                );
            }
        });
        return convertView;
    }

    /**
     * Caches the seven child views of one row layout, found once when the row is inflated.
     */
    private static class ViewHolder {
        TextView player_name, player_over, player_maiden, player_runs_conceded, player_wickets, player_eco_rate;
        LinearLayout layout_background;

        private ViewHolder(View v) {
            player_name = v.findViewById(R.id.player_name);
            player_over = v.findViewById(R.id.player_over);
            player_maiden = v.findViewById(R.id.player_maiden);
            player_runs_conceded = v.findViewById(R.id.player_runs_conceded);
            player_wickets = v.findViewById(R.id.player_wickets);
            player_eco_rate = v.findViewById(R.id.player_eco_rate);
            layout_background = v.findViewById(R.id.layout_background);
        }

    }
}

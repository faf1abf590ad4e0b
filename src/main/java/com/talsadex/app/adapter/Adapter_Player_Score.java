/*
 * Backs a list of batting rows showing each player's name, runs, balls, fours, sixes and how they
 * were out. getView reuses views through a ViewHolder in the tag and restyles the name on every
 * call: bold and accent-coloured for players on crease, with an asterisk after the striker's name.
 * Rows alternate background colours by position. A tap opens DialogUtil's player detail for that
 * player.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsadex.app.R;
import com.talsadex.app.helper.DialogUtil;
import com.talsadex.app.model.Player;

import java.util.ArrayList;

public class Adapter_Player_Score extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Player> players;

    public Adapter_Player_Score(Context context, ArrayList<Player> players) {
        this.players = players;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row id comes from the player's id.
        return players.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_item_for_player_score, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Player player = players.get(position);
        // Typeface and colour are set on every call, not only for on-crease players, so a reused
        // row drops the bold and accent left by an earlier player.
        viewHolder.player_name.setTypeface(Typeface.create(viewHolder.player_name.getTypeface(), player.isOnCrease() ? Typeface.BOLD : Typeface.NORMAL));
        viewHolder.player_name.setTextColor(ContextCompat.getColor(context, player.isOnCrease() ? R.color.colorAccent : R.color.secondary_text_color));
        // The striker gets an asterisk, so a name A reads "A*"; everyone else shows the bare name.
        viewHolder.player_name.setText(String.format("%s%s", player.getName(), player.isStriker() ? "*" : ""));
        // String.valueOf turns the counts into text; an int passed straight to setText would be
        // taken as a string resource id.
        viewHolder.player_score.setText(String.valueOf(player.getScore()));
        viewHolder.player_balls.setText(String.valueOf(player.getBall()));
        // The fall-of-wicket view appears only for players who are out, and reads how they were out.
        viewHolder.fall_of_wicket.setVisibility(player.isOut() ? View.VISIBLE : View.GONE);
        // The reason is set for every player, but the view stays hidden for those not out.
        viewHolder.fall_of_wicket.setText(player.getOut_reason());
        viewHolder.player_4s.setText(String.valueOf(player.getFours()));
        viewHolder.player_6s.setText(String.valueOf(player.getSixes()));
        // Even positions use grey and odd positions the other colour, so row 0 is grey, row 1 is
        // not, and row 2 is grey again.
        viewHolder.layout_background.setBackgroundColor(ContextCompat.getColor(context, position % 2 == 0 ? R.color.grey : R.color.extra_button_color));
        // The listener is replaced on each call because the view may be reused for another
        // position; it opens the player at the position this call was given, with null as the
        // dialog's third argument.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.playerDetail(context, players.get(position), null);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView player_name, fall_of_wicket, player_score, player_balls, player_4s, player_6s;
        LinearLayout layout_background;
        ImageView iv_player;

        private ViewHolder(View v) {
            player_name = v.findViewById(R.id.player_name);
            iv_player = v.findViewById(R.id.iv_player);
            fall_of_wicket = v.findViewById(R.id.fall_of_wicket);
            player_score = v.findViewById(R.id.player_score);
            player_balls = v.findViewById(R.id.player_balls);
            player_4s = v.findViewById(R.id.player_4s);
            player_6s = v.findViewById(R.id.player_6s);
            layout_background = v.findViewById(R.id.layout_background);
        }
    }
}

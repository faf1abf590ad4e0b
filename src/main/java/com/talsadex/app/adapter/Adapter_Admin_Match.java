/*
 * Feeds a RecyclerView of matches for an admin screen. Each ViewHolder.bind fills team names, a
 * round numbered badge, per-team scores and a status label, then sets visibilities by whether the
 * match is completed, live or upcoming. Add-score opens TossSelection until a toss winner is
 * recorded and AddScore after that; the status label opens BottomSheetMatchStatus, whose callback
 * onStatusChanged writes the changed match back into the list; the other button opens MatchDetail.
 * The context is cast to Home when the sheet is shown.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.activity.AddScore;
import com.talsadex.app.activity.Home;
import com.talsadex.app.activity.MatchDetail;
import com.talsadex.app.activity.TossSelection;
import com.talsadex.app.helper.sheet.BottomSheetMatchStatus;
import com.talsadex.app.model.Match;
import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;
import java.util.Locale;

public class Adapter_Admin_Match extends RecyclerView.Adapter<Adapter_Admin_Match.ViewHolder> implements BottomSheetMatchStatus.OnStatusChangeListener {

  private final ArrayList<Match> matches;
  private Context context;
  /**
   * Index into colors shared by all rows; it advances on each bind call, not per position, so a
   * row can get a different badge color after being rebound.
   */
  private int counter = -1;
  private int[] colors;

  public Adapter_Admin_Match(Context context, ArrayList<Match> matches) {
    this.matches = matches == null ? new ArrayList<>() : matches;
    this.context = context;
    // Badge colors come from the contact_colors array resource.
    colors = context.getResources().getIntArray(R.array.contact_colors);
  }

  @Override
  public Adapter_Admin_Match.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_for_match_admin, parent, false);
    return new Adapter_Admin_Match.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(Adapter_Admin_Match.ViewHolder holder, int position) {
    holder.bind(matches.get(position), position);
  }


  @Override
  public int getItemCount() {
    return matches.size();
  }

  @Override
  public void onStatusChanged(int adapterPosition, Match match, String status) {
    // The sheet returns the changed match with the position it was opened from; the whole list is
    // then redrawn.
    matches.set(adapterPosition, match);
    notifyDataSetChanged();
  }

  /**
   * View holder that keeps the row's views and binds them to a match.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView txt_match_location;
    private TextView txt_team1;
    private TextView txt_team2;
    private TextView img_drawable;
    private TextView txt_match_result;
    private TextView txt_match_date;
    private Button btn_add_score;
    private Button btn_update_status;
    private TextView txt_match_status;
    private TextView txt_team1_score;
    private TextView txt_team2_score;

    ViewHolder(View view) {
      super(view);
      txt_match_location = view.findViewById(R.id.txt_match_location);
      txt_team1 = view.findViewById(R.id.txt_team1);
      txt_team2 = view.findViewById(R.id.txt_team2);
      img_drawable = view.findViewById(R.id.img_drawable);
      txt_match_result = view.findViewById(R.id.txt_match_result);
      txt_match_date = view.findViewById(R.id.txt_match_date);
      btn_add_score = view.findViewById(R.id.btn_add_score);
      btn_update_status = view.findViewById(R.id.btn_update_status);
      txt_match_status = view.findViewById(R.id.txt_match_status);
      txt_team1_score = view.findViewById(R.id.txt_team1_score);
      txt_team2_score = view.findViewById(R.id.txt_team2_score);
    }

    /**
     * Method to bind UI with controller object
     *
     * @param match is current match details
     */

    void bind(Match match, int position) {
      txt_team1.setText(match.getTeam1().getName());
      txt_team2.setText(match.getTeam2().getName());
      txt_match_date.setText(match.getFormattedStartTime());
      // Wraps to 0 after the last color: with 5 colors, counter runs 0, 1, 2, 3, 4, 0.
      counter = counter < colors.length - 1 ? counter + 1 : 0;
      // The badge shows the match id on a round drawable.
      img_drawable.setBackground(TextDrawable.builder().buildRound(String.valueOf(match.getId()), colors[counter]));

      // Score, wickets and overs in a fixed English locale; for example 145, 3 and 18.4 give
      // "145/3 (18.4)".
      txt_team1_score.setText(String.format(Locale.ENGLISH, "%d/%d (%.1f)", match.getTeam1_score(), match.getTeam1_wickets(), match.getTeam1_overs()));
      txt_team2_score.setText(String.format(Locale.ENGLISH, "%d/%d (%.1f)", match.getTeam2_score(), match.getTeam2_wickets(), match.getTeam2_overs()));
      txt_team1_score.setVisibility(View.VISIBLE);
      txt_team2_score.setVisibility(View.VISIBLE);
      // Visibilities are reset on every bind because holders are reused across rows with different
      // statuses.
      btn_add_score.setVisibility(View.GONE);
      btn_update_status.setVisibility(View.VISIBLE);

      if (match.isCompleted()) {
        txt_match_result.setText(match.getWinningTeamNameScore());
        txt_match_status.setText(R.string.completed);
        txt_match_status.setBackgroundResource(R.drawable.complete_match);
      } else if (match.isLive()) {
        txt_match_result.setText(R.string.currently_live);
        txt_match_status.setText(R.string.live);
        txt_match_status.setBackgroundResource(R.drawable.live_match);
        btn_add_score.setVisibility(View.VISIBLE);
        // For a live match, a side with a score of 0 or less shows the yet-to-bat text instead of
        // its numbers.
        if (match.getTeam1_score() <= 0) {
          txt_team1_score.setText(R.string.yet_to_bat);
        }
        if (match.getTeam2_score() <= 0) {
          txt_team2_score.setText(R.string.yet_to_bat);
        }

      } else {
        txt_match_result.setText(String.format("Match to be played on %s", match.getFormattedStartTime()));
        txt_match_status.setText(R.string.Upcoming);
        txt_match_status.setBackgroundResource(R.drawable.upcoming_match);
        // Upcoming matches hide both scores and the status update button.
        txt_team1_score.setVisibility(View.GONE);
        txt_team2_score.setVisibility(View.GONE);
        btn_update_status.setVisibility(View.GONE);
      }
      btn_add_score.setVisibility(View.VISIBLE);
      btn_add_score.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A toss winner id above 0 means the toss is recorded, so scoring continues in AddScore;
          // otherwise TossSelection runs first. The match is read from the list at the position
          // captured at bind time.
          Intent intent = new Intent(context, matches.get(position).getToss_win_team_id() > 0 ? AddScore.class : TossSelection.class);
          intent.putExtra("match", matches.get(position));
          context.startActivity(intent);
        }
      });

      txt_match_status.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BottomSheetMatchStatus bottomSheetMatchStatus = new BottomSheetMatchStatus();
          // The sheet gets the holder's current adapter position, which onStatusChanged later uses
          // to replace the list entry.
          bottomSheetMatchStatus.setCallBack(getAdapterPosition(), match, Adapter_Admin_Match.this);
          bottomSheetMatchStatus.show(((Home) context).getSupportFragmentManager(), "Update Match Status");
        }
      });

      btn_update_status.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          Intent intent = new Intent(context, MatchDetail.class);
          intent.putExtra("match", match);
          context.startActivity(intent);
        }
      });
    }
  }
}

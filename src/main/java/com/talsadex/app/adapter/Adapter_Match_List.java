/*
 * Lists matches as RecyclerView rows showing the two teams, their scores in runs/wickets (overs)
 * form, a result line and a coloured status label. bind sorts each match into completed, live or
 * upcoming and fills the row to suit. In the same pass it schedules FirebaseScheduler for live
 * matches and cancels it for the others, so binding a row has the side effect of starting or
 * stopping its match's job. A tap opens the MatchDetail activity with the tapped match in the
 * intent.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.R;
import com.talsadex.app.activity.MatchDetail;
import com.talsadex.app.job.scheduler.FirebaseScheduler;
import com.talsadex.app.model.Match;

import java.util.ArrayList;
import java.util.Locale;

public class Adapter_Match_List extends RecyclerView.Adapter<Adapter_Match_List.ViewHolder> {

    private final ArrayList<Match> matches;
    private Context context;

    public Adapter_Match_List(Context context, ArrayList<Match> matches) {
        this.context = context;
        this.matches = matches;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_item_for_match_user, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        holder.bind(matches.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return matches == null ? 0 : matches.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_match_date, txt_match_location, txt_match_result, txt_match_status, txt_team1, txt_team2,
                txt_team1_score, txt_team2_score, img_drawable;

        ViewHolder(View view) {
            super(view);
            txt_match_location = view.findViewById(R.id.txt_match_location);
            txt_team1 = view.findViewById(R.id.txt_team1);
            txt_team2 = view.findViewById(R.id.txt_team2);
            img_drawable = view.findViewById(R.id.img_drawable);
            txt_match_result = view.findViewById(R.id.txt_match_result);
            txt_match_date = view.findViewById(R.id.txt_match_date);
            txt_match_status = view.findViewById(R.id.txt_match_status);
            txt_team1_score = view.findViewById(R.id.txt_team1_score);
            txt_team2_score = view.findViewById(R.id.txt_team2_score);
        }

        void bind(final Match match) {
            txt_match_date.setText(match.getFormattedStartTime());
            txt_team1.setText(match.getTeam1().getName());
            txt_team2.setText(match.getTeam2().getName());

            // Locale.ENGLISH keeps Western digits and a dot as the decimal mark whatever the
            // device locale; for example a score of 145 with 3 wickets and 18.2 overs reads "145/3
            // (18.2)".
            txt_team1_score.setText(String.format(Locale.ENGLISH, "%d/%d (%.1f)", match.getTeam1_score(), match.getTeam1_wickets(), match.getTeam1_overs()));
            txt_team2_score.setText(String.format(Locale.ENGLISH, "%d/%d (%.1f)", match.getTeam2_score(), match.getTeam2_wickets(), match.getTeam2_overs()));

            // Both scores are made visible again on every bind because the upcoming branch hides
            // them, and the row may later be reused for a live or completed match.
            txt_team1_score.setVisibility(View.VISIBLE);
            txt_team2_score.setVisibility(View.VISIBLE);

            // The checks run in order, so a match counted as completed is never handled as live,
            // and anything neither completed nor live falls to the upcoming branch.
            if (match.isCompleted()) {
                txt_match_result.setText(match.getWinningTeamNameScore());
                txt_match_status.setText(R.string.completed);
                txt_match_status.setBackgroundColor(ContextCompat.getColor(context, R.color.completed_match));
                // Completed and upcoming matches stop their score tracking; live ones start it.
                FirebaseScheduler.cancel(context, match.getId());
            } else if (match.isLive()) {
                // This runs each time a live row is bound, including every time it scrolls back
                // into view, so the scheduler is called again for the same match id.
                FirebaseScheduler.schedule(context, match.getId());
                txt_match_result.setText(R.string.currently_live);
                txt_match_status.setText(R.string.live);
                txt_match_status.setBackgroundColor(ContextCompat.getColor(context, R.color.ongoing_match));

                // A score of zero or below is read as the team not having batted; for example 0/0
                // (0.0) is replaced by the yet-to-bat text.
                if (match.getTeam1_score() <= 0) {
                    txt_team1_score.setText(R.string.yet_to_bat);
                }
                if (match.getTeam2_score() <= 0) {
                    txt_team2_score.setText(R.string.yet_to_bat);
                }
            } else {
                FirebaseScheduler.cancel(context, match.getId());
                // The result line repeats the start time in the form "Starts On <time>".
                txt_match_result.setText(String.format("Starts On %s", match.getFormattedStartTime()));
                txt_match_status.setText(R.string.upcoming);
                txt_match_status.setBackgroundColor(ContextCompat.getColor(context, R.color.upcoming_match));

                // Upcoming matches hide both score lines entirely, so no 0/0 is shown before play.
                txt_team1_score.setVisibility(View.GONE);
                txt_team2_score.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The match travels as an extra under the key "match", so MatchDetail must
                    // read it back under that key.
                    Intent intent = new Intent(context, MatchDetail.class);
                    // The position is read when the tap happens.
                    intent.putExtra("match", matches.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }
}

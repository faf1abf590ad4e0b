/*
 * Shows a match's scorecard: a header card with both sides' totals, and two collapsible sections
 * that each hold one innings' batting and bowling lists. onCreateView builds the view once,
 * registers the fragment with the hosting MatchDetail activity for match updates, and starts
 * getScore with the match taken from the arguments. getScore queues a Volley request, and its
 * response parses both innings with Gson and passes them to setDetails, which fills every text and
 * list and decides which panels show. onMatchUpdate replaces the stored match and fetches again,
 * and setDetails always reads that stored field.
 */
package com.talsadex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.talsadex.app.R;
import com.talsadex.app.activity.MatchDetail;
import com.talsadex.app.adapter.Adapter_Bowler_Score;
import com.talsadex.app.adapter.Adapter_Player_Score;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.helper.Util;
import com.talsadex.app.helper.view.ExpandableHeightListView;
import com.talsadex.app.model.Inning;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Team;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Score_Card extends Fragment implements View.OnClickListener, MatchDetail.OnMatchUpdate {


    View rootView;
    Context context;

    CardView card_view_header;

    TextView txt_team1, txt_team2, txt_match_status, txt_team2_score_header, txt_team1_score_header, txt_venue, txt_match_date,
            txt_team1_name, txt_team1_score, txt_team2_name, txt_team2_score, txt_total1_score, txt_total2_score, txt_team1_over, txt_team2_over, txt_team1_extras, txt_team2_extras;
    ImageView img_arrow_team1, img_arrow_team2;
    ExpandableHeightListView lst_inning1_batting, lst_inning2_batting, lst_inning2_bowling, lst_inning1_bowling;
    LinearLayout container_team2, container_team1;
    LinearLayout layout_header_team1, layout_header_team2, layout_yet_to_bat, layout_score_board, layout_match_not_started;

    NestedScrollView scrollView;
    ProgressBar progressBar;

    /**
     * Tracks which innings section is open; team 1's section starts open. onClick always sets the
     * two flags to opposite values, and setDetails reads team 2's flag when the second innings
     * arrives.
     */
    boolean is_team1_layout_expaded = true, is_team2_layout_expaded = false;
    Match match;
    /**
     * Becomes true once any score response has been handled. After that, a reload leaves the
     * current scorecard on screen instead of swapping it for the spinner.
     */
    boolean isDataLoaded = false;

    /**
     * Stores the match under the "match" key that onCreateView reads back; a fragment created
     * without arguments never sends a score request.
     */
    public static Fragment_Score_Card newInstance(Match match) {
        Fragment_Score_Card fragment = new Fragment_Score_Card();
        Bundle bundle = new Bundle();
        bundle.putParcelable("match", match);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view is kept in a field, so listener registration, view binding and the first fetch
        // happen only on the first call, and later calls return the same view. The cast requires
        // the host activity to be a MatchDetail, or it throws ClassCastException.
        if (rootView == null) {
            ((MatchDetail) context).addListener(Fragment_Score_Card.class.getSimpleName(), this);
            rootView = inflater.inflate(R.layout.fragment_score_board, container, false);
            mapping();
            if (getArguments() != null) {
                match = getArguments().getParcelable("match");
                getScore(match);
            }
        }
        return rootView;
    }

    private void listeners() {
        layout_header_team1.setOnClickListener(this);
        layout_header_team2.setOnClickListener(this);
    }

    /**
     * Either innings may be null, when the status was not a success or parsing stopped early.
     * There are three outcomes: no first-innings scores gives the not-started panel with the
     * header hidden; first-innings scores only gives team 2's yet-to-bat placeholder; both give
     * both sections and a chase status.
     */
    private void setDetails(Inning firstInning, Inning secondInning) {
        txt_match_date.setText(match.getFormattedStartTime());

        // The team1_ figures and the first section are the first innings', so its batting side
        // (the bowling side once innings 2 is on) names them.
        Team battingTeam = match.getInning() == 2 ? match.getBowlingTeam() : match.getBattingTeam();
        Team bowlingTeam = match.getInning() == 2 ? match.getBattingTeam() : match.getBowlingTeam();
        txt_team1.setText(battingTeam.getName());
        txt_team2.setText(bowlingTeam.getName());

        txt_team1_name.setText(battingTeam.getName());
        txt_team2_name.setText(bowlingTeam.getName());

        // The header, the totals row and the section scores all show the same runs/wickets pair
        // taken from the match object, not from the innings, for example "150/3".
        txt_team1_score_header.setText(String.format(Locale.ENGLISH, "%d/%d", match.getTeam1_score(), match.getTeam1_wickets()));
        txt_team2_score_header.setText(String.format(Locale.ENGLISH, "%d/%d", match.getTeam2_score(), match.getTeam2_wickets()));

        txt_total1_score.setText(String.format(Locale.ENGLISH, "%d/%d", match.getTeam1_score(), match.getTeam1_wickets()));
        txt_total2_score.setText(String.format(Locale.ENGLISH, "%d/%d", match.getTeam2_score(), match.getTeam2_wickets()));

        txt_team1_score.setText(String.format(Locale.ENGLISH, "%d/%d", match.getTeam1_score(), match.getTeam1_wickets()));
        txt_team2_score.setText(String.format(Locale.ENGLISH, "%d/%d", match.getTeam2_score(), match.getTeam2_wickets()));

        txt_team1_extras.setText(String.valueOf(match.getTeam1_extra_scores()));
        txt_team2_extras.setText(String.valueOf(match.getTeam2_extra_scores()));

        txt_team1_over.setText(String.format("%s overs", Util.formatOneDecimal(match.getTeam1_overs())));
        txt_team2_over.setText(String.format("%s overs", Util.formatOneDecimal(match.getTeam2_overs())));

        // Both innings-present branches end below with the scoreboard and the header card visible;
        // only the status text and team 2's section differ.
        if (firstInning != null && firstInning.hasScores()) {
            txt_match_status.setText(String.format(Locale.ENGLISH, "%s has scored %d runs in %.1f overs", match.getTeam1().getName(), match.getTeam1_score(), match.getTeam1_overs()));

            lst_inning1_batting.setAdapter(new Adapter_Player_Score(context, firstInning.getBattingPlayers()));
            lst_inning1_bowling.setAdapter(new Adapter_Bowler_Score(context, firstInning.getBowlingPlayers()));

            if (secondInning != null && secondInning.hasScores()) {
                // Runs are a plain difference and the overs left are counted in balls. For example,
                // 150 against 90 with 12.4 of 20 overs bowled shows "required 60 runs in 7.2".
                int balls_left = match.getTeam2BallsLeft();
                txt_match_status.setText(String.format(Locale.ENGLISH, "%s required %d runs in %d.%d", match.getTeam2().getName(), (match.getTeam1_score() - match.getTeam2_score()), balls_left / 6, balls_left % 6));

                lst_inning2_batting.setAdapter(new Adapter_Player_Score(context, secondInning.getBattingPlayers()));
                lst_inning2_bowling.setAdapter(new Adapter_Bowler_Score(context, secondInning.getBowlingPlayers()));

                layout_match_not_started.setVisibility(View.GONE);
                layout_score_board.setVisibility(View.VISIBLE);
                // A reload that brings the second inning takes the placeholder away again, and team
                // 2's section follows its header.
                layout_yet_to_bat.setVisibility(View.GONE);
                container_team2.setVisibility(is_team2_layout_expaded ? View.VISIBLE : View.GONE);

            } else {
                // With only the first innings scored, team 2's section stays closed whatever its
                // expand flag says, and the placeholder takes its place.
                layout_yet_to_bat.setVisibility(View.VISIBLE);
                container_team2.setVisibility(View.GONE);
            }

            layout_match_not_started.setVisibility(View.GONE);
            layout_score_board.setVisibility(View.VISIBLE);
            card_view_header.setVisibility(View.VISIBLE);

        } else {
            // This branch is also reached when the request failed to parse or returned a
            // non-success status, because both innings are then null.
            txt_match_status.setText(String.format("Match will start on %s", match.getFormattedStartTime()));
            layout_match_not_started.setVisibility(View.VISIBLE);
            layout_score_board.setVisibility(View.GONE);
            card_view_header.setVisibility(View.GONE);
        }

        // This runs after every branch above, so for a completed match the winner text replaces
        // any status set earlier.
        if (match.isCompleted()) {
            txt_match_status.setText(match.getWinningTeamNameScore());
        }

    }


    /**
     * Binds every view by id. The team1 list fields take the lst_team1 ids and hold the first
     * innings, which matches setDetails naming that section after the first innings' batting side.
     */
    private void mapping() {
        scrollView = rootView.findViewById(R.id.scrollView);
        progressBar = rootView.findViewById(R.id.progressBar);

        card_view_header = rootView.findViewById(R.id.card_view_header);

        txt_team1 = rootView.findViewById(R.id.txt_team1);
        txt_team1_score_header = rootView.findViewById(R.id.txt_team1_score_header);
        txt_team2 = rootView.findViewById(R.id.txt_team2);
        txt_team2_score_header = rootView.findViewById(R.id.txt_team2_score_header);
        txt_match_status = rootView.findViewById(R.id.txt_match_status);
        txt_venue = rootView.findViewById(R.id.txt_venue);
        txt_match_date = rootView.findViewById(R.id.txt_match_date);
        // end header layout

        txt_team1_name = rootView.findViewById(R.id.txt_team1_name);
        txt_team1_score = rootView.findViewById(R.id.txt_team1_score);
        lst_inning1_batting = rootView.findViewById(R.id.lst_team1_scorecard);
        lst_inning1_batting.setExpanded(true);
        img_arrow_team1 = rootView.findViewById(R.id.img_arrow_team1);
        // end team 1 layout

        txt_team2_name = rootView.findViewById(R.id.txt_team2_name);
        txt_team2_score = rootView.findViewById(R.id.txt_team2_score);
        lst_inning2_batting = rootView.findViewById(R.id.lst_team2_scorecard);
        lst_inning2_batting.setExpanded(true);
        img_arrow_team2 = rootView.findViewById(R.id.img_arrow_team2);
        layout_yet_to_bat = rootView.findViewById(R.id.layout_yet_to_bat);
        layout_score_board = rootView.findViewById(R.id.layout_score_board);
        layout_match_not_started = rootView.findViewById(R.id.layout_match_not_started);
        // end team 2 team layout

        container_team2 = rootView.findViewById(R.id.container_team2);
        container_team1 = rootView.findViewById(R.id.container_team1);
        layout_header_team1 = rootView.findViewById(R.id.layout_header_team1);
        layout_header_team2 = rootView.findViewById(R.id.layout_header_team2);

        lst_inning2_bowling = rootView.findViewById(R.id.lst_team2_bowling_scorecard);
        lst_inning1_bowling = rootView.findViewById(R.id.lst_team1_bowling_scorecard);

        txt_total1_score = rootView.findViewById(R.id.txt_total1_score);
        txt_team1_over = rootView.findViewById(R.id.txt_team1_over);

        txt_total2_score = rootView.findViewById(R.id.txt_total2_score);
        txt_team2_over = rootView.findViewById(R.id.txt_team2_over);

        txt_team1_extras = rootView.findViewById(R.id.txt_team1_extras);
        txt_team2_extras = rootView.findViewById(R.id.txt_team2_extras);

        // This must come last, because it needs both header layouts to be already bound.
        listeners();
    }

    @Override
    public void onClick(View v) {
        // Works as an accordion: tapping either header opens one section and closes the other, and
        // swaps the two arrows. When team 2's section opens, its container is made visible only if
        // the match is completed; otherwise only team 1's section is hidden.
        switch (v.getId()) {
            case R.id.layout_header_team1:
                if (is_team1_layout_expaded) {
                    container_team1.setVisibility(View.GONE);
                    if (match.isCompleted())
                        container_team2.setVisibility(View.VISIBLE);
                    img_arrow_team1.setImageResource(R.drawable.ic_arrow_down);
                    img_arrow_team2.setImageResource(R.drawable.ic_arrow_up);
                    is_team1_layout_expaded = false;
                    is_team2_layout_expaded = true;

                } else {
                    img_arrow_team1.setImageResource(R.drawable.ic_arrow_up);
                    img_arrow_team2.setImageResource(R.drawable.ic_arrow_down);
                    container_team1.setVisibility(View.VISIBLE);
                    container_team2.setVisibility(View.GONE);
                    is_team1_layout_expaded = true;
                    is_team2_layout_expaded = false;
                }
                break;

            case R.id.layout_header_team2:
                // Tapping team 2's header while it is open returns to team 1's section. This
                // mirrors the expand branch of team 1's header.
                if (is_team2_layout_expaded) {
                    img_arrow_team1.setImageResource(R.drawable.ic_arrow_up);
                    img_arrow_team2.setImageResource(R.drawable.ic_arrow_down);
                    container_team2.setVisibility(View.GONE);
                    container_team1.setVisibility(View.VISIBLE);
                    is_team1_layout_expaded = true;
                    is_team2_layout_expaded = false;
                } else {
                    img_arrow_team1.setImageResource(R.drawable.ic_arrow_down);
                    img_arrow_team2.setImageResource(R.drawable.ic_arrow_up);
                    if (match.isCompleted())
                        container_team2.setVisibility(View.VISIBLE);
                    container_team1.setVisibility(View.GONE);
                    is_team1_layout_expaded = false;
                    is_team2_layout_expaded = true;
                }
                break;
        }
    }


    /**
     * The spinner replaces the content only before the first load. Later calls from onMatchUpdate
     * refresh in place. The request URL is the score-board endpoint followed by the match id.
     */
    private void getScore(Match match) {
        if (!isDataLoaded) {
            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        RequestJson request = new RequestJson(
                WS.SCORE_BOARD + match.getId(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Inning firstInning = null, secondInning = null;
                        // The response carries "status" plus two JSON strings, "1st_inning" and
                        // "2nd_inning", which are parsed with Gson. For example, if "2nd_inning"
                        // is missing, getString throws after the first innings is parsed, so
                        // setDetails gets the first innings and a null second and shows the
                        // yet-to-bat placeholder.
                        try {
                            if (response.getInt("status") == WS.RESULT_SUCCESS) {
                                firstInning = new Gson().fromJson(response.getString("1st_inning"), Inning.class);
                                secondInning = new Gson().fromJson(response.getString("2nd_inning"), Inning.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            // whatever was parsed is shown, even after a failure
                            isDataLoaded = true;
                            setDetails(firstInning, secondInning);
                            progressBar.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                // On a network error the spinner is hidden, and a scorecard already loaded stays
                // on screen. isDataLoaded is left unchanged.
                scrollView.setVisibility(isDataLoaded ? View.VISIBLE : View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });

        // The request goes on the app-wide queue, and Volley delivers both listeners on the main
        // thread, which lets them touch views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onMatchUpdate(Match match) {
        this.match = match;
        getScore(match);
    }
}

/*
 * Shows a match's commentary: a header with each side's team and score, and an over-by-over list
 * fetched from the server. newInstance packs the match into the arguments. onCreateView inflates
 * and fills the view once, registers with the MatchDetail host, and starts the first fetch.
 * onMatchUpdate replaces the stored match and fetches the over list again, while the header keeps
 * what setData wrote at creation. isDataLoaded decides whether a refetch hides the list behind the
 * spinner.
 */
package com.talsadex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.talsadex.app.R;
import com.talsadex.app.activity.MatchDetail;
import com.talsadex.app.adapter.Adapter_Over;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.OverBean;
import com.talsadex.app.model.Team;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Commentary extends Fragment implements MatchDetail.OnMatchUpdate {

    View rootView;
    Context context;
    TextView txt_team2_score, txt_team1_score, txt_team1, txt_team2, txt_match_status;
    ProgressBar progressBar;
    ListView listView;
    Match match;
    CardView card_view_header;
    boolean isDataLoaded = false;

    public static Fragment_Commentary newInstance(Match match) {
        Fragment_Commentary fragment = new Fragment_Commentary();
        Bundle bundle = new Bundle();
        bundle.putParcelable("match", match);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            ((MatchDetail) context).addListener(Fragment_Commentary.class.getSimpleName(), this);
            rootView = inflater.inflate(R.layout.fragment_commentry, container, false);
            mapping();
            if (getArguments() != null) {
                match = getArguments().getParcelable("match");
            }
            setData(match);
            getScore(match);
        }
        return rootView;
    }

    private void setData(Match match) {
        // The team1_ figures are the first innings', whose batting side bowls in innings 2.
        Team batting_team = match.getInning() == 2 ? match.getBowlingTeam() : match.getBattingTeam();
        Team bowling_team = match.getInning() == 2 ? match.getBattingTeam() : match.getBowlingTeam();
        txt_team1.setText(batting_team.getName());
        txt_team1_score.setText(String.format(Locale.ENGLISH, "%d/%d",
                this.match.getTeam1_score(), match.getTeam1_wickets()));
        txt_team2.setText(bowling_team.getName());
        // With both scores above zero, the status shows the runs required as their difference (150
        // and 98 give 52), followed by the balls left written as overs.balls.
        if (match.getTeam1_score() > 0 && match.getTeam2_score() > 0) {
            // The overs left are counted in balls, so 4.2 is left of 5 overs after 0.4.
            int balls_left = match.getTeam2BallsLeft();
            txt_match_status.setText(String.format(Locale.ENGLISH, "%s required %d runs in %d.%d", match.getTeam2().getName(), match.getTeam1_score() - match.getTeam2_score(), balls_left / 6, balls_left % 6));
            txt_team2_score.setText(String.format(Locale.ENGLISH, "%d/%d", this.match.getTeam2_score(), match.getTeam2_wickets()));
        } else if (match.getTeam1_score() > 0) {
            txt_match_status.setText(String.format(Locale.ENGLISH, "%s has scored %d runs in %.1f overs", match.getTeam1().getName(), match.getTeam1_score(),match.getTeam1_overs()));
            txt_team2_score.setText(R.string.yet_to_bat);
        } else {
            // When the first score is zero, the status text is left as the layout gives it, and
            // only the second score is written.
            txt_team2_score.setText(match.getTeam2_score() + "/" + match.getTeam2_wickets());
        }
    }

    private void mapping() {
        txt_team1 = rootView.findViewById(R.id.txt_team1);
        txt_team1_score = rootView.findViewById(R.id.txt_team1_score);
        txt_team2 = rootView.findViewById(R.id.txt_team2);
        txt_team2_score = rootView.findViewById(R.id.txt_team2_score);
        txt_match_status = rootView.findViewById(R.id.txt_match_status);
        progressBar = rootView.findViewById(R.id.progressBar);
        listView = rootView.findViewById(R.id.lst_overs);
        card_view_header = rootView.findViewById(R.id.card_view_header);
    }

    private void getScore(final Match match) {
        // The spinner replaces the list only until a non-empty list has been shown. After that,
        // refreshes keep the old overs visible until new ones arrive.
        if (!isDataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // Example: match 42 in innings 2 requests OVER_WISE_SCORE + "42/2".
        RequestJson requestJson = new RequestJson(WS.OVER_WISE_SCORE + match.getId() + "/" + match.getInning(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                ArrayList<OverBean> list = null;
                try {
                    // Any status other than RESULT_SUCCESS leaves list null, which falls through
                    // to hiding the section.
                    if (jsonObject.getInt("status") == WS.RESULT_SUCCESS) {
                        list = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<OverBean>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    // A missing or mistyped status or data field is only logged, and the null list
                    // then hides the section.
                    e.printStackTrace();
                } catch (Throwable e) {
                    card_view_header.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // Other failures, such as Gson rejecting the data, hide the section first and
                    // then propagate out of the listener.
                    throw e;
                }
                if (list != null && list.size() > 0) {
                    isDataLoaded = true;
                    listView.setAdapter(new Adapter_Over(context, list));
                    card_view_header.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                card_view_header.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", volleyError.toString() + "");
                // Only the spinner is hidden on a network error, so a list already on screen stays
                // visible.
                progressBar.setVisibility(View.GONE);
            }
        });
        AppController.getInstance().addToRequestQueue(requestJson);
    }

    @Override
    public void onMatchUpdate(Match match) {
        this.match = match;
        getScore(match);
    }
}

/*
 * Lets the user record a cricket toss for the Match passed in the "match" extra: which team won it
 * and whether that team bats or bowls. onCreate sets up the toolbar, reads the match, maps the
 * views, then attaches click handling and fills team names and logos. Each tap on a team card or a
 * bat/bowl card flips a pair of check marks and writes the choice into the shared match. Done
 * works out the batting team, hands the match to Master.addMatchToss and opens AddScore with the
 * updated match in the same extra.
 */
package com.talsadex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talsadex.app.R;
import com.talsadex.app.controller.Master;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Team;
import com.bumptech.glide.Glide;

public class TossSelection extends AppCompatActivity implements View.OnClickListener {
    CardView layout_team1;
    CardView layout_team2;
    CardView card_bowling;
    CardView card_batting;
    ImageView iv_team1;
    ImageView iv_team2;
    ImageView ic_checked_team1;
    ImageView ic_checked_team2;
    ImageView ic_checked_bat;
    ImageView ic_check_bowl;
    Button btn_done;
    TextView txt_team1_name;
    TextView txt_team2_name;
    TextView title;

    /**
     * Match received from the intent; every click updates this same object and the Done handler
     * forwards it, so its fields carry the selections between taps.
     */
    Match match;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toss);
        setUpToolbar();
        if(getIntent() != null && getIntent().getExtras() != null) {
            match = getIntent().getParcelableExtra("match");
        }
      // Views must be looked up before listeners are attached and details filled, since both use
      // these fields.
      idMapping();
      setOnClickListeners();
      setDetails();

    }

    private void setDetails() {
        // Logos and names are filled only when the match and both teams are present; otherwise the
        // cards keep their layout defaults.
        if(match != null && match.getTeam1() != null && match.getTeam2() != null) {
            Glide.with(this).load(match.getTeam1().getLogo()).apply(Team.getRequestOption()).into(iv_team1);
            Glide.with(this).load(match.getTeam2().getLogo()).apply(Team.getRequestOption()).into(iv_team2);

            txt_team1_name.setText(match.getTeam1().getName());
            txt_team2_name.setText(match.getTeam2().getName());
        }
    }

    private void idMapping() {
       txt_team1_name = findViewById(R.id.txt_team1_name);
        txt_team2_name = findViewById(R.id.txt_team2_name);
        iv_team1= findViewById(R.id.iv_team1);
        iv_team2= findViewById(R.id.iv_team2);
        ic_checked_team1 = findViewById(R.id.ic_checked_team1);
        ic_checked_team2 = findViewById(R.id.ic_checked_team2);

        ic_checked_bat = findViewById(R.id.ic_checked_bat);
        ic_check_bowl = findViewById(R.id.ic_check_bowl);

        btn_done = findViewById(R.id.btn_done);

        layout_team1 = findViewById(R.id.layout_team1);
        layout_team2 = findViewById(R.id.layout_team2);

        card_batting = findViewById(R.id.card_batting);
        card_bowling = findViewById(R.id.card_bowling);

    }


    private void setOnClickListeners() {
        layout_team1.setOnClickListener(this);
        layout_team2.setOnClickListener(this);

        card_batting.setOnClickListener(this);
        card_bowling.setOnClickListener(this);

        btn_done.setOnClickListener(this);
    }

    private void setUpToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);

        title =  findViewById(R.id.title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Sets the activity title shown in the support action bar.
        setTitle("Toss Details");

        // The toolbar's up arrow acts the same as the system back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_team1:
                // Each pair of check marks is toggled together, so only one team, and only one of
                // bat or bowl, is marked at a time; a later tap overwrites the earlier choice in
                // the match.
                ic_checked_team2.setVisibility(View.GONE);
                ic_checked_team1.setVisibility(View.VISIBLE);
                match.setToss_win_team_id(match.getTeam1().getId());
                break;
            case R.id.layout_team2:
                ic_checked_team2.setVisibility(View.VISIBLE);
                ic_checked_team1.setVisibility(View.GONE);
                match.setToss_win_team_id(match.getTeam2().getId());
                break;
            case R.id.card_bowling:
                ic_checked_bat.setVisibility(View.GONE);
                ic_check_bowl.setVisibility(View.VISIBLE);
                // The batting flag uses 0 for bowling first and 1 for batting first; the Done
                // branch reads this value.
                match.setToss_selection_batting(0);
                break;
            case R.id.card_batting:
                ic_checked_bat.setVisibility(View.VISIBLE);
                ic_check_bowl.setVisibility(View.GONE);
                match.setToss_selection_batting(1);
                break;
            case R.id.btn_done:
                // The batting team is worked out from the final choices, whatever their order: the
                // toss winner when it bats, otherwise the other team.
                int winner = match.getToss_win_team_id();
                // Example: team1 id 5, team2 id 9, winner 9 and flag 0 (bowling) give batting team
                // 5; with flag 1 it would be 9.
                match.setIn_batting_team_id(match.getToss_selection_batting() == 1 ? winner
                        : winner == match.getTeam1().getId() ? match.getTeam2().getId() : match.getTeam1().getId());
                // The toss is passed to Master with a null second argument before AddScore is
                // opened with the same match.
                Master.addMatchToss(match, null);
                Intent intent = new Intent(TossSelection.this,AddScore.class);
                intent.putExtra("match", match);
                startActivity(intent);
                break;
        }
    }


}

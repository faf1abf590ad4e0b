/*
 * Runs the live scoring screen for the match passed as the "match" extra. It either restores a
 * running innings from the match's stored result or asks for the opening batsmen and bowler. Each
 * delivery then goes through addScore, which updates the over and innings counters and the
 * players' figures at once and sends a Score record through Master. If the server rejects the
 * record, rollBackScore reverses the change. Over ends show a summary that leads to bowler
 * selection, and innings ends either start the second innings or complete the match and close the
 * screen.
 */
package com.talsadex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsadex.app.R;
import com.talsadex.app.adapter.Adapter_Over_Wise_Score;
import com.talsadex.app.controller.Master;
import com.talsadex.app.fragment.Fragment_Dismissal_Type;
import com.talsadex.app.fragment.Fragment_Extra_Run;
import com.talsadex.app.fragment.Fragment_Over_Complete;
import com.talsadex.app.fragment.Fragment_Select_Player;
import com.talsadex.app.helper.DialogUtil;
import com.talsadex.app.helper.Util;
import com.talsadex.app.helper.sheet.BottomSheetBatsmanSelection;
import com.talsadex.app.job.scheduler.FirebaseUtil;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Player;
import com.talsadex.app.model.Result;
import com.talsadex.app.model.Score;
import com.talsadex.app.model.Team;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Locale;

public class AddScore extends AppCompatActivity implements View.OnClickListener, DialogUtil.CallBack,
        Fragment_Extra_Run.ExtraScoreListener, BottomSheetBatsmanSelection.PlayerSelectionListener, Fragment_Dismissal_Type.PlayerOutListener {

    Context context;
    Match match;
    HListView lst_balls;
    ProgressBar progressBar;
    TextView txt_batting_score, txt_batting_team, txt_over, txt_toss_detail;
    TextView txt_batting_player1, txt_batting_player2, txt_bowler_player, txt_batting_player_1_ball_faced, txt_batting_player_2_ball_faced;
    Adapter_Over_Wise_Score adapter_overScore;
    ArrayList<Score> scores = new ArrayList<>();
    /**
     * Completed overs as a whole number; it is stored as a float and shown with %.0f, so it never
     * carries a fraction.
     */
    float over = 0;
    /**
     * Each total_ counter covers the innings, and its plain partner covers only the current over.
     * ball counts legal deliveries in the over, from 0 to 6; wides and no balls never advance it.
     */
    int total_ball = 0, ball = 0, total_score = 0, score = 0, total_wicket = 0, wicket = 0, total_extra_run = 0, extra_run = 0;
    /**
     * Wides and no balls, counted for the innings and for the current over.
     */
    int total_extra_ball = 0, extra_ball = 0;
    /**
     * striker always fills the first row and non_striker the second. Who actually faces is each
     * player's isStriker flag, so changing ends flips flags, not fields.
     */
    Player striker, non_striker, bowler;
    /**
     * Set once the sixth legal ball is recorded; the next addScore call uses it to clear the over
     * counters and advance over before counting that delivery.
     */
    boolean isOverChange = false;
    Team batting_team, bowling_team;
    ImageView img_view, img_view2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.fragment_add_score);
        // Views must be bound before initMatch, which writes to them.
        mapping();

        if (getIntent() != null && getIntent().getExtras() != null) {
            match = getIntent().getParcelableExtra("match");
            initMatch();
        }
    }

    private void mapping() {
        progressBar = findViewById(R.id.progressBar);

        txt_batting_team = findViewById(R.id.txt_batting_team);
        txt_batting_score = findViewById(R.id.txt_batting_score);
        txt_over = findViewById(R.id.txt_over);
        txt_toss_detail = findViewById(R.id.txt_toss_detail);
        txt_batting_player1 = findViewById(R.id.txt_batting_player1);
        txt_batting_player2 = findViewById(R.id.txt_batting_player2);
        txt_bowler_player = findViewById(R.id.txt_bowler_player);
        txt_batting_player_1_ball_faced = findViewById(R.id.txt_batting_player_1_ball_faced);
        txt_batting_player_2_ball_faced = findViewById(R.id.txt_batting_player_2_ball_faced);
        lst_balls = findViewById(R.id.lst_balls);
        img_view2 = findViewById(R.id.img_view2);
        img_view = findViewById(R.id.img_view);
    }

    private void initMatch() {
        // Counters are cleared before anything is restored, so a null match leaves an empty
        // innings rather than stale values.
        resetScore();
        if (match == null) {
            return;
        }
        batting_team = match.getBattingTeam();
        bowling_team = match.getBowlingTeam();

        // isMatchActive restores counters and players as a side effect; false means a new innings
        // needs its opening players.
        if (isMatchActive(match)) {
            // The restored strike flags decide which row gets the marker.
            showStrike();
            setUpPlayerDetail();
        } else {
            askForPlayerSelection();
        }
    }

    private void resetScore() {
        scores = new ArrayList<>();
        // Every counter, including over, ends at zero and the
        // recorded balls are dropped. A pending over change is dropped too.
        over = extra_ball = total_extra_ball = extra_run = total_extra_run = wicket = total_wicket = score = total_score = ball = total_ball = 0;
        isOverChange = false;
    }

    private void askForPlayerSelection() {
        Fragment_Select_Player fragment_select_player = Fragment_Select_Player.createInstance(match);
        fragment_select_player.setPlayerSelectionCallBack(new Fragment_Select_Player.PlayerSelectionCallBack() {
            @Override
            public void onSelected(Player striker, Player non_striker, Player bowler) {
                // Only the chosen striker's flag is set here, which puts the strike marker on the
                // first row.
                striker.setStriker(true);

                AddScore.this.striker = striker;
                AddScore.this.non_striker = non_striker;
                AddScore.this.bowler = bowler;
                // The strike marker starts on the striker's row.
                showStrike();
                setUpPlayerDetail();
            }
        });
        fragment_select_player.show(getSupportFragmentManager(), "Start Inning");
    }

    /**
     * Needs striker, non_striker and bowler already set, either restored in isMatchActive or
     * picked at the start, because their names are read without null checks.
     */
    private void setUpPlayerDetail() {

        if (batting_team == null) {
            batting_team = match.getBattingTeam();
        }

        if (bowling_team == null) {
            bowling_team = match.getBowlingTeam();
        }

        txt_batting_team.setText(batting_team.getName());
        txt_batting_player1.setText(striker.getName());
        txt_batting_player2.setText(non_striker.getName());
        txt_bowler_player.setText(bowler.getName());
        // updateOver rebuilds the ball strip, updateScore the figures and updateInning the header
        // line.
        updateOver();
        updateScore();
        updateInning();
    }

    private void updateInning() {
        Team toss_win_teams = match.getTossWinTeam();
        // Without a toss winner the header simply names both sides.
        if (toss_win_teams == null) {
            txt_toss_detail.setText(String.format("%s VS %s", match.getTeam1().getName(), match.getTeam2().getName()));
            return;
        }
        // In the first innings the toss winner elected to bat when its id matches the batting team
        // id, and otherwise to bowl.
        if (match.getInning() <= 1) {
            txt_toss_detail.setText(String.format("%s won the toss and elected to %s first",
                    toss_win_teams.getName(),
                    toss_win_teams.getId() == match.getIn_batting_team_id() ? "bat" : "ball"
            ));
        } else {
            // In later innings the target is one more than the first team's total, so 150 becomes
            // "need to score 151".
            txt_toss_detail.setText(String.format(Locale.ENGLISH, "%s need to score %d to win the match", match.getBattingTeam().getName(), match.getTeam1_score() + 1));
        }
    }

    private boolean isMatchActive(Match match) {
        Result result = match.getResult();
        // No stored result means the match has not started, so the caller opens with player
        // selection.
        if (result == null) {
            return false;
        } else if (match.getInning() != 2 && match.getTeam1_overs() >= match.getTotalOvers()) {
            resetScore();
            match.setInning(2);
            batting_team = match.getBattingTeam();
            bowling_team = match.getBowlingTeam();
            return false;
        }

        // Otherwise the running state is copied back from the result. Per-over wickets and extras
        // are not stored there, so they restart at zero, while the over's runs are restored.
        over = result.getOver();
        ball = result.getBall();
        total_ball = result.getTotal_ball();
        score = result.getScore();
        total_score = result.getTotal_score();
        total_wicket = result.getTotal_wicket();
        total_extra_run = result.getTotal_extra_run();
        total_extra_ball = result.getTotal_extra_ball();
        bowler = result.getBowler();
        striker = result.getStriker();
        non_striker = result.getNon_striker();
        wicket = extra_run = extra_ball = 0;

        // With over 3, ball 4 and a 20-over match this reads (3.4/20).
        txt_over.setText(String.format(Locale.ENGLISH, "(%.0f.%d/%d)", over, ball, match.getTotalOvers()));
        // A stored sixth ball means the over ended before the screen closed. The next delivery
        // opens the new over, and the over summary is shown, which leads on to picking a bowler.
        if (ball >= 6) {
            isOverChange = true;
            showOverSummary();
        }
        // A result with no legal ball at all, in this over or the innings, still counts as not
        // started.
        return ball >= 1 || total_ball >= 1;
    }

    private void updateOver() {
        if (bowler != null) {
            txt_bowler_player.setText(bowler.getName());
        }
        // A new adapter is built on every call, so it shows whatever list scores holds now; that
        // list is replaced on a bowler change and on a reset.
        adapter_overScore = new Adapter_Over_Wise_Score(context, scores);
        lst_balls.setAdapter(adapter_overScore);

    }

    private void updateScore() {
        // Each row shows runs (balls), so 23 runs from 17 balls reads 23 (17).
        txt_batting_player_1_ball_faced.setText(String.format(Locale.ENGLISH, "%d (%d)", striker.getScore(), striker.getBall()));
        txt_batting_player_2_ball_faced.setText(String.format(Locale.ENGLISH, "%d (%d)", non_striker.getScore(), non_striker.getBall()));
        txt_batting_score.setText(String.valueOf(total_score));
        // A finished over is shown as the next whole over: over 4 with ball 6 reads 5.0/20, while
        // over 4 with ball 2 reads 4.2/20.
        if (ball == 6) {
            txt_over.setText(String.format(Locale.ENGLISH, "%.1f/%d", over + 1, match.getTotalOvers()));
        } else {
            txt_over.setText(String.format(Locale.ENGLISH, "%.0f.%d/%d", over, ball, match.getTotalOvers()));
        }
    }

    @Override
    public void onClick(View view) {
        int selectionType;
        switch (view.getId()) {
            case R.id.btn_score_1:
            case R.id.btn_score_2:
            case R.id.btn_score_3:
            case R.id.btn_score_4:
            case R.id.btn_score_6:
            case R.id.btn_score_0:
                // Run buttons carry their run count in the view tag, which must hold a whole
                // number or parseInt throws.
                addScore(Integer.parseInt(String.valueOf(view.getTag())), Score.SCORE, null, null, "");
                break;
            case R.id.btn_extra_nb:
                addExtraScore(Score.NO_BALL);
                break;
            case R.id.btn_extra_wd:
                addExtraScore(Score.WIDE);
                break;
            case R.id.btn_extra_bye:
                addExtraScore(Score.BYE);
                break;
            case R.id.btn_extra_lb:
                addExtraScore(Score.LEG_BYE);
                break;
            case R.id.btn_score_undo:
                // The last ball in the strip is undone on the server through Master, taken off the
                // strip and reversed locally. The strip holds only balls the server accepted since
                // the last bowler change, so undo reaches no further back.
                if (scores != null && scores.size() > 0) {
                    int index = scores.size() - 1;
                    Score score = scores.get(index);
                    Master.undoScore(score, null);
                    scores.remove(index);
                    rollBackScore(score);
                }

                break;
            case R.id.layout_striker:
                // The current holder's id is passed to be left out of the list.
                selectionType = Player.PLAYER_STRIKER;
                showPlayerSelection(striker.getId(), selectionType, batting_team.getPlayers(), batting_team);
                break;
            case R.id.layout_non_striker:
                selectionType = Player.PLAYER_NON_STRIKER;
                showPlayerSelection(non_striker.getId(), selectionType, batting_team.getPlayers(), batting_team);
                break;
            case R.id.layout_baller:
                selectionType = Player.PLAYER_BOWLER;
                showPlayerSelection(bowler.getId(), selectionType, bowling_team.getPlayers(), bowling_team);
                break;
            case R.id.ic_action_swap:
                swapBatsman();
                break;
            case R.id.btn_out:
                // The batsman on strike is offered first, as the one out unless another is chosen.
                Player on_strike = striker.isStriker() ? striker : non_striker;
                Fragment_Dismissal_Type fragment_dismissal_type = Fragment_Dismissal_Type.createInstance(bowling_team, bowler, on_strike, on_strike == striker ? non_striker : striker);
                fragment_dismissal_type.addOnPlayerOutListener(this);
                fragment_dismissal_type.show(getSupportFragmentManager(), "dismissal_type");
                break;
        }
    }

    private void addExtraScore(int type) {
        // The dialog asks for the runs and reports back through onExtraAdded, which records the
        // delivery.
        Fragment_Extra_Run fragment_extra_run = Fragment_Extra_Run.createInstance(type);
        fragment_extra_run.addOnExtraScoreListener(this);
        fragment_extra_run.show(getSupportFragmentManager(), "extra_run");
    }

    private void showPlayerSelection(int exclude_played_id, int selectionType, ArrayList<Player> players, Team team) {
        BottomSheetBatsmanSelection bottomSheetBatsmanSelection = new BottomSheetBatsmanSelection();
        bottomSheetBatsmanSelection.setCallBack(this, team.getPlayers(), exclude_played_id, selectionType, team);
        // The sheet's tag follows the selection type, and the chosen player comes back through
        // onPlayerSelect.
        bottomSheetBatsmanSelection.show(getSupportFragmentManager(), selectionType == Player.PLAYER_BOWLER ? "Select Next Bowler" : "Select Next Batsman");
    }

    // Score types: 0 normal, 1 wide, 2 no ball, 3 bye, 4 leg bye, 5 dismissal
    private void addScore(int score, int type, Player out_player, Player wicket_taker, String note) {
        // A pending over change is applied first, so the delivery after a sixth ball opens the new
        // over: over 2, ball 6 becomes over 3, ball 0 before this ball is counted.
        if (isOverChange) {
            isOverChange = false;
            wicket = extra_run = ball = this.score = 0;
            over++;
        }

        // Wides and no balls add their runs to the extras and the total without using a ball. A
        // dismissal uses a ball but adds no runs. Every other type, byes and leg byes included,
        // uses a ball and adds its runs to the total but not to the extras.
        switch (type) {
            case Score.WIDE:
            case Score.NO_BALL:
                total_extra_ball++;
                extra_ball++;
                total_extra_run += score;
                extra_run += score;
                total_score += score;
                this.score += score;
                break;
            case Score.OUT:
                total_wicket++;
                wicket++;
                total_ball++;
                ball++;
                break;
            default:
                total_ball++;
                ball++;
                total_score += score;
                this.score += score;
                break;
        }
        // The sixth legal ball sets the flag; for example, a single off ball 5 leaves ball at 6.
        isOverChange = ball >= 6;

        Score score_obj = Score.add(type, score);
        score_obj.setOver(over);
        score_obj.setBall(ball);
        score_obj.setInning(match.getInning());
        score_obj.setBatting_team(batting_team);
        score_obj.setBalling_team(bowling_team);
        score_obj.setBowler(bowler);

        // The record's striker is whoever holds the strike flag, not the player in the first row.
        if (striker.isStriker()) {
            score_obj.setStriker(striker);
            score_obj.setNonStriker(non_striker);
        } else {
            score_obj.setStriker(non_striker);
            score_obj.setNonStriker(striker);
        }

        score_obj.setWicketTaker(wicket_taker);
        score_obj.setOutPlayer(out_player);

        // Batsman and bowler figures change locally before the server replies, so a failed sync
        // must reverse them through rollBackScore.
        score_obj.updatePlayerScore();

        progressBar.setVisibility(View.VISIBLE);
        // The ball belongs to the strip it was bowled in, even if the innings changes before the reply.
        final ArrayList<Score> ball_scores = scores;
        Master.addScore(match, score_obj, new Master.IObjectCallback() {
            @Override
            public <T> void response(String errorMessage, T response) {
                progressBar.setVisibility(View.GONE);
                Score returnedScore = (Score) response;
                // A positive id marks the ball as saved. Only then is it added to the strip,
                // pushed to Firebase and announced.
                if (returnedScore != null && returnedScore.getScore_id() > 0) {
                    ball_scores.add(returnedScore);
                    if (ball_scores == scores) updateOver();
                    FirebaseUtil.getInstance().addUpdate(match.getId(), returnedScore);
                    score_obj.generateNotification(AddScore.this, match, note);
                    Util.showToast(AddScore.this, R.string.synced);
                } else {
                    Util.showToast(AddScore.this, R.string.synced_failed);
                    // A rejected ball was never added to the strip, so only the counters and
                    // figures are reversed.
                    rollBackScore(score_obj);
                }

            }
        });

        // The display shows the new counts at once, without waiting for the reply.
        updateScore();
        updateOver();

        // The innings ends when the overs run out or the tenth wicket falls. Totals are saved, and
        // the teams are re-read after the innings number changes. The second innings' end ends
        // the match: it is stored as completed and the scoring screen closes.
        if (match.isOverCompleted(over, ball) || total_wicket == 10) {
            if (match.getInning() == 2) {
                match.setStatus("completed");
                Master.updateMatchStatus(match, null);
                finish();
                return;
            }
            match.setUpdatInining(total_score, total_wicket, total_extra_run, total_extra_ball, over);
            match.setInning(2);
            resetScore();
            batting_team = match.getBattingTeam();
            bowling_team = match.getBowlingTeam();
            updateInning();
            askForPlayerSelection();
        } else {
            // Odd runs off the bat change ends. Byes, leg byes and extras never swap here.
            if (type == Score.SCORE && (score == 1 || score == 3)) {
                swapBatsman();
            }
            // At the over's end the batsmen change ends again, so after a single off the sixth
            // ball the batsman who hit it faces the next over. The summary dialog then leads to
            // bowler selection through onDismiss.
            if (isOverChange) {
                swapBatsman();
                showOverSummary();
            }
        }
    }

    private void rollBackScore(Score score) {
        // Reverses exactly the counter changes addScore made for the same type. The over count is
        // never reduced, so undoing the opening ball of an over leaves over unchanged with ball at
        // 0.
        isOverChange = false;
        int score_temp = score.getScore();
        switch (score.getType()) {
            case Score.WIDE:
            case Score.NO_BALL:
                total_extra_ball--;
                extra_ball--;
                total_extra_run -= score_temp;
                extra_run -= score_temp;
                total_score -= score_temp;
                this.score -= score_temp;
                break;
            case Score.OUT:
                total_wicket--;
                wicket--;
                total_ball--;
                ball--;
                break;
            default:
                total_ball--;
                ball--;
                total_score -= score_temp;
                this.score -= score_temp;
                break;
        }
        // Undoing a sixth ball brings ball back to 5, which clears the pending over change.
        isOverChange = ball >= 6;
        // The strike goes back to the batsman who faced the ball, so his runs and balls are reversed.
        if (!score.getStriker().isStriker()) {
            swapBatsman();
        }
        // Runs and balls are taken off the player objects held by the record.
        score.rollBackPlayerScore();
        updateOver();
        updateScore();
    }

    /**
     * Only the two strike flags change; each row keeps its player.
     */
    void swapBatsman() {
        if (striker.isStriker()) {
            striker.setStriker(false);
            non_striker.setStriker(true);
        } else {
            striker.setStriker(true);
            non_striker.setStriker(false);
        }
        showStrike();
    }

    /** Draws the strike marker on the row of whichever batsman holds the strike flag. */
    private void showStrike() {
        if (non_striker.isStriker()) {
            img_view2.setBackgroundResource(R.drawable.yellow_circle);
            img_view2.setImageResource(R.drawable.ic_strike);
            img_view.setBackgroundResource(R.drawable.circle_white);
            img_view.setImageResource(R.drawable.ic_non_strike);
        } else {
            img_view2.setBackgroundResource(R.drawable.circle_white);
            img_view2.setImageResource(R.drawable.ic_non_strike);

            img_view.setBackgroundResource(R.drawable.yellow_circle);
            img_view.setImageResource(R.drawable.ic_strike);
        }
    }


    @Override
    public void onExtraAdded(int type, int score) {
        // Extras chosen in the dialog are recorded like any other delivery, with no out player.
        addScore(score, type, null, null, "");
    }

    @Override
    public void onPlayerSelect(int selectedType, Player player) {
        // A null player changes nothing.
        if (player == null) {
            return;
        }

        switch (selectedType) {
            case Player.PLAYER_STRIKER:
                // The new batsman takes the strike of the one he replaces.
                player.setStriker(striker.isStriker());
                striker = player;
                updateScore();
                break;
            case Player.PLAYER_NON_STRIKER:
                player.setStriker(non_striker.isStriker());
                non_striker = player;
                updateScore();
                break;
            case Player.PLAYER_BOWLER:
                bowler = player;
                // A new bowler starts a fresh ball strip, so undo cannot reach the previous over's
                // balls.
                scores = new ArrayList<>();
                updateScore();
                updateOver();
                break;
        }
        // The names, figures and ball strip are all redrawn afterwards.
        setUpPlayerDetail();
    }

    private void showOverSummary() {

        // Passes the current over's runs, extras and wickets along with the innings totals; after
        // a normal over end, ball here is 6.
        Fragment_Over_Complete over_complete = Fragment_Over_Complete.createInstance(match, batting_team, striker, non_striker, bowler, score, extra_run, wicket, total_score, total_wicket, ball, extra_ball);
        over_complete.setDialogCallback(this);
        over_complete.show(getSupportFragmentManager(), "Over Summary");
    }

    @Override
    public void onDismiss(boolean type) {
        // Closing the over summary asks for the next bowler and leaves the current one out of the
        // list.
        showPlayerSelection(bowler.getId(), Player.PLAYER_BOWLER, bowling_team.getPlayers(), bowling_team);
    }

    @Override
    public void onPlayerOut(Player player, Player wicketTaker, String note) {
        // The dismissal is recorded first with no runs, so the wicket and the ball are counted
        // before a replacement is picked.
        addScore(0, Score.OUT, player, wicketTaker, note);
        // The out batsman's own row is replaced, whichever end the strike is at after the ball.
        showPlayerSelection(player.getId(), player.getId() == striker.getId() ? Player.PLAYER_STRIKER : Player.PLAYER_NON_STRIKER, batting_team.getPlayers(), batting_team);
    }
}

/*
 * Runs a cricket scoring screen. onCreateView inflates the layout once, routes every button to
 * onClick and reads a match from the arguments; setDetails then picks the batting and bowling
 * sides from the toss in the first innings. Each press goes through onClick into addScore or
 * makeBatsManGoBack, which append a Score to the current over, update the two batsmen's strike,
 * runs and balls faced, and refresh the labels and the ball list. Completed overs move into
 * overmap, and when their count reaches the match's total overs the sides swap and the innings
 * number advances. The batsmen, the bowler and both lists (set by initList via setUpPlayerDetails)
 * must be in place before any scoring press is handled.
 */
package com.talsadex.app.old;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talsadex.app.R;
import com.talsadex.app.adapter.Adapter_Over_Wise_Score;
import com.talsadex.app.helper.sheet.BottomSheetBatsmanSelection;
import com.talsadex.app.model.Player;
import com.talsadex.app.model.Score;
import com.talsadex.app.old.model.MatchOld;
import com.talsadex.app.old.model.PlayerOld;
import com.talsadex.app.old.model.Team;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Scoring screen for one innings. Balls of the current over, extras included, are held in scores,
 * and completed overs are held in overmap, keyed by integer.
 */
public class Fragment_Match_Score extends Fragment implements View.OnClickListener, BottomSheetBatsmanSelection.PlayerSelectionListener {

    View rootView;
    Button btn_score_0, btn_score_1, btn_score_2, btn_score_3, btn_score_4, btn_score_6, btn_out,
            btn_extra_wd, btn_extra_nb, btn_extra_bye, btn_extra_lb, btn_score_undo;
    TextView txt_toss_details, txt_batting_team, txt_batting_score, txt_over, txt_batting_player1, txt_batting_player_1_ball_faced,
            txt_batting_player2, txt_batting_player_2_ball_faced, txt_bowler_player;
    /**
     * Exactly one batsman is meant to carry is_strike at a time. Both changeBatsmanStrike and undo
     * flip the two flags together, which keeps this rule.
     */
    PlayerOld batting_player1, batting_player2, bowling_player;

    HListView lst_balls;
    /**
     * Entries of the current over in the order bowled, extras included. Undo removes from the end
     * of this list.
     */
    ArrayList<Score> scores;
    Team batting_team, bowling_team;
    MatchOld match;
    /**
     * Keys are assigned from the map's own size when an over is stored, so overs are numbered 0,
     * 1, 2 and so on, and size() equals the number of completed overs.
     */
    Map<Integer, ArrayList<Score>> overmap;
    Adapter_Over_Wise_Score adapter_overScore;
    Context context;
    ImageView img_view,img_view2;
    public Fragment_Match_Score() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Because rootView is kept, inflating, view lookup, listener setup and argument reading
        // happen only on the first call. Later calls return the same view with its scoring state
        // intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_score, container, false);
            idMapping();
            setOnClick();
            if(getArguments()!=null){
                // Without arguments, match stays null and setDetails is skipped, so no sides are
                // chosen.
                match = getArguments().getParcelable("match");
                setDetails();
            }
        }
        return rootView;
    }

    private void idMapping() {
        txt_batting_team = rootView.findViewById(R.id.txt_batting_team);
        txt_batting_score = rootView.findViewById(R.id.txt_batting_score);
        txt_over = rootView.findViewById(R.id.txt_over);
        txt_toss_details = rootView.findViewById(R.id.txt_toss_detail);
        txt_batting_player1 = rootView.findViewById(R.id.txt_batting_player1);
        txt_batting_player2 = rootView.findViewById(R.id.txt_batting_player2);
        txt_bowler_player = rootView.findViewById(R.id.txt_bowler_player);
        txt_batting_player_1_ball_faced = rootView.findViewById(R.id.txt_batting_player_1_ball_faced);
        txt_batting_player_2_ball_faced = rootView.findViewById(R.id.txt_batting_player_2_ball_faced);
        lst_balls = rootView.findViewById(R.id.lst_balls);
        btn_score_0 = rootView.findViewById(R.id.btn_score_0);
        btn_score_1 = rootView.findViewById(R.id.btn_score_1);
        btn_score_2 = rootView.findViewById(R.id.btn_score_2);
        btn_score_3 = rootView.findViewById(R.id.btn_score_3);
        btn_score_4 = rootView.findViewById(R.id.btn_score_4);
        btn_score_6 = rootView.findViewById(R.id.btn_score_6);
        btn_score_undo = rootView.findViewById(R.id.btn_score_undo);
        btn_out = rootView.findViewById(R.id.btn_out);
        btn_extra_wd = rootView.findViewById(R.id.btn_extra_wd);
        btn_extra_nb = rootView.findViewById(R.id.btn_extra_nb);
        btn_extra_bye = rootView.findViewById(R.id.btn_extra_bye);
        btn_extra_lb = rootView.findViewById(R.id.btn_extra_lb);
        img_view2=rootView.findViewById(R.id.img_view2);
        img_view=rootView.findViewById(R.id.img_view);
    }

    private void setOnClick() {
        btn_score_0.setOnClickListener(this);
        btn_score_1.setOnClickListener(this);
        btn_score_2.setOnClickListener(this);
        btn_score_3.setOnClickListener(this);
        btn_score_4.setOnClickListener(this);
        btn_score_6.setOnClickListener(this);
        btn_score_undo.setOnClickListener(this);
        btn_out.setOnClickListener(this);
        btn_extra_wd.setOnClickListener(this);
        btn_extra_nb.setOnClickListener(this);
        btn_extra_bye.setOnClickListener(this);
        btn_extra_lb.setOnClickListener(this);
    }

    private void initList() {
        scores = new ArrayList<>();
        overmap=new HashMap<>();
    }

    private void setDetails() {
        if(match!=null){
            // Sides are chosen from the toss only in the first innings, and the toss winner always
            // bats here. For a later innings, batting_team and bowling_team keep the values that
            // addScore swapped.
            if(match.getMatch_innings() == 1){
                if(match.getToss_win_team_id() == match.getTeam1().getTeam_id()){
                    txt_toss_details.setText(match.getTeam1().getTeam_name() + " won the toss and elected to bat first");
                    batting_team=match.getTeam1();
                    bowling_team=match.getTeam2();
                }else{
                    txt_toss_details.setText(match.getTeam2().getTeam_name() + " won the toss and elected to bat first");
                    batting_team=match.getTeam2();
                    bowling_team=match.getTeam1();
                }
                askForPlayerSelection();
            }
            // For example, 20 total overs shows "(0/20)". updateScoreViews later replaces this
            // label with its own format.
            txt_over.setText("(0/" + match.getTotal_overs() + ")");
        }
    }
    private void askForPlayerSelection() {
    }

    @Override
    public void onPlayerSelect(int position, Player selected_player) {
    }
    /**
     * Needs batting_player1, batting_player2 and bowling_player already set, since it reads their
     * names. It ends with initList, so scoring starts from an empty over and no completed overs.
     */
    private void setUpPlayerDetails() {
        txt_batting_team.setText(batting_team.getTeam_name());
        txt_batting_player1.setText(batting_player1.getPlayer_name());
        txt_batting_player2.setText(batting_player2.getPlayer_name());
        txt_bowler_player.setText(bowling_player.getPlayer_name());
        initList();
    }

    /**
     * Builds a new adapter over the current scores list on every call. This way a list just
     * replaced by addScore or initList is what lst_balls shows.
     */
    private void updateOverList() {
        txt_bowler_player.setText(bowling_player.getPlayer_name());
        adapter_overScore = new Adapter_Over_Wise_Score(context, scores);
        lst_balls.setAdapter(adapter_overScore);
    }

    private void updateScoreViews() {
        // "%.0f" shows the double score as a whole number; for example, 12.0 runs off 9 balls
        // reads "12(9)".
        txt_batting_player_1_ball_faced.setText(String.format("%.0f", batting_player1.getBatting_score()) + "(" + batting_player1.getBalls_face() + ")");
        txt_batting_player_2_ball_faced.setText(String.format("%.0f", batting_player2.getBatting_score()) + "(" + batting_player2.getBalls_face() + ")");
        txt_batting_score.setText(getTotalScore());
        // The figure after the dot counts every entry in the current over, extras included. For
        // example, with 2 overs done and a wide plus two legal balls in the third, it reads
        // "2.3/20".
        txt_over.setText(overmap.size() + "." + scores.size() + "/" + match.getTotal_overs());
    }

    /**
     * Running totals that getTotalScore resets and rebuilds from every stored ball each time the
     * score label is drawn.
     */
    double total_score = 0.0;
    int wickets = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_extra_bye:
                // Each extra adds 1 run.
                addScore(1, true, Score.BYE);
                break;
            case R.id.btn_extra_lb:
                addScore(1, true, Score.LEG_BYE);
                break;
            case R.id.btn_extra_nb:
                addScore(1, true, Score.NO_BALL);
                break;
            case R.id.btn_extra_wd:
                addScore(1, true, Score.WIDE);
                break;
            case R.id.btn_out:
                // Marks the striker out, opens the next-batsman sheet and records an OUT ball.
                makeBatsManGoBack();
                break;
            case R.id.btn_score_0:
                addScore(0, false, Score.SCORE);
                break;
            case R.id.btn_score_1:
                addScore(1, false, Score.SCORE);
                break;
            case R.id.btn_score_2:
                addScore(2, false, Score.SCORE);
                break;
            case R.id.btn_score_3:
                addScore(3, false, Score.SCORE);
                break;
            case R.id.btn_score_4:
                addScore(4, false, Score.SCORE);
                break;
            case R.id.btn_score_6:
                addScore(6, false, Score.SCORE);
                break;
            case R.id.btn_score_undo:
                // Only entries of the current over can be undone. Right after an over moves into
                // overmap, scores is empty, so a press does nothing.
                if (scores != null && scores.size() > 0) {
                    Score last = scores.remove(scores.size() - 1);
                    // A strike change by the ball goes back first, so the batsman on strike is the
                    // one who faced it and gets back its ball, runs and out.
                    if (last.isIs_extra() ? last.getType() == Score.BYE || last.getType() == Score.LEG_BYE : last.getScore() == 1 || last.getScore() == 3) {
                        batting_player1.setIs_strike(!batting_player1.isIs_strike());
                        batting_player2.setIs_strike(!batting_player2.isIs_strike());
                        img_view.setBackgroundResource(batting_player1.isIs_strike() ? R.drawable.upcoming_match : R.drawable.circle_white);
                        img_view.setImageResource(batting_player1.isIs_strike() ? R.drawable.ic_strike : R.drawable.ic_non_strike);
                        img_view2.setBackgroundResource(batting_player2.isIs_strike() ? R.drawable.upcoming_match : R.drawable.circle_white);
                        img_view2.setImageResource(batting_player2.isIs_strike() ? R.drawable.ic_strike : R.drawable.ic_non_strike);
                    }
                    // The striker is chosen after any strike flip above, so it is the batsman who
                    // faced the removed ball.
                    PlayerOld striker = batting_player1.isIs_strike() ? batting_player1 : batting_player2;
                    // Extras never changed a batsman's totals when scored, so only a non-extra
                    // entry has anything to take back.
                    if (!last.isIs_extra()) {
                        striker.setBalls_face(striker.getBalls_face() - 1);
                        striker.setBatting_score(striker.getBatting_score() - last.getScore());
                        // The out flag stays as it was unless the removed ball was the dismissal:
                        // true && !true clears it, and any other ball leaves it unchanged.
                        striker.setIs_out(striker.isIs_out() && !last.isOut());
                    }
                    updateOverList();
                    updateScoreViews();
                }
                break;
        }
    }

    private void makeBatsManGoBack() {
        // The striker is the one dismissed, and the player is written back at its own index in the
        // team list. The dismissal is then scored as a legal ball, which counts as a ball faced.
        if (batting_player1.isIs_strike()) {
            batting_player1.setIs_out(true);
            // indexOf matches with equals, and the player must be in the team list; otherwise
            // indexOf gives -1 and set throws IndexOutOfBoundsException.
            int position = batting_team.getPlayers().indexOf(batting_player1);
            batting_team.getPlayers().set(position, batting_player1);
            showPlayerSelection(batting_player2.getPlayer_id(), true, batting_team.getPlayers());
        } else {
            batting_player2.setIs_out(true);
            int position = batting_team.getPlayers().indexOf(batting_player2);
            batting_team.getPlayers().set(position, batting_player2);
            showPlayerSelection(batting_player1.getPlayer_id(), true, batting_team.getPlayers());
        }
        addScore(0, false, Score.OUT);
    }

    private void showPlayerSelection(int id, boolean select_batsman, ArrayList<PlayerOld> players) {
        // The sheet is shown with a tag chosen by select_batsman: "Select Next Batsman" for true
        // and "Select Next Bowler" for false.
        new BottomSheetBatsmanSelection().show(getFragmentManager(), select_batsman ? "Select Next Batsman" : "Select Next Bowler");
    }

    private void addScore(int score, boolean is_extra, int extra_type) {
        // The ball joins the current over, typed by its extra code (0 for runs off the bat). Strike
        // and player totals are updated before the views refresh. The innings check runs last, so
        // the final ball is shown before the teams swap.
        Score ball = Score.add(extra_type, score);
        ball.setIs_extra(is_extra);
        // The ball is added before the strike update and both checks, so isOverComplete counts it.
        scores.add(ball);
        changeBatsmanStrike(score, is_extra, extra_type);
        updateScoreViews();
        updateOverList();
        // Only legal balls close an over. For example, six scoring balls and two wides make eight
        // entries, and the over completes on the sixth legal one.
        if (isOverComplete()) {
            // The finished over moves into overmap, and the next ball starts a new one.
            overmap.put(overmap.size(), scores);
            scores = new ArrayList<>();
            updateOverList();
            updateScoreViews();
        }
        // Checked after the over move, so the over just stored counts. With 5 total overs, the
        // innings ends once the fifth over makes overmap.size() equal 5.
        if (isInningsOver()) {
            /** Innings Over **/
            Team team = batting_team;
            // Batting and bowling teams trade places for the next innings, which starts with no
            // balls. Its number moves on, so setDetails keeps the swapped sides.
            batting_team = bowling_team;
            bowling_team = team;
            match.setMatch_innings(match.getMatch_innings() + 1);
            // Both lists are cleared, so the new innings starts at 0/0 with no completed overs.
            initList();
            updateOverList();
            updateScoreViews();
            setDetails();
            askForPlayerSelection();
        }
    }

    /**
     * The totals are reset, then completed overs are summed here, and getMidOverScore adds the
     * current over and formats the result. That order matters because getMidOverScore does not
     * reset the totals.
     */
    private String getTotalScore() {
        total_score = 0.0;
        wickets = 0;
        Iterator<Map.Entry<Integer, ArrayList<Score>>> entries = overmap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, ArrayList<Score>> entry = entries.next();
            for (Score score : entry.getValue()) {
                // An out ball counts one wicket, and its runs value is not added to the total.
                if (score.isOut()) {
                    wickets++;
                } else
                    total_score += score.getScore();
            }
        }
        return getMidOverScore();
    }

    /**
     * Adds onto whatever total_score and wickets already hold. Called on its own, it would count
     * the current over on top of the previous totals. For example, completed balls 4, 1, OUT and a
     * current 2 give "7/1".
     */
    public String getMidOverScore() {
        for (Score score : scores) {
            if (score.isOut()) {
                wickets++;
            } else {
                total_score += score.getScore();
            }
        }
        return String.format("%.0f", total_score) + "/" + wickets;
    }

    /**
     * For a non-extra ball, the striker gains one ball faced and the runs, then an odd 1 or 3
     * moves the strike and redraws both strike icons. Wides and no-balls change no batsman state.
     */
    private void changeBatsmanStrike(int score, boolean is_extra, int extra_type) {
        if (!is_extra) {
            if (batting_player1.isIs_strike()) {
                batting_player1.setBalls_face(batting_player1.getBalls_face() + 1);
                batting_player1.setBatting_score(batting_player1.getBatting_score() + score);
            } else {
                batting_player2.setBalls_face(batting_player2.getBalls_face() + 1);
                batting_player2.setBatting_score(batting_player2.getBatting_score() + score);
            }
            if (score == 1 || score == 3) {
                if (batting_player1.isIs_strike()) {
                    batting_player1.setIs_strike(false);
                    batting_player2.setIs_strike(true);
                    img_view2.setBackgroundResource(R.drawable.upcoming_match);
                    img_view2.setImageResource(R.drawable.ic_strike);
                    img_view.setBackgroundResource(R.drawable.circle_white);
                    img_view.setImageResource(R.drawable.ic_non_strike);
                } else {
                    batting_player1.setIs_strike(true);
                    batting_player2.setIs_strike(false);
                    img_view2.setBackgroundResource(R.drawable.circle_white);
                    img_view2.setImageResource(R.drawable.ic_non_strike);
                    img_view.setBackgroundResource(R.drawable.upcoming_match);
                    img_view.setImageResource(R.drawable.ic_strike);
                }
            }
        } else {
            // Byes and leg byes swap the strike
            if (extra_type == Score.BYE || extra_type == Score.LEG_BYE) {
                // Only the strike flags change on this path. The icons keep their old look until
                // undo or the next odd-run ball redraws them from the flags.
                if (batting_player1.isIs_strike()) {
                    batting_player1.setIs_strike(false);
                    batting_player2.setIs_strike(true);
                } else {
                    batting_player1.setIs_strike(true);
                    batting_player2.setIs_strike(false);
                }
            }
        }
    }

    /**
     * Counts non-extra entries in the current over; a null scores counts as zero balls.
     */
    public boolean isOverComplete() {
        int balls = 0;
        if (scores != null) {
            for (Score score : scores) {
                if (!score.isIs_extra()) {
                    balls++;
                }
            }
        }
        // Exactly six is tested. Since the check runs after every added ball and a full over is
        // moved out at once, the count cannot pass six.
        if (balls == 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the number of completed overs equals the match's total overs. For example, 20
     * total overs ends the innings when the twentieth over is stored.
     */
    private boolean isInningsOver() {
        if (overmap.size() == match.getTotal_overs()) {
            return true;
        } else {
            return false;
        }
    }
}

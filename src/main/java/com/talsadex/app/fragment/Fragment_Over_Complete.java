/*
 * Over summary dialog. createInstance packs the team, both batsmen, the bowler and the over's
 * counts into arguments; onCreateView reads them back once, and setDetail writes them into the
 * views. It shows the team score as runs/wickets, each batsman's score with balls faced, and the
 * over's runs, wickets and extras. It cannot be cancelled, and OK calls the registered callback
 * with true before closing.
 */
package com.talsadex.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.talsadex.app.R;
import com.talsadex.app.helper.DialogUtil;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Player;
import com.talsadex.app.model.Team;

import java.util.Locale;

public class Fragment_Over_Complete extends DialogFragment implements View.OnClickListener {

    Context context;
    View rootView;
    Button btn_ok;
    TextView txt_bowler_name, txt_runs, txt_wickets, txt_extras, txt_team_name, txt_score, txt_striker, txt_player_1_score, txt_non_striker, txt_player_2_score;


    /**
     * Optional; it must be set through setDialogCallback before OK is pressed for OK to be
     * reported.
     */
    DialogUtil.CallBack callBack;

    Team team;
    Player striker, non_striker, bowler;
    /**
     * run, wicket, extra_run and extra_ball hold the per-over values, and total_run and
     * total_wicket hold the innings totals, all read from the arguments.
     */
    int run, wicket, extra_run, extra_ball, total_run, total_wicket;

    public Fragment_Over_Complete() {

    }

    /**
     * Values travel in arguments so they survive re-creation; the keys written here must match
     * those read in onCreateView.
     */
    public static Fragment_Over_Complete createInstance(Match match, Team team, Player striker, Player non_striker, Player bowler, int run, int extra_run, int wicket, int total_run, int total_wicket, int ball, int extra_ball) {
        Fragment_Over_Complete fragment = new Fragment_Over_Complete();
        Bundle arguments = new Bundle();

        arguments.putParcelable("match", match);
        arguments.putParcelable("team", team);
        arguments.putParcelable("striker", striker);
        arguments.putParcelable("non_striker", non_striker);
        arguments.putParcelable("bowler", bowler);
        arguments.putInt("run", run);
        arguments.putInt("extra_run", extra_run);
        arguments.putInt("ball", ball);
        arguments.putInt("extra_ball", extra_ball);
        arguments.putInt("wicket", wicket);
        arguments.putInt("total_run", total_run);
        arguments.putInt("total_wicket", total_wicket);

        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_layout_for_over_summery, container, false);
            // Any int key that is absent reads as 0.
            if (getArguments() != null) {
                team = getArguments().getParcelable("team");
                bowler = getArguments().getParcelable("bowler");
                striker = getArguments().getParcelable("striker");
                non_striker = getArguments().getParcelable("non_striker");
                run = getArguments().getInt("run");
                wicket = getArguments().getInt("wicket");
                extra_run = getArguments().getInt("extra_run");
                extra_ball = getArguments().getInt("extra_ball");
                total_run = getArguments().getInt("total_run");
                total_wicket = getArguments().getInt("total_wicket");

            }
            // mapping must come before setDetail, which writes into the views that mapping looks
            // up.
            mapping();
            setDetail();
        }
        return rootView;
    }

    @SuppressLint("SetTextI18n")
    private void setDetail() {
        // Shows the team name followed by " score:".
        txt_team_name.setText(String.format("%s score:", team.getName()));
        txt_bowler_name.setText(bowler.getName());
        txt_striker.setText(striker.getName());
        txt_non_striker.setText(non_striker.getName());
        // Score, then balls faced: a score of 23 after 15 balls shows "23 (15)".
        txt_player_1_score.setText(String.format(Locale.ENGLISH, "%s (%d)", striker.getScore(), striker.getBall()));
        txt_player_2_score.setText(String.format(Locale.ENGLISH, "%s (%d)", non_striker.getScore(), non_striker.getBall()));
        // Innings total as runs/wickets: 120 runs and 3 wickets show "120/3".
        txt_score.setText(String.format(Locale.ENGLISH, "%d/%d", total_run, total_wicket));
        txt_runs.setText(String.valueOf(run));
        txt_wickets.setText(String.valueOf(wicket));
        txt_extras.setText(String.valueOf(extra_run));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Full-screen window with a transparent background, so the layout draws its own
                // frame.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private void mapping() {
        btn_ok = rootView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        txt_bowler_name = rootView.findViewById(R.id.txt_bowler_name);
        txt_runs = rootView.findViewById(R.id.txt_runs);
        txt_wickets = rootView.findViewById(R.id.txt_wickets);
        txt_extras = rootView.findViewById(R.id.txt_extras);

        txt_team_name = rootView.findViewById(R.id.txt_team_name);
        txt_score = rootView.findViewById(R.id.txt_score);

        txt_striker = rootView.findViewById(R.id.txt_batting_player1);
        txt_player_1_score = rootView.findViewById(R.id.txt_player_1_score);
        txt_non_striker = rootView.findViewById(R.id.txt_batting_player2);
        txt_player_2_score = rootView.findViewById(R.id.txt_player_2_score);
    }

    @Override
    public void onClick(View v) {
        // btn_cancel only closes the dialog, while btn_ok first tells the callback and then closes
        // it.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (callBack != null) {
                    // The callback runs before dismiss, while the fragment is still attached.
                    callBack.onDismiss(true);
                }
                dismiss();
                break;
        }
    }

    /**
     * Only one callback is kept; a later call replaces it.
     */
    public void setDialogCallback(DialogUtil.CallBack callBack) {
        this.callBack = callBack;
    }
}

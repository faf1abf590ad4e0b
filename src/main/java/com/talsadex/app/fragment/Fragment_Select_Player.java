/*
 * Shows a dialog that asks for the striker, non-striker and bowler of a new innings. onCreateView
 * reads the match from the arguments and requests both teams' player lists through
 * Master.getPlayer, passing itself as the callback. response then routes each list to its spinners
 * by matching the request URL. OK checks the three choices, passes the chosen Players to the
 * callback set with setPlayerSelectionCallBack, and dismisses. The dialog is not cancelable and
 * its Cancel button is hidden, so OK is the only way to close it.
 */
package com.talsadex.app.fragment;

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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.talsadex.app.R;
import com.talsadex.app.adapter.AdapterPlayer;
import com.talsadex.app.controller.Master;
import com.talsadex.app.controller.WS;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Player;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Select_Player extends DialogFragment implements View.OnClickListener, Master.ListCallback {

    View rootView;
    Context context;
    Match match;
    Button btn_ok, btn_cancel;
    TextView txt_message;
    Spinner spn_baller, spn_striker, spn_non_striker;
    ProgressBar progress_bar_bowler, progress_bar_non_striker, progress_bar_striker;
    /**
     * May be null; OK then only dismisses without reporting a choice.
     */
    PlayerSelectionCallBack playerSelectionCallBack;

    /**
     * Stores the match under the "match" key that onCreateView reads back.
     */
    public static Fragment_Select_Player createInstance(Match match) {
        Fragment_Select_Player fragment_select_player = new Fragment_Select_Player();
        Bundle bundle = new Bundle();
        bundle.putParcelable("match", match);
        fragment_select_player.setArguments(bundle);
        return fragment_select_player;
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
            rootView = inflater.inflate(R.layout.dialog_layout_for_player_selection_for_new_innings, container, false);
            mapping();
            if (getArguments() != null) {
                match = getArguments().getParcelable("match");
            }
            // Both team requests go out at once, and response may receive them in either order.
            // Each team's progress bars hide when its own list arrives.
            if (match != null) {
                Master.getPlayer(match.getBattingTeam(), Fragment_Select_Player.this);
                Master.getPlayer(match.getBowlingTeam(), Fragment_Select_Player.this);
                progress_bar_bowler.setVisibility(View.VISIBLE);
                progress_bar_non_striker.setVisibility(View.VISIBLE);
                progress_bar_striker.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private void mapping() {
        txt_message = rootView.findViewById(R.id.txt_message);
        btn_ok = rootView.findViewById(R.id.btn_ok);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.GONE);

        spn_baller = rootView.findViewById(R.id.spinner_bowler);
        spn_striker = rootView.findViewById(R.id.spinner_striker);
        spn_non_striker = rootView.findViewById(R.id.spinner_non_striker);
        progress_bar_bowler = rootView.findViewById(R.id.progress_bar_bowler);
        progress_bar_striker = rootView.findViewById(R.id.progress_bar_striker);
        progress_bar_non_striker = rootView.findViewById(R.id.progress_bar_non_striker);

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_ok:

                // An item id of 0 or less counts as no choice, so OK does nothing until all three
                // spinners hold a real selection, with two different batsmen.
                if (spn_striker.getSelectedItemId() <= 0)
                    return;

                if (spn_non_striker.getSelectedItemId() <= 0 || spn_non_striker.getSelectedItemId() == spn_striker.getSelectedItemId())
                    return;

                if (spn_baller.getSelectedItemId() <= 0)
                    return;

                if (playerSelectionCallBack != null)
                    playerSelectionCallBack.onSelected((Player) spn_striker.getSelectedItem(), (Player) spn_non_striker.getSelectedItem(), (Player) spn_baller.getSelectedItem());

                dismiss();

                break;
        }
    }

    @Override
    public <T> void response(String url, List<T> list) {
        ArrayList<Player> players = (ArrayList<Player>) list;
        // the request URL tells which team the player list belongs to
        String batting_team_url = WS.PLAYERS + match.getBattingTeam().getId();

        // url is compared case-insensitively with each team's request URL. A list matching
        // neither team is ignored.
        if (url.equalsIgnoreCase(batting_team_url)) {
            spn_striker.setAdapter(new AdapterPlayer(context, players));
            spn_non_striker.setAdapter(new AdapterPlayer(context, players));
            // The non-striker starts on the second player so the two batsman spinners do not open
            // on the same item. With a single player, both show it, and OK refuses because the ids
            // are equal.
            if (players.size() > 1)
                spn_non_striker.setSelection(1);
            progress_bar_non_striker.setVisibility(View.GONE);
            progress_bar_striker.setVisibility(View.GONE);
        } else if (url.equalsIgnoreCase(WS.PLAYERS + match.getBowlingTeam().getId())) {
            spn_baller.setAdapter(new AdapterPlayer(context, players));
            progress_bar_bowler.setVisibility(View.GONE);
        }
    }

    public interface PlayerSelectionCallBack {
        void onSelected(Player striker, Player non_striker, Player baller);
    }

    /**
     * Must be set before OK is pressed, or the selection is lost.
     */
    public void setPlayerSelectionCallBack(PlayerSelectionCallBack playerSelectionCallBack) {
        this.playerSelectionCallBack = playerSelectionCallBack;
    }
}

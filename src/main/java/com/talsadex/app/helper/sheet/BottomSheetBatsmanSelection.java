/*
 * Bottom sheet that lists a team's players in a grid and reports the tapped one when Done is
 * pressed. setCallBack must run before show, because setupDialog inflates the layout and mapping
 * reads players, excludedPlayerId, selectionType and team to build the filtered list. The sheet's
 * BottomSheetBehavior is found on the root view's parent; hiding it, by swipe or from onPause,
 * dismisses the fragment. The listener receives selectionType back unchanged, so a single listener
 * can tell which slot is being filled.
 */
package com.talsadex.app.helper.sheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talsadex.app.R;
import com.talsadex.app.adapter.Adapter_Player_Selection_Grid;
import com.talsadex.app.helper.Util;
import com.talsadex.app.model.Player;
import com.talsadex.app.model.Team;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Sheet for choosing the next striker, non-striker or bowler from a team. The player being
 * replaced is left out, and so are batsmen already out; Done reports the tapped player.
 */
public class BottomSheetBatsmanSelection extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Null if the container's behavior is not a BottomSheetBehavior; onPause checks for that.
     */
    BottomSheetBehavior bottomSheetBehavior;
    PlayerSelectionListener playerSelectionListener;
    Context context;
    View rootView;
    TextView txt_title;
    GridView grid_players;
    Button btn_done;
    /**
     * Holds the filtered list, so its positions refer to that list and not to players.
     */
    Adapter_Player_Selection_Grid adapter;
    ArrayList<Player> players;
    /**
     * Compared by id, so the replaced player is dropped even when the list holds a different
     * object for them.
     */
    int excludedPlayerId;
    /**
     * Player.PLAYER_STRIKER, PLAYER_NON_STRIKER or PLAYER_BOWLER, handed back with the choice.
     */
    int selectionType;
    Team team;

    public interface PlayerSelectionListener {
        void onPlayerSelect(int selectionType, Player player);
    }

    /**
     * Dismisses the fragment when the sheet is hidden by swipe or by setState(STATE_HIDDEN).
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        this.rootView = View.inflate(getContext(), R.layout.bottom_sheet_batsman_selection, null);
        dialog.setContentView(this.rootView);
        this.context = dialog.getContext();

        // The sheet container the dialog wraps around rootView; its behavior controls the sheet's
        // states.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) this.rootView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            this.bottomSheetBehavior = (BottomSheetBehavior) behavior;
            this.bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        mapping();
    }

    private void mapping() {
        txt_title = rootView.findViewById(R.id.txt_title);
        grid_players = rootView.findViewById(R.id.grid_players);
        btn_done = rootView.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);

        // The tag given to show() names the choice, for example "Select Next Bowler".
        txt_title.setText(team != null ? getTag() + " (" + team.getName() + ")" : getTag());

        ArrayList<Player> list = new ArrayList<>();
        if (players != null) {
            for (Player player : players) {
                // Bowlers keep players who are out, since a dismissed batsman may still bowl;
                // batting choices drop them. With excluded id 7, type striker and players 5 (out),
                // 7 and 9, only 9 is listed.
                if (player.getId() != excludedPlayerId && (selectionType == Player.PLAYER_BOWLER || !player.isOut()))
                    list.add(player);
            }
        }
        // The adapter also gets the excluded id and the type, for its own display of each cell.
        grid_players.setAdapter(adapter = new Adapter_Player_Selection_Grid(context, list, excludedPlayerId, selectionType));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            // A negative position means nothing was tapped, so a toast asks for a choice and the
            // sheet stays open.
            int position = adapter.getSelectedPosition();
            if (position < 0) {
                Util.showToast(context, R.string.helper_select_player);
                return;
            }
            if (playerSelectionListener != null)
                playerSelectionListener.onPlayerSelect(selectionType, adapter.getItem(position));
            dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an expanded sheet is hidden and dismissed.
        if (this.bottomSheetBehavior != null && this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // Hiding the sheet also fires the behavior callback, which dismisses as well.
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            dismiss();
        }
    }

    /**
     * Call before show. players is the team's list; excludedPlayerId is the player being
     * replaced; selectionType is 1 striker, 2 non-striker or 3 bowler.
     */
    public void setCallBack(PlayerSelectionListener playerSelectionListener, ArrayList<Player> players,
                            int excludedPlayerId, int selectionType, Team team) {
        this.playerSelectionListener = playerSelectionListener;
        this.players = players;
        this.excludedPlayerId = excludedPlayerId;
        this.selectionType = selectionType;
        this.team = team;
    }
}

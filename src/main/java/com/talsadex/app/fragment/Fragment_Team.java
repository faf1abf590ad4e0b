/*
 * Shows the squads of both teams of a match in two grids, with the batting side's name and players
 * first and the bowling side's second. onCreateView reads the match from the "match" argument
 * once, binds the views and fills them. If there are no arguments, the match stays null and the
 * names and grids are left empty.
 */
package com.talsadex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talsadex.app.R;
import com.talsadex.app.adapter.AdapterPlayer;
import com.talsadex.app.helper.view.ExpandableHeightGridView;
import com.talsadex.app.model.Match;

public class Fragment_Team extends Fragment implements View.OnClickListener {


    View rootView;
    Context context;

    ImageView img_team1, img_team2;
    TextView txt_team1_name, txt_team2_name;
    ExpandableHeightGridView grid_team2, grid_team1;

    Match match;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        // Builds the view only on the first call; later calls return the kept view unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_team, container, false);
            if (getArguments() != null) {
                match = getArguments().getParcelable("match");
            }
            idMapping();
            setDetails();
        }
        return rootView;
    }

    private void setDetails() {
        if (match == null) {
            return;
        }
        // The labels follow the current batting and bowling roles rather than fixed team slots, so
        // the same two names match the grids filled by initList.
        txt_team1_name.setText(match.getBattingTeam().getName());
        txt_team2_name.setText(match.getBowlingTeam().getName());
        initList();
    }

    private void initList() {

        grid_team1.setAdapter(new AdapterPlayer(context, match.getBattingTeam().getPlayers()));
        grid_team2.setAdapter(new AdapterPlayer(context, match.getBowlingTeam().getPlayers()));
    }

    private void idMapping() {

        img_team1 = rootView.findViewById(R.id.img_team1);
        img_team2 = rootView.findViewById(R.id.img_team2);
        txt_team1_name = rootView.findViewById(R.id.txt_team1_name);
        txt_team2_name = rootView.findViewById(R.id.txt_team2_name);
        grid_team2 = rootView.findViewById(R.id.grid_team2);
        grid_team1 = rootView.findViewById(R.id.grid_team1);
        // setExpanded(true) is called on both grids so that all players are laid out in full.
        grid_team1.setExpanded(true);
        grid_team2.setExpanded(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}

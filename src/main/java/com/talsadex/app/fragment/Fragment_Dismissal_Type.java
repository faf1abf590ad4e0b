/*
 * A full-screen dialog that cannot be cancelled and records how a batsman was dismissed.
 * createInstance puts the team, bowler, striker and non-striker into the arguments. onCreateView
 * reads them back, asks Master.getPlayer for the team's players to fill the fielder spinner, and
 * fills the dismissal and batsman spinners. Choosing a dismissal shows or hides the fielder and
 * batsman sections and sets who is out. OK sends the out player, the fielder and the dismissal
 * name to the listener set through addOnPlayerOutListener, then closes the dialog.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talsadex.app.R;
import com.talsadex.app.adapter.AdapterPlayer;
import com.talsadex.app.adapter.Adapter_Dismissal_Type;
import com.talsadex.app.controller.Master;
import com.talsadex.app.model.Player;
import com.talsadex.app.model.Team;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Dismissal_Type extends DialogFragment implements View.OnClickListener, Master.ListCallback, AdapterView.OnItemSelectedListener {
    View rootView;
    Player striker, non_striker, out_player, bowler;
    Team team;
    Context context;
    ArrayList<OUT> dismissal_type;
    Spinner spinner_fielder, spinner_dismissal, spinner_batsman;
    LinearLayout layout_fielder, layout_select_batsman;
    TextView txt_bowler_name;
    Button btn_ok;
    PlayerOutListener playerOutListener;
    ProgressBar progressBar;

    public Fragment_Dismissal_Type() {

    }

    /**
     * The value numbers 1 to 7 are compared with the spinner's item ids in onItemSelected, so
     * sections toggle correctly only if Adapter_Dismissal_Type reports each item's value as its
     * id.
     */
    public enum OUT {
        BOWLED(1, "Bowled"),
        CAUGHT(2, "Caught"),
        CB(3, "Caught Behind"),
        CAB(4, "Caught & Bowled"),
        STUMPED(5, "Stumped"),
        RUN_OUT(6, "Run Out"),
        LBW(7, "LBW");

        int value = -1;
        String name;

        OUT(int id, String name) {
            this.value = id;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The players and team go through the arguments Bundle, which the fragment manager keeps when
     * it recreates the fragment, so Team and Player must be Parcelable.
     */
    public static Fragment_Dismissal_Type createInstance(Team team, Player bowler, Player striker, Player non_striker) {
        Fragment_Dismissal_Type fragment_dismissal_type = new Fragment_Dismissal_Type();
        Bundle bundle = new Bundle();
        bundle.putParcelable("team", team);
        bundle.putParcelable("bowler", bowler);
        bundle.putParcelable("striker", striker);
        bundle.putParcelable("non_striker", non_striker);
        fragment_dismissal_type.setArguments(bundle);
        return fragment_dismissal_type;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With cancel disabled, back and outside taps do nothing; the OK button's dismiss is the
        // only way out.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The title bar is removed here because a window feature must be requested before
            // content is added, which onCreateDialog's timing allows.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_layout_for_out, container, false);
            mapping();
            if (getArguments() != null) {
                striker = getArguments().getParcelable("striker");
                non_striker = getArguments().getParcelable("non_striker");
                bowler = getArguments().getParcelable("bowler");
                team = getArguments().getParcelable("team");
                // The striker is the out player until a run out picks someone else from the
                // batsman spinner.
                out_player = striker;
            }
            Master.getPlayer(team, this);
            // The progress bar stays visible until Master calls response with the team's players.
            progressBar.setVisibility(View.VISIBLE);
            init();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Both sizes are MATCH_PARENT and the background is transparent, so the layout
                // covers the whole screen and draws its own backdrop.
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setLayout(width, height);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private void mapping() {
        btn_ok = rootView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.progress_bar);
        spinner_fielder = rootView.findViewById(R.id.spinner_fielder);
        spinner_dismissal = rootView.findViewById(R.id.spinner_dismissal);
        txt_bowler_name = rootView.findViewById(R.id.txt_bowler_name);
        layout_fielder = rootView.findViewById(R.id.layout_fielder);
        layout_select_batsman = rootView.findViewById(R.id.layout_select_batsman);
        spinner_batsman = rootView.findViewById(R.id.spinner_batsman);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            Player fielder = null;
            if (playerOutListener != null) {
                // A fielder is read only while its section is visible, that is for Caught or Run
                // Out; for other dismissals null is passed.
                if (layout_fielder.getVisibility() == View.VISIBLE) {
                    fielder = (Player) spinner_fielder.getSelectedItem();
                }
                // The listener gets the display name, not the id, for example "Caught & Bowled"
                // for CAB.
                playerOutListener.onPlayerOut(out_player, fielder, ((OUT) spinner_dismissal.getSelectedItem()).getName());
            }
            dismiss();
        }
    }

    @Override
    public <T> void response(String tag, List<T> items) {
        // The tag is ignored and the list is handed to the adapter as a raw ArrayList, so its
        // items are taken to be players.
        spinner_fielder.setAdapter(new AdapterPlayer(context, (ArrayList) items));
        progressBar.setVisibility(View.GONE);
    }

    public interface PlayerOutListener {
        void onPlayerOut(Player out, Player fielder, String out_type);
    }

    public void addOnPlayerOutListener(PlayerOutListener listener) {
        this.playerOutListener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spinner_batsman:
                // This choice can be overwritten: picking a dismissal other than Run Out
                // afterwards resets the out player to the striker.
                out_player = (Player) adapterView.getItemAtPosition(i);
                break;
            case R.id.spinner_dismissal:
                if (adapterView.getItemAtPosition(i) == null) {
                    return;
                }
                // Example: Run Out (6) shows both the fielder and batsman sections; Caught (2)
                // shows only the fielder; Bowled (1), Caught Behind (3), Caught & Bowled (4),
                // Stumped (5) and LBW (7) hide both.
                layout_fielder.setVisibility((adapterView.getItemIdAtPosition(i) == OUT.CAUGHT.getValue()
                        || adapterView.getItemIdAtPosition(i) == OUT.RUN_OUT.getValue()) ? View.VISIBLE : View.GONE);
                layout_select_batsman.setVisibility((adapterView.getItemIdAtPosition(i) == OUT.RUN_OUT.getValue()) ? View.VISIBLE : View.GONE);
                // Only a run out lets another batsman than the striker be the one out.
                out_player = layout_select_batsman.getVisibility() == View.VISIBLE ? (Player) spinner_batsman.getSelectedItem() : striker;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void init() {
        // bowler must be non-null here, since its name is read without a check.
        txt_bowler_name.setText(bowler.getName());
        // The list order sets the spinner order, with Bowled first and LBW last.
        dismissal_type = new ArrayList<>();
        dismissal_type.add(OUT.BOWLED);
        dismissal_type.add(OUT.CAUGHT);
        dismissal_type.add(OUT.CB);
        dismissal_type.add(OUT.CAB);
        dismissal_type.add(OUT.STUMPED);
        dismissal_type.add(OUT.RUN_OUT);
        dismissal_type.add(OUT.LBW);
        spinner_dismissal.setAdapter(new Adapter_Dismissal_Type(context, dismissal_type));
        // Only the striker and non-striker are offered, because a run out can dismiss only one of
        // the two batsmen at the crease.
        spinner_batsman.setAdapter(new AdapterPlayer(context, striker, non_striker));
        spinner_dismissal.setOnItemSelectedListener(this);
        spinner_batsman.setOnItemSelectedListener(this);
    }
}

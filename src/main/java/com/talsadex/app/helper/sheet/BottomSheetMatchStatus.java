/*
 * Shows a bottom sheet with three match states, pending, live and completed, and applies the one
 * the user taps. setCallBack supplies the Match, a request code and a listener, and it must run
 * before any tap because onClick writes to the match directly. A tap marks its option selected,
 * stores the status string on the match and asks Master.updateMatchStatus to save it, with this
 * sheet as the callback. It then notifies the listener. The sheet hides itself whenever the
 * fragment pauses.
 */
package com.talsadex.app.helper.sheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talsadex.app.R;
import com.talsadex.app.controller.Master;
import com.talsadex.app.model.Match;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetMatchStatus extends BottomSheetDialogFragment implements View.OnClickListener, Master.IObjectCallback {
    BottomSheetBehavior bottomSheetBehavior;
    OnStatusChangeListener onStatusChangeListener;
    Context context;
    int request_code;
    Match match;

    TextView txt_pending;
    TextView txt_live;
    TextView txt_end;
    /**
     * Last status string chosen by a tap, starting as "pending".
     */
    String status = "pending";

    /**
     * Receives the caller's request code, the match already carrying its new status, and that
     * status string.
     */
    public interface OnStatusChangeListener {
        void onStatusChanged(int requestCode, Match match, String value);
    }

    View rootView;

    /**
     * Dismisses the fragment when the sheet reaches STATE_HIDDEN.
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
        this.rootView = View.inflate(getContext(), R.layout.bottom_sheet_country_selection, null);
        dialog.setContentView(this.rootView);
        this.context = dialog.getContext();

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) this.rootView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            this.bottomSheetBehavior = (BottomSheetBehavior) behavior;
            this.bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        mapping();
    }

    private void mapping() {
        txt_pending = rootView.findViewById(R.id.txt_pending);
        txt_live = rootView.findViewById(R.id.txt_live);
        txt_end = rootView.findViewById(R.id.txt_end);

        txt_pending.setOnClickListener(this);
        txt_live.setOnClickListener(this);
        txt_end.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // All three options are deselected first, so that only the tapped one ends up selected.
        txt_end.setSelected(false);
        txt_pending.setSelected(false);
        txt_live.setSelected(false);

        switch (v.getId()) {
            case R.id.txt_end:
                txt_end.setSelected(true);
                status = "completed";
                match.setStatus(status);
                // The listener is told right after the update call, without waiting for anything
                // to arrive in response.
                Master.updateMatchStatus(match, this);
                if (onStatusChangeListener != null)
                    onStatusChangeListener.onStatusChanged(request_code, match, status);
                break;
            case R.id.txt_live:
                txt_live.setSelected(true);
                status = "live";
                match.setStatus(status);
                Master.updateMatchStatus(match, this);
                if (onStatusChangeListener != null)
                    onStatusChangeListener.onStatusChanged(request_code, match, status);
                break;
            case R.id.txt_pending:
                txt_pending.setSelected(true);
                status = "pending";
                match.setStatus(status);
                Master.updateMatchStatus(match, this);
                if (onStatusChangeListener != null)
                    onStatusChangeListener.onStatusChanged(request_code, match, status);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideBottomSheet();
    }

    private void hideBottomSheet() {
        // Only an expanded sheet is hidden and dismissed.
        if (this.bottomSheetBehavior != null && this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            dismiss();
        }
    }

    public void setCallBack(int request_code, Match match, OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
        this.request_code = request_code;
        this.match = match;
    }

    /**
     * Required by Master.IObjectCallback; the body is empty, so nothing passed back here is acted
     * on.
     */
    @Override
    public <T> void response(String key, T object) {

    }
}

/*
 * Dialog for entering the extra runs of one delivery type, taken from the "type" argument. mapping
 * gives most types a default of 1 run, and byes and leg byes a default of 0. While the user types,
 * the text watcher previews the typed runs plus that default, and OK reports the same sum to the
 * listener and closes. The dialog cannot be cancelled by back or an outside touch, so OK is the
 * only way out.
 */
package com.talsadex.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.talsadex.app.R;
import com.talsadex.app.helper.Util;
import com.talsadex.app.model.Score;

import java.util.Locale;

public class Fragment_Extra_Run extends DialogFragment implements View.OnClickListener, TextWatcher {

    Context context;
    View rootView;
    TextView txt_default, txt_total_extra;
    EditText edt_run;
    Button btn_ok;

    /**
     * type comes from the arguments, and default_score is reset in mapping for that type before
     * any text change or click can read it.
     */
    int type = 0, default_score = 1;

    ExtraScoreListener extraScoreListener;

    public Fragment_Extra_Run() {
    }

    /**
     * Called with the delivery type and the total runs, with the default run already included.
     */
    public interface ExtraScoreListener {
        void onExtraAdded(int type, int total);
    }

    /**
     * Stores the type in the arguments so it survives re-creation of the fragment; onCreateView
     * reads it back.
     */
    public static Fragment_Extra_Run createInstance(int type) {
        Fragment_Extra_Run fragment = new Fragment_Extra_Run();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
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
        context = this.getActivity();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_layout_for_extra_run, container, false);
            if (getArguments() != null) {
                // Read before mapping, because mapping picks the default run from type.
                type = getArguments().getInt("type", 0);
            }
            mapping();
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
                // Full-screen window with a transparent background, so the layout draws its own
                // dialog frame.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private void mapping() {
        txt_default = rootView.findViewById(R.id.txt_default);
        edt_run = rootView.findViewById(R.id.edt_run);
        btn_ok = rootView.findViewById(R.id.btn_ok);
        txt_total_extra = rootView.findViewById(R.id.txt_total_extra);

        btn_ok.setOnClickListener(this);
        edt_run.addTextChangedListener(this);

        // byes and leg byes carry no default run
        if (type != Score.LEG_BYE && type != Score.BYE) {
            txt_default.setText("1 run + ");
            default_score = 1;
        } else {
            txt_default.setText("0 run + ");
            default_score = 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // Entries above 10 get an error on the field and the dialog stays open. Example: for a
            // type with default 1, typing 3 sends 3 + 1 = 4 to the listener; for a bye, typing 3
            // sends 3.
            int total = Util.parseInt(edt_run.getText().toString());
            if (total > 10) {
                edt_run.setError(context.getString(R.string.invalid_number));
            } else {
                if (extraScoreListener != null) {
                    // The listener is optional; without one the dialog simply closes.
                    extraScoreListener.onExtraAdded(type, (total + default_score));
                }
                dismiss();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Live preview. An empty field shows only the default, e.g. "= 1 runs"; typing 2 for a
        // type with default 1 shows "= 3 runs".
        if (!edt_run.getText().toString().isEmpty()) {
            txt_total_extra.setText(String.format(Locale.ENGLISH, "= %d runs", Util.parseInt(edt_run.getText().toString()) + default_score));
        } else {
            txt_total_extra.setText(String.format(Locale.ENGLISH, "= %d runs", default_score));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void addOnExtraScoreListener(ExtraScoreListener extraScoreListener) {
        this.extraScoreListener = extraScoreListener;
    }
}

/*
 * Shows a placeholder screen reading "COMING SOON", titled from the "name" argument. The inflated
 * view is cached in rootView and reused, so view lookup and argument reading run only once.
 */
package com.talsadex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;

public class Fragment_About_Us extends Fragment {

    View rootView;
    Context context;
    TextView txt_message;
    String name;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dummy, container, false);
            mapping();
            if (getArguments() != null) {
                name = getArguments().getString("name");
                txt_message.setText("COMING SOON");
            }
        }
        // Runs on every creation so the title comes back each time. The host must be Home, and
        // name stays null when no arguments were passed.
        if (context != null)
            ((Home) context).setTitle(name);
        return rootView;
    }

    private void mapping() {
        txt_message = rootView.findViewById(R.id.txt_message);
    }
}

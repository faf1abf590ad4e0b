/*
 * Quote screen: each tap on the layout replaces the message with a quote from Dummy.getQuotes
 * wrapped in single quotes, and one tap is simulated at creation so a quote shows at once.
 */
package com.talsadex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;
import com.talsadex.app.model.Dummy;

public class Fragment_Quote extends Fragment implements View.OnClickListener {

    Context context;
    View rootView;
    TextView txt_message;
    RelativeLayout relative_layout;

    String name;

    public Fragment_Quote() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity();
        if (context != null) {
            ((Home) context).setTitle(R.string.quote);
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_quote, container, false);
            // mapping registers the click listener, so it must run before the simulated click
            // below.
            mapping();

            // show a first quote right away
            relative_layout.performClick();
        }
        return rootView;
    }

    private void mapping() {
        txt_message = rootView.findViewById(R.id.txt_message);
        relative_layout = rootView.findViewById(R.id.relative_layout);
        relative_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_layout) {
            // A new Dummy is made on each tap, and the text is whatever getQuotes returns for that
            // call.
            txt_message.setText(String.format("'%s'", new Dummy().getQuotes()));
        }
    }
}

/*
 * Full-screen photo gallery. It reads a media list and a start position from the arguments and
 * binds the list to a ViewPager through Adapter_Photo. A "current/total" counter is kept in step
 * through the page change listener.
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
import androidx.viewpager.widget.ViewPager;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;
import com.talsadex.app.adapter.Adapter_Photo;

import java.util.ArrayList;
import java.util.Locale;

public class Fragment_Photo_Pager extends Fragment implements ViewPager.OnPageChangeListener {

    Context context;
    View rootView;

    TextView txt_count;
    ViewPager viewPager;

    /**
     * total is the media count, set once; position is the start page taken from the arguments.
     */
    int position = 0, total = 0;

    public Fragment_Photo_Pager() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity();
        if (context != null) {
            ((Home) context).setTitle(R.string.event_gallery);
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo_viewpager, container, false);
            mapping();

            if (getArguments() != null) {
                // Raw list handed as is to Adapter_Photo. If the key is absent this is null, and
                // the pager gets no adapter.
                ArrayList medias = getArguments().getParcelableArrayList("medias");
                // An absent key reads as 0, the first page.
                position = getArguments().getInt("position");
                if (medias != null) {
                    total = medias.size();
                    viewPager.setAdapter(new Adapter_Photo(context, medias));
                    // Page 0 is already the pager's first page, so no move is needed there.
                    if (position > 0) {
                        viewPager.setCurrentItem(position);
                    }
                    // Called directly so the counter is filled for the start page, including page
                    // 0 where the pager does not move.
                    onPageSelected(position);
                }
            }
        }
        return rootView;
    }

    private void mapping() {
        txt_count = rootView.findViewById(R.id.txt_count);
        viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages are zero-based and the counter is one-based, so page index 2 of 5 shows "3/5".
        txt_count.setText(String.format(Locale.ENGLISH, "%d/%d", position + 1, total));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

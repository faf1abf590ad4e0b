/*
 * Runs a short sideways shake on a view, scaled to screen density.
 */
package com.talsadex.app.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * Shakes the view sideways: five swings of 10dp over half a second.
     */
    public static void shake(Context context, View view) {
        // A null view is ignored.
        if (view == null) return;
        // Converts 10dp to pixels, so density 2.0 gives 20px.
        float offset = 10 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);
        animation.setDuration(500);
        animation.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(animation);
    }
}

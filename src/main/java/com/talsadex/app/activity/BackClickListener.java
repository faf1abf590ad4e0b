/*
 * Forwards a click on its view to the given PDFWriter's back handling, the same as pressing Back.
 */
package com.talsadex.app.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final PDFWriter activity;

    BackClickListener(PDFWriter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

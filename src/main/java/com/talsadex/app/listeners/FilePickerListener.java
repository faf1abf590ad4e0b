/*
 * Callback receiving a picked file with its source, request code and view.
 */
package com.talsadex.app.listeners;

import android.widget.ImageView;

import java.io.File;

public interface FilePickerListener {
    void onPicked(int source, int requestCode, ImageView view, File file);
}

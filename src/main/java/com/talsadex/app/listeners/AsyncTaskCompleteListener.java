/*
 * Callback contract for a background task's start, progress and completion.
 */
package com.talsadex.app.listeners;

public interface AsyncTaskCompleteListener {
    void onPreExecute();

    void onPostExecute(boolean status, String filepath);

    void onProgressUpdated(int percentage);
}

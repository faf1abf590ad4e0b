package com.talsadex.app.helper.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Fetches the push token and answers the callback exactly once: the token, or "" when it cannot
 * be had (callers post it as a form field, which must not be null).
 */
public class PlayServiceHelper {
    private final Callback callback;
    private boolean answered;

    public interface Callback {
        void response(String token);
    }

    public PlayServiceHelper(Context context, Callback callback) {
        this.callback = callback;
        try {
            FirebaseInstanceId.getInstance(context).getInstanceId().addOnCompleteListener(task -> {
                String token = task.isSuccessful() && task.getResult() != null ? task.getResult().getToken() : null;
                answer(token);
            });
        } catch (RuntimeException e) {
            Log.e("PlayServiceHelper", "token", e);
            answer(null);
        }
    }

    private void answer(String token) {
        if (answered) return;
        answered = true;
        if (callback != null) callback.response(token == null ? "" : token);
    }
}

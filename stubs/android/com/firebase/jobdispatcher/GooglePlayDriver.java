// Stand-in for Firebase JobDispatcher's GooglePlayDriver (library not served). The real one hands jobs to
// Google Play services; this one gives FirebaseJobDispatcher the app context that starts the job services.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}

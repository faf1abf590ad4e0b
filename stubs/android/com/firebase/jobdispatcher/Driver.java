// Stand-in for Firebase JobDispatcher's Driver (library not served): what runs the scheduled jobs.
package com.firebase.jobdispatcher;

import android.content.Context;

public interface Driver {
    Context getContext();
}

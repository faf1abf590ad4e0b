// Stand-in for Firebase JobDispatcher's JobService (library not served): a plain Service that FirebaseJobDispatcher
// starts with the job's extras and tag; each start command calls onStartJob, and the job runs until jobFinished
// or until the dispatcher cancels it (onStopJob).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.tag";

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null && intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String tag = extras.getString(EXTRA_TAG);
        extras.remove(EXTRA_TAG);
        JobParameters job = new JobParameters(tag, extras);
        FirebaseJobDispatcher.started(this, job);
        if (!onStartJob(job)) jobFinished(job, false);
        return START_NOT_STICKY;
    }

    /** The job is done; the service stops once none of its jobs is running. A reschedule is not modelled. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (!FirebaseJobDispatcher.finished(this, job)) stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

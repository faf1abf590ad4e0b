package com.talsadex.app.job.scheduler;

import android.content.Context;
import android.os.Bundle;

import com.talsadex.app.job.ContactUpdateJob;
import com.talsadex.app.job.ScoreTrackerJobService;
import com.talsadex.app.model.Me;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

/**
 * Builds Firebase JobDispatcher jobs. The tag string is the only handle cancel uses to find a job.
 */
public class FirebaseScheduler {

    public static void scheduleContactSync(Context context) {
        // Create a new dispatcher using the Google Play driver.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job myJob = dispatcher.newJobBuilder()
                // the JobService that will be called
                .setService(ContactUpdateJob.class)
                // uniquely identifies the job
                .setTag(String.valueOf(new Me(context).getContactSyncTime()))
                // recurring job
                .setRecurring(true)
                .setLifetime(2)
                // start between 20 and 60 seconds from now
                .setTrigger(Trigger.executionWindow(20, 60))
                // don't overwrite an existing job with the same tag
                .setReplaceCurrent(false)
                // retry with linear backoff
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                // constraints that need to be satisfied for the job to run
                .setConstraints(1)
                .build();
        // mustSchedule throws when the driver rejects the job, rather than returning a result
        // code.
        dispatcher.mustSchedule(myJob);

    }

    /**
     * The match id is both the tag and the match_id extra that ScoreTrackerJobService reads. With
     * replace off, scheduling a match that already has a job keeps the existing job.
     */
    public static void schedule(Context context, int match_id) {
        // Create a new dispatcher using the Google Play driver.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("match_id", match_id);
        Job myJob = dispatcher.newJobBuilder()
                // the JobService that will be called
                .setService(ScoreTrackerJobService.class)
                // uniquely identifies the job
                .setTag(String.valueOf(match_id))
                // recurring job
                .setRecurring(true)
                .setLifetime(2)
                // start between 0 and 30 seconds from now
                .setTrigger(Trigger.executionWindow(0, 30))
                // don't overwrite an existing job with the same tag
                .setReplaceCurrent(false)
                // retry with linear backoff
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                // constraints that need to be satisfied for the job to run
                .setConstraints(1)
                .setExtras(dataBundle)
                .build();
        dispatcher.mustSchedule(myJob);

    }

    /**
     * The tag must be built exactly as in schedule, String.valueOf(match_id), or no job matches.
     */
    public static void cancel(Context context, int match_id) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        dispatcher.cancel(String.valueOf(match_id));
    }

}

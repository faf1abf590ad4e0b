package com.talsadex.app.job;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.talsadex.app.R;
import com.talsadex.app.activity.Home;
import com.talsadex.app.job.scheduler.FirebaseUtil;
import com.talsadex.app.model.Message;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

/**
 * Job service that watches notification/<match_id> in Firebase and posts a system notification for
 * every value it receives.
 */
public class ScoreTrackerJobService extends JobService implements ValueEventListener {
    private static final String CHANNEL_ID = "score_notification";
    FirebaseUtil firebaseUtil;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, before onStartJob, because onStartJob only attaches a listener when the
        // instance exists.
        firebaseUtil = FirebaseUtil.getInstance();
    }

    /**
     * The entry point to your Job. Implementations should offload work to another thread of execution
     * as soon as possible because this runs on the main thread. If work was offloaded,
     * call jobFinished to notify the scheduling service that the work is completed.
     **/
    @Override
    public boolean onStartJob(JobParameters job) {
        Log.e("ScoreTrackerJobService", "onStartJob");
        if (job.getExtras() != null) {
            // Bundle.getInt returns 0 for a missing key, so a job without match_id listens on node
            // "0".
            int match_id = job.getExtras().getInt("match_id");
            if (firebaseUtil != null) {
                // A value listener fires once at once with the current data, then again on every
                // change to the node.
                // Removed first, so a second start for the same match does not listen twice.
                firebaseUtil.getNotificationRef(match_id).removeEventListener(this);
                firebaseUtil.getNotificationRef(match_id).addValueEventListener(this);
            }
        }
        // Return true if your service needs to process the work (on a separate thread).
        // Return false if there's no more work to be done for this job.
        return true;
    }

    /**
     * Called when the scheduling engine has decided to interrupt the execution of a running job, most
     * likely because the runtime constraints associated with the job are no longer satisfied.
     *
     * @return True to indicate to the JobManager whether you'd like to reschedule this job based
     * on the retry criteria provided at job creation-time. False to drop the job. Regardless of
     * the value returned, your job must stop executing.
     */
    @Override
    public boolean onStopJob(JobParameters job) {
        // Return true to retry job after given time.
        Log.e("onStopJob", "onStopJob");
        if (job.getExtras() != null && firebaseUtil != null) {
            firebaseUtil.getNotificationRef(job.getExtras().getInt("match_id")).removeEventListener(this);
        }

        return false;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Log.e("ScoreTrackerJobService", "dataSnapshot :" + dataSnapshot.toString());
        try {
            // getValue gives null for an empty node, so nothing is posted. Mapping errors are
            // caught so one bad node does not crash the service.
            Message message = dataSnapshot.getValue(Message.class);
            if (message != null) {
                sendNotification(message.title, message.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCancelled(DatabaseError databaseError) {

    }


    private void sendNotification(String title, String subTitle) {
        Intent intent = new Intent(this, Home.class);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title);
        builder.setContentText(subTitle);
        builder.setAutoCancel(true);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(subTitle));

        Uri soundUri = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION);

        builder.setSound(soundUri);

        // Each notification's id is its request code, so each has its own pending intent, which
        // FLAG_ONE_SHOT lets fire once.
        int id = getRandomId();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent
                .FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);
        if (manager != null) {
            // Notification channels exist only from Android O. Creating a channel with an existing
            // id again does not reset its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Score notification", NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(notificationChannel);
            }
            manager.notify(id, builder.build());
        }
    }

    /**
     * Gives a random id from 65 to 1000062 (nextInt(999998) gives 0..999997, plus 65). Each
     * message therefore shows as a separate notification instead of replacing the last one.
     */
    private int getRandomId() {
        Random rand = new Random();
        return rand.nextInt(999998) + 65;
    }

}

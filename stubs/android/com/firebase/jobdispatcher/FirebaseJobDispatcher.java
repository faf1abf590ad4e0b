// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (library not served; the real one rides on Google
// Play services). Jobs are kept by tag for the process; when a job's window opens (a main-looper delay of the
// window start in seconds) its JobService is started with the job's extras and tag. A recurring job is started
// once and stays registered, so scheduling the same tag again without replace keeps it. The jobs belong to one
// Application: a dispatcher made from another one (a new process, or a new Robolectric test) starts empty.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FirebaseJobDispatcher {
    private static final Map<String, Job> JOBS = new HashMap<>();
    private static final Map<String, Runnable> PENDING = new HashMap<>();
    private static final Map<String, Object[]> RUNNING = new HashMap<>(); // tag -> {JobService, JobParameters}
    private static Handler main;
    private static Context app;
    private final Context context;

    public FirebaseJobDispatcher(Driver driver) {
        context = driver.getContext();
        synchronized (JOBS) {
            if (context != app) {
                if (main != null) main.removeCallbacksAndMessages(null);
                JOBS.clear();
                PENDING.clear();
                RUNNING.clear();
                main = new Handler(Looper.getMainLooper());
                app = context;
            }
        }
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(final Job job) {
        synchronized (JOBS) {
            if (!job.replaceCurrent && JOBS.containsKey(job.tag)) return;
            cancel(job.tag);
            JOBS.put(job.tag, job);
            Runnable start = new Runnable() {
                @Override
                public void run() {
                    synchronized (JOBS) {
                        PENDING.remove(job.tag);
                        if (!job.recurring) JOBS.remove(job.tag);
                    }
                    context.startService(new Intent(context, job.service).putExtras(job.extras).putExtra(JobService.EXTRA_TAG, job.tag));
                }
            };
            PENDING.put(job.tag, start);
            main.postDelayed(start, job.trigger.windowStart * 1000L);
        }
    }

    /**
     * Drops the job with this tag and its pending start, and stops it (onStopJob) if it is running; returns 0
     * (success) whether or not one was kept.
     */
    public int cancel(String tag) {
        Object[] running;
        synchronized (JOBS) {
            JOBS.remove(tag);
            Runnable start = PENDING.remove(tag);
            if (start != null) main.removeCallbacks(start);
            running = RUNNING.get(tag);
        }
        if (running != null) {
            JobService service = (JobService) running[0];
            service.onStopJob((JobParameters) running[1]);
            if (!finished(service, (JobParameters) running[1])) service.stopSelf();
        }
        return 0;
    }

    static void started(JobService service, JobParameters job) {
        synchronized (JOBS) {
            RUNNING.put(job.getTag(), new Object[]{service, job});
        }
    }

    /** Drops a job that is done; true while its service still runs another. */
    static boolean finished(JobService service, JobParameters job) {
        synchronized (JOBS) {
            RUNNING.remove(job.getTag());
            for (Object[] r : RUNNING.values()) if (r[0] == service) return true;
            return false;
        }
    }
}

package com.talsadex.app.job;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.model.Me;
import com.talsadex.app.model.User;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job service that fetches the user directory on a worker thread and reports the outcome through a
 * local broadcast on CONTACT_SYNC_BROADCAST_ACTION.
 */
public class ContactUpdateJob extends JobService implements Runnable {

    public static String CONTACT_SYNC_BROADCAST_ACTION = "contact_sync_broadcast_action";
    public static String EXTENDED_CONTACT_SYNC_STATUS = "sync_status";

    private static String TAG = ContactUpdateJob.class.getSimpleName();
    private JobParameters job;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The entry point to your Job. Implementations should offload work to another thread of execution
     * as soon as possible because this runs on the main thread. If work was offloaded,
     * call jobFinished to notify the scheduling service that the work is completed.
     **/
    @Override
    public boolean onStartJob(JobParameters job) {
        Log.e("ScoreTrackerJobService", "onStartJob");
        this.job = job;

        // onStartJob runs on the main thread, so the request is queued from a new thread and true
        // is returned to keep the job marked as running.
        new Thread(this).start();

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
        return false;
    }

    /**
     * Posts one directory request. Listeners get true on any server reply, including a status
     * other than 1 or unparseable data, and false only on a Volley error.
     */
    public static void syncContact(Context context) {
        Map<String, String> params = new HashMap<>();
        RequestJson req = new RequestJson(Request.Method.POST, WS.USER_V2, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                ArrayList<User> data = null;
                try {
                    if (response.getInt("status") == WS.RESULT_SUCCESS) {
                        String jsonString = response.getString("data");
                        data = new Gson().fromJson(jsonString, new TypeToken<List<User>>() {
                        }.getType());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The sync time advances only when at least one user arrived. An empty or
                    // failed reply keeps the old timestamp, so the next call asks from the same
                    // point again.
                    if (data != null && data.size() > 0) {
                        // Stored in seconds, not milliseconds; for example 1700000000123 ms is
                        // saved as 1700000000.
                        new Me(context).setLastContactSyncTime(System.currentTimeMillis() / 1000L);
                        // put on a list stores every user in one call.
                        Box<User> userBox = AppController.getInstance().getBoxStore().boxFor(User.class);
                        userBox.put(data);
                    }
                    updateStatus(context, true);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "OnError: " + error.toString());
                updateStatus(context, false);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the sync time is read at send
                // time. It is 0 before the first stored sync.
                params.put("last_updated_time_from", String.valueOf(new Me(context).getContactSyncTime()));
                params.put("start", "0");
                // The window is fixed at offset 0 with 10000 rows. Records past the first 10000
                // are not asked for by this call.
                params.put("size", "10000");
                Log.e("request_param", params.toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req);

    }

    private static void updateStatus(Context context, boolean status) {
        Intent intent = new Intent(CONTACT_SYNC_BROADCAST_ACTION);
        intent.putExtra(EXTENDED_CONTACT_SYNC_STATUS, status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (context instanceof ContactUpdateJob)
            ((ContactUpdateJob) context).jobFinished(((ContactUpdateJob) context).job, false);
    }


    @Override
    public void run() {
        syncContact(this);
    }

}

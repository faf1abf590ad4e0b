/*
 * Builds Realtime Database references for per-match score and notification nodes through one
 * lazily created shared instance, and writes to them. Scores live under the BASE_PATH root, and
 * notifications live under a separate notification root.
 */
package com.talsadex.app.job.scheduler;

import com.talsadex.app.model.Message;
import com.talsadex.app.model.Score;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

public class FirebaseUtil {
    public static final String BASE_PATH = "aap";
    private static FirebaseUtil mInstance;
    private DatabaseReference reference;

    private FirebaseUtil() {
        reference = FirebaseDatabase.getInstance().getReference(getPath());
    }

    public void addUpdate(int match_id, Score score) {
        DatabaseReference scoreRef = getReference(match_id);
        // Writes to BASE_PATH/<id>/<id>, because getReference already appends the id. The value is
        // the Score turned into a JSON string by Gson, not a structured node.
        scoreRef.child(String.valueOf(match_id)).setValue(new Gson().toJson(score));
    }

    public static FirebaseUtil getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseUtil();
        }
        return mInstance;
    }

    private String getPath() {
        return BASE_PATH;
    }

    public DatabaseReference getReference(int match_Id) {
        return reference.child(String.valueOf(match_Id));
    }

    public DatabaseReference getNotificationRef(int match_Id) {
        return FirebaseDatabase.getInstance().getReference("notification").child(String.valueOf(match_Id));
    }

    public DatabaseReference addNotificationObject(int match_Id, Message message) {
        DatabaseReference notificationRef = getNotificationRef(match_Id);
        // Overwrites the whole node, which fires any value listener attached to that same
        // reference.
        notificationRef.setValue(message);
        return notificationRef;
    }

}

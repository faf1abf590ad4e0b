// Stand-in for Firebase Realtime Database's DatabaseReference (library not served): a path in the in-process
// FirebaseDatabase tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, FirebaseDatabase.normalize(path + "/" + name));
    }

    /** Stores value (a plain object is kept as the JSON tree of its fields; null removes the node). */
    public Task<Void> setValue(Object value) {
        database.set(path, value == null ? null : new Gson().toJsonTree(value));
        return Tasks.forResult(null);
    }

    /** Delivers the current value at once (posted to the main looper), then every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** Stops telling listener of this path's values. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}

// Stand-in for Firebase Realtime Database's FirebaseDatabase (library not served): one in-process JSON tree
// addressed by slash-separated paths. Writes are kept in memory only and told to the value listeners on the
// written path, above it and below it, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final JsonObject root = new JsonObject();
    private final List<Object[]> listeners = new ArrayList<>(); // {path, ValueEventListener}
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    /**
     * Any character is accepted here, whereas Firebase Realtime Database rejects paths containing
     * '.', '#', '$', '[' or ']'.
     */
    static String normalize(String path) {
        StringBuilder b = new StringBuilder();
        for (String part : path.split("/"))
            if (!part.isEmpty()) b.append(b.length() > 0 ? "/" : "").append(part);
        return b.toString();
    }

    synchronized void set(String path, JsonElement value) {
        JsonObject node = root;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement child = node.get(parts[i]);
            if (child == null || !child.isJsonObject()) {
                if (value == null) return;
                node.add(parts[i], child = new JsonObject());
            }
            node = child.getAsJsonObject();
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.add(parts[parts.length - 1], value);
        // Listeners hear of every write, even one that leaves their value unchanged, whereas the
        // real database raises value events only on a change.
        for (Object[] l : listeners) {
            String p = (String) l[0];
            if (p.isEmpty() || p.equals(path) || path.startsWith(p + "/") || p.startsWith(path + "/"))
                deliver(p, (ValueEventListener) l[1]);
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        deliver(path, listener);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
    }

    private void deliver(String path, final ValueEventListener listener) {
        JsonElement node = root;
        for (String part : path.isEmpty() ? new String[0] : path.split("/"))
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1),
                node == null || node.isJsonNull() ? null : node.deepCopy());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}

// Stand-in for Firebase Realtime Database's DataSnapshot (library not served): the key and a copy of the JSON
// tree at a path when it was read, mapped back to objects with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The stored value as a cls (a plain object by its fields), or null when nothing is stored here. */
    public <T> T getValue(Class<T> cls) {
        return value == null ? null : new Gson().fromJson(value, cls);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}

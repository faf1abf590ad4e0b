/*
 * Reads and writes the signed-in user and the contact sync time in a private preferences file. The
 * parsed user is kept in a static field shared by every instance. Getters fall back to 0 or an
 * empty string when no user is stored, and setting a user also starts a push token refresh.
 */
package com.talsadex.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsadex.app.helper.fcm.MyFirebaseMessagingService;
import com.talsadex.app.helper.fcm.PlayServiceHelper;
import com.google.gson.Gson;

public class Me {
    /**
     * Once loaded, this cache is returned by all later getUser calls, even from instances built
     * with another context.
     */
    private static User user;

    public static final String USER_TYPE_GUEST = "guest";
    public static final String USER_TYPE_APP = "normal";


    private Context context;
    private SharedPreferences sp;

    public Me(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("com.aap", Context.MODE_PRIVATE);
    }

    public int getId() {
        user = getUser();
        if (user == null) {
            return 0;
        }
        return user.getId();
    }

    public String getMobile() {
        user = getUser();
        if (user == null) {
            return "";
        }
        return user.getMobile();
    }

    public String getName() {
        user = getUser();
        if (user == null) {
            return "";
        }
        return user.getName();
    }

    public String getAddress() {
        user = getUser();
        if (user == null) {
            return "";
        }
        return Me.format(user.getAdd1(), user.getAdd2(), user.getAdd3(), user.getMarudhar());
    }

    public String getMarudhar() {
        user = getUser();
        if (user == null) {
            return "";
        }
        return user.getMarudhar();
    }


    public void setUser(User user) {
        Me.user = user;
        // apply writes asynchronously, but the static cache is set first, so reads in this process
        // see the new user at once.
        sp.edit().putString("user", new Gson().toJson(user)).apply();
        updateToken();
    }

    public User getUser() {
        // Preferences are parsed only when the cache is empty. A missing key returns null and
        // leaves the cache empty.
        if (user == null) {
            String us = sp.getString("user", null);
            if (us == null) {
                return null;
            } else {
                user = new Gson().fromJson(us, User.class);
                return user;
            }
        } else {
            return user;
        }
    }

    public static String format(String... vals) {
        if (vals == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : vals) {
            if (s != null) {

                // Null values are skipped but empty strings are not. For example, ("a", "", "b")
                // gives "a  b" with two spaces.
                if (sb.length() > 0) {
                    sb.append(" ");
                }

                sb.append(s);
            }
        }

        return sb.toString();
    }

    public static String formatComma(String... vals) {
        if (vals == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : vals) {
            // Blank values are skipped as well, so ("a", " ", "b") gives "a, b".
            if (s != null && !s.trim().isEmpty()) {

                if (sb.length() > 0) {
                    sb.append(", ");
                }

                sb.append(s);
            }
        }

        return sb.toString();
    }


    public void updateToken() {
        new PlayServiceHelper(context, new PlayServiceHelper.Callback() {
            @Override
            public void response(String token) {
                MyFirebaseMessagingService.updateToken(context, token);
            }
        });
    }

    public long getContactSyncTime() {
        // Returns 0 until a sync has stored a time. ContactUpdateJob stores whole seconds here.
        return sp.getLong("contact_sync_time", 0L);
    }

    public void setLastContactSyncTime( long time) {
        sp.edit().putLong("contact_sync_time", time).apply();
    }

}

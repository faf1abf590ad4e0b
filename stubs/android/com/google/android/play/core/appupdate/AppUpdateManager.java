// Stand-in for Play Core's AppUpdateManager (library not served; the store is a device service). The store's
// newest version code is read from SharedPreferences "play_store", int key "available_version_code"; without
// it the store offers the installed versionCode, so nothing is newer.
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {
    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            int available = context.getSharedPreferences("play_store", Context.MODE_PRIVATE).getInt("available_version_code", installed);
            return Tasks.forResult(new AppUpdateInfo(available));
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(e);
        }
    }
}

/*
 * Reads the installed version code, then asks Play's app update service for the available one.
 * Only a strictly higher code opens a two-button dialog, and only the positive button leads to the
 * store page.
 */
package com.talsadex.app.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.talsadex.app.R;

/**
 * Asks the app store for its newest version code and, when it is newer than the installed one,
 * offers to open the app's store page.
 */
public class VersionUpdateManager {

    public static void checkNewVersion(final Activity activity) {
        final String packageName = activity.getPackageName();
        final long installed;
        try {
            // The long version code also counts the major part, so it compares directly with
            // availableVersionCode.
            installed = PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionUpdateManager", "checkNewVersion", e);
            // Without our own package info there is nothing to compare, so no check is made.
            return;
        }
        // The listener is bound to the activity, so it is dropped once the activity stops rather
        // than firing later.
        AppUpdateManagerFactory.create(activity).getAppUpdateInfo().addOnSuccessListener(activity, info -> {
            // An equal or lower code, or a finishing activity, ends the check without showing
            // anything.
            if (activity.isFinishing() || info.availableVersionCode() <= installed) return;
            DialogUtil.showDialogTwoButton(activity, activity.getString(R.string.helper_update_available),
                    activity.getString(R.string.helper_update), activity.getString(R.string.helper_later), isOkClick -> {
                        if (!isOkClick) return;
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    });
        });
    }
}

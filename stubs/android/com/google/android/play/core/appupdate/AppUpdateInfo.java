// Stand-in for Play Core's AppUpdateInfo (library not served): what the store offers.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int availableVersionCode;

    AppUpdateInfo(int availableVersionCode) {
        this.availableVersionCode = availableVersionCode;
    }

    /** The newest version code in the store. */
    public int availableVersionCode() {
        return availableVersionCode;
    }
}

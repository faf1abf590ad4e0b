// Stand-in for Firebase JobDispatcher's Trigger (library not served).
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() {
    }

    /** A window opening start seconds and closing end seconds after the job is scheduled. */
    public static JobTrigger executionWindow(int start, int end) {
        if (start < 0 || end < start) throw new IllegalArgumentException("bad execution window " + start + ".." + end);
        return new JobTrigger(start, end);
    }
}

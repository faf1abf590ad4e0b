// Stand-in for Firebase JobDispatcher's JobTrigger (library not served): an execution window in seconds from
// scheduling.
package com.firebase.jobdispatcher;

public class JobTrigger {
    final int windowStart, windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }
}

// Stand-in for Firebase JobDispatcher's RetryStrategy (library not served): kept on the job; this stand-in
// does not retry.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();

    private RetryStrategy() {
    }
}

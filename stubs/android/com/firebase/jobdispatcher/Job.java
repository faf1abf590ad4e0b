// Stand-in for Firebase JobDispatcher's Job (library not served): what the app set on Job.Builder.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job {
    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring, replaceCurrent;
    final int lifetime;
    final int[] constraints;
    final JobTrigger trigger;
    final RetryStrategy retryStrategy;
    final Bundle extras;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        recurring = b.recurring;
        replaceCurrent = b.replaceCurrent;
        lifetime = b.lifetime;
        constraints = b.constraints;
        trigger = b.trigger;
        retryStrategy = b.retryStrategy;
        extras = b.extras;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring, replaceCurrent;
        private int lifetime;
        private int[] constraints = new int[0];
        private JobTrigger trigger = Trigger.executionWindow(0, 0);
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_LINEAR;
        private Bundle extras = new Bundle();

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Only a missing service or an empty tag is rejected here, with IllegalStateException; the
         * library's builder runs its validator and throws its own ValidationException for any job
         * that breaks a rule.
         */
        public Job build() {
            if (service == null || tag == null || tag.isEmpty())
                throw new IllegalStateException("A job needs a service and a tag");
            return new Job(this);
        }
    }
}

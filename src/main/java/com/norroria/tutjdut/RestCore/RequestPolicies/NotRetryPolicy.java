/*
 * Answers RetryPolicy with constants, and factory() hands out one shared instance that it builds
 * on the first call.
 */
package com.norroria.tutjdut.RestCore.RequestPolicies;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * No retries: a failed request is reported to its listener at once.
 */
public class NotRetryPolicy implements RetryPolicy {

    public static NotRetryPolicy policy;

    public NotRetryPolicy() {
    }

    public static NotRetryPolicy factory() {
        if (policy == null) {
            policy = new NotRetryPolicy();
        }
        return policy;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public long getDelayBeforeRetry() {
        return 0;
    }

    /**
     * Nothing to record here, because getRetryCount() stays 0 however many failures are passed in.
     */
    @Override
    public void retry(SpiceException e) {
    }

}

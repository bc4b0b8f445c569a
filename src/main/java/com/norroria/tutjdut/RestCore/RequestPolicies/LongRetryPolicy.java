package com.norroria.tutjdut.RestCore.RequestPolicies;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * Allows 10 retries: each retry() lowers the count that getRetryCount() reports.
 */
public class LongRetryPolicy implements RetryPolicy {

    public static LongRetryPolicy policy;

    private int retryCount = 10;

    public LongRetryPolicy() {
    }

    /**
     * Creates a new instance on every call, since the retry count belongs to one request. The
     * public field holds the latest one.
     */
    public static LongRetryPolicy factory() {
        policy = new LongRetryPolicy();
        return policy;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public long getDelayBeforeRetry() {
        // Zero means each retry starts immediately, without waiting.
        return 0;
    }

    @Override
    public void retry(SpiceException e) {
        retryCount--;
    }

}

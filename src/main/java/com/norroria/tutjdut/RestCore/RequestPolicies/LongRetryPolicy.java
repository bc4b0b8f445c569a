package com.norroria.tutjdut.RestCore.RequestPolicies;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * Holds no state: retry() changes nothing, so getRetryCount() always reports 10.
 */
public class LongRetryPolicy implements RetryPolicy {

    public static LongRetryPolicy policy;

    public LongRetryPolicy() {
    }

    /**
     * Creates the shared instance on first call. The public field can still be reassigned.
     */
    public static LongRetryPolicy factory() {
        if (policy == null) {
            policy = new LongRetryPolicy();
        }
        return policy;
    }

    @Override
    public int getRetryCount() {
        return 10;
    }

    @Override
    public long getDelayBeforeRetry() {
        // Zero means each retry starts immediately, without waiting.
        return 0;
    }

    @Override
    public void retry(SpiceException e) {
    }

}

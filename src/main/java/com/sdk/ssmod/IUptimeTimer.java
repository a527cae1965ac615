package com.sdk.ssmod;

import java.time.Duration;

/**
 * The running session time limit. Remaining time is in milliseconds.
 */
public interface IUptimeTimer {
    long getRemaining();

    boolean isRunning();

    void cancel();

    /**
     * Changes the length of the current limit; remaining time is still read through getRemaining
     * in milliseconds.
     */
    void extend(Duration duration);
}

package com.calnedor.meshvizxlm;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide increasing counter: each call returns a value greater than any returned before.
 */
public final class MxTimeStamp {
    private static final AtomicLong counter = new AtomicLong();

    private MxTimeStamp() {
    }

    public static long getTimeStamp() {
        return counter.incrementAndGet();
    }
}

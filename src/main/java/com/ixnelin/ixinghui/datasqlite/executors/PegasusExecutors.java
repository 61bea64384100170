package com.ixnelin.ixinghui.datasqlite.executors;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The download pool: one download runs at a time, the others wait in the queue.
 */
public class PegasusExecutors extends ThreadPoolExecutor {

    public PegasusExecutors() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}

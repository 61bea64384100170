package com.ixnelin.ixinghui.datasqlite.executors;

import com.ixnelin.ixinghui.MyApp;

import java.util.concurrent.Future;

/**
 * Stops the lesson downloads held in MyApp.runMap.
 */
public class DownLoadExecutor {

    /**
     * Cancels every running or waiting download and empties MyApp.runMap.
     */
    public static void stop() {
        for (Future<?> future : MyApp.runMap.values()) {
            future.cancel(true);
        }
        MyApp.runMap.clear();
    }
}

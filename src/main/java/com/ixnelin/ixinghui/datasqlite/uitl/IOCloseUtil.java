/*
 * Closes an InputStream or a RandomAccessFile only when it is not null, printing and swallowing
 * any IOException, so callers can close in a finally block without their own try/catch.
 */
package com.ixnelin.ixinghui.datasqlite.uitl;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Quiet close of streams that may be null.
 */
public class IOCloseUtil {

    public static void inputClose(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void randomClose(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Stands in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics). The served jar's
 * bytecode fails verification under Robolectric (VerifyError in its logging class), and its
 * reports go to Umeng's servers, which can't be had here. Events are counted on this device only.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = counts.get(eventId);
        counts.put(eventId, count == null ? 1 : count + 1);
    }
}

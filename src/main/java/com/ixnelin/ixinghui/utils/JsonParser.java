package com.ixnelin.ixinghui.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of a speech recognition result.
 */
public class JsonParser {

    /**
     * The result is {"ws":[{"cw":[{"w":"..."}]}, ...]}: the first candidate word of each segment,
     * joined.
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                text.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}

package com.ixnelin.ixinghui.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlToMapUtils {

    /**
     * The query parameters of the url, keys in lower case: "a.html?productId=3&type=1" gives
     * {productid=3, type=1}. A missing key reads as null.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        int start = url.indexOf("?");
        if (start < 0) {
            return map;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf("#");
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("[&]")) {
            String[] kv = pair.split("[=]", 2);
            if (kv.length == 2 && kv[0].length() > 0) {
                map.put(kv[0].toLowerCase(), kv[1]);
            }
        }
        return map;
    }
}

/*
 * Builds a query URL from a base and a map, and builds the push tag set from the login flags kept
 * in MySharedpreferences.
 */
package com.ixnelin.ixinghui.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GetUrl {

    /**
     * 得到AllURL
     * @param BaseUrl
     * @return
     */
    public static String getAllUrl(String BaseUrl, HashMap<String,String> map) {
        // Each pair is appended as key=value& with no encoding. A base with {a=1} gives base?a=1&,
        // and an empty map gives base?. The order of pairs follows the HashMap's iteration.
        StringBuffer buffer = new StringBuffer();
        buffer.append(BaseUrl);
        buffer.append("?");

        for (Map.Entry<String,String> entry : map.entrySet()) {
            buffer.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        return buffer.toString();
    }

    public static Set<String> getJPushSetTags() {
        Set<String> tagSet = new HashSet<>();
        tagSet.clear();
        tagSet.add("production");
        // The set always holds "production". A company login adds "B" plus the stored QYCompanyId.
        // Failing that, a plain login adds "C". With neither flag set, only "production" remains.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            tagSet.add("B");
        } else if (MySharedpreferences.getOtherBoolean("isLogin")) {
            tagSet.add("C");
        }
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            tagSet.add(MySharedpreferences.getString("QYCompanyId"));
        }
        return tagSet;
    }
}

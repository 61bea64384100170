// Stand-in for the JPush SDK (cn.jpush.android.api), whose push server can't be had: the alias and tags
// are kept in memory (read back with getAlias and getTags) and answered at once as set, code 0.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static String alias = "";
    private static Set<String> tags = new LinkedHashSet<>();

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Set<String> copy = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(tags);
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            JPushInterface.tags = copy;
        }
        if (callback != null) {
            callback.gotResult(0, alias, Collections.unmodifiableSet(copy));
        }
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }
}

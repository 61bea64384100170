// Stand-in for the JPush SDK (cn.jpush.android.api), whose push server can't be had: answer to setting
// the alias and tags; code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}

/*
 * Raw HashMap of request parameters. The copying constructor starts empty and adds every entry of
 * the given map.
 */
package sdk.md.com.mdlibrary.network.requestMap;

import java.util.HashMap;
import java.util.Map;

public class MDBasicRequestMap extends HashMap {

    public MDBasicRequestMap() {
        super();
    }

    public MDBasicRequestMap(Map<String, String> map) {
        putAll(map);
    }
}

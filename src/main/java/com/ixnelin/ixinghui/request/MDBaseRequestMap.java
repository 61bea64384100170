package com.ixnelin.ixinghui.request;

import java.util.Map;

/**
 * Form fields of one request; the same map as MDBasicRequestMap under the name the request
 * classes use.
 */
public class MDBaseRequestMap extends MDBasicRequestMap {

    public MDBaseRequestMap() {
    }

    public MDBaseRequestMap(Map<String, String> map) {
        super(map);
    }
}

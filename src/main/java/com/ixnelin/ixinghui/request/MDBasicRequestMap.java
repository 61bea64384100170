/*
 * A raw HashMap with an extra constructor that copies every entry of a String-to-String map into
 * the new instance.
 */
package com.ixnelin.ixinghui.request;

import java.util.HashMap;
import java.util.Map;

public class MDBasicRequestMap extends HashMap {


    public MDBasicRequestMap() {
    }

    public MDBasicRequestMap(Map<String, String> map) {

        putAll(map);

    }

}

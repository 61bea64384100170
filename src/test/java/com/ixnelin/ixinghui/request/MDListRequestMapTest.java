/*
 * Checks MDListRequestMap's paging keys: page and size appear only after nextPage, each nextPage
 * adds one, and resetToFirstPage sets page back to 1.
 */
package com.ixnelin.ixinghui.request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MDListRequestMapTest {

    @Test
    public void pagingPutsPageAndSizeOnlyOnceMoved() {
        MDListRequestMap map = new MDListRequestMap();
        assertFalse(map.containsKey("page"));
        // Counting from 1, two moves give page 3, and size is fixed at 10.
        map.nextPage();
        map.nextPage();
        assertEquals("3", map.get("page"));
        assertEquals("10", map.get("size"));
        map.resetToFirstPage();
        assertEquals("1", map.get("page"));
    }
}

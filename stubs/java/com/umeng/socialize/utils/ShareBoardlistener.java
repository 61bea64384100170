// Stand-in for the UMeng share SDK (com.umeng.socialize), whose platforms can't be had: a tap on a
// share board button; for a button added with addButton the platform is null.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}

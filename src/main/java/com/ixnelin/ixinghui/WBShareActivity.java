/*
 * Subclass of the SDK's WBShareCallBackActivity that adds nothing and inherits all behavior.
 */
package com.ixnelin.ixinghui;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

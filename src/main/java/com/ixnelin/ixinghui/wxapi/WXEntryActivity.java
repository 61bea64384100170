/*
 * Takes all behaviour from Umeng's WeChat callback activity; WeChat locates it by this package and
 * class name.
 */
package com.ixnelin.ixinghui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

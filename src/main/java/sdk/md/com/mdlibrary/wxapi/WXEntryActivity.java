/*
 * Adds nothing to WXCallbackActivity. It exists so that this wxapi package holds an activity of
 * that type.
 */
package sdk.md.com.mdlibrary.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}

package sdk.md.com.mdlibrary;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Takes all behaviour from Umeng's Weibo share callback activity and adds nothing of its own.
 */
public class WBShareActivity extends WBShareCallBackActivity {
}

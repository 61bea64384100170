// Stand-in for the stock EaseUI chat kit (com.hyphenate.easeui), whose IM server can't be had: the
// contact list's letter side bar. The app only declares fields of this type, so it is a plain view.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EaseSidebar extends View {

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

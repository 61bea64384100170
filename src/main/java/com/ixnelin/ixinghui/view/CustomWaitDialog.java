/*
 * Plain dialog that does not close on outside touches, with startDialog and stopDialog as named
 * wrappers for show and dismiss.
 */
package com.ixnelin.ixinghui.view;

import android.app.Dialog;
import android.content.Context;

public class CustomWaitDialog extends Dialog {

	public CustomWaitDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	public void startDialog() {
		show();
	}

	public void stopDialog() {
		dismiss();
	}


}

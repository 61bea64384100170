/*
 * A single-method callback that hands a string of data to its implementer.
 */
package com.ixnelin.ixinghui.view;

public interface WebViewJavaScriptFunction {

	void onJsFunctionCalled(String data);

}

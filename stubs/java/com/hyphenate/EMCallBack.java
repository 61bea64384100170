// Stand-in for the Hyphenate IM SDK (com.hyphenate), whose server can't be had: result of an IM call.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

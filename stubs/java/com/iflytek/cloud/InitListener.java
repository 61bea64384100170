// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose recognition engine can't be had:
// told how setting up the recogniser went (the app passes none).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}

// Stand-in for the UMeng push SDK (com.umeng.message), whose push server can't be had: answers a
// registration with the device's registration id.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}

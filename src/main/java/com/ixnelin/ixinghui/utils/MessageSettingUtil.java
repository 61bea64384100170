/*
 * Keeps each notification switch as a string in the main MySharedpreferences store, one key per
 * switch, so each put and get pair has to use the same key. MySharedpreferences.clearData resets
 * every switch to "".
 */
package com.ixnelin.ixinghui.utils;

/**
 * Message notification switches: "1" on, "2" off, "" never set (treated as on).
 */
public class MessageSettingUtil {

    public static void putVideoStatus(String status) {
        // The status is stored exactly as given; nothing limits it to "1" or "2".
        MySharedpreferences.putString("msg_video", status);
    }

    public static String getVideoStatus() {
        return MySharedpreferences.getString("msg_video");
    }

    /**
     * Writes the "msg_vibrate" key that getVibrateStatus reads back.
     */
    public static void putZhendongStatus(String status) {
        MySharedpreferences.putString("msg_vibrate", status);
    }

    public static String getVibrateStatus() {
        return MySharedpreferences.getString("msg_vibrate");
    }

    public static void putWuraoStatus(String status) {
        MySharedpreferences.putString("msg_wurao", status);
    }

    public static String getWuraoStatus() {
        return MySharedpreferences.getString("msg_wurao");
    }

    public static void putMessageAlertStatus(String status) {
        MySharedpreferences.putString("msg_alert", status);
    }

    public static String getMessageAlertStatus() {
        return MySharedpreferences.getString("msg_alert");
    }

    public static void putApplyStatus(String status) {
        MySharedpreferences.putString("msg_apply", status);
    }

    public static String getApplyStatus() {
        return MySharedpreferences.getString("msg_apply");
    }
}

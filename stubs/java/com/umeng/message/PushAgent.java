// Stand-in for the UMeng push SDK (com.umeng.message), whose push server can't be had: registration is
// done on the device. The first enable makes a random registration id, kept in the app's private
// preferences "umeng_push_standin", and every enable answers with it; no push message ever arrives.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    static final String PREFS = "umeng_push_standin";
    static final String KEY_REGISTRATION_ID = "registrationId";

    private static PushAgent instance;

    private final Context context;
    private boolean debugMode;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Nothing to report: the push server can't be had. */
    public void onAppStart() {
    }

    public void enable() {
        enable(null);
    }

    public void enable(IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTRATION_ID, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        if (callback != null) {
            callback.onRegistered(id);
        }
    }
}

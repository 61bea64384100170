// Stand-in for the UMeng push SDK (com.umeng.message), whose push server can't be had: the service a
// push message is handed to; each intent it is started with reaches onMessage. The server never sends
// one, so only an intent started on this device gets here.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
    }
}

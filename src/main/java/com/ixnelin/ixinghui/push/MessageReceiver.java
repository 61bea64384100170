/*
 * Handles broadcasts that carry the string extra "message" by playing a notification sound and
 * posting a status-bar notification. For each non-empty message it replaces the shared SoundPool
 * and starts loading the sound. Only when the load completes does it play the sound, parse the
 * message as JSON into MessageEntity, and post the notification. A parsed message shows aps.alert
 * and gets a tap action based on actionKey; if parsing fails, the raw text is shown. Both
 * notification paths use id 1, so each new post replaces the previous one.
 */
package com.ixnelin.ixinghui.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;

/**
 * 消息接收自定义的广播
 */
public class MessageReceiver extends BroadcastReceiver{
    private Context context;
    /**
     * Extra key for the payload. MyPushIntentService puts its JSON under the same literal
     * "message".
     */
    public static final String MESSAGE = "message";

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context=context;
        final String message = intent.getStringExtra(MESSAGE);
        if (!TextUtils.isEmpty(message)){
            // sp is static and shared by all receiver instances. Releasing the old pool before
            // creating a new one keeps at most one pool alive.
            if (sp != null){
                sp.release();
            }
            // The first argument limits the pool to a single simultaneous stream.
            sp=new SoundPool(1,1,0);
            notifyMusic=sp.load(context,R.raw.notify,1);
            // The notification is posted only from inside this callback, so if the sound never
            // finishes loading, no notification appears.
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    // Plays at full left and right volume, priority 0, with no looping and normal
                    // rate.
                    sp.play(notifyMusic,1,1,0,0,1);
                    // A message that Gson can't parse makes analyzeMessage return null, which
                    // selects the raw-text notification below.
                    MessageEntity messageEntity = analyzeMessage(message);
                    if (messageEntity != null){
                        showNotification(context,messageEntity);
                    }else {
                        showNotification(context,message);
                    }
                }
            });

        }
    }
    private void showNotification(Context context, MessageEntity messageEntity) {

        Bitmap btm=BitmapFactory.decodeResource(context.getResources(), R.drawable.logo2);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.logo2).setContentTitle(context.getString(R.string.app_name)).
                setContentText(messageEntity.getAps().getAlert());
        mBuilder.setTicker(messageEntity.getAps().getAlert());
        mBuilder.setLargeIcon(btm);
        mBuilder.setAutoCancel(true);
        Intent intent;
        String actionKey = messageEntity.getAps().getActionKey();
        PendingIntent pendingIntent;
        // Only the action key "NewVideoNotifaction" adds the extra type=notify, which lets
        // MainActivity tell a tap on this notification apart from a plain launch.
        if (!TextUtils.isEmpty(actionKey) && "NewVideoNotifaction".equals(actionKey)){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("type","notify");
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            mBuilder.setContentIntent(pendingIntent);
        }else {
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            mBuilder.setContentIntent(pendingIntent);
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is fixed at 1, so the next post replaces this one instead of
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());
    }

    private void showNotification(Context context, String message) {
        Bitmap btm=BitmapFactory.decodeResource(context.getResources(),R.drawable.logo2);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.logo2).setContentTitle(context.getString(R.string.app_name)).setContentText(message);
        // The ticker is a fixed label, because the raw message has no separate alert text.
        mBuilder.setTicker("友盟消息");
        mBuilder.setLargeIcon(btm);
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, mBuilder.build());
    }
    /**
     * Any parse exception is swallowed and yields null, which tells the caller to fall back to raw
     * text.
     */
    public MessageEntity analyzeMessage(String message){
        Gson gson=new Gson();
        MessageEntity messageEntity =null;
        try{
           messageEntity = gson.fromJson(message, MessageEntity.class);
        }catch (Exception e){
        }
        return messageEntity;
    }
    /**
     * Static and shared across instances, while notifyMusic is per instance and is read by the
     * load listener on that same instance.
     */
    private static SoundPool sp;
    private int notifyMusic;
}

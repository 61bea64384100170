/*
 * Handles Umeng push deliveries. It reads the JSON from the intent's "body" extra and parses it as
 * MessageModel. It then parses that model's body custom string as a MessageEntity, and when aps is
 * present it plays the notify sound and posts a notification. Posting first broadcasts a bare
 * "MainActivity" action and calls MainSingleInstance. The sound loads asynchronously, while the
 * notification is posted right away. All notifications here use id 1 and replace each other.
 */
package com.ixnelin.ixinghui.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.message.UmengBaseIntentService;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MainSingleInstance;
import com.ixnelin.ixinghui.R;

/**
 * 消息推送服务
 */
public class MyPushIntentService extends UmengBaseIntentService {
    private static final String TAG =MyPushIntentService.class.getName();
    /**
     * Set in onMessage and read by playSoundAndNotify and tanTongZhi, so those must run after
     * onMessage has stored it.
     */
    private Context context;
    @Override
    protected void onMessage(Context context, Intent intent) {
        // Calls the base Umeng handling before the custom processing below.
        super.onMessage(context, intent);
        this.context=context;
        // Every exception in this block is swallowed without logging, so a malformed push produces
        // no sound and no notification.
        try {
            //可以通过MESSAGE_BODY取得消息体
            String message = intent.getStringExtra("body");
            Log.i("YCS","收到的新消息内容为："+message);

            getMessageModel(message);
            MessageEntity customMode = getCustomMode(message);
            // Both checks are needed because showNotification2 calls getAps() without checking it
            // for null.
            if (customMode != null && customMode.getAps() != null) {
                playSoundAndNotify(customMode);
            }
        }catch (Exception e){

        }
    }

    /**
     * The action string is MessageReceiver's class name, and the extra key "message" matches
     * MessageReceiver.MESSAGE.
     */
    private void sendReceiverIntent(Context context,String json){
        Intent sendIntent = new Intent();
        String receiver = "com.ixnelin.ixinghui.push.MessageReceiver";
        sendIntent.setAction(receiver);
        sendIntent.putExtra("message",json);
        context.sendBroadcast(sendIntent);
    }

    /**
     * Sends a broadcast with the action "MainActivity" and no extras, acting only as a signal.
     */
    private void sendReceiverIntent(Context context){
        Intent sendIntent = new Intent();
        String receiver = "MainActivity";
        sendIntent.setAction(receiver);
        context.sendBroadcast(sendIntent);
    }
    /**
     * A static pool shared by all instances of this service. It is separate from the pool in
     * MessageReceiver.
     */
    private static SoundPool sp;
    private int notifyMusic;
    /**
     * Follows the same load-then-play-then-notify flow as MessageReceiver.onReceive. Unlike
     * playSoundAndNotify, it replaces sp without releasing the earlier pool.
     */
    private void tanTongZhi(final String message){

        if (!TextUtils.isEmpty(message)){
            sp=new SoundPool(1,1,0);
            Log.i("YCS","context:"+context);
            notifyMusic=sp.load(context,R.raw.notify,1);
            Log.i("YCS","1");
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    Log.i("YCS","2");
                    sp.play(notifyMusic,1,1,0,0,1);
                    Log.i("YCS","3");
                    MessageEntity messageEntity = analyzeMessage(message);
                    Log.i("YCS","4");
                    if (messageEntity != null){
                        Log.i("YCS","不为空");
                        showNotification(context,messageEntity);
                    }else {
                        Log.i("YCS","为空");
                        showNotification(context,message);
                    }
                }
            });

        }
    }

    private void showNotification(Context context, String message) {
        Bitmap btm= BitmapFactory.decodeResource(context.getResources(),R.drawable.logo2);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.logo2).setContentTitle(context.getString(R.string.app_name)).setContentText(message);
        mBuilder.setTicker("友盟消息");
        mBuilder.setLargeIcon(btm);
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, mBuilder.build());
    }
    /**
     * Returns null on any parse exception, which routes tanTongZhi to the raw-text notification.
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
     * Assumes getAps() is non-null, because it reads the alert and action key from it.
     */
    private void showNotification(Context context, MessageEntity messageEntity) {

        Bitmap btm= BitmapFactory.decodeResource(context.getResources(),R.drawable.logo2);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.logo2).
                setContentTitle(context.getString(R.string.app_name)).
                setContentText(messageEntity.getAps().getAlert());
        mBuilder.setTicker(messageEntity.getAps().getAlert());

        mBuilder.setLargeIcon(btm);
        mBuilder.setAutoCancel(true);
        Intent intent;
        String actionKey = messageEntity.getAps().getActionKey();
        PendingIntent pendingIntent;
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
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * 从Push消息中体取所有数据
     * @param json
     */
    private MessageModel getMessageModel(String json){
        // Logs and returns null when the JSON can't be parsed as MessageModel.
        MessageModel messageModel = null;
        try{
            Gson gson=new Gson();
            messageModel = gson.fromJson(json, MessageModel.class);
        }catch (Exception e){
            Log.i("YCS", "onMessage: 异常了message");
            e.printStackTrace();
        }
        return messageModel;
    }

    /**
     * 从消息的custom字段解析CustomMode
     * @param json
     */
    private MessageEntity getCustomMode(String json){
        // Parses in two stages: the outer JSON becomes a MessageModel, and its body custom field,
        // itself a JSON string, becomes a MessageEntity. For example, a custom value of
        // {"aps":{"alert":"Hi","actionKey":"NewVideoNotifaction"}} yields an alert of "Hi" and the
        // video tap action. A null model or body throws inside the try, so the method returns
        // null.
        MessageEntity customMode = null;
        try{
            MessageModel model = getMessageModel(json);
            String customMessage = model.getBody().getCustom();
            Gson gson=new Gson();
            customMode = gson.fromJson(customMessage, MessageEntity.class);
        }catch (Exception e){
            Log.i("YCS", "getCustomMode: 异常custom");
            e.printStackTrace();
        }
        return customMode;
    }


    private void playSoundAndNotify(MessageEntity customMode){
        Log.i("YCS", "playSoundAndNotify: 弹框");
        // Releases the previous static pool before replacing it, so repeated pushes don't pile up
        // pools.
        if (sp != null){
            sp.release();
        }
        sp=new SoundPool(1,1,0);
        notifyMusic=sp.load(context,R.raw.notify,1);
        // A final copy so the anonymous listener can capture it.
        final MessageEntity cm = customMode;
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                sp.play(notifyMusic,1,1,0,0,1);
                if(cm!=null){
                    Log.i("YCS","不为空");
                }else{
                    Log.i("YCS","为空");
                }
            }
        });
        // Runs immediately rather than inside the load callback, so the notification can appear
        // before the sound plays.
        showNotification2(context,customMode);
    }

    private void showNotification2(Context context, MessageEntity messageEntity) {
        // Broadcasts the "MainActivity" signal before building the notification.
        sendReceiverIntent(context);
        MainSingleInstance.getInstance().getActivity();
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
        // Only "NewVideoNotifaction" adds the extra type=notify for MainActivity; every other
        // action key opens MainActivity without extras.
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
        // Uses id 1, the same as the other notification methods in this service, so a new push
        // replaces the one already shown.
        mNotificationManager.notify(1, mBuilder.build());
    }

}

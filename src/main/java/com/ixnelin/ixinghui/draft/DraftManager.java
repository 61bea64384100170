/*
 * Saves, loads, clears and checks drafts in the private "draft" SharedPreferences file, with one
 * key for each kind of draft. TopicS1, DraftDynamic and Arena drafts are stored as Gson JSON, and
 * topic replies are stored as raw strings keyed by topic id. Clearing writes an empty string
 * instead of removing the key, and each has* method treats an empty value as no draft. Every write
 * uses commit(), which writes synchronously on the calling thread.
 */
package com.ixnelin.ixinghui.draft;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixnelin.ixinghui.MyApp;

public class DraftManager {

    private static DraftManager manager;

    /**
     * The topic id is appended to this prefix, so topic 42 uses the key "topicreplydraft_42".
     */
    private final static String TOPIC_REPLY_DRAFT = "topicreplydraft_";//帖子回复

    private final static String DYNAMIC_DRAFT = "dynamicdraft";//动态

    /**
     * Name of the SharedPreferences file that holds every draft key.
     */
    private final static String DRAFT = "draft";

    private final static String TOPIC_DRAFT_S1="topicdraft1";

    private final static String TOPIC_DRAFT_S2="topicdraft2";

    private final static String ARENA = "arena";

    /**
     * Taken from MyApp when the singleton is built and reused for every preference access.
     */
    private Context context = MyApp.getContext();

    /**
     * Double-checked locking: the lock is taken only while manager is still null.
     */
    public static DraftManager getInstance() {
        if (manager == null) {
            synchronized (DraftManager.class) {
                if (manager == null) {
                    manager = new DraftManager();
                }
            }
        }
        return manager;
    }

    public void saveTourS1(TopicS1 s1){
        Gson gson = new Gson();
        String json = gson.toJson(s1);
        SharedPreferences sp = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TOPIC_DRAFT_S1, json);
        editor.commit();
    }

    /**
     * Returns an empty TopicS1 rather than null when nothing is saved or the draft was cleared;
     * hasTourS1 tells these cases apart.
     */
    public TopicS1 getTourS1(){
        TopicS1 user = new TopicS1();
        Gson gson = new Gson();
        String s = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString(TOPIC_DRAFT_S1, "");
        if (!TextUtils.isEmpty(s)) {
            Log.d("GJH", "Topic1:" + s);
            // Gson throws here if the stored string is not valid JSON for TopicS1; nothing catches
            // it.
            user = gson.fromJson(s, TopicS1.class);
        }
        return user;
    }

    public void clearTourS1(){
        SharedPreferences sp = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes "" instead of removing the key, and both hasTourS1 and getTourS1 read that as no
        // draft.
        editor.putString(TOPIC_DRAFT_S1, "");
        editor.commit();
    }

    public boolean hasTourS1(){
        String s = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString(TOPIC_DRAFT_S1, "");
        return !TextUtils.isEmpty(s);
    }

    public void saveDynamic(DraftDynamic s1){
        Gson gson = new Gson();
        String json = gson.toJson(s1);
        SharedPreferences sp = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DYNAMIC_DRAFT, json);
        editor.commit();
    }

    /**
     * Uses the same empty-default pattern as getTourS1: a new DraftDynamic has null content and a
     * null image list.
     */
    public DraftDynamic getDynamic(){
        DraftDynamic user = new DraftDynamic();
        Gson gson = new Gson();
        String s = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString(DYNAMIC_DRAFT, "");
        if (!TextUtils.isEmpty(s)) {
            Log.d("GJH", "Dynamic:" + s);
            user = gson.fromJson(s, DraftDynamic.class);
        }
        return user;
    }

    public void clearDynamic(){
        SharedPreferences sp = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DYNAMIC_DRAFT, "");
        editor.commit();
    }

    public boolean hasDynamic(){
        String s = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString(DYNAMIC_DRAFT, "");
        return !TextUtils.isEmpty(s);
    }

    /**
     * Stores the text as it is, without JSON. Saving an empty string has the same effect as
     * delTopicReply.
     */
    public void saveTopicReply(String topicId,String s1){
        SharedPreferences sp = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TOPIC_REPLY_DRAFT+topicId, s1);
        editor.commit();
    }

    /**
     * Returns "" when no reply draft exists for this topic or it was deleted.
     */
    public String getTopicReply(String topicId){
        String s = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString(TOPIC_REPLY_DRAFT+topicId, "");
        Log.d("GJH", "Dynamic:" + s);
        return s;
    }

    public void delTopicReply(String topicId){
        SharedPreferences sp = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes an empty string so that hasTopicReply returns false afterwards.
        editor.putString(TOPIC_REPLY_DRAFT+topicId, "");
        editor.commit();
    }

    public boolean hasTopicReply(String topicId){
        String s = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString(TOPIC_REPLY_DRAFT+topicId, "");
        return !TextUtils.isEmpty(s);
    }

    public void saveArena(Arena s1){
        Gson gson = new Gson();
        String json = gson.toJson(s1);
        SharedPreferences sp = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ARENA, json);
        editor.commit();
    }

    /**
     * Falls back to a new Arena with every field null when no JSON is stored.
     */
    public Arena getArena(){
        Arena user = new Arena();
        Gson gson = new Gson();
        String s = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString(ARENA, "");
        if (!TextUtils.isEmpty(s)) {
            Log.d("GJH", "Arena:" + s);
            user = gson.fromJson(s, Arena.class);
        }
        return user;
    }

    public void clearArena(){
        SharedPreferences sp = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ARENA, "");
        editor.commit();
    }

    /**
     * Checks only for a non-empty stored string; the JSON is not parsed.
     */
    public boolean hasArena(){
        String s = context.getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString(ARENA, "");
        return !TextUtils.isEmpty(s);
    }

}

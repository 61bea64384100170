package com.ixnelin.ixinghui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.ixinghui.MyApp;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.model.User;

/**
 * The app's preferences. The main store holds the session and play state; the "Other" store holds
 * the login flags and one-time markers. clearData() empties both.
 */
public class MySharedpreferences {

    private static final String FILE = "MySharedpreferences";
    private static final String FILE_OTHER = "Other";
    private static final String FILE_READ = "ReadMsg";

    private static SharedPreferences sp() {
        return MyApp.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences other() {
        return MyApp.getContext().getSharedPreferences(FILE_OTHER, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    /**
     * "" when the key is not stored.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public static void remove(String key) {
        sp().edit().remove(key).commit();
    }

    public static void putOtherBoolean(String key, boolean value) {
        other().edit().putBoolean(key, value).commit();
    }

    public static boolean getOtherBoolean(String key) {
        return other().getBoolean(key, false);
    }

    public static void putOtherString(String key, String value) {
        other().edit().putString(key, value).commit();
    }

    public static String getOtherString(String key) {
        return other().getString(key, "");
    }

    /**
     * Empties the main store and the "Other" store.
     */
    public static void clearData() {
        sp().edit().clear().commit();
        other().edit().clear().commit();
    }

    /**
     * Empties the preferences file of that name.
     */
    public static void clearData(String name) {
        MyApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void putListJson(String key, List<String> list) {
        putString(key, new Gson().toJson(list));
    }

    /**
     * Never null: an empty list when nothing is stored.
     */
    public static List<String> getListFromJson(String key) {
        List<String> list = new Gson().fromJson(getString(key), new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public static void putListUserJson(String key, List<User> users) {
        putString(key, new Gson().toJson(users));
    }

    /**
     * Never null: an empty list when nothing is stored.
     */
    public static List<User> getListUserFromJson(String key) {
        List<User> list = new Gson().fromJson(getString(key), new TypeToken<List<User>>() {
        }.getType());
        return list == null ? new ArrayList<User>() : list;
    }

    /**
     * Marks the item (a topic invitation) as read.
     */
    public static void putUnReadMsg(String id) {
        MyApp.getContext().getSharedPreferences(FILE_READ, Context.MODE_PRIVATE)
                .edit().putBoolean(id, true).commit();
    }

    public static boolean isRead(String id) {
        return MyApp.getContext().getSharedPreferences(FILE_READ, Context.MODE_PRIVATE)
                .getBoolean(id, false);
    }
}

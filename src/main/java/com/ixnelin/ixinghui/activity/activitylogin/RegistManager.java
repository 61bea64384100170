/*
 * Keeps a user's place in the registration flow across app restarts, in one SharedPreferences file
 * named regist_steps. The current step string sits under regist_position. CompleteInfo and the
 * chosen realm list are stored as Gson JSON under the s1 and s2 step keys. A lazily created
 * singleton gives every caller the same access.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.bean.Realm;

import java.util.List;

public class RegistManager {
	private Context mContext = MyApp.getContext();
	private RegistManager() {
	}

	private static RegistManager instance;

	public static RegistManager getInstance() {
		// The check runs twice, so only a caller that still finds the instance null while holding
		// the class lock creates it.
		if (instance == null) {
			synchronized (RegistManager.class) {
				if (instance == null) {
					instance = new RegistManager();
				}
			}
		}
		return instance;
	}
	/**
	 * 步骤标识:
	 * s1: 注册完善信息 -CompleteInfo
	 * s2： 注册领域列表
	 * */
	private static final String REGIST_STEPS = "regist_steps";
	public static final String REGIST_STEPS_0="regist_steps_s0";
	public static final String REGIST_STEPS_1="regist_steps_s1";
	public static final String REGIST_STEPS_2="regist_steps_s2";
	public static final String REGIST_STEPS_3="regist_steps_s3";
	/** 保存注册到哪一步  */
	private static final String REGIST_POSITION="regist_position";
	/***  保存注册步骤*/
	public void saveStep(String step){
		// Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously before returning.
		SharedPreferences sp = mContext.getSharedPreferences(REGIST_STEPS, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(REGIST_POSITION,step);
		editor.commit();
	}
	/** 获取进行到哪一步注册*/
	public String getStep(){
		SharedPreferences sp =  mContext.getSharedPreferences(REGIST_STEPS, 0);
		return sp.getString(REGIST_POSITION, "");
	}
	/** 清空注册的状态*/
	public void clearStep() {
		// Only the position is blanked; the saved CompleteInfo and realm list JSON remain until
		// they are overwritten.
		SharedPreferences sp1 = mContext.getSharedPreferences(REGIST_STEPS, 0);
		SharedPreferences.Editor editor1 = sp1.edit();
		editor1.putString(REGIST_POSITION,"");
		editor1.commit();
	}
	/**
	 * Returns true whenever any step has been saved and not cleared; it does not check which step
	 * it is.
	 */
	public boolean isRegisting(){
		SharedPreferences sp =mContext.getSharedPreferences(REGIST_STEPS, 0);
		String json = sp.getString(REGIST_POSITION, "");
		if(TextUtils.isEmpty(json)){
			return false;
		}else{
			return true;
		}
	}
	/** 保存注册完善信息*/
	public void saveCompleteInfo(CompleteInfo info){
		Gson gson=new Gson();
        String json = gson.toJson(info);
        SharedPreferences sp1 = mContext.getSharedPreferences(REGIST_STEPS, 0);
		SharedPreferences.Editor editor1 = sp1.edit();
		editor1.putString(REGIST_STEPS_1,json);
		editor1.commit();
	}
	/** 获取完善信息*/
	public CompleteInfo getCompleteInfo() {
		// With nothing stored, the caller gets a fresh empty CompleteInfo rather than null.
		CompleteInfo user = new CompleteInfo();
		Gson gson = new Gson();
		SharedPreferences sp = mContext.getSharedPreferences(REGIST_STEPS, 0);
		String json = sp.getString(REGIST_STEPS_1, "");
		if (!TextUtils.isEmpty(json)) {
			user = gson.fromJson(json, CompleteInfo.class);
		}
		return user;
		
	}
	/** 保存注册编辑领域列表*/
	public void saveField(List<Realm>list) {
		Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences sp1 = mContext.getSharedPreferences(REGIST_STEPS, 0);
		SharedPreferences.Editor editor1 = sp1.edit();
		editor1.putString(REGIST_STEPS_2,json);
		editor1.commit();
	}
	/**
	 * Unlike getCompleteInfo, this has no empty check. With nothing saved, the empty string goes
	 * to Gson, which returns null.
	 */
	public List<Realm> getField(){
		Gson gson = new Gson();
		SharedPreferences sp = mContext.getSharedPreferences(REGIST_STEPS, 0);
		String json = sp.getString(REGIST_STEPS_2, "");
		return gson.fromJson(json,
				new TypeToken<List<Realm>>() {
				}.getType());
	}

}

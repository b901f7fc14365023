/*
 * Static helpers that read and write login and profile values in one private SharedPreferences
 * file named login_info. setParam and getParam choose the typed put or get call from the runtime
 * class of the value or default, while the named getters and setters use fixed string keys and
 * return null when a key is absent. Every write uses commit, which writes synchronously.
 * clearSharedPreferences wipes the whole file, including user id, token and login_ok.
 */
package com.company.mokoo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.company.mokoo.application.MyApplication;

public class SharePreferenceUtil {
	private static final String FILE_NAME = "login_info";
	private static Context mContext;

	public SharePreferenceUtil(Context context) {
		mContext = context;
	}

	/**
	 * Only String, Integer, Boolean, Float and Long are written; any other type opens an editor
	 * and commits nothing. A null object throws NullPointerException at getClass.
	 */
	public static void setParam(String key, Object object) {
		// getSimpleName yields the boxed class name: passing 5 autoboxes to Integer and selects
		// putInt.
		String type = object.getClass().getSimpleName();
		SharedPreferences sp = MyApplication.getContext().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		if ("String".equals(type)) {

			editor.putString(key, (String) object);

		} else if ("Integer".equals(type)) {

			editor.putInt(key, (Integer) object);

		} else if ("Boolean".equals(type)) {

			editor.putBoolean(key, (Boolean) object);

		} else if ("Float".equals(type)) {

			editor.putFloat(key, (Float) object);

		} else if ("Long".equals(type)) {

			editor.putLong(key, (Long) object);

		}
		editor.commit();
	}

	/**
	 * The default's runtime type picks both the getter and the returned type, so getParam("x", 0)
	 * returns an Integer that callers must cast; an unsupported default type returns null. Reading
	 * a key stored under a different type throws ClassCastException.
	 */
	public static Object getParam(String key, Object defaultObject) {
		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = MyApplication.getContext().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sp.getString(key, (String) defaultObject);

		} else if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(type))

		{
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return null;
	}

	/**
	 * 获取USERID
	 * 
	 * @return String
	 */
	public static String getUserId() {

		// Null until setUserId has stored a value, and again after clearSharedPreferences.
		return MyApplication.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString("UserId", null);

	}

	/**
	 * 存入USERID
	 */
	public static void setUserId(String id) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("UserId", id);
		editor.commit();
	}

	/**
	 * 获取USERNAME
	 * 
	 * @return String
	 */
	public static String getUserName() {

		return MyApplication.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString("UserName", null);

	}

	/**
	 * 存入USERNAME
	 */
	public static void setUserName(String name) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("UserName", name);
		editor.commit();
	}

	/**
	 * 获取NickNAME
	 * 
	 * @return String
	 */
	public static String getNickName() {

		return MyApplication.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString("NickName", null);

	}

	/**
	 * 存入NickNAME
	 */
	public static void setNickName(String name) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("NickName", name);
		editor.commit();
	}

	/**
	 * 获取USERIMG
	 * 
	 * @return String
	 */
	public static String getUserImg() {

		return MyApplication.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString("UserImg", null);

	}
	/**
	 * 获取LOGIN_OK
	 * 
	 * @return String
	 */
	public static String getLogin_ok() {
		
		// Read as a string, matching setLogin_ok; a Boolean stored under login_ok through setParam
		// would make this throw ClassCastException.
		return MyApplication.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString("login_ok", null);
		
	}

	/**
	 * 存入USERIMG
	 */
	public static void setUserImg(String img) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("UserImg", img);
		editor.commit();
	}
	
	
	/**
	 * 获取UserType
	 * 
	 * @return String
	 */
	public static String getUserType() {

		return MyApplication.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString("UserType", null);

	}
	
	/**
	 * 存入UserType
	 */
	public static void setUserType(String type) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("UserType", type);
		editor.commit();
	}
	
	/**
	 * 清空缓存
	 * @param context
	 */
	public static void clearSharedPreferences(Context context) {
		// Uses the given context instead of the application instance; both open the same file by
		// name.
		SharedPreferences sp = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// clear removes every key in this file, including UserId, UserToken and login_ok.
		editor.clear().commit();
		editor.commit();
	}
	
	/**
	 * 获取UserToken
	 * 
	 * @return String
	 */
	public static String getUserToken() {

		// Null until setUserToken has stored a value.
		return MyApplication.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString("UserToken", null);

	}
	
	/**
	 * 存入UserToken
	 */
	public static void setUserToken(String token) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("UserToken", token);
		editor.commit();
	}
	
	public static void setLogin_ok(String login_ok) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("login_ok", login_ok);
		editor.commit();
	}
}

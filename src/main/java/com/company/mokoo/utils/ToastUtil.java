/*
 * Keeps at most one ToastCustom on screen: each of the three show methods, which behave
 * identically, does nothing while one is active, otherwise shows the message and schedules
 * CancelForever one second later, which removes it and clears the slot. falg is false while a
 * toast shows and true otherwise.
 */
package com.company.mokoo.utils;

import android.content.Context;
import android.os.Handler;

public class ToastUtil {
	static ToastCustom tv;
	public static boolean falg = true;

	/**
	 * 显示吐司信息 （开始于退出之间时间为1秒）
	 */
	public static void ToastMsgLong(Context context, String msg) {
		// A second message arriving within that second is dropped, not queued.
		if (tv == null) {
			ToastCustom toast = ToastCustom.makeText(context, msg, 1000);
			toast.show();
			tv = toast;
			falg = false;
			// new Handler() binds to the calling thread's Looper, so these methods must be called
			// on a thread that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ToastUtil.CancelForever();
				}
			}, 1000);
		}
	}
	
	/**
	 * 显示吐司信息 （开始于退出之间时间为1秒）
	 */
	public static void ToastMsgShort(Context context, String msg) {
		if (tv == null) {
			ToastCustom toast = ToastCustom.makeText(context, msg, 1000);
			toast.show();
			tv = toast;
			falg = false;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ToastUtil.CancelForever();
				}
			}, 1000);
		}
	}
	
	/**
	 * 显示吐司信息 （开始于退出之间时间为1秒）
	 */
	public static void ToastMsgForever(Context context, String msg) {
		if (tv == null) {
			ToastCustom toast = ToastCustom.makeText(context, msg, 1000);
			toast.show();
			tv = toast;
			falg = false;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ToastUtil.CancelForever();
				}
			}, 1000);
		}
	}
	
	/**
	 * 取消显示吐司信息
	 */
	public static void CancelForever() {
		// Resets falg before the null check, so it reads true even when nothing was showing.
		falg = true;
		if (tv != null) {
			tv.cancel();
			tv = null;
		}
	}
}

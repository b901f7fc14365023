/*
 * Sets up the process-wide services on start: the static instance, the image loader with an
 * unlimited disk cache, push and chat. It also keeps two separate lists that screens add
 * themselves to. Each exit method finishes every activity in its own list and then empties that
 * list.
 */
package com.company.mokoo.application;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

/**
 * The application: starts the image loader, push and chat, and keeps two lists of open screens
 * that exitLogin/exitLogin2 close together.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	private List<Activity> activityList2 = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		// null until onCreate has run.
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Cached images go into an "images" folder of the app cache directory, with no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "images")))
				.build();
		// The loader is initialised here, before any screen loads an image through ImageLoader.
		ImageLoader.getInstance().init(config);
		JPushInterface.init(this);
		RongIM.init(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void addActivity2(Activity activity) {
		activityList2.add(activity);
	}

	/**
	 * 关闭登录注册相关的界面
	 */
	public void exitLogin() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing after the loop drops the finished activities, so a later call does not finish
		// them again. An activity added twice is finished twice.
		activityList.clear();
	}

	public void exitLogin2() {
		for (Activity activity : activityList2) {
			activity.finish();
		}
		activityList2.clear();
	}
}

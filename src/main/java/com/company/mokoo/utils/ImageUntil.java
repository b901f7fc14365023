/*
 * Every load method goes through loadImage with one shared options object, so changing those
 * options changes every caller. getSmallBitmap reads the image size first, then decodes at a
 * power-of-two sample size.
 */
package com.company.mokoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images from urls through the image loader (cached in memory and on disk), and decodes
 * local pictures at a reduced size.
 */
public class ImageUntil {
	/**
	 * RGB_565 uses 2 bytes per pixel and has no alpha channel.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public static void loadImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 头像
	 */
	public static void loadHeadImage(Context context, String url, ImageView imageView) {
		loadImage(context, url, imageView);
	}

	/**
	 * 模特卡图片
	 */
	public static void loadCardImage(Context context, String url, ImageView imageView) {
		loadImage(context, url, imageView);
	}

	/**
	 * 按需要的宽高缩小解码本地图片，不存在或无法解码时为null
	 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the dimensions into opts, without decoding any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int inSampleSize = 1;
		// Halves only while both sides stay at or above the request. For a 4000×3000 image and a
		// 1000×750 request: 2 passes (2000×1500), 4 passes (1000×750), 8 fails, so the image
		// decodes at 1000×750.
		while (opts.outWidth / (inSampleSize * 2) >= reqWidth
				&& opts.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		opts.inSampleSize = inSampleSize;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}

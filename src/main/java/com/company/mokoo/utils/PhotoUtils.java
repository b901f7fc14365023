/*
 * Works on file paths. CompressionPhoto shrinks a picture in place. savePhotoToSDCard and
 * saveCropPhoto write new time-named files into the mokoo folder, which photoDir creates if
 * needed. cropPhoto hands a path to the crop screen.
 */
package com.company.mokoo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.company.mokoo.activity.ImageFactoryActivity;

/**
 * Camera pictures: shrinking, saving to the SD card folder "mokoo", and cropping (ImageFactoryActivity).
 */
public class PhotoUtils {

	private static File photoDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "mokoo");
		// Called before every write so that the folder exists.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 压缩图片：按屏幕宽度（未知时按n倍）缩小后以JPEG写回原文件，返回路径，失败时为null
	 */
	public static String CompressionPhoto(int width, String path, int n) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// n is the fallback; when the screen width is known and the image is wider, the sample is
		// the integer ratio, e.g. 3000 px at width 1080 gives 2.
		opts.inSampleSize = n;
		if (width > 0 && opts.outWidth > width) {
			opts.inSampleSize = opts.outWidth / width;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		try {
			// The bitmap is fully decoded before this stream truncates the original file, which is
			// then overwritten with the JPEG.
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把图片复制到SD卡的mokoo文件夹，返回新路径，失败时为null
	 */
	public static String savePhotoToSDCard(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(photoDir(), System.currentTimeMillis() + ".jpg");
		try {
			FileInputStream in = new FileInputStream(path);
			FileOutputStream out = new FileOutputStream(file);
			// Copies the raw bytes in 8 KB chunks without re-encoding them.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 裁剪图片：打开裁剪页（540x620的比例），结果以请求码2返回，裁剪后的文件路径在extra "path"
	 */
	public static void cropPhoto(Context context, Activity activity, String path) {
		// The context builds the Intent; the activity starts it and receives the result.
		activity.startActivityForResult(new Intent(context, ImageFactoryActivity.class).putExtra("path", path), 2);
	}

	/**
	 * 把裁剪后的图片以JPEG存到mokoo文件夹，返回路径，失败时为null
	 */
	public static String saveCropPhoto(Bitmap bitmap) {
		File file = new File(photoDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Crops are saved at quality 90, higher than the 80 that CompressionPhoto uses.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

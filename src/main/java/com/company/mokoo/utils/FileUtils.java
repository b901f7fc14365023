/*
 * Static helpers on java.io.File; both the size sum and the delete walk folders recursively.
 */
package com.company.mokoo.utils;

import java.io.File;
import java.text.DecimalFormat;

import android.os.Environment;

/**
 * Folder sizes, clearing and creating folders, and the SD card state.
 */
public class FileUtils {

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 文件或文件夹的大小（字节），不存在时为0
	 */
	public static Long getFileSize(File file) {
		long size = 0;
		// Sums file lengths over the whole tree; a folder that cannot be listed adds 0.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					size += getFileSize(f);
				}
			}
		} else if (file.exists()) {
			size = file.length();
		}
		return size;
	}

	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are powers of 1024: 512 gives "512B" and 1536 gives "1.50KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 删除文件夹及其中的所有文件
	 */
	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// Children go first, because a folder can only be deleted once it is empty. For a plain
		// file listFiles is null and only the file is deleted.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	public static void createDirFile(String path) {
		// Creates any missing parent folders; an existing folder is left as it is.
		new File(path).mkdirs();
	}
}

/*
 * Each key maps to a file in the folder named after the key's hashCode, so writing the same key
 * again overwrites its file. get builds a new instance on every call, so instances share data only
 * through those files. Write failures are printed and otherwise ignored.
 */
package com.company.mokoo.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

/**
 * Key/value cache kept as one file per key in the app's cache folder "ACache". Strings and JSON
 * are stored as UTF-8 text, other values as serialized objects; a missing or unreadable entry
 * reads back as null.
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		// The file name is the key's decimal hashCode; for example, key "a" is stored as "97".
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		try {
			write(key, value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, JSONObject value) {
		// JSON is kept as its text, so getAsString returns it too.
		put(key, value.toString());
	}

	/**
	 * A String argument binds to the more specific String overload, so strings are always stored
	 * as text, never as serialized objects.
	 */
	public void put(String key, Serializable value) {
		try {
			// The folder may not exist yet, or may have been deleted, so it is created before the
			// file is opened.
			cacheDir.mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(file(key)));
			out.writeObject(value);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void write(String key, byte[] data) throws Exception {
		cacheDir.mkdirs();
		FileOutputStream out = new FileOutputStream(file(key));
		out.write(data);
		out.close();
	}

	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			// The whole file is read into one array sized by its length.
			byte[] data = new byte[(int) f.length()];
			in.readFully(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public JSONObject getAsJSONObject(String key) {
		String json = getAsString(key);
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			// Text that is not valid JSON reads back as null.
			return null;
		}
	}

	public Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			Object value = in.readObject();
			in.close();
			return value;
		} catch (Exception e) {
			// Any read failure, including an unknown class, returns null without printing a trace.
			return null;
		}
	}

	public boolean remove(String key) {
		// Returns false when there is no entry for the key.
		return file(key).delete();
	}

	public void clear() {
		// listFiles is null when the folder was never created, and clear then does nothing; only
		// files are deleted, and the folder stays.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}

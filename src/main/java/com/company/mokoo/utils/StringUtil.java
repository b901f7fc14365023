package com.company.mokoo.utils;

/**
 * MD5 fingerprint of a text, used to tell whether an answer changed.
 */
public class StringUtil {

	/**
	 * Equal texts give equal fingerprints, so compare these rather than the texts.
	 */
	public static String md5(String str) {
		return DigestUtils.md5Hex(str);
	}
}

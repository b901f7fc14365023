/*
 * Holds the app's custom message permission name as a constant.
 */
package com.company.mokoo;

public final class Manifest {

	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE = "com.company.mokoo.permission.JPUSH_MESSAGE";
	}
}

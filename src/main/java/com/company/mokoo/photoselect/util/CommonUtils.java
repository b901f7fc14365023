package com.company.mokoo.photoselect.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Small helpers of the photo selector.
 */
public class CommonUtils {

	/** Starts the activity cls with the extras in bundle (bundle may be null). */
	public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle starts the activity with no extras.
		if (bundle != null)
			intent.putExtras(bundle);
		context.startActivity(intent);
	}
}

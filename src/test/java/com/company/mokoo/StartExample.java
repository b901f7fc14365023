package com.company.mokoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start, as Android's launcher does it: resolves the LAUNCHER activity through the package manager, starts it,
 * lets the splash route on, and prints each screen reached. Launched twice: a first run and a later one.
 * Run it with the README's start command.
 */
public class StartExample extends AppTestBase {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// If the manifest declares no LAUNCHER activity for this package, resolveActivity gives
		// null and this line throws.
		ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
		// The intent needs an explicit component, because launch reads
		// getComponent().getClassName(), which would be null without one.
		launcher.setClassName(info.packageName, info.name);
		System.out.println("backend stand-in at " + server.baseUrl());
		// Both runs share one application, so the second launch sees whatever the first stored and
		// can route on differently.
		for (int run = 1; run <= 2; run++) {
			System.out.println("== launch " + run);
			launch(launcher);
		}
	}

	/** Starts the activity, prints it, then follows what it starts on its own until it starts nothing more. */
	static Activity launch(Intent intent) throws Exception {
		Activity activity = null;
		// This loop follows each started activity in turn and ends at the first one that starts
		// nothing within the wait; that activity is returned.
		while (intent != null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			controller.windowFocusChanged(true);
			activity = controller.get();
			intent = null;
			// This allows up to 100 steps of 100 ms, which is 10 seconds of main-looper time, and
			// stops at the first activity started.
			for (int i = 0; i < 100 && intent == null; i++) {
				// idleFor moves the looper's clock on, so delayed posts such as the splash timer
				// actually run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				intent = shadowOf(activity).getNextStartedActivity();
			}
			print(activity);
		}
		return activity;
	}

	static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("screen " + activity.getClass().getSimpleName() + ": " + texts);
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

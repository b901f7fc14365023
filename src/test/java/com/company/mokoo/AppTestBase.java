package com.company.mokoo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.company.mokoo.activity.ImageFactoryActivity;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, started in-process on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// One server serves every test class in this JVM; port 0 picks a free port.
		if (server == null) {
			server = BackendServer.start(0);
		}
		// Set for every class, before any screen is built, so all app requests go to this server.
		System.setProperty("mokoo.base_url", server.baseUrl());
		System.setProperty("mokoo.geocoder_url", server.baseUrl());
	}

	/** The screens this test opened, so their windows go with it. */
	private final List<Activity> screens = new ArrayList<Activity>();

	/** ToastUtil shows one toast at a time; one left by an earlier test (its timer gone) would hold back the rest. */
	@Before
	public void clearToast() {
		ToastUtil.CancelForever();
		// Registered per test, so each test collects only the screens it created.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				screens.add(activity);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	/**
	 * Lets the test's requests still under way land within it (for at most five seconds), so their answers don't
	 * reach the next test; then closes the app's toast and runs pending frames within the test that made them.
	 */
	@After
	public void closeToast() throws Exception {
		// Lets answers land before toasts are cleared, so none shows up in the next test.
		settle();
		// A second pass cancels a toast raised by frames run in the first.
		for (int i = 0; i < 2; i++) {
			ToastUtil.CancelForever();
			// pending frames (layout listeners) run within this test too
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// a window left attached would still lay out (and call its listeners) after this test
		for (Activity activity : screens) {
			View decor = activity.getWindow().peekDecorView();
			if (decor != null && decor.isAttachedToWindow()) {
				// Detaches the window now rather than on a later pass of the looper.
				activity.getWindowManager().removeViewImmediate(decor);
			}
		}
	}

	/**
	 * Text of the app's toast on screen (ToastCustom's window, toast_view's info), or null. Its second is then let
	 * pass, so ToastUtil takes it away and the next message can show.
	 */
	protected static String lastToast() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		String text = null;
		// If several windows hold an info view, the last one wins.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			TextView info = (TextView) v.findViewById(R.id.info);
			if (info != null) {
				text = info.getText().toString();
			}
		}
		if (text != null) {
			// One second lets ToastUtil's timer remove the toast.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		return text;
	}

	/** Idles the main looper until the app's requests under way have landed, for at most five seconds. */
	protected static void settle() throws Exception {
		// Reads HttpUtil's private request set by reflection.
		Field field = HttpUtil.class.getDeclaredField("pending");
		field.setAccessible(true);
		Set<?> pending = (Set<?>) field.get(null);
		// Stops when the set empties or after 5 s, without failing; the sleep gives the HTTP
		// threads time to deliver.
		for (long end = System.currentTimeMillis() + 5000; !pending.isEmpty() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Idles the main looper until the condition holds (HTTP answers arrive there), for at most thirty seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Unlike settle, this fails with an AssertionError after 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Follows the activity that {@code from} started last, and checks that it is {@code cls}. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Consumes the intent, so a later call sees the next start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Built from that intent, so its extras reach the new screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the crop screen that {@code from} started for its result, on the intent the app gave it. */
	protected static ImageFactoryActivity cropper(Activity from) {
		Intent intent;
		// Skips earlier for-result starts, such as the camera, until the crop screen's.
		do {
			intent = shadowOf(from).getNextStartedActivityForResult().intent;
		} while (!new ComponentName(from, ImageFactoryActivity.class).equals(intent.getComponent()));
		return Robolectric.buildActivity(ImageFactoryActivity.class, intent).setup().get();
	}

	/** Taps the crop screen's button and, once the screen has finished, hands its answer back to {@code from}. */
	protected static void answer(Activity from, ImageFactoryActivity crop, int button) throws Exception {
		crop.findViewById(button).performClick();
		waitFor(crop::isFinishing);
		// The result is matched to its request by intent, so the crop screen's starting intent is
		// passed back.
		shadowOf(from).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/**
	 * POSTs fields (key, value, …) and as many pictures (imgs[i]) straight to the backend stand-in, as multipart,
	 * setting up what other users did; its answer.
	 */
	protected static JSONObject post(String path, int pictures, String... kv) throws Exception {
		// The nanoTime boundary cannot occur in the field values.
		String b = "b" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// kv holds name, value, name, value…
		for (int i = 0; i < kv.length; i += 2) {
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (int i = 0; i < pictures; i++) {
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"imgs[" + i + "]\"; filename=\"" + i
					+ ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			// Every picture is the same PNG, read relative to the module directory.
			body.write(Files.readAllBytes(Paths.get("src/main/res/drawable/guid1.png")));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		// A non-2xx answer makes getInputStream throw instead of returning JSON.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** The same, with no pictures. */
	protected static JSONObject post(String path, String... kv) throws Exception {
		return post(path, 0, kv);
	}

	private static int seq;

	/** Registers a member of the type ("1" non-model, "2" model) on the backend stand-in; its user_id. */
	protected static String register(String nick, String type) throws Exception {
		// The name is made unique with nanoTime plus a counter; the password is plain "x".
		return post("/UserApi/register/", "user_name", "u" + System.nanoTime() + "_" + (seq++), "password", "x",
				"type", type, "nick_name", nick).getJSONObject("data").getString("user_id");
	}

	/** Signs the member in on this phone, as a login stores it. */
	protected static void login(String id, String type, String nick) {
		// Only the stored session is set; the server is not contacted and no token is stored.
		SharePreferenceUtil.setUserId(id);
		SharePreferenceUtil.setUserType(type);
		SharePreferenceUtil.setNickName(nick);
	}
}

/*
 * Drives the settings screens under Robolectric against the test backend: clearing the cache,
 * checking for an update, the message switches, feedback, about and logout. login registers a type
 * "1" user and stores its session in the preferences. openSettings reaches the settings through
 * the home side menu. First it waits for the home page's first list load and removes its toast,
 * then it waits until the settings show their version text. toast polls until some toast appears
 * and returns its text. The update test changes the backend's version and puts it back in a
 * finally block, so later tests still see no update.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.company.mokoo.activity.ChatActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.activity.SettingAboutActivity;
import com.company.mokoo.activity.SettingActivity;
import com.company.mokoo.activity.SettingMessageActivity;
import com.company.mokoo.activity.SettingSuggestionsActivity;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.SharePreferenceUtil;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class SettingTest extends AppTestBase {

	/** Registers a new user on the backend and stores the session the way the login screen does. */
	static JSONObject login() throws Exception {
		// The user name is made unique with nanoTime, so each call registers a new account.
		JSONObject m = post("/UserApi/register/", "user_name", "u" + System.nanoTime() + "@mokoo.cn", "password",
				"e10adc3949ba59abbe56e057f20f883e", "nick_name", "Ann", "type", "1").getJSONObject("data");
		SharePreferenceUtil.setUserId(m.getString("user_id"));
		SharePreferenceUtil.setNickName(m.getString("nick_name"));
		SharePreferenceUtil.setUserType(m.getString("user_type"));
		// The ry_token from the response is stored as the user token, which the logout test later
		// expects to be cleared.
		SharePreferenceUtil.setUserToken(m.getString("ry_token"));
		return m;
	}

	/** The home screen's side menu → Settings, with the screen's answers landed. */
	static SettingActivity openSettings() throws Exception {
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// the home asks for its model list half a second after it opens (a later start in the same test draws the
		// list it cached instead); once that has landed its toast (e.g. 没有更多数据) is taken away, as it would
		// hold back others
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The progress view in the header is gone once the home page's list request has finished.
		waitFor(() -> home.findViewById(R.id.header_progress_resh).getVisibility() == View.GONE);
		// The returned toast is thrown away; only taking it off matters here.
		lastToast();
		home.findViewById(R.id.tvSetting).performClick();
		final SettingActivity s = next(home, SettingActivity.class);
		// The version text is filled once the screen's version answer lands, so tests can read it
		// right away.
		waitFor(() -> text(s, R.id.LinVerson_tv).length() > 0);
		return s;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the app's toast, waited for, which is then taken away. */
	static String toast() throws Exception {
		// A one-element array lets the lambda keep the value it polled; the first non-null toast
		// is returned.
		final String[] text = new String[1];
		waitFor(() -> (text[0] = lastToast()) != null);
		return text[0];
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void clearingCacheEmptiesItAndShowsTheNewSize() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With external storage mounted, the app's external cache directory exists and is counted
		// too.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File images = new File(app.getCacheDir(), "images"), files = new File(app.getExternalCacheDir(), "files");
		images.mkdirs();
		files.mkdirs();
		// 2048 plus 1024 bytes make 3072, which is 3 KB, shown as 3.00KB.
		Files.write(new File(images, "a.png").toPath(), new byte[2048]);
		Files.write(new File(files, "b.dat").toPath(), new byte[1024]);
		ACache.get(app).put("GetGuideVersionResult_time", "123");
		ACache.get(app).put("other", "x");
		// through the chat screen's side menu (the home screen would fill the image cache meanwhile)
		login();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		chat.findViewById(R.id.tvSetting).performClick();
		SettingActivity s = next(chat, SettingActivity.class);
		assertEquals("3.00KB", text(s, R.id.TvBt));

		s.findViewById(R.id.RelClear).performClick();
		Dialog d = dialog();
		assertEquals("清理缓存", ((TextView) d.findViewById(R.id.tvBt)).getText().toString());
		d.findViewById(R.id.tv_sure).performClick();
		assertFalse(d.isShowing());
		// Gives the clearing work 1.5 s on the main looper before the new size is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("0MB", text(s, R.id.TvBt));
		assertEquals(0, images.list().length);
		assertEquals(0, files.list().length);
		assertNull(ACache.get(app).getAsString("other"));
		// The clear keeps the GetGuideVersionResult_time entry while removing other ACache
		// entries.
		assertEquals("123", ACache.get(app).getAsString("GetGuideVersionResult_time"));
	}

	@Test
	public void versionCheckOffersAndDownloadsTheUpdate() throws Exception {
		SettingActivity s = openSettings();
		// With the backend at version "1", the app sees itself as current and hides the update
		// marker.
		assertEquals("当前版本号1.0", text(s, R.id.LinVerson_tv));
		assertEquals(View.GONE, s.findViewById(R.id.LinVerson_iv).getVisibility());
		s.findViewById(R.id.versionLayout).performClick();
		assertEquals("无新版本更新", toast());

		// Settings are opened again after the change, since they read the version when they open.
		BackendServer.setVersion("2", server.baseUrl() + "/update/mokoo-2.0.apk");
		try {
			s = openSettings();
			assertEquals("有版本更新", text(s, R.id.LinVerson_tv));
			assertEquals(View.VISIBLE, s.findViewById(R.id.LinVerson_iv).getVisibility());
			s.findViewById(R.id.versionLayout).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			final SettingActivity screen = s;
			waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
			Intent install = shadowOf(s).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at the downloaded file, whose bytes match what the test
			// server serves for that APK.
			assertEquals("mokoo update, level 2",
					new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
		} finally {
			// Restores the default version even when an assertion fails, so later tests are not
			// offered an update.
			BackendServer.setVersion("1", "");
		}
	}

	@Test
	public void messageSwitchesReachPushChatAndServerAndComeBack() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String uid = login().getString("user_id");
		SettingActivity s = openSettings();
		// the home screen connects the chat a second after it opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The toggles below are only meaningful once the chat connection has a current user.
		waitFor(() -> RongIM.getInstance().getRongIMClient().getCurrentUserId() != null);
		s.findViewById(R.id.RelMessage).performClick();
		SettingMessageActivity m = next(s, SettingMessageActivity.class);
		CompoundButton chat = (CompoundButton) m.findViewById(R.id.CS_liaotian);
		CompoundButton yue = (CompoundButton) m.findViewById(R.id.CS_Yuyue);
		CompoundButton event = (CompoundButton) m.findViewById(R.id.CS_Activity);
		assertFalse(chat.isChecked());
		assertTrue(yue.isChecked());
		assertTrue(event.isChecked());

		// Turning the chat switch on stops JPush and disconnects the chat client; turning it off
		// again resumes both.
		chat.performClick();
		assertTrue(JPushInterface.isPushStopped(app));
		assertNull(RongIM.getInstance().getRongIMClient().getCurrentUserId());
		chat.performClick();
		assertFalse(JPushInterface.isPushStopped(app));
		waitFor(() -> RongIM.getInstance().getRongIMClient().getCurrentUserId() != null); // chat back on

		yue.performClick();
		// Appointment and event switches are stored on the server, so each change is polled there
		// until it lands.
		waitFor(() -> "0".equals(post("/SetApi/getset/", "user_id", uid).getJSONObject("data").getString("yue_set")));
		event.performClick();
		waitFor(() -> "0".equals(post("/SetApi/getset/", "user_id", uid).getJSONObject("data").getString("apply_set")));
		yue.performClick();
		waitFor(() -> "1".equals(post("/SetApi/getset/", "user_id", uid).getJSONObject("data").getString("yue_set")));

		// a new install keeps nothing: the switches come back from the server when the settings open
		ACache.get(app).clear();
		s = openSettings();
		// Settings fetch the switches from the server on opening and cache them, CS_Activity among
		// them.
		waitFor(() -> ACache.get(app).getAsObject("CS_Activity") != null);
		s.findViewById(R.id.RelMessage).performClick();
		m = next(s, SettingMessageActivity.class);
		assertTrue(((CompoundButton) m.findViewById(R.id.CS_Yuyue)).isChecked());
		// The appointment switch was turned off and back on, while the event switch stayed off.
		assertFalse(((CompoundButton) m.findViewById(R.id.CS_Activity)).isChecked());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		login();
		SettingActivity s = openSettings();
		s.findViewById(R.id.feedbackLayout).performClick();
		SettingSuggestionsActivity f = next(s, SettingSuggestionsActivity.class);
		((EditText) f.findViewById(R.id.edit_name)).setText("多些上海的活动");
		((EditText) f.findViewById(R.id.edit_phone)).setText("13800000000");
		f.findViewById(R.id.imgRight).performClick();
		assertEquals("提交成功，感谢您的反馈", toast());
		// A successful send finishes the feedback screen.
		assertTrue(f.isFinishing());
	}

	@Test
	public void feedbackChecks() throws Exception {
		// nobody logged in: no feedback screen
		SettingActivity s = openSettings();
		s.findViewById(R.id.feedbackLayout).performClick();
		assertEquals("您还没登录过", toast());
		// The refusal starts no activity, so nothing is queued on the settings screen.
		assertNull(shadowOf(s).getNextStartedActivity());

		login();
		s = openSettings();
		s.findViewById(R.id.feedbackLayout).performClick();
		SettingSuggestionsActivity f = next(s, SettingSuggestionsActivity.class);
		TextView send = (TextView) f.findViewById(R.id.imgRight);
		EditText content = (EditText) f.findViewById(R.id.edit_name);
		int light = f.getResources().getColor(R.color.light_text_color), dark = f.getResources().getColor(R.color.textcolor);
		// The send button stays in the light colour while the content is empty or only spaces.
		assertEquals(light, send.getCurrentTextColor());
		content.setText("   ");
		assertEquals(light, send.getCurrentTextColor());
		send.performClick();
		assertEquals("说点什么吧...", toast());
		assertFalse(f.isFinishing());
		// blank content leaves at once
		f.findViewById(R.id.imgLeft).performClick();
		assertTrue(f.isFinishing());

		s.findViewById(R.id.feedbackLayout).performClick();
		f = next(s, SettingSuggestionsActivity.class);
		content = (EditText) f.findViewById(R.id.edit_name);
		content.setText("好用");
		// Real content turns the send button to the dark colour.
		assertEquals(dark, ((TextView) f.findViewById(R.id.imgRight)).getCurrentTextColor());
		f.findViewById(R.id.imgLeft).performClick();
		Dialog d = dialog();
		assertEquals("您确定要退出意见反馈？", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
		// Dismissing the leave dialog keeps the screen open with its text.
		d.findViewById(R.id.tv_dis).performClick();
		assertFalse(d.isShowing());
		assertFalse(f.isFinishing());
		// The back key shows the same confirm dialog as the left button.
		f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d = dialog();
		assertEquals("您确定要退出意见反馈？", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
		d.findViewById(R.id.tv_sure).performClick();
		assertTrue(f.isFinishing());
	}

	@Test
	public void aboutShowsItsPage() throws Exception {
		SettingActivity s = openSettings();
		s.findViewById(R.id.aboutLayout).performClick();
		SettingAboutActivity a = next(s, SettingAboutActivity.class);
		assertEquals("关于模咖", text(a, R.id.txvTitle));
		a.findViewById(R.id.imgLeft).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void logoutEndsTheSessionAndOpensLogin() throws Exception {
		login();
		SettingActivity s = openSettings();
		s.findViewById(R.id.logoutLayout).performClick();
		Dialog d = dialog();
		assertEquals("确定退出？", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
		d.findViewById(R.id.tv_sure).performClick();
		// Confirming logout clears the stored user id and token and sets isexit to "1".
		assertNull(SharePreferenceUtil.getUserId());
		assertNull(SharePreferenceUtil.getUserToken());
		assertEquals("1", SharePreferenceUtil.getParam("isexit", ""));
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing());

		s = openSettings();
		s.findViewById(R.id.logoutLayout).performClick();
		// With no session left, logout itself only shows the not-logged-in toast.
		assertEquals("您还没登录过", toast());
		// the side menu's sections that need a login now send there
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Each of these side menu entries opens the login screen while no user is signed in.
		for (int id : new int[] { R.id.RelChat, R.id.tvMyAppointment, R.id.tvUserCentre }) {
			home.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

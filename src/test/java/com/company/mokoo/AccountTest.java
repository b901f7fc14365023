/*
 * Drives the account screens end to end under Robolectric against the in-process backend that
 * AppTestBase starts. It covers password and third-party login, model and non-model registration
 * by phone or e-mail, password reset, and the forms' input checks. Tests start from a freshly
 * built guide screen and follow started activities with next or awaitStart. They check results in
 * SharePreferenceUtil, in toasts, or by asking the backend directly with post. lastToast is read
 * right after a click, for checks the screen makes itself; awaitToast is used where the message
 * follows a server answer.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.company.mokoo.activity.ForgetPassWordActivity;
import com.company.mokoo.activity.GuideLoginActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.ImageFactoryActivity;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.activity.RegisterModelActivity;
import com.company.mokoo.activity.RegisterModelEmailActivity;
import com.company.mokoo.activity.RegisterModelMustInfoActivity;
import com.company.mokoo.activity.RegisterModelSelectInfoActivity;
import com.company.mokoo.activity.RegisterNotModelActivity;
import com.company.mokoo.activity.RegisterNotModelEmailActivity;
import com.company.mokoo.utils.DigestUtils;
import com.company.mokoo.utils.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.SMSSDK;

public class AccountTest extends AppTestBase {
	/**
	 * Keeps two numbers drawn within the same microsecond apart.
	 */
	private static int seq;

	private static String phone() {
		// Eleven digits: 139 plus eight from the clock in microseconds plus seq, zero-padded, e.g.
		// a remainder of 1234 gives 13900001234.
		return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++seq) % 100000000L);
	}

	private static String mail() {
		// The nanoTime part makes each address new, so signing up with it is not refused as taken.
		return "u" + System.nanoTime() + "@mokoo.example.com";
	}

	private static void registered(String name, String password) throws Exception {
		// Creates a non-model account (type 1) directly on the backend, failing the test unless
		// status is 1; the password is sent as its MD5 hex digest.
		assertEquals("1", post("/UserApi/register/", "user_name", name, "password", DigestUtils.md5Hex(password),
				"nick_name", "", "type", "1").getString("status"));
	}

	private static <T extends Activity> T fromGuide(int choice, Class<T> cls) {
		// the screens used before are finished, but the host never destroys them: drop their SMS handlers, as
		// their onDestroy would
		SMSSDK.unregisterAllEventHandler();
		// setup() carries the guide through create, start and resume, so its views can be clicked
		// at once.
		GuideLoginActivity guide = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
		guide.findViewById(choice).performClick();
		return next(guide, cls);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs what the click posted to the main thread before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String awaitToast() throws Exception {
		// A one-slot array lets the lambda hand back the text it saw.
		final String[] t = new String[1];
		waitFor(() -> (t[0] = lastToast()) != null);
		return t[0];
	}

	private static void awaitStart(final Activity a, Class<?> cls) throws Exception {
		// Peeking leaves the start in place; the get below then removes it, so a later wait sees
		// only newer starts.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(cls.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Asks for an SMS code and types in the one the SMSSDK stand-in issued. */
	private static void smsCode(Activity a, String phone) {
		type(a, R.id.edtUserName, phone);
		click(a, R.id.btnYzm);
		// The countdown label shows the screen accepted the number and asked for a code.
		assertEquals("60秒后重发", ((Button) a.findViewById(R.id.btnYzm)).getText().toString());
		type(a, R.id.edtYzm, SMSSDK.lastCode(phone));
	}

	/** Turns the open wheel dialog to entry `index` with a drag, as a finger would, and confirms. */
	private static void wheel(int index) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The wheel is the first child of the dialog's linadd container.
		View w = ((ViewGroup) d.findViewById(R.id.linadd)).getChildAt(0);
		// One row of a LoopView with 20 sp text, since its rows are twice the text size; e.g. 80
		// px at a scaledDensity of 2.
		float step = 2 * 20 * w.getResources().getDisplayMetrics().scaledDensity;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		// Dragging up by index rows moves the wheel forward by index items.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400 - step * index, 0));
		// The same point again 400 ms later leaves the tracked speed near zero, so the release
		// snaps to the dragged row instead of flinging on.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_MOVE, 10, 400 - step * index, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 400 - step * index, 0));
		// Long enough for the 300 ms settle to end and report the pick before the dialog is
		// confirmed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		d.findViewById(R.id.imgSure).performClick();
	}

	/** Ticks the given entries of the open multi-choice grid and confirms. */
	private static void grid(int... positions) {
		Dialog d = ShadowDialog.getLatestDialog();
		GridView g = (GridView) d.findViewById(R.id.gridview);
		for (int p : positions) {
			// No child view is passed; the position doubles as the row id.
			g.performItemClick(null, p, p);
		}
		d.findViewById(R.id.imgDismiss).performClick();
	}

	private static void jpeg(String path) throws Exception {
		// A blank 300 × 400 JPEG, written where the camera was told to save its photo.
		ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
	}

	@Test
	public void logInWithPhoneOrEmailStoresTheSessionAndOpensHome() throws Exception {
		// The two accounts get different passwords, so a login that mixes them up is caught.
		String phone = phone(), mail = mail();
		registered(phone, "secret1");
		registered(mail, "secret2");
		LoginActivity login = fromGuide(R.id.tvLogin, LoginActivity.class);
		// Nothing typed yet, so the screen refuses before sending anything.
		click(login, R.id.btnSure);
		assertEquals("用户名，密码不能为空", lastToast());
		type(login, R.id.edtUserName, phone);
		// The other account's password must be refused.
		type(login, R.id.edtPassword, "secret2");
		click(login, R.id.btnSure);
		assertEquals("用户名或密码错误", awaitToast());
		type(login, R.id.edtPassword, "secret1");
		click(login, R.id.btnSure);
		awaitStart(login, HomePageActivity.class);
		// A successful login finishes the login screen.
		assertTrue(login.isFinishing());
		assertEquals(phone, SharePreferenceUtil.getUserName());
		// Type 1 matches how registered() created the account.
		assertEquals("1", SharePreferenceUtil.getUserType());
		assertNotNull(SharePreferenceUtil.getUserId());
		assertNotNull(SharePreferenceUtil.getUserToken());

		// A new guide screen, since the first login screen has finished.
		login = fromGuide(R.id.tvLogin, LoginActivity.class);
		type(login, R.id.edtUserName, mail);
		type(login, R.id.edtPassword, "secret2");
		click(login, R.id.btnSure);
		awaitStart(login, HomePageActivity.class);
		assertEquals(mail, SharePreferenceUtil.getUserName());
	}

	@Test
	public void logInWithQqWechatOrWeibo() throws Exception {
		String[] names = { QQ.NAME, Wechat.NAME, SinaWeibo.NAME };
		int[] buttons = { R.id.img1, R.id.img2, R.id.img3 };
		for (int i = 0; i < 3; i++) {
			String id = "open" + System.nanoTime();
			// Gives the platform a signed-in account with a fresh open id, a nick name and an
			// avatar address.
			Platform.setUser(names[i], id, "第三方" + i, "http://127.0.0.1/icon" + i + ".png");
			LoginActivity login = fromGuide(R.id.tvLogin, LoginActivity.class);
			click(login, buttons[i]);
			awaitStart(login, HomePageActivity.class);
			assertTrue(LoginActivity.isLogin());
			assertEquals("第三方" + i, SharePreferenceUtil.getNickName());
			assertEquals("http://127.0.0.1/icon" + i + ".png", SharePreferenceUtil.getUserImg());
			// The stored user name is a per-platform number and the open id: the first button
			// gives 2:…, the second 3:…, the third 4:….
			assertEquals((i + 2) + ":" + id, SharePreferenceUtil.getUserName());
			assertNull(shadowOf(login).getNextStartedActivity()); // answered once
		}
	}

	@Test
	public void registerAsModelByPhoneOrEmailThenFillInBothSteps() throws Exception {
		// by e-mail, reached from the login screen's 注册 menu
		LoginActivity login = fromGuide(R.id.tvLogin, LoginActivity.class);
		click(login, R.id.imgRight);
		// The popup is the latest one the app opened; its TvModel entry leads to model sign-up.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.TvModel)
				.performClick();
		RegisterModelActivity reg = next(login, RegisterModelActivity.class);
		click(reg, R.id.Img_mail);
		RegisterModelEmailActivity byMail = next(reg, RegisterModelEmailActivity.class);
		type(byMail, R.id.edtUserName, mail());
		type(byMail, R.id.edtPassword, "secret1");
		click(byMail, R.id.btnNext);
		// Sign-up goes through the server, so the start is waited for before it is read.
		waitFor(() -> shadowOf(byMail).peekNextStartedActivity() != null);
		Intent step1 = shadowOf(byMail).getNextStartedActivity();
		assertEquals(RegisterModelMustInfoActivity.class.getName(), step1.getComponent().getClassName());
		// Step 1 receives the new account's id, the same one stored as the session's.
		assertEquals(SharePreferenceUtil.getUserId(), step1.getStringExtra("id"));
		assertEquals("2", SharePreferenceUtil.getUserType());
		// The choice screen closes once the e-mail form succeeds.
		assertTrue(reg.isFinishing());

		String phone = phone();
		reg = fromGuide(R.id.tvModelReg, RegisterModelActivity.class);
		smsCode(reg, phone);
		type(reg, R.id.edtPassword, "secret1");
		click(reg, R.id.btnNext);
		// A final copy for the lambda, since reg is reassigned.
		final RegisterModelActivity r = reg;
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		RegisterModelMustInfoActivity must = next(reg, RegisterModelMustInfoActivity.class);
		// Kept for the backend query at the end, after step 2.
		String uid = SharePreferenceUtil.getUserId();
		assertEquals(phone, SharePreferenceUtil.getUserName());

		// avatar: camera, then crop, then upload
		click(must, R.id.mingren_logo);
		click(must, 101); // the sheet's 拍照
		// The camera intent carries the file Uri the photo is to be written to.
		Intent cam = shadowOf(must).getNextStartedActivityForResult().intent;
		shadowOf(must).getNextStartedActivity(); // off the plain list too, so later waits see only new starts
		jpeg(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// After an OK result the screen starts the crop screen, which cropper looks for among the
		// starts.
		shadowOf(must).receiveResult(cam, Activity.RESULT_OK, null);
		ImageFactoryActivity crop = cropper(must);
		// Clears the crop start from the plain list as well.
		shadowOf(must).getNextStartedActivity();
		// The right-hand button confirms the crop; the upload's toast follows.
		answer(must, crop, R.id.imagefactory_btn_right);
		assertEquals("头像上传成功", awaitToast());

		type(must, R.id.edtNickname, "小模");
		click(must, R.id.edSex);
		// Row 1 of the sex wheel, read back from the backend below as 女.
		wheel(1);
		type(must, R.id.heighttext, "175");
		type(must, R.id.edtWeight, "50");
		// The three-size field opens a dialog of three boxes, which confirm joins with dashes.
		click(must, R.id.edtSanwei);
		Dialog three = ShadowDialog.getLatestDialog();
		((EditText) three.findViewById(R.id.edtXiong)).setText("86");
		((EditText) three.findViewById(R.id.edtYao)).setText("60");
		((EditText) three.findViewById(R.id.edtTun)).setText("88");
		three.findViewById(R.id.btnSure).performClick();
		assertEquals("86-60-88", ((EditText) must.findViewById(R.id.edtSanwei)).getText().toString());
		type(must, R.id.edtfoot, "38");
		click(must, R.id.edtStyle);
		grid(0, 2);
		// Each picked style is followed by a space; the backend keeps them as 時尚/性感-style
		// slash-joined text, checked below.
		assertEquals("时尚 性感 ", ((EditText) must.findViewById(R.id.edtStyle)).getText().toString());
		click(must, R.id.edtJobtype);
		grid(4);
		click(must, R.id.edtGj);
		// Row 0 of the country wheel is 中国, and row 1 of the place wheel is 上海, as the record
		// shows below.
		wheel(0);
		click(must, R.id.edtPlace);
		wheel(1);
		assertEquals("上海", ((EditText) must.findViewById(R.id.edtPlace)).getText().toString());
		click(must, R.id.btnNext);
		// With every field filled, Next opens step 2 with no server wait.
		RegisterModelSelectInfoActivity step2 = next(must, RegisterModelSelectInfoActivity.class);

		click(step2, R.id.edtHair);
		// Hair row 2 and price row 1 come back from the backend as 金色 and 500-1000.
		wheel(2);
		click(step2, R.id.edtPrice);
		wheel(1);
		type(step2, R.id.edtShoulder, "40");
		type(step2, R.id.edtLeg, "100");
		type(step2, R.id.edtCompany, "星光");
		click(step2, R.id.btnSure);
		awaitStart(step2, HomePageActivity.class);
		// Finishing step 2 also closes step 1.
		assertTrue(must.isFinishing());

		// Reads back what the two steps saved, straight from the backend.
		JSONObject info = post("/UserApi/modeluserInfo/", "user_id", uid).getJSONObject("data");
		assertEquals("小模", info.getString("nick_name"));
		assertEquals("女", info.getString("sex_name"));
		assertEquals("175", info.getString("height"));
		assertEquals("86-60-88", info.getString("three_size"));
		assertEquals("时尚/性感", info.getString("style_name"));
		assertEquals("广告", info.getString("work_type_name"));
		assertEquals("中国", info.getString("country_name"));
		assertEquals("上海", info.getString("address_name"));
		assertEquals("金色", info.getString("hair_name"));
		assertEquals("500-1000", info.getString("price_name"));
		assertEquals("0", info.getString("eye")); // not picked
		assertEquals("星光", info.getString("company"));
		// The avatar upload stored a file under the backend's upload path.
		assertTrue(info.getString("user_img").startsWith(server.baseUrl() + "/upload/"));
	}

	@Test
	public void registerAsNonModelByPhoneOrEmail() throws Exception {
		String phone = phone(), mail = mail();
		// Non-model sign-up by phone needs the SMS code, then opens home directly.
		RegisterNotModelActivity reg = fromGuide(R.id.tvNotModelReg, RegisterNotModelActivity.class);
		smsCode(reg, phone);
		type(reg, R.id.edtPassword, "secret1");
		click(reg, R.id.btnSure);
		awaitStart(reg, HomePageActivity.class);
		assertEquals(phone, SharePreferenceUtil.getUserName());
		assertEquals("1", SharePreferenceUtil.getUserType());
		assertTrue(reg.isFinishing());

		reg = fromGuide(R.id.tvNotModelReg, RegisterNotModelActivity.class);
		// The e-mail route asks for no code.
		click(reg, R.id.img_mail);
		RegisterNotModelEmailActivity byMail = next(reg, RegisterNotModelEmailActivity.class);
		type(byMail, R.id.edtUserName, mail);
		type(byMail, R.id.edtPassword, "secret2");
		click(byMail, R.id.btnSure);
		awaitStart(byMail, HomePageActivity.class);
		assertEquals(mail, SharePreferenceUtil.getUserName());
		assertEquals("1", SharePreferenceUtil.getUserType());
		// Success closes both the e-mail form and the phone screen it came from.
		assertTrue(byMail.isFinishing() && reg.isFinishing());
	}

	@Test
	public void resetThePasswordByPhoneOrEmailThenLogInWithIt() throws Exception {
		String phone = phone(), mail = mail();
		registered(phone, "oldpass1");
		registered(mail, "oldpass2");
		LoginActivity login = fromGuide(R.id.tvLogin, LoginActivity.class);
		// The login screen stays open under the reset screens and is used for the final logins.
		click(login, R.id.imgForget);
		ForgetPassWordActivity forget = next(login, ForgetPassWordActivity.class);
		smsCode(forget, phone);
		type(forget, R.id.edtPassword, "newpass1");
		click(forget, R.id.btnSure);
		// The reset screen closes itself once the server accepts, before the toast is read.
		waitFor(() -> forget.isFinishing());
		assertEquals("密码重置成功", awaitToast());

		click(login, R.id.imgForget);
		ForgetPassWordActivity forget2 = next(login, ForgetPassWordActivity.class);
		// The e-mail reset is sent without an SMS code.
		type(forget2, R.id.edtUserName, mail);
		type(forget2, R.id.edtPassword, "newpass2");
		click(forget2, R.id.btnSure);
		waitFor(() -> forget2.isFinishing());
		assertEquals("密码重置成功", awaitToast());

		type(login, R.id.edtUserName, phone);
		type(login, R.id.edtPassword, "oldpass1");
		click(login, R.id.btnSure);
		// The old password no longer works.
		assertEquals("用户名或密码错误", awaitToast());
		type(login, R.id.edtPassword, "newpass1");
		click(login, R.id.btnSure);
		awaitStart(login, HomePageActivity.class);
		assertEquals(phone, SharePreferenceUtil.getUserName());

		login = fromGuide(R.id.tvLogin, LoginActivity.class);
		type(login, R.id.edtUserName, mail);
		type(login, R.id.edtPassword, "newpass2");
		click(login, R.id.btnSure);
		awaitStart(login, HomePageActivity.class);
	}

	@Test
	public void accountFormsRejectBadInput() throws Exception {
		LoginActivity login = fromGuide(R.id.tvLogin, LoginActivity.class);
		// Each pair is a user name and the message it must raise: a@b and a seven-digit number
		// fail the format checks.
		String[][] logins = { { "a@b", "输入正确格式的邮箱" }, { "1390000", "输入正确手机号码" } };
		for (String[] c : logins) {
			type(login, R.id.edtUserName, c[0]);
			type(login, R.id.edtPassword, "secret1");
			click(login, R.id.btnSure);
			assertEquals(c[1], lastToast());
		}

		// the three SMS screens share their phone checks
		Activity[] sms = new Activity[3];
		// Model sign-up submits with Next, the other two screens with Sure.
		int[] submit = { R.id.btnNext, R.id.btnSure, R.id.btnSure };
		// The reset screen's empty message differs, as it also takes an e-mail.
		String[] empty = { "手机号，密码不能为空", "手机号，密码不能为空", "手机号或者邮箱不能为空" };
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				sms[0] = fromGuide(R.id.tvModelReg, RegisterModelActivity.class);
			} else if (i == 1) {
				sms[1] = fromGuide(R.id.tvNotModelReg, RegisterNotModelActivity.class);
			} else {
				click(login, R.id.imgForget);
				// This screen is not reached through fromGuide, so the earlier screens' SMS
				// handlers are dropped here.
				SMSSDK.unregisterAllEventHandler();
				sms[2] = next(login, ForgetPassWordActivity.class);
			}
			Activity a = sms[i];
			type(a, R.id.edtUserName, "1390000");
			click(a, R.id.btnYzm);
			// The code button checks the number before anything else.
			assertEquals("请输入正确的手机号码", lastToast());
			type(a, R.id.edtUserName, "");
			click(a, submit[i]);
			assertEquals(empty[i], lastToast());
			type(a, R.id.edtUserName, "1390000");
			type(a, R.id.edtPassword, "secret1");
			click(a, submit[i]);
			assertEquals("输入正确手机号码", lastToast());
			String phone = phone();
			type(a, R.id.edtUserName, phone);
			// Four characters with the spaces, two without: short either way.
			type(a, R.id.edtPassword, " 12 ");
			click(a, submit[i]);
			assertEquals("密码不得少于6位", lastToast());
			// A real code request, so the only fault left is the code itself.
			click(a, R.id.btnYzm);
			type(a, R.id.edtPassword, "secret1");
			type(a, R.id.edtYzm, "0");
			click(a, submit[i]);
			// This message comes as a platform Toast rather than in the app's toast window, so
			// ShadowToast sees it; reset clears it before the next screen.
			waitFor(() -> ShadowToast.showedToast("验证码错误"));
			ShadowToast.reset();
			// Nothing opened after the wrong code.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		// a code that is right for a number nobody registered
		Activity forget = sms[2];
		String phone = phone();
		// The right code for a number with no account.
		smsCode(forget, phone);
		click(forget, R.id.btnSure);
		assertEquals("该账号还没有注册", awaitToast());
		// The reset screen stays open after the refusal.
		assertFalse(forget.isFinishing());
		type(forget, R.id.edtUserName, "a@b");
		click(forget, R.id.btnSure);
		assertEquals("输入正确的邮箱", lastToast());

		// both e-mail forms, and an address already taken
		String mail = mail();
		// Registered first, so both forms below find the address taken.
		registered(mail, "secret1");
		for (int i = 0; i < 2; i++) {
			// The model screen's button is Img_mail, the other one's img_mail.
			click(sms[i], i == 0 ? R.id.Img_mail : R.id.img_mail);
			Activity a = i == 0 ? next(sms[0], RegisterModelEmailActivity.class)
					: next(sms[1], RegisterNotModelEmailActivity.class);
			int sure = i == 0 ? R.id.btnNext : R.id.btnSure;
			click(a, sure);
			assertEquals("邮箱，密码不能为空", lastToast());
			type(a, R.id.edtUserName, "u@");
			type(a, R.id.edtPassword, "secret1");
			click(a, sure);
			assertEquals("输入正确的邮箱", lastToast());
			type(a, R.id.edtUserName, mail);
			// Five characters, one short of the minimum.
			type(a, R.id.edtPassword, "12345");
			click(a, sure);
			assertEquals("密码不得少于6位", lastToast());
			type(a, R.id.edtPassword, "secret1");
			click(a, sure);
			// Only the taken address is left wrong, and the server refuses it.
			assertEquals("该账号已被注册", awaitToast());
		}
	}

	/** Next on step 1 is refused with this message, and the field is marked red. */
	private static void refused(Activity must, String message, int field) {
		click(must, R.id.btnNext);
		assertEquals(message, lastToast());
		// The field's background must come from the red rounded-rectangle resource.
		assertEquals(R.anim.shape_rounded_rectangle_red_yuan,
				shadowOf(must.findViewById(field).getBackground()).getCreatedFromResId());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture that can't be read decodes to nothing, as on a phone
	public void modelStepsCheckTheirFieldsInOrder() throws Exception {
		// Opens step 1 directly with a model session and account id 1, skipping sign-up.
		SharePreferenceUtil.setUserType("2");
		RegisterModelMustInfoActivity must = Robolectric.buildActivity(RegisterModelMustInfoActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		// a camera that answers without a picture is passed over
		click(must, R.id.mingren_logo);
		click(must, 101);
		shadowOf(must).getNextStartedActivity(); // off the plain list too
		// The camera answers OK, but nothing was written to its file.
		shadowOf(must).receiveResult(shadowOf(must).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// From here each Next is refused at the first empty or out-of-range field in form order,
		// and that field is fixed before the next check.
		refused(must, "昵称不能为空", R.id.edtNickname);
		type(must, R.id.edtNickname, "小模");
		refused(must, "性别不能为空", R.id.edSex);
		click(must, R.id.edSex);
		wheel(0);
		refused(must, "身高不能为空", R.id.heighttext);
		type(must, R.id.heighttext, "49");
		// 49 is just under the 50 cm floor; 301 kg and shoe size 51 below are just over their
		// ceilings.
		refused(must, "身高范围值为50~300cm", R.id.heighttext);
		type(must, R.id.heighttext, "170");
		refused(must, "体重不能为空", R.id.edtWeight);
		type(must, R.id.edtWeight, "301");
		refused(must, "体重范围10~300KG", R.id.edtWeight);
		type(must, R.id.edtWeight, "50");
		refused(must, "三围不能为空", R.id.edtSanwei);
		// Typed directly, in the form the three-size dialog would produce.
		type(must, R.id.edtSanwei, "86-60-88");
		refused(must, "鞋码不能为空", R.id.edtfoot);
		type(must, R.id.edtfoot, "51");
		refused(must, "鞋码范围值为20~50cm", R.id.edtfoot);
		type(must, R.id.edtfoot, "38");
		refused(must, "擅长风格不能为空", R.id.edtStyle);
		click(must, R.id.edtStyle);
		grid(0, 1, 2, 3);
		// A fourth style is refused and only the first three stay.
		assertEquals("最多选择3种风格", lastToast());
		assertEquals("时尚 清新 性感 ", ((EditText) must.findViewById(R.id.edtStyle)).getText().toString());
		refused(must, "职业类型不能为空", R.id.edtJobtype);
		click(must, R.id.edtJobtype);
		grid(0);
		refused(must, "国籍不能为空", R.id.edtGj);
		click(must, R.id.edtGj);
		wheel(0);
		refused(must, "目前所在地不能为空", R.id.edtPlace);
		// The nickname, fixed earlier, has its grey background back.
		assertEquals(R.anim.shape_rounded_rectangle_grey_yuan,
				shadowOf(must.findViewById(R.id.edtNickname).getBackground()).getCreatedFromResId());
		click(must, R.id.edtPlace);
		wheel(0);
		click(must, R.id.btnNext);
		// Step 2 is checked only on the values typed: a shoulder over 80 cm, then a leg over 150
		// cm.
		RegisterModelSelectInfoActivity step2 = next(must, RegisterModelSelectInfoActivity.class);

		type(step2, R.id.edtShoulder, "81");
		click(step2, R.id.btnSure);
		assertEquals("肩宽范围值为10~80cm", lastToast());
		type(step2, R.id.edtShoulder, "40");
		type(step2, R.id.edtLeg, "151");
		click(step2, R.id.btnSure);
		assertEquals("腿长范围值为20~150cm", lastToast());
		// Neither refusal opened home.
		assertNull(shadowOf(step2).getNextStartedActivity());
	}
}

/*
 * Drives the app's profile, experience and model card screens under Robolectric against the test
 * backend, then checks both the screens and what the server returns afterwards. Each test seeds an
 * account through the HTTP API with member, which also signs it in through the shared preferences.
 * The test then reaches a screen by tapping through the home page as a user would. Dialogs are
 * worked by helpers: pick drags a wheel, find locates a sheet button by its text, saveJingli hands
 * an experience back through an activity result, and toast reads the custom toast from the window
 * manager. ToastUtil.CancelForever runs before each test and before most taps whose toast is
 * asserted, so toast reads the message from that tap.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.mokoo.activity.EditModelInfoActivity;
import com.company.mokoo.activity.EditNotModelInfoActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.MakeModelCardActivity;
import com.company.mokoo.activity.MakeModelCardAddJingliActivity;
import com.company.mokoo.activity.ModelCardDetailsActivity;
import com.company.mokoo.activity.MyPersonalHomeActivity;
import com.company.mokoo.activity.MyPersonalHomeNotModelActivity;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.wheelview.LoopView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ProfileTest extends AppTestBase {
	/**
	 * The app's own drawable; its bytes are copied into each camera output file so the card screen
	 * receives a real PNG.
	 */
	private static final Path PICTURE = Paths.get("src/main/res/drawable/guid1.png");
	/** A model's filled-in profile: codes are 1-based entries of the app's arrays. */
	private static final String[] PROFILE = { "sex", "1", "height", "170", "weight", "50", "three_size", "86-60-88",
			"shoe_size", "38", "style", "2,5", "work_type", "1", "country", "1", "address", "2", "hair", "1", "color",
			"2", "eye", "1", "shoulder", "40", "legs", "90", "language", "2", "price", "4", "company", "星光经纪" };

	@Before
	public void clearToast() {
		// Runs before every test, so no toast left from an earlier test is read by toast().
		ToastUtil.CancelForever();
	}

	/** A new signed-in member of the type ("1" non-model, "2" model) with this profile; its user_id. */
	private static String member(String type, String... profile) throws Exception {
		// The nanoTime suffix gives a fresh user name on each call, so every call registers a new
		// account; the nick name is "小" plus the type, which is why a model shows as "小2" on its
		// card.
		String id = post("/UserApi/register/", 0, "user_name", "pf" + System.nanoTime(), "password", "pw", "type",
				type, "nick_name", "小" + type).getJSONObject("data").getString("user_id");
		// With no profile pairs the modeldata call is skipped and the account stays bare, as the
		// validation test needs for a model with no city.
		if (profile.length > 0) {
			// Arrays.asList is fixed-size, so the pairs are copied into an ArrayList before
			// user_id is appended as the last key-value pair.
			List<String> kv = new ArrayList<String>(Arrays.asList(profile));
			kv.addAll(Arrays.asList("user_id", id));
			post("/UserApi/modeldata/", 0, kv.toArray(new String[0]));
		}
		// Writing the id and type into the preferences is what signs this member in for every
		// screen opened afterwards.
		SharePreferenceUtil.setUserId(id);
		SharePreferenceUtil.setUserType(type);
		return id;
	}

	/**
	 * Reads back the stored profile, including its jingli array, so tests can compare the server's
	 * copy with what a screen saved.
	 */
	private static JSONObject modelData(String id) throws Exception {
		return post("/UserApi/modeluserInfo/", 0, "user_id", id).getJSONObject("data");
	}

	/**
	 * Adds an experience on the server with an empty jl_id and returns the response's data as a
	 * string; the card test joins two of these with a comma as jl_ids.
	 */
	private static String addJingli(String id, String type, String desc) throws Exception {
		return post("/UserApi/addjingli/", 0, "user_id", id, "type", type, "desc", desc, "jl_id", "")
				.getString("data");
	}

	/** The signed-in member's own home, opened from the side menu's user centre, on a tab (text2, text3). */
	private static <T extends Activity> T ownHome(Class<T> cls, int tab) throws Exception {
		// A fresh home page is built each time; next returns the activity of class cls that the
		// user centre tap started, and the tab is then clicked on it.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.tvUserCentre).performClick();
		T own = next(home, cls);
		own.findViewById(tab).performClick();
		return own;
	}

	/** The profile editor, opened by the own home's bottom button on the info tab once the info is loaded. */
	private static EditModelInfoActivity editor() throws Exception {
		MyPersonalHomeActivity own = ownHome(MyPersonalHomeActivity.class, R.id.text2);
		// The bottom button is tapped only once tvHeight exists inside lin_data, which marks that
		// the info tab has drawn the loaded profile.
		waitFor(() -> own.findViewById(R.id.lin_data).findViewById(R.id.tvHeight) != null);
		own.findViewById(R.id.Tvbottom).performClick();
		return next(own, EditModelInfoActivity.class);
	}

	private static String text(View root, int id) {
		// Casts to TextView, so the id must name a TextView or subclass such as EditText,
		// otherwise a ClassCastException ends the test.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches the activity's whole decor view rather than just its content view.
		return text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void later(long ms) {
		// Advances the main looper clock by ms and runs every task due by then; later(0) runs only
		// what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The text of the app's toast on screen (ToastCustom's toast_view), or null. */
	private static String toast(Context ctx) {
		// The shadow exposes every view added to the window manager, which is where the app's
		// custom toast view lives.
		ShadowWindowManagerImpl wm = Shadow.extract(ctx.getSystemService(Context.WINDOW_SERVICE));
		String last = null;
		// Every added view is checked and the last one with a TextView of id info wins, so the
		// newest toast is returned when several remain.
		for (View v : wm.getViews()) {
			View info = v.findViewById(R.id.info);
			if (info instanceof TextView) {
				last = ((TextView) info).getText().toString();
			}
		}
		return last;
	}

	/** Taps a field that opens the wheel dialog, drags the wheel by some entries and confirms. */
	private static void pick(View field, int steps) {
		field.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The wheel is taken as the first child of the dialog's linadd container.
		LoopView wheel = (LoopView) ((ViewGroup) d.findViewById(R.id.linadd)).getChildAt(0);
		// One wheel entry is taken as 40 sp in pixels; for example with scaledDensity 1.5, h is 60
		// and steps 2 moves the finger from y 300 up to 180, while negative steps drag downward.
		float h = 40 * wheel.getResources().getDisplayMetrics().scaledDensity;
		long t = SystemClock.uptimeMillis();
		// slow drag: the finger rests before it lifts, so the wheel settles on the entry it was moved to
		float[][] moves = { { 0, MotionEvent.ACTION_DOWN, 300 }, { 5000, MotionEvent.ACTION_MOVE, 300 - steps * h },
				{ 10000, MotionEvent.ACTION_UP, 300 - steps * h } };
		for (float[] m : moves) {
			// All three events share down time t and x 50; the move and the lift come 5 and 10
			// seconds later at the same y.
			MotionEvent e = MotionEvent.obtain(t, t + (long) m[0], (int) m[1], 50, m[2], 0);
			wheel.dispatchTouchEvent(e);
			e.recycle();
		}
		// Lets the wheel finish settling before the confirm button reads its selection.
		later(500);
		d.findViewById(R.id.imgSure).performClick();
	}

	/** The view on screen showing this text (e.g. a button of the photo sheet). */
	private static View find(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), s);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Saves the experience editor that {@code from} opened and hands its result back. */
	private static void saveJingli(Activity from, int pickSteps, String desc) throws Exception {
		// Takes and consumes the intent that from started for a result, so the editor is built
		// with the same extras, such as the type of the row being edited.
		Intent ask = shadowOf(from).getNextStartedActivityForResult().intent;
		MakeModelCardAddJingliActivity add = Robolectric.buildActivity(MakeModelCardAddJingliActivity.class, ask)
				.setup().get();
		pick(add.findViewById(R.id.relJl), pickSteps);
		type(add, R.id.tvInfo, desc);
		add.findViewById(R.id.btnSure).performClick();
		// The result is read only after the editor finishes, since finishing is when its result
		// code and intent are final.
		waitFor(add::isFinishing);
		// Feeds the editor's result back into from, which runs from's onActivityResult as if the
		// editor had returned on a device.
		shadowOf(from).receiveResult(ask, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	/** Taps a row's delete button and waits until the row has slid out and is gone. */
	private static void delete(ViewGroup rows, int i) throws Exception {
		// The row count is taken before the tap, so the wait below ends when exactly one row is
		// gone.
		int n = rows.getChildCount();
		rows.getChildAt(i).findViewById(R.id.btnDelete).performClick();
		waitFor(() -> {
			// Each poll advances the clock by 200 ms, letting the slide-out animation progress
			// until the row is removed.
			later(200);
			return rows.getChildCount() == n - 1;
		});
	}

	@Test
	public void editModelProfileSavesPickedValues() throws Exception {
		// PROFILE codes are 1-based: address "2" shows as 上海 and price "4" as 2000-5000 below, and
		// the verify call leaves the member's verification pending (认证中).
		String id = member("2", PROFILE);
		addJingli(id, "3", "某品牌广告拍摄");
		post("/UserApi/verify/", 2, "user_id", id, "name", "张三", "number", "110101199001011234");
		EditModelInfoActivity ed = editor();
		assertEquals("编辑资料", text(ed, R.id.txvTitle));
		assertEquals("170", text(ed, R.id.tvHeight));
		assertEquals("86-60-88", text(ed, R.id.tvThreeSize));
		// Style "2,5" shows both names, each followed by a space.
		assertEquals("清新 欧美 ", text(ed, R.id.tvStyle));
		assertEquals("上海", text(ed, R.id.tvAdress));
		assertEquals("英语", text(ed, R.id.tvLanguage));
		assertEquals("2000-5000", text(ed, R.id.tvPrice));
		assertEquals("认证中", text(ed, R.id.tvRenzheng));
		ViewGroup rows = (ViewGroup) ed.findViewById(R.id.linadd);
		assertEquals(1, rows.getChildCount());
		assertEquals("广告", text(rows.getChildAt(0), R.id.tvjl));

		// Wheels start at the saved entry, so the drag is relative: hair entry 1 plus 2 gives 金色,
		// price entry 4 minus 1 gives 1000-2000, and address entry 2 plus 3 gives 杭州.
		pick(ed.findViewById(R.id.tvHair), 2);
		pick(ed.findViewById(R.id.tvPrice), -1);
		pick(ed.findViewById(R.id.tvAdress), 3);
		assertEquals("金色", text(ed, R.id.tvHair));
		assertEquals("1000-2000", text(ed, R.id.tvPrice));
		assertEquals("杭州", text(ed, R.id.tvAdress));

		ed.findViewById(R.id.tvStyle).performClick();
		Dialog grid = ShadowDialog.getLatestDialog();
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		// Grid positions are 0-based, so the saved codes 2 and 5 sit at positions 1 and 4; tapping
		// position 2 makes a third choice, position 6 would be a fourth and is refused with the
		// limit toast, and tapping position 1 unselects a choice, leaving two.
		cells.performItemClick(null, 2, 2);
		cells.performItemClick(null, 6, 6);
		assertEquals("最多选择3种风格", toast(ed));
		cells.performItemClick(null, 1, 1);
		grid.findViewById(R.id.imgDismiss).performClick();
		assertEquals("欧美 性感 ", text(ed, R.id.tvStyle));

		// The size dialog joins its bust, waist and hip fields with dashes into the single
		// three_size value.
		ed.findViewById(R.id.tvThreeSize).performClick();
		Dialog sizes = ShadowDialog.getLatestDialog();
		((EditText) sizes.findViewById(R.id.edtXiong)).setText("84");
		((EditText) sizes.findViewById(R.id.edtYao)).setText("61");
		((EditText) sizes.findViewById(R.id.edtTun)).setText("90");
		sizes.findViewById(R.id.btnSure).performClick();
		assertEquals("84-61-90", text(ed, R.id.tvThreeSize));

		type(ed, R.id.tvName, "新名字");
		type(ed, R.id.tvHeight, "172");
		ed.findViewById(R.id.btnSure).performClick();
		// The activity finishes only after the save request answers, so the server reads below see
		// the saved values.
		waitFor(ed::isFinishing);
		assertEquals("2", SharePreferenceUtil.getParam("editmodel", ""));
		JSONObject saved = modelData(id);
		assertEquals("新名字", saved.getString("nick_name"));
		assertEquals("172", saved.getString("height"));
		assertEquals("84-61-90", saved.getString("three_size"));
		// Saved styles come back from the server as names joined by a slash, not by the spaces the
		// screen shows.
		assertEquals("欧美/性感", saved.getString("style_name"));
		assertEquals("金色", saved.getString("hair_name"));
		assertEquals("杭州", saved.getString("address_name"));
		assertEquals("英语", saved.getString("language_name"));
		assertEquals("1000-2000", saved.getString("price_name"));
		// The company is never touched in the editor, so it must survive the save unchanged.
		assertEquals("星光经纪", saved.getString("company"));
	}

	@Test
	public void experiencesAreAddedEditedAndDeleted() throws Exception {
		String id = member("2", PROFILE);
		EditModelInfoActivity ed = editor();
		ViewGroup rows = (ViewGroup) ed.findViewById(R.id.linadd);
		ed.findViewById(R.id.btnAddTypeView).performClick();
		// A new experience: the wheel opens at its start, and one step down gives 演出.
		saveJingli(ed, 1, "上海时装周走秀");
		assertEquals(1, rows.getChildCount());
		assertEquals("演出", text(rows.getChildAt(0), R.id.tvjl));
		assertEquals("上海时装周走秀", text(rows.getChildAt(0), R.id.tvInfo));

		// Tapping a row reopens the editor for that experience, passing its current type name as
		// the type extra.
		rows.getChildAt(0).performClick();
		assertEquals("演出", shadowOf(ed).peekNextStartedActivityForResult().intent.getStringExtra("type"));
		// The wheel starts at the row's type, so one more step moves it from 演出 to 广告, stored on
		// the server as type "3".
		saveJingli(ed, 1, "北京时装周走秀");
		assertEquals(1, rows.getChildCount());
		assertEquals("广告", text(rows.getChildAt(0), R.id.tvjl));
		assertEquals("北京时装周走秀", text(rows.getChildAt(0), R.id.tvInfo));
		JSONArray jl = modelData(id).getJSONArray("jingli");
		// Editing replaced the experience rather than adding one, so the server still holds
		// exactly one.
		assertEquals(1, jl.length());
		assertEquals("3", jl.getJSONObject(0).getString("type"));
		assertEquals("北京时装周走秀", jl.getJSONObject(0).getString("desc"));

		delete(rows, 0);
		// Deleting the row also deletes the experience on the server.
		assertEquals(0, modelData(id).getJSONArray("jingli").length());

		addJingli(id, "1", "新人奖");
		MakeModelCardActivity card = Robolectric.buildActivity(MakeModelCardActivity.class).setup().get();
		// lin_add_first holds the experiences already on the server, while lin_add below holds
		// those added on this screen.
		ViewGroup loaded = (ViewGroup) card.findViewById(R.id.lin_add_first);
		waitFor(() -> loaded.getChildCount() == 1);
		assertEquals("获奖", text(loaded.getChildAt(0), R.id.tvjingli));
		card.findViewById(R.id.btnAddTypeView).performClick();
		saveJingli(card, 4, "电影客串");
		ViewGroup added = (ViewGroup) card.findViewById(R.id.lin_add);
		assertEquals(1, added.getChildCount());
		assertEquals("影视", text(added.getChildAt(0), R.id.tvjl));
		assertEquals(2, modelData(id).getJSONArray("jingli").length());
		// Deleting the row added on this screen removes only that experience, leaving the one
		// added through the API.
		delete(added, 0);
		jl = modelData(id).getJSONArray("jingli");
		assertEquals(1, jl.length());
		assertEquals("新人奖", jl.getJSONObject(0).getString("desc"));
	}

	@Test
	public void editNonModelProfileSavesNameSignAndCity() throws Exception {
		// A non-model (type "1") with no model profile; its city is set afterwards through
		// edituserinfo as code "3", shown as 广州.
		String id = member("1");
		post("/UserApi/edituserinfo/", 0, "user_id", id, "nick_name", "小1", "sign", "你好", "address", "3");
		MyPersonalHomeNotModelActivity own = ownHome(MyPersonalHomeNotModelActivity.class, R.id.text2);
		waitFor(() -> own.findViewById(R.id.lin_data).findViewById(R.id.tvSign) != null);
		own.findViewById(R.id.Tvbottom).performClick();
		EditNotModelInfoActivity ed = next(own, EditNotModelInfoActivity.class);
		assertEquals("小1", text(ed, R.id.tvName));
		assertEquals("你好", text(ed, R.id.tvSign));
		assertEquals("广州", text(ed, R.id.tvAdress));

		pick(ed.findViewById(R.id.tvAdress), -2);
		assertEquals("深圳", text(ed, R.id.tvAdress));
		type(ed, R.id.tvName, "阿明");
		type(ed, R.id.tvSign, "爱摄影");
		ed.findViewById(R.id.btnSure).performClick();
		waitFor(ed::isFinishing);
		assertEquals("2", SharePreferenceUtil.getParam("editnotmodel", ""));
		JSONObject home = post("/UserApi/userInfo/", 0, "user_id", id).getJSONObject("data");
		assertEquals("阿明", home.getString("nick_name"));
		assertEquals("爱摄影", home.getString("sign"));
		// For a non-model the server answers with the city name, not its code.
		assertEquals("深圳", home.getString("address"));
	}

	@Test
	public void makeModelCardUploadsFivePhotosAndChosenExperiences() throws Exception {
		String id = member("2", PROFILE);
		addJingli(id, "1", "新人奖");
		addJingli(id, "5", "电影客串");
		MyPersonalHomeActivity own = ownHome(MyPersonalHomeActivity.class, R.id.text3);
		own.findViewById(R.id.Tvbottom).performClick();
		MakeModelCardActivity card = next(own, MakeModelCardActivity.class);
		ViewGroup loaded = (ViewGroup) card.findViewById(R.id.lin_add_first);
		waitFor(() -> loaded.getChildCount() == 2);
		// Only the second loaded row's select button is tapped; the card made below ends with a
		// single experience, 新人奖.
		loaded.getChildAt(1).findViewById(R.id.btnSelect).performClick();

		card.findViewById(R.id.btnSure).performClick();
		// Confirming before any photo is taken is refused with a toast that asks for exactly five
		// pictures.
		assertEquals("模特卡图片必须是5张", toast(card));
		int[] slots = { R.id.ImgBig, R.id.Img1, R.id.Img2, R.id.Img3, R.id.Img4 };
		for (int i = 0; i < slots.length; i++) {
			card.findViewById(slots[i]).performClick();
			// Idling shows the photo sheet, so find can reach its 拍照 button.
			shadowOf(Looper.getMainLooper()).idle();
			find(card.getWindow().getDecorView(), "拍照").performClick();
			Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The camera result carries no data, so the photo is written straight to the
			// EXTRA_OUTPUT file the screen chose.
			Files.copy(PICTURE, Paths.get(shot.getPath()), StandardCopyOption.REPLACE_EXISTING);
			shadowOf(card).receiveResult(camera, Activity.RESULT_OK, null);
			if (i > 0) {
				// the small photos go through the crop screen, which answers with the cropped file
				answer(card, cropper(card), R.id.imagefactory_btn_right);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Clears the toasts left by the photo steps before the final confirm.
		ToastUtil.CancelForever();
		card.findViewById(R.id.btnSure).performClick();
		waitFor(card::isFinishing);
		// The card counts as made only once the card list reports status "1".
		waitFor(() -> post("/UserApi/modelcardlist/", 0, "user_id", id).getString("status").equals("1"));
		List<String> types = new ArrayList<String>();
		waitFor(() -> {
			// Broadcasts accumulate, so the list is rebuilt on each poll, and the wait ends once a
			// publicshowtime broadcast of type "5" has arrived.
			types.clear();
			for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if ("publicshowtime".equals(b.getAction())) {
					types.add(b.getStringExtra("type"));
				}
			}
			return types.contains("5");
		});
		// Exactly two publicshowtime broadcasts are expected, of type "4" and then "5".
		assertEquals(Arrays.asList("4", "5"), types);
		String cardId = post("/UserApi/modelcardlist/", 0, "user_id", id).getJSONArray("data").getJSONObject(0)
				.getString("card_id");
		JSONObject made = post("/UserApi/modelinfo/", 0, "user_id", id, "card_id", cardId).getJSONObject("data")
				.getJSONObject("cardinfo");
		// The fifth photo was uploaded, so its stored URL points at the test server.
		assertTrue(made.getString("img5").startsWith(server.baseUrl()));
		JSONArray jl = made.getJSONArray("jingli");
		assertEquals(1, jl.length());
		assertEquals("新人奖", jl.getJSONObject(0).getString("desc"));
	}

	/** Taps the card's big photo, picks 拍照 and answers the camera with these bytes; the camera's file. */
	private static Path shoot(MakeModelCardActivity card, byte[] picture) throws Exception {
		card.findViewById(R.id.ImgBig).performClick();
		// Runs what is already due on the main looper so the photo sheet is on screen.
		later(0);
		find(card.getWindow().getDecorView(), "拍照").performClick();
		Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
		// The path of the file the screen asked the camera to write; the given bytes go there
		// before the result is delivered.
		Path shot = Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(shot, picture);
		shadowOf(card).receiveResult(camera, Activity.RESULT_OK, null);
		return shot;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cardCameraPhotoIsScaledToTheScreenAndAnEmptyOneLeftOut() throws Exception {
		member("2", PROFILE);
		MakeModelCardActivity card = Robolectric.buildActivity(MakeModelCardActivity.class).setup().get();
		ImageView big = (ImageView) card.findViewById(R.id.ImgBig);
		Drawable before = big.getDrawable();
		// An empty file is left out: the big photo keeps the same Drawable instance.
		shoot(card, new byte[0]);
		assertSame(before, big.getDrawable());
		ByteArrayOutputStream wide = new ByteArrayOutputStream();
		// A 1280 by 960 PNG, wider than the screen, is expected to be rewritten in place at
		// exactly the screen's width.
		ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "png", wide);
		Path shot = shoot(card, wide.toByteArray());
		assertEquals(card.getResources().getDisplayMetrics().widthPixels, ImageIO.read(shot.toFile()).getWidth());
		assertTrue(big.getDrawable() != before);
	}

	@Test
	public void modelCardShowsProfileExperiencesSharesAndOpensOwnerHome() throws Exception {
		// A profile without country, address, shoulder, language or price, so the card hides those
		// parts below.
		String id = member("2", "sex", "1", "height", "170", "weight", "50", "three_size", "86-60-88", "shoe_size",
				"38", "style", "2,5", "work_type", "1", "hair", "1", "eye", "2", "legs", "90");
		String award = addJingli(id, "1", "新人奖");
		String other = addJingli(id, "7", "公益活动");
		// The card is made through the API with both experience ids joined by a comma.
		post("/UserApi/addmodelcard/", 5, "user_id", id, "jl_ids", award + "," + other);
		String cardId = post("/UserApi/modelcardlist/", 0, "user_id", id).getJSONArray("data").getJSONObject(0)
				.getString("card_id");
		MyPersonalHomeActivity own = ownHome(MyPersonalHomeActivity.class, R.id.text3);
		ViewGroup cards = (ViewGroup) own.findViewById(R.id.lin_addImg_left);
		waitFor(() -> cards.getChildCount() == 1);
		cards.getChildAt(0).performClick();
		ModelCardDetailsActivity md = next(own, ModelCardDetailsActivity.class);
		assertEquals(cardId, md.getIntent().getStringExtra("id"));
		waitFor(() -> text(md, R.id.tvName).equals("小2"));
		for (int img : new int[] { R.id.ImgBig, R.id.Img1, R.id.Img2, R.id.Img3, R.id.Img4 }) {
			// Waits for each of the five photo slots to get its drawable once the card's images
			// load.
			waitFor(() -> ((ImageView) md.findViewById(img)).getDrawable() != null);
		}
		assertEquals("170 cm", text(md, R.id.tvHeight));
		assertEquals("50 kg", text(md, R.id.tvWeight));
		assertEquals("86-60-88", text(md, R.id.tvThreeSize));
		assertEquals("黑色/", text(md, R.id.tvHair));
		assertEquals("棕色", text(md, R.id.tvEye));
		// With no shoulder value the second slot of that row is gone and the third shows the legs.
		assertEquals(View.GONE, md.findViewById(R.id.linlayout2_text2).getVisibility());
		assertEquals("腿长", text(md, R.id.linlayout3));
		assertEquals("90cm", text(md, R.id.ShoulderAndLegs));
		assertEquals("清新/欧美", text(md, R.id.tvStyle));
		assertEquals("平面拍摄", text(md, R.id.JopType));
		assertEquals(View.GONE, md.findViewById(R.id.tvLanguage).getVisibility());
		ViewGroup rows = (ViewGroup) md.findViewById(R.id.lin_add);
		assertEquals(2, rows.getChildCount());
		assertEquals("新人奖", text(rows.getChildAt(0), R.id.tvjlInfo));
		// Type "1" rows get the award badge and type "7" rows the others badge, checked by the
		// drawable resource each background was created from.
		int[] badges = { R.drawable.card_award, R.drawable.card_others };
		for (int i = 0; i < 2; i++) {
			assertEquals(badges[i], shadowOf(rows.getChildAt(i).findViewById(R.id.tvjingli).getBackground())
					.getCreatedFromResId());
		}
		assertEquals(R.drawable.into_home_b,
				shadowOf(md.findViewById(R.id.imgIntoHome).getBackground()).getCreatedFromResId());

		md.findViewById(R.id.imgRight).performClick();
		String img1 = post("/UserApi/modelinfo/", 0, "user_id", id, "card_id", cardId).getJSONObject("data")
				.getJSONObject("cardinfo").getString("img1");
		// The share uses the card's img1 as its image and a link that ends with the card id.
		assertEquals(img1, OnekeyShare.lastShare().get("imageUrl"));
		assertTrue(((String) OnekeyShare.lastShare().get("url")).endsWith("/card_id/" + cardId));

		md.findViewById(R.id.imgIntoHome).performClick();
		// The into-home button opens the card owner's MyPersonalHomeActivity with the owner id as
		// its id extra.
		Intent home = shadowOf(md).getNextStartedActivity();
		assertEquals(MyPersonalHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(id, home.getStringExtra("id"));
	}

	@Test
	public void profileEditorChecksItsInputsInOrder() throws Exception {
		String id = member("2");
		EditModelInfoActivity ed = editor();
		// Entries come in pairs: an even entry lists field id names and values to type, and the
		// odd entry after it is the toast expected on confirm. Each check blocks the save until it
		// passes, so the order is height empty, height range, weight empty, weight range, shoulder
		// range, shoe empty, legs range and then city.
		String[][] steps = { {}, { "身高不能为空" }, { "tvHeight", "30" }, { "身高范围值为50~300cm" },
				{ "tvHeight", "170" }, { "体重不能为空" }, { "tvWeight", "400" }, { "体重范围10~300KG" },
				{ "tvWeight", "50", "tvShoulder", "5" }, { "肩宽范围值为10~80cm" }, { "tvShoulder", "15" },
				{ "鞋码不能为空" }, { "tvLegs", "200" }, { "腿长范围值为20~150cm" }, { "tvLegs", "90", "tvShoe", "60" },
				{ "目前所在地不能为空" } };
		for (int i = 0; i < steps.length; i += 2) {
			for (int k = 0; k < steps[i].length; k += 2) {
				// Resolves the resource id from its field name by reflection, so each name must be
				// an R.id field.
				int field = R.id.class.getField(steps[i][k]).getInt(null);
				type(ed, field, steps[i][k + 1]);
			}
			ToastUtil.CancelForever();
			ed.findViewById(R.id.btnSure).performClick();
			assertEquals(steps[i + 1][0], toast(ed));
		}
		// a model with no city yet: the wheel opens at the first city
		pick(ed.findViewById(R.id.tvAdress), 0);
		assertEquals("北京", text(ed, R.id.tvAdress));
		ToastUtil.CancelForever();
		ed.findViewById(R.id.btnSure).performClick();
		// The shoe size range is checked only after the city, so 60 passes the emptiness check
		// earlier and fails here.
		assertEquals("鞋码范围值为20~50码", toast(ed));
		assertFalse(ed.isFinishing());
		type(ed, R.id.tvShoe, "38");
		ed.findViewById(R.id.btnSure).performClick();
		waitFor(ed::isFinishing);
		// The first city is stored as code "1".
		assertEquals("1", modelData(id).getString("address"));
		assertEquals("15", modelData(id).getString("shoulder"));

		// the experience editor asks for a type, then for a text
		MakeModelCardAddJingliActivity add = Robolectric.buildActivity(MakeModelCardAddJingliActivity.class)
				.setup().get();
		ToastUtil.CancelForever();
		add.findViewById(R.id.btnSure).performClick();
		assertEquals("请选择类别", toast(add));
		pick(add.findViewById(R.id.relJl), 0);
		ToastUtil.CancelForever();
		add.findViewById(R.id.btnSure).performClick();
		assertEquals("请输入内容", toast(add));
	}
}

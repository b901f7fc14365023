/*
 * Robolectric tests for the app's member home screens: a member's own home and another member's,
 * each in a model and a non-model form. They also cover the fans, follows and friends lists,
 * avatar changes by camera or gallery with the cropper, show deletion and paging, and
 * certification, all against the test server behind post. Each test seeds data with register and
 * post, logs in, opens a screen, then drives clicks and main-looper time before asserting on
 * views, started intents and server replies. The static helpers share the paused main looper:
 * click idles around each tap, waitFor polls a condition, and forResult plus receiveResult pair a
 * started picker with its answer. PNG holds the bytes of one plain picture, used wherever a test
 * needs a camera file and passes no bytes of its own.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.mokoo.activity.CertificationActivity;
import com.company.mokoo.activity.ChatActivity;
import com.company.mokoo.activity.ChatFriendersActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.ImageFactoryActivity;
import com.company.mokoo.activity.LookPersonalHomeActivity;
import com.company.mokoo.activity.LookPersonalHomeNotModelActivity;
import com.company.mokoo.activity.ModelCardDetailsActivity;
import com.company.mokoo.activity.MyFansActivity;
import com.company.mokoo.activity.MyFocussActivity;
import com.company.mokoo.activity.MyPersonalHomeActivity;
import com.company.mokoo.activity.MyPersonalHomeNotModelActivity;
import com.company.mokoo.activity.NowShowTimeDetailsActivity;
import com.company.mokoo.calender.CalenderLookActivity;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.view.PullScrollView;
import com.company.mokoo.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import javax.imageio.ImageIO;

import io.rong.imkit.ConversationActivity;

/**
 * The register, login, post, next, waitFor, settle, answer, cropper and lastToast helpers and the
 * server field come from AppTestBase.
 */
public class PersonalHomeTest extends AppTestBase {
	/**
	 * Built once when the class loads and shared by every test; a fresh BufferedImage has all-zero
	 * pixels, so this is a black 40×60 PNG.
	 */
	private static final byte[] PNG = png();

	private static byte[] png() {
		java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(40, 60,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			// Any IOException is rethrown unchecked, so a failed encode fails the class load
			// instead of leaving PNG empty.
			javax.imageio.ImageIO.write(im, "png", b);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return b.toByteArray();
	}

	/** Posts n shows, titled 秀1..秀n, as the member uid. */
	private static void shows(String uid, int n) throws Exception {
		// Counting from 1 posts 秀1 first; with n = 2 the homes list 秀2 above 秀1, as the first test
		// asserts.
		for (int i = 1; i <= n; i++) {
			post("/ShowApi/sendshow/", 1, "user_id", uid, "title", "秀" + i, "address", "");
		}
	}

	/** The own home, opened from the side menu's user centre. */
	private static <T extends Activity> T ownHome(Class<T> cls) throws Exception {
		// setup() runs create, start and resume, so the side menu's view exists before it is
		// clicked.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.tvUserCentre).performClick();
		// Yields the screen of class cls that next finds for home after the click.
		return next(home, cls);
	}

	/** The own home of a member of the type ("2" model, "1" non-model). */
	private static Activity ownHome(String type) throws Exception {
		// Only "2" picks the model home; any other value, null included, picks the non-model one,
		// since "2".equals(null) is false.
		return "2".equals(type) ? ownHome(MyPersonalHomeActivity.class) : ownHome(MyPersonalHomeNotModelActivity.class);
	}

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every task due by then; with 0 it
		// runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A pull-down on a member list: the list knows its adapter's count at once (else its next layout throws); the rows come back. */
	private static void pullDown(Activity a, final ListView list, final int rows) throws Exception {
		// An array lets the posted lambda hand both counts back; slot 0 is the adapter's count and
		// slot 1 the count the ListView last took from it.
		final int[] counts = new int[2];
		((PullToRefreshView.OnHeaderRefreshListener) a).onHeaderRefresh((PullToRefreshView) a.findViewById(R.id.re_chance));
		// Read after a one-second delay on the looper, so the refresh's own posted work has run
		// first.
		list.postDelayed(() -> { counts[0] = list.getAdapter().getCount(); counts[1] = list.getCount(); }, 1000);
		idle(1000);
		// ListView updates its count when the adapter notifies it, so a mismatch means the data
		// changed without the list being told.
		assertEquals(counts[0], counts[1]);
		// Then waits until exactly rows rows are laid out, e.g. 2 after a new follow shows up in
		// the friends list.
		waitFor(() -> list.getChildCount() == rows);
	}

	private static void click(Activity a, int id) {
		// Idling first lets pending posts, such as a sheet being shown, finish before the lookup;
		// a missing id throws NullPointerException here.
		idle(0);
		a.getWindow().getDecorView().findViewById(id).performClick();
		// Idling afterwards runs whatever the click posted, so callers can assert at once.
		idle(0);
	}

	/** The next screen started for a result with this action (plain starts are listed there too). */
	private static Intent forResult(Activity a, String action) {
		// Each pass consumes one recorded start, dropping those with another action; once the list
		// is empty the call returns null and .intent throws, so a missing pick fails the test
		// instead of looping forever.
		Intent i;
		do {
			i = shadowOf(a).getNextStartedActivityForResult().intent;
		} while (!action.equals(i.getAction()));
		return i;
	}

	/** Taps the avatar, picks 从相册 in the photo sheet and answers the gallery with the picture's media store row. */
	private static void pickAvatar(Activity a, byte[] picture) throws Exception {
		// The first click opens the photo sheet; the second picks its entry by the plain view id
		// 102.
		click(a, R.id.icon_member);
		click(a, 102);
		Intent pick = forResult(a, Intent.ACTION_PICK);
		// External storage is reported mounted before the gallery answers, so code that checks it
		// sees the card present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The insert gives a content Uri; its DATA column, read next, is the file path the
		// provider assigned to the row.
		Uri picked = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (Cursor c = a.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			Path file = Paths.get(c.getString(0));
			// The path's parent folders may not exist yet in the sandbox, and Files.write needs
			// them.
			Files.createDirectories(file.getParent());
			Files.write(file, picture);
		}
		// Answers the recorded pick with RESULT_OK and the row's Uri as data, as a gallery does.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Taps the view, picks 拍照 in the photo sheet and answers the camera with a picture. */
	private static void shoot(Activity a, int id) throws Exception {
		shoot(a, id, PNG);
	}

	/** The same, the camera having written these bytes. */
	private static void shoot(Activity a, int id, byte[] picture) throws Exception {
		click(a, id);
		// 101 is the sheet's entry for the camera, also reached by plain view id.
		click(a, 101);
		Intent cam = forResult(a, MediaStore.ACTION_IMAGE_CAPTURE);
		// The app picked the output file in EXTRA_OUTPUT, so the bytes go to that Uri's path; with
		// an empty array the file exists but holds nothing.
		Files.write(Paths.get(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), picture);
		// No data Intent comes back, since a camera given EXTRA_OUTPUT writes to the file instead.
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
	}

	private static String toast() throws Exception {
		final String[] t = new String[1];
		// The assignment inside the condition keeps the first non-null toast, so the caller gets
		// the message that ended the wait.
		waitFor(() -> (t[0] = lastToast()) != null);
		return t[0];
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String showRow(Activity a, int i) {
		// Row i of the shows list; its tvInfo holds the show's title, e.g. 秀2 for the top row
		// after two posts.
		return ((TextView) data(a).getChildAt(i).findViewById(R.id.tvInfo)).getText().toString();
	}

	private static LinearLayout data(Activity a) {
		return (LinearLayout) a.findViewById(R.id.lin_data);
	}

	/** A member's home opened with its id, as the app opens another's. */
	private static Activity home(Class<? extends Activity> cls, String id) {
		// Only the "id" extra is set, so whether it is the logged-in member's own id decides whose
		// home is shown.
		return Robolectric.buildActivity(cls, new Intent().putExtra("id", id)).setup().get();
	}

	/** Scrolls the home from its top to its foot, where the next page is asked for. */
	private static void bottom(Activity a) {
		// Casting to PullScrollView fails at once if the home's layout changes the scroll view's
		// class.
		PullScrollView scroll = (PullScrollView) a.findViewById(R.id.scro_view);
		idle(0);
		// Going to the top first makes the next scroll a real change, so the foot is reached again
		// even when the view already sits there.
		scroll.scrollTo(0, 0);
		// The child's full height is the foot; idle(10) then lets the page request start.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		idle(10);
	}

	/** Opens a show's detail, turns the home to its info tab and goes back from the detail, which sends its counts. */
	private static void back(Activity home) throws Exception {
		// Waits for the two posted shows before any row is clicked.
		waitFor(() -> data(home).getChildCount() == 2);
		settle(); // the home's profile has landed (one asked again from the info tab would draw a second card)
		// Row 1 is the older show; clicking it records the detail's start intent, which the detail
		// screen is built from below.
		data(home).getChildAt(1).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		// The info tab replaces the show rows with a single card.
		click(home, R.id.text2);
		waitFor(() -> data(home).getChildCount() == 1);
		// Building the detail from the recorded intent and tapping its back button sends its
		// counts to the home.
		click(Robolectric.buildActivity(NowShowTimeDetailsActivity.class, detail).setup().get(), R.id.imgLeft);
		// Still one child: the returned counts must not redraw the show rows into the info tab.
		assertEquals(1, data(home).getChildCount());
	}

	@Test
	public void ownHomesShowHeaderShowsResumeCardsAndInfo() throws Exception {
		// The second argument picks the member type, "2" model and "1" non-model, as
		// ownHome(String) reads it.
		String model = register("模特甲", "2");
		post("/UserApi/modeldata/", 0, "user_id", model, "height", "175", "weight", "50", "style", "1,2", "company",
				"星光");
		post("/UserApi/addjingli/", 0, "user_id", model, "type", "2", "desc", "时装周走秀");
		post("/UserApi/addmodelcard/", 5, "user_id", model);
		shows(model, 2);
		login(model, "2", "模特甲");
		final MyPersonalHomeActivity mph = ownHome(MyPersonalHomeActivity.class);
		// Both conditions together: the two shows have loaded and the header carries the member's
		// name.
		waitFor(() -> data(mph).getChildCount() == 2 && "模特甲".equals(text(mph, R.id.topic_create_membername)));
		assertEquals("秀2", showRow(mph, 0));

		mph.findViewById(R.id.text2).performClick();
		waitFor(() -> data(mph).findViewById(R.id.tvHeight) != null);
		assertEquals("175 cm", text(mph, R.id.tvHeight));
		// Style "1,2" posted above is shown as the two names joined by a slash.
		assertEquals("时尚/清新", text(mph, R.id.tvStyle));
		// A newly registered model has not been certified.
		assertEquals("未认证", text(mph, R.id.tvRenzheng));
		assertEquals("时装周走秀", text(mph, R.id.tvjlInfo));

		mph.findViewById(R.id.text3).performClick();
		// One card on the left column matches the model card added above.
		waitFor(() -> ((LinearLayout) mph.findViewById(R.id.lin_addImg_left)).getChildCount() == 1);
		((LinearLayout) mph.findViewById(R.id.lin_addImg_left)).getChildAt(0).performClick();
		Intent card = shadowOf(mph).getNextStartedActivity();
		assertEquals(ModelCardDetailsActivity.class.getName(), card.getComponent().getClassName());
		// The card's extra must be the server's card_id of the model's first card.
		assertEquals(post("/UserApi/modelcardlist/", 0, "user_id", model).getJSONArray("data").getJSONObject(0)
				.getString("card_id"), card.getStringExtra("id"));

		String user = register("用户乙", "1");
		post("/UserApi/edituserinfo/", 0, "user_id", user, "sign", "爱拍照", "address", "杭州");
		login(user, "1", "用户乙");
		final MyPersonalHomeNotModelActivity mphn = ownHome(MyPersonalHomeNotModelActivity.class);
		waitFor(() -> "用户乙".equals(text(mphn, R.id.topic_create_membername)));
		// The non-model home waits for lin_first to be visible before its info tab is opened.
		waitFor(() -> mphn.findViewById(R.id.lin_first).getVisibility() == View.VISIBLE);
		mphn.findViewById(R.id.text2).performClick();
		waitFor(() -> data(mphn).findViewById(R.id.tvSign) != null);
		assertEquals("爱拍照", text(mphn, R.id.tvSign));
		assertEquals("杭州", text(mphn, R.id.tvAddress));
	}

	@Test
	public void ownAvatarChangesByCameraOrGallery() throws Exception {
		String model = register("模特丙", "2");
		login(model, "2", "模特丙");
		final MyPersonalHomeActivity mph = ownHome(MyPersonalHomeActivity.class);
		waitFor(() -> "模特丙".equals(text(mph, R.id.topic_create_membername)));
		shoot(mph, R.id.icon_member);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) mph.findViewById(R.id.icon_member)).getDrawable();
		// The camera wrote a 40-pixel-wide picture, yet the bitmap shown is 540 wide, so the
		// avatar shows a scaled copy rather than the raw file.
		assertEquals(540, shown.getBitmap().getWidth());
		// The upload has landed once the server's user_img points under the test server's /upload/
		// path.
		waitFor(() -> post("/UserApi/userInfo/", 0, "user_id", model).getJSONObject("data").getString("user_img")
				.startsWith(server.baseUrl() + "/upload/"));

		// a non-model picks from the gallery; the pick goes through the cropper
		final String user = register("用户寅", "1");
		login(user, "1", "用户寅");
		final MyPersonalHomeNotModelActivity mphn = ownHome(MyPersonalHomeNotModelActivity.class);
		waitFor(() -> "用户寅".equals(text(mphn, R.id.topic_create_membername)));
		pickAvatar(mphn, PNG);
		// Tapping the cropper's right-hand button accepts the crop and starts the upload.
		answer(mphn, cropper(mphn), R.id.imagefactory_btn_right);
		waitFor(() -> post("/UserApi/userInfo/", 0, "user_id", user).getJSONObject("data").getString("user_img")
				.startsWith(server.baseUrl() + "/upload/"));
		assertTrue(((ImageView) mphn.findViewById(R.id.icon_member)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cropKeepsTheDraggedFramesPartAndCancelKeepsTheAvatar() throws Exception {
		final String user = register("用户辰", "1");
		login(user, "1", "用户辰");
		final MyPersonalHomeNotModelActivity mphn = ownHome(MyPersonalHomeNotModelActivity.class);
		waitFor(() -> "用户辰".equals(text(mphn, R.id.topic_create_membername)));
		// a wide picture, red on its left half and blue on its right
		BufferedImage halves = new BufferedImage(1000, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = halves.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 500, 300);
		g.setColor(Color.BLUE);
		g.fillRect(500, 0, 500, 300);
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		ImageIO.write(halves, "png", picture);
		ImageView avatar = (ImageView) mphn.findViewById(R.id.icon_member);
		Drawable before = avatar.getDrawable();

		pickAvatar(mphn, picture.toByteArray());
		// The left-hand button cancels; the avatar keeps the very same Drawable object.
		answer(mphn, cropper(mphn), R.id.imagefactory_btn_left);
		assertSame(before, avatar.getDrawable());

		// the frame starts in the middle, over both halves; dragged right it keeps only blue
		pickAvatar(mphn, picture.toByteArray());
		ImageFactoryActivity crop = cropper(mphn);
		View display = crop.findViewById(R.id.imagefactory_crop_civ_display);
		// All three events carry time 0 and move only along x, from 10 to 1000, one down–move–up
		// drag across the display.
		display.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		display.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1000, 10, 0));
		display.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000, 10, 0));
		answer(mphn, crop, R.id.imagefactory_btn_right);
		// The cropper reports its output file in the "path" extra of its result intent.
		BufferedImage kept = ImageIO.read(new File(shadowOf(crop).getResultIntent().getStringExtra("path")));
		// The crop fits within 540×620, whatever the source's size.
		assertTrue(kept.getWidth() <= 540 && kept.getHeight() <= 620);
		// Columns 2 pixels in from each edge, at mid-height: both must be blue (blue above 200,
		// red below 60), so no red from the left half survives.
		for (int x : new int[] { 2, kept.getWidth() - 3 }) {
			Color c = new Color(kept.getRGB(x, kept.getHeight() / 2));
			assertTrue(c.toString(), c.getBlue() > 200 && c.getRed() < 60);
		}
		// Unlike the cancel above, accepting replaces the avatar's Drawable.
		assertTrue(avatar.getDrawable() != before);
		waitFor(() -> post("/UserApi/userInfo/", 0, "user_id", user).getJSONObject("data").getString("user_img")
				.startsWith(server.baseUrl() + "/upload/"));
	}

	@Test
	public void deletedOwnShowLeavesTheList() throws Exception {
		String user = register("用户丁", "1");
		shows(user, 2);
		login(user, "1", "用户丁");
		final MyPersonalHomeNotModelActivity mphn = ownHome(MyPersonalHomeNotModelActivity.class);
		waitFor(() -> data(mphn).getChildCount() == 2);
		// Row 0 holds the newer show 秀2, so 秀1 must be left after the delete.
		data(mphn).getChildAt(0).findViewById(R.id.tvDelete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The delete asks first, and nothing is removed until OK is tapped.
		assertEquals("确定要删除吗？", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		ask.findViewById(R.id.ok).performClick();
		waitFor(() -> data(mphn).getChildCount() == 1);
		assertEquals("秀1", showRow(mphn, 0));
		// The server's list shrinks too, so the row left the data and not only the view.
		assertEquals(1, post("/ShowApi/usershowlist/", 0, "user_id", user).getJSONArray("data").length());
	}

	@Test
	public void otherHomesFollowChatAndCalendar() throws Exception {
		String model = register("模特戊", "2"), user = register("用户己", "1"), viewer = register("看客", "1");
		// Seeded so that model and user are both among the viewer's fans, as the two-row list
		// below shows.
		post("/UserApi/follow/", 0, "user_id", viewer, "current_user_id", model);
		post("/UserApi/follow/", 0, "user_id", viewer, "current_user_id", user);
		login(viewer, "1", "看客");
		// the viewer looks at its fans from its own home
		MyPersonalHomeNotModelActivity own = ownHome(MyPersonalHomeNotModelActivity.class);
		click(own, R.id.lin_fans);
		MyFansActivity fans = next(own, MyFansActivity.class);
		final ListView list = (ListView) fans.findViewById(R.id.list_usedcarinfo);
		waitFor(() -> list.getChildCount() == 2);
		// Row 0 is the model, whose home opens as LookPersonalHomeActivity.
		list.performItemClick(list.getChildAt(0), 0, 0);
		final LookPersonalHomeActivity lph = next(fans, LookPersonalHomeActivity.class);
		waitFor(() -> "模特戊".equals(text(lph, R.id.topic_create_membername)));
		assertEquals("关注", text(lph, R.id.TvAddfocuss));
		click(lph, R.id.lin_Addfocuss);
		assertEquals("已关注", text(lph, R.id.TvAddfocuss));
		// Following raises the model's fan count from 0 to 1.
		waitFor(() -> "1".equals(text(lph, R.id.tv_fans)));
		click(lph, R.id.lin_Chat);
		Intent chat = shadowOf(lph).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is keyed by the member's id in targetId.
		assertEquals(model, chat.getStringExtra("targetId"));
		click(lph, R.id.lin_bttom);
		Intent cal = shadowOf(lph).getNextStartedActivity();
		assertEquals(CalenderLookActivity.class.getName(), cal.getComponent().getClassName());
		assertEquals(model, cal.getStringExtra("id"));
		assertEquals("模特戊", cal.getStringExtra("name"));

		// Row 1 is the non-model user, whose home is the non-model look screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		final LookPersonalHomeNotModelActivity lphn = next(fans, LookPersonalHomeNotModelActivity.class);
		waitFor(() -> "用户己".equals(text(lphn, R.id.topic_create_membername)));
		click(lphn, R.id.lin_Addfocuss);
		waitFor(() -> "1".equals(text(lphn, R.id.tv_fans)));
		click(lphn, R.id.lin_Chat);
		assertEquals(user, shadowOf(lphn).getNextStartedActivity().getStringExtra("targetId"));
		// a second look shows the follow the server keeps
		final LookPersonalHomeNotModelActivity again = Robolectric.buildActivity(
				LookPersonalHomeNotModelActivity.class, new Intent().putExtra("id", user)).setup().get();
		// A screen built fresh reads the follow back from the server rather than from the tapped
		// one.
		waitFor(() -> "已关注".equals(text(again, R.id.TvAddfocuss)));
	}

	@Test
	public void fansAndFollowsListsFollowBackAndOpenHomes() throws Exception {
		String model = register("模特庚", "2"), fan = register("粉丝辛", "1");
		// The fan follows the model, so the model's fan count starts at 1.
		post("/UserApi/follow/", 0, "user_id", model, "current_user_id", fan);
		login(model, "2", "模特庚");
		final MyPersonalHomeActivity mph = ownHome(MyPersonalHomeActivity.class);
		waitFor(() -> "1".equals(text(mph, R.id.tv_fans)));
		click(mph, R.id.lin_fans);
		final MyFansActivity fans = next(mph, MyFansActivity.class);
		final ListView list = (ListView) fans.findViewById(R.id.list_usedcarinfo);
		waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("粉丝辛", ((TextView) row.findViewById(R.id.Tvname)).getText().toString());
		assertEquals("关注", ((TextView) row.findViewById(R.id.care_txt)).getText().toString());
		// Following back from the row turns its label to 已关注 at once and raises the fan's own fan
		// count on the server.
		row.findViewById(R.id.lin_gz).performClick();
		assertEquals("已关注", ((TextView) row.findViewById(R.id.care_txt)).getText().toString());
		waitFor(() -> "1".equals(post("/UserApi/userInfo/", 0, "user_id", fan).getJSONObject("data")
				.getString("fans_count")));
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged(); // the row drawn again, as when scrolled back
		idle(0);
		assertEquals("已关注", ((TextView) list.getChildAt(0).findViewById(R.id.care_txt)).getText().toString());
		pullDown(fans, list, 1);
		// After the pull-down the first row still opens the fan's home, keyed by the fan's id.
		list.performItemClick(row, 0, 0);
		Intent home = shadowOf(fans).getNextStartedActivity();
		assertEquals(LookPersonalHomeNotModelActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(fan, home.getStringExtra("id"));

		// The model's follows list shows the fan, followed back above, as 已关注.
		click(mph, R.id.lin_fws);
		final MyFocussActivity follows = next(mph, MyFocussActivity.class);
		final ListView list2 = (ListView) follows.findViewById(R.id.list_usedcarinfo);
		waitFor(() -> list2.getChildCount() == 1);
		assertEquals("已关注", ((TextView) list2.getChildAt(0).findViewById(R.id.care_txt)).getText().toString());
		pullDown(follows, list2, 1);
		list2.performItemClick(list2.getChildAt(0), 0, 0);
		assertEquals(fan, shadowOf(follows).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void friendsListShowsTheFollowed() throws Exception {
		String me = register("我", "1"), model = register("模特壬", "2");
		// Here the member logged in as me follows the model, who is listed as a friend.
		post("/UserApi/follow/", 0, "user_id", model, "current_user_id", me);
		login(me, "1", "我");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		click(chat, R.id.imgRight);
		final ChatFriendersActivity friends = next(chat, ChatFriendersActivity.class);
		assertEquals("好友列表", text(friends, R.id.txvTitle));
		final ListView list = (ListView) friends.findViewById(R.id.list_usedcarinfo);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("模特壬", ((TextView) list.getChildAt(0).findViewById(R.id.Tvname)).getText().toString());
		assertEquals("已关注", ((TextView) list.getChildAt(0).findViewById(R.id.care_txt)).getText().toString());
		// a follow made since shows after a pull-down
		post("/UserApi/follow/", 0, "user_id", register("模特卯", "2"), "current_user_id", me);
		pullDown(friends, list, 2);
	}

	@Test
	public void certificationGoesInReview() throws Exception {
		String model = register("模特癸", "2");
		login(model, "2", "模特癸");
		// Built directly with the model's id; the controller is kept so the home can be paused and
		// resumed later.
		ActivityController<MyPersonalHomeActivity> c = Robolectric.buildActivity(MyPersonalHomeActivity.class,
				new Intent().putExtra("id", model)).setup();
		final MyPersonalHomeActivity mph = c.get();
		click(mph, R.id.text2);
		waitFor(() -> data(mph).findViewById(R.id.tvRenzheng) != null);
		click(mph, R.id.tvRenzheng);
		CertificationActivity cert = next(mph, CertificationActivity.class);
		((EditText) cert.findViewById(R.id.edtName)).setText("张三");
		((EditText) cert.findViewById(R.id.edtNumber)).setText("11010519491231002X");
		shoot(cert, R.id.imgSf1);
		shoot(cert, R.id.imgHandSf1);
		click(cert, R.id.btnSure);
		assertEquals("提交成功，请等待审核", toast());
		// After a successful submit the certification screen closes itself.
		assertTrue(cert.isFinishing());
		// Resuming the home reloads it, and the info card then reads 审核中.
		c.pause().resume();
		assertEquals("审核中", text(mph, R.id.tvRenzheng));
		// The server's is_verify turns to "2" after the submit.
		assertEquals("2", post("/UserApi/userInfo/", 0, "user_id", model).getJSONObject("data").getString("is_verify"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture that can't be read decodes to nothing, as on a phone
	public void certificationChecksEachInput() throws Exception {
		login(register("用户子", "1"), "1", "用户子");
		// isrz "0" is passed as the only extra of this directly built screen.
		CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class,
				new Intent().putExtra("isrz", "0")).setup().get();
		EditText name = (EditText) cert.findViewById(R.id.edtName), number = (EditText) cert.findViewById(R.id.edtNumber);
		// The checks fire one at a time in order: name, number, front photo, hand-held photo, then
		// number length.
		click(cert, R.id.btnSure);
		assertEquals("请输入身份证姓名", toast());
		name.setText("李四");
		click(cert, R.id.btnSure);
		assertEquals("请输入身份证号码", toast());
		// A 7-digit number passes the empty check but fails the length check, reached only once
		// both photos are in.
		number.setText("1234567");
		// a camera that answers without a picture leaves the slot empty
		click(cert, R.id.imgSf1);
		click(cert, 101);
		// The camera is answered without any file written to its output path.
		shadowOf(cert).receiveResult(forResult(cert, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
		click(cert, R.id.btnSure);
		assertEquals("请上传身份证正面照", toast());
		shoot(cert, R.id.imgSf1);
		click(cert, R.id.btnSure);
		assertEquals("请上传手持身份证正面照", toast());
		shoot(cert, R.id.imgHandSf1);
		click(cert, R.id.btnSure);
		assertEquals("身份证号码位数不对", toast());
		// Every submit was rejected, so the server's is_verify stays "0".
		assertEquals("0", post("/UserApi/userInfo/", 0, "user_id", SharePreferenceUtil.getUserId())
				.getJSONObject("data").getString("is_verify"));
	}

	@Test
	public void showListPagesToItsEnd() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network state at the start is kept so it can be restored after each offline check.
		NetworkInfo online = cm.getActiveNetworkInfo();
		for (String type : new String[] { "2", "1" }) {
			// The type is part of the name, so each loop pass registers a separate member.
			String uid = register("会员丑" + type, type);
			// 12 shows make a full first page of 10 and a second page of 2.
			shows(uid, 12);
			login(uid, type, "会员丑" + type);
			final Activity mph = ownHome(type);
			waitFor(() -> data(mph).getChildCount() == 10);
			// While more pages remain, the load-more progress is shown under the list.
			assertEquals(View.VISIBLE, mph.findViewById(R.id.pull_to_load_progress).getVisibility());
			bottom(mph);
			waitFor(() -> data(mph).getChildCount() == 12);
			// Page 2 held only 2 rows, so the list is done and says 已经到底了.
			assertEquals("已经到底了", text(mph, R.id.pull_to_load_text));
			bottom(mph);
			idle(0);
			// A further scroll at the end asks for nothing more.
			assertEquals(12, data(mph).getChildCount());
			// a row of page 2 opens the detail with its place in the list, where the detail's counts come back to
			data(mph).getChildAt(10).performClick();
			Intent detail = shadowOf(mph).getNextStartedActivity();
			assertEquals(NowShowTimeDetailsActivity.class.getName(), detail.getComponent().getClassName());
			// Row 10, the first row of page 2, passes its position 10 in the list as "index".
			assertEquals(10, detail.getIntExtra("index", -1));
			// deleting after paging reloads from page 1
			mph.findViewById(R.id.scro_view).scrollTo(0, 0);
			data(mph).getChildAt(0).findViewById(R.id.tvDelete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			// The reload is page 1 again: 10 rows starting at 秀11, not 11 rows with page 2 kept.
			waitFor(() -> data(mph).getChildCount() == 10 && showRow(mph, 0).equals("秀11"));
			assertEquals(View.GONE, mph.findViewById(R.id.lin_first).getVisibility());
			// so does a delete in the detail of a row of page 2, once the home is back
			bottom(mph);
			waitFor(() -> data(mph).getChildCount() == 11);
			data(mph).getChildAt(10).performClick();
			NowShowTimeDetailsActivity d = next(mph, NowShowTimeDetailsActivity.class);
			click(d, R.id.tvDelete);
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			waitFor(d::isFinishing);
			// Resuming the home after the detail finished reloads page 1: 秀11 down to 秀2, so row 9
			// is 秀2.
			ShadowInstrumentation.getInstrumentation().callActivityOnResume(mph);
			waitFor(() -> data(mph).getChildCount() == 10 && showRow(mph, 9).equals("秀2"));
			// offline the page saved last shows once, however far it is scrolled
			shadowOf(cm).setActiveNetworkInfo(null);
			Activity off = Robolectric.buildActivity(mph.getClass(), new Intent().putExtra("id", uid)).setup().get();
			assertEquals(10, data(off).getChildCount());
			bottom(off);
			// Offline, scrolling to the foot loads nothing and duplicates nothing.
			assertEquals(10, data(off).getChildCount());
			// Restored so the next loop pass starts online.
			shadowOf(cm).setActiveNetworkInfo(online);
		}
	}

	@Test
	public void aDetailsCountsLeaveAHomeOnItsInfoTabAsItIs() throws Exception {
		String model = register("模特寅", "2"), user = register("用户卯", "1");
		shows(model, 2);
		shows(user, 2);
		login(model, "2", "模特寅");
		// All four kinds of home are checked: a model's and a non-model's, each seen by its owner
		// and by someone else.
		back(home(MyPersonalHomeActivity.class, model));
		back(home(LookPersonalHomeNotModelActivity.class, user));
		login(user, "1", "用户卯");
		back(home(MyPersonalHomeNotModelActivity.class, user));
		back(home(LookPersonalHomeActivity.class, model));
	}

	@Test
	public void otherHomesPageOnAfterAFailedPageAndKeepTheTabShown() throws Exception {
		String model = register("模特辰", "2"), user = register("用户巳", "1");
		shows(model, 11);
		shows(user, 11);
		login(register("看客乙", "1"), "1", "看客乙");
		// a page whose request fails is asked again at the next scroll
		final Activity lph = home(LookPersonalHomeActivity.class, model);
		waitFor(() -> data(lph).getChildCount() == 10);
		// Requests sent while the property points at the /gone path fail, so page 2 fails here.
		System.setProperty("mokoo.base_url", server.baseUrl() + "/gone");
		bottom(lph);
		settle();
		System.setProperty("mokoo.base_url", server.baseUrl());
		bottom(lph);
		// With the base URL restored, the next scroll asks for page 2 again and the eleventh row
		// appears.
		waitFor(() -> data(lph).getChildCount() == 11);
		// a page that lands after a switch to the info tab is kept for the show tab
		final Activity lphn = home(LookPersonalHomeNotModelActivity.class, user);
		waitFor(() -> data(lphn).getChildCount() == 10);
		bottom(lphn);
		// The info tab is opened while page 2 may still be on its way.
		lphn.findViewById(R.id.text2).performClick();
		settle();
		// The late page must not draw into the info tab, which keeps its single card.
		assertEquals(1, data(lphn).getChildCount());
		click(lphn, R.id.text1);
		// Back on the show tab, the page that landed meanwhile is there: 10 rows plus 1.
		assertEquals(11, data(lphn).getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anEmptyCameraFileLeavesTheAvatar() throws Exception {
		for (String type : new String[] { "2", "1" }) {
			login(register("会员午" + type, type), type, "会员午" + type);
			final Activity own = ownHome(type);
			waitFor(() -> ("会员午" + type).equals(text(own, R.id.topic_create_membername)));
			Drawable before = ((ImageView) own.findViewById(R.id.icon_member)).getDrawable();
			// The camera output file is created with zero bytes, which decodes to no bitmap under
			// native graphics.
			shoot(own, R.id.icon_member, new byte[0]);
			idle(0);
			// Both home types keep the same Drawable when the camera file is empty.
			assertSame(before, ((ImageView) own.findViewById(R.id.icon_member)).getDrawable());
		}
	}
}

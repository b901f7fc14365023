/*
 * Exercises the app's shows feature end to end through Robolectric: the feed with its latest and
 * following tabs, paging, likes, comments, deleting, the offline cache, publishing with photos and
 * a place, and the full-screen image viewer. Each test first sets up backend state by posting to
 * its API, then logs in, opens screens and drives their views, and checks both the views and the
 * backend. Two static values are shared with the app's code: gate, which the Gate interceptor on
 * HttpUtil's client reads to hold feed requests, and gallery, which the Gallery provider serves as
 * the device's photos. setUp installs the interceptor and clears the gate, and dropToast clears it
 * again. until polls a condition while moving the main looper's clock ahead, so delayed steps in
 * the app get to run.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.company.mokoo.activity.BaiduLocationSearchActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.activity.NowShowTimeActivity;
import com.company.mokoo.activity.NowShowTimeDetailsActivity;
import com.company.mokoo.activity.PublicCommentActivity;
import com.company.mokoo.activity.PublicShowTimeActivity;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.photoselect.ui.PhotoPreviewActivity;
import com.company.mokoo.photoselect.ui.PhotoPreviewForSTActivity;
import com.company.mokoo.photoselect.ui.PhotoSelectorActivity;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Activities are built directly with Robolectric.buildActivity, so any result one returns has to
 * be handed back by hand through back.
 */
public class ShowTest extends AppTestBase {
	/**
	 * The PNG bytes are read once, relative to the working directory, so the tests must run from
	 * the module root. They are written wherever the camera or the gallery would keep a picture,
	 * so each upload carries a real image file.
	 */
	static final byte[] PNG;
	static {
		try {
			PNG = Files.readAllBytes(Paths.get("src/main/res/drawable/guid1.png"));
		} catch (Exception e) {
			// Throwing from the static initializer makes loading the class fail, so no test runs
			// without the image bytes.
			throw new RuntimeException(e);
		}
	}
	/** While set, the app's feed requests wait for it (to pick a tab before an answer comes). */
	static volatile CountDownLatch gate;

	/**
	 * Runs on the HTTP client's request thread before each request is sent. It blocks only URIs
	 * ending in /ShowApi/showlist/, and only while gate is set; every other request goes through
	 * at once.
	 */
	public static class Gate implements HttpRequestInterceptor {
		@Override
		public void process(HttpRequest request, HttpContext context) {
			// gate is read once into a local, so a reset to null by the test thread between the
			// null check and the await cannot cause a NullPointerException.
			CountDownLatch g = gate;
			if (g != null && request.getRequestLine().getUri().endsWith("/ShowApi/showlist/")) {
				try {
					// The result of await is ignored, so a gate that is never counted down delays
					// each feed request by five seconds and then lets it through, instead of
					// hanging the test.
					g.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/** The device's photos as the media store lists them. */
	static final List<String> gallery = new ArrayList<String>();

	/**
	 * Registered under the "media" authority in the publish test. Every query returns one row per
	 * path in gallery, in list order, with a single DATA column, whatever uri, projection,
	 * selection or sort is passed. The write methods change nothing.
	 */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * For example, with three paths in gallery the cursor has three rows, and the photo
		 * selector shows three tiles.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : gallery) {
				c.addRow(new Object[] { p });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Sets the system property mokoo.geocoder_url to the test server's base URL before any
		// screen is started.
		System.setProperty("mokoo.geocoder_url", server.baseUrl());
		// HttpUtil's client is a private static field, read with reflection. Its underlying
		// DefaultHttpClient is the object that holds request interceptors.
		Field f = HttpUtil.class.getDeclaredField("client");
		f.setAccessible(true);
		DefaultHttpClient client = (DefaultHttpClient) ((AsyncHttpClient) f.get(null)).getHttpClient();
		// The client is static and outlives each test, so any earlier Gate is removed before a new
		// one is added. This keeps exactly one Gate on the client.
		client.removeRequestInterceptorByClass(Gate.class);
		client.addRequestInterceptor(new Gate());
		gate = null;
		NowShowTimeDetailsActivity.setSX(false);
	}

	@After
	public void dropToast() {
		// Clears the gate even when a test fails partway, so feed requests in later tests are not
		// held. The looper is then idled so that work already queued for the main thread runs
		// before the next test.
		gate = null;
		ToastUtil.CancelForever();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---------------------------------------------------------------- setting up what other users did

	/** A post of the user with that title and as many pictures, sent as the app sends one. */
	private static void postShow(String uid, String title, int pictures) throws Exception {
		// The status must be "1". The int argument gives the number of pictures to send, and the
		// address is sent empty.
		assertEquals("1", post("/ShowApi/sendshow/", pictures, "user_id", uid, "title", title, "address", "")
				.getString("status"));
	}

	/** The newest post of the user, as the backend keeps it. */
	private static JSONObject newest(String uid) throws Exception {
		// Asks for page 1 with one line per page, so data holds at most the first entry. It throws
		// a JSONException if the user has no posts.
		return post("/ShowApi/usershowlist/", "user_id", uid, "page_num", "1", "page_line", "1")
				.getJSONArray("data").getJSONObject(0);
	}

	// ---------------------------------------------------------------- screens

	/** The shows feed, opened from the home screen's side menu. */
	private static NowShowTimeActivity openFeed() {
		// setup() runs the home screen through create, start and resume. Clicking tvShowTime there
		// starts the feed, and next hands back that started screen.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.tvShowTime).performClick();
		return next(home, NowShowTimeActivity.class);
	}

	/** The rows of a feed tab (0 latest, 1 following). */
	private static LinearLayout rows(NowShowTimeActivity feed, int tab) {
		return (LinearLayout) page(feed, tab).findViewById(R.id.linadd);
	}

	/**
	 * The two pager pages are told apart by lin_first: tab 1 is the page that contains one, and
	 * any other tab value asks for a page without it. For example, tab 0 matches the first child
	 * that has no lin_first. An AssertionError is thrown when no child fits, such as before the
	 * pager has its pages.
	 */
	private static View page(NowShowTimeActivity feed, int tab) {
		ViewGroup pager = (ViewGroup) feed.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			if ((p.findViewById(R.id.lin_first) != null) == (tab == 1)) {
				return p;
			}
		}
		throw new AssertionError("no page " + tab);
	}

	/**
	 * Throws a NullPointerException if the view has no child with that id.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first row whose tvInfo equals the title, or null. Tests treat null as "not shown
	 * yet" or "removed", and give their titles a nanoTime suffix so posts left by other tests
	 * cannot match.
	 */
	private static View row(LinearLayout rows, String title) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (text(rows.getChildAt(i), R.id.tvInfo).equals(title)) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * The titles are listed in child order, which is the order of the rows on screen from top to
	 * bottom.
	 */
	private static List<String> titles(LinearLayout rows) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			t.add(text(rows.getChildAt(i), R.id.tvInfo));
		}
		return t;
	}

	/** Clicks the view of the window showing that text (a sheet's button). */
	private static void click(View root, String label) {
		// The assertion names the missing label, so a sheet that never opened fails here rather
		// than with a NullPointerException.
		View v = find(root, label);
		assertTrue("no " + label, v != null);
		v.performClick();
	}

	/**
	 * Searches depth-first, checking a view before its children, and returns the first TextView
	 * whose whole text equals the label. Buttons are TextViews, so their labels match too.
	 */
	private static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The text of the app's toast on screen, or null. */
	private static String toast(Context ctx) {
		// Goes through every window the shadow window manager holds and keeps the text of the last
		// one that has a TextView with id info. A window added later therefore wins, and the
		// result is null when there is none.
		ShadowWindowManagerImpl wm = Shadow.extract(ctx.getSystemService(Context.WINDOW_SERVICE));
		String last = null;
		for (View v : wm.getViews()) {
			View info = v.findViewById(R.id.info);
			if (info instanceof TextView) {
				last = ((TextView) info).getText().toString();
			}
		}
		return last;
	}

	/** Waits for the condition as time goes on (the app's delayed steps and animations run). */
	private static void until(Callable<Boolean> condition) throws Exception {
		// On each poll the main looper's clock moves ahead 20 ms before the condition is checked,
		// so posted delays and animations advance between checks.
		waitFor(() -> {
			later(20);
			return condition.call();
		});
	}

	/**
	 * idleFor moves the paused main looper's clock forward and runs every task that falls due
	 * within that time.
	 */
	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Hands the result of the screen started by {@code for_} back to {@code to}. */
	private static void back(Activity to, Intent asked, Activity answered) {
		// Passes the result code and intent that the answering screen set onto the asking screen's
		// onActivityResult, together with the intent that started it.
		shadowOf(to).receiveResult(asked, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
	}

	/** Takes a photo with the publish screen's sheet: the camera writes a picture where it was asked to. */
	private static void shoot(PublicShowTimeActivity pst) throws Exception {
		// The last grid item is the add tile. The test waits for the sheet's camera entry to
		// appear, since the sheet is added to the window tree asynchronously.
		GridView grid = (GridView) pst.findViewById(R.id.gv_photos_ar);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		until(() -> find(pst.getWindow().getDecorView(), "拍照") != null);
		click(pst.getWindow().getDecorView(), "拍照");
		Intent camera = shadowOf(pst).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs, so the PNG is written to the path the app asked for in EXTRA_OUTPUT. The
		// result is then delivered with RESULT_OK and no data, so the app has to read the picture
		// from that path.
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), PNG);
		shadowOf(pst).receiveResult(camera, Activity.RESULT_OK, null);
		later(10);
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void feedShowsLatestAndFollowingInTheTabAskedFor() throws Exception {
		// b posts three single-picture shows, then a posts one with two pictures, so a's is the
		// newest. a follows b, so the following tab should hold only b's three posts, newest
		// first.
		String a = register("秀甲", "1"), b = register("秀乙", "1");
		for (int i = 0; i < 3; i++) {
			postShow(b, "乙的秀" + i, 1);
		}
		postShow(a, "甲的秀", 2);
		post("/UserApi/follow/", "current_user_id", a, "user_id", b);
		login(a, "1", "秀甲");
		// the following tab is picked while the latest posts are still on their way
		gate = new CountDownLatch(1);
		NowShowTimeActivity feed = openFeed();
		feed.findViewById(R.id.txvcenterRight).performClick();
		gate.countDown();
		until(() -> rows(feed, 0).getChildCount() > 0 && rows(feed, 1).getChildCount() > 0);
		LinearLayout latest = rows(feed, 0), following = rows(feed, 1);
		assertEquals(4, latest.getChildCount());
		assertEquals(List.of("甲的秀", "乙的秀2", "乙的秀1", "乙的秀0"), titles(latest));
		assertEquals(List.of("乙的秀2", "乙的秀1", "乙的秀0"), titles(following));
		View mine = latest.getChildAt(0), theirs = latest.getChildAt(1);
		assertEquals("秀甲", text(mine, R.id.tvUserName));
		// A fresh post has zero likes. The delete control shows only on the user's own post, the
		// first row here, and is gone on b's rows.
		assertEquals("0", text(mine, R.id.Tvgood));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tvDelete).getVisibility());
		assertEquals(View.GONE, theirs.findViewById(R.id.tvDelete).getVisibility());
		// two pictures make one row of two
		ViewGroup pics = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.linAddImg)).getChildAt(0);
		// linAddImg's first child is one row of images, and two pictures fit in it side by side.
		assertEquals(2, pics.getChildCount());
		// swiping back to the latest tab moves the header's highlight with it
		TextView left = (TextView) feed.findViewById(R.id.txvcenterLeft);
		// After the following tab is picked, the left header is in textcolor. Paging back to 0
		// swaps the colors: the left header turns white and the right one goes back to textcolor.
		assertEquals(feed.getResources().getColor(R.color.textcolor), left.getCurrentTextColor());
		((ViewPager) feed.findViewById(R.id.vPager)).setCurrentItem(0);
		assertEquals(feed.getResources().getColor(R.color.white), left.getCurrentTextColor());
		assertEquals(feed.getResources().getColor(R.color.textcolor),
				((TextView) feed.findViewById(R.id.txvcenterRight)).getCurrentTextColor());
	}

	@Test
	public void feedPagesOnScrollUntilAShortPageAndShowsAnEmptyFollowing() throws Exception {
		// b has five posts and c follows b. The first load shows four of them, so one more page
		// remains and the footer must not show its finish text yet.
		String c = register("翻页者", "1"), b = register("多产", "1"), d = register("孤独", "1");
		for (int i = 0; i < 5; i++) {
			postShow(b, "多产" + i, 1);
		}
		post("/UserApi/follow/", "current_user_id", c, "user_id", b);
		login(c, "1", "翻页者");
		NowShowTimeActivity feed = openFeed();
		feed.findViewById(R.id.txvcenterRight).performClick();
		until(() -> rows(feed, 1).getChildCount() == 4);
		View page = page(feed, 1);
		TextView footer = (TextView) page.findViewById(R.id.pull_to_load_text);
		String finished = feed.getString(R.string.pull_to_refresh_footer_finish);
		assertFalse(finished.equals(footer.getText().toString()));
		ScrollView scroll = (ScrollView) page.findViewById(R.id.scro_view);
		// Scrolling far past the content puts the view at its bottom. That asks for the next page,
		// which brings only the fifth post, and a page that short sets the finish text.
		scroll.scrollTo(0, 100000);
		until(() -> rows(feed, 1).getChildCount() == 5);
		assertEquals(List.of("多产4", "多产3", "多产2", "多产1", "多产0"), titles(rows(feed, 1)));
		assertEquals(finished, footer.getText().toString());
		// past the last page scrolling asks for nothing more
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		// After the last page, another scroll to the bottom must add nothing, even after 300 ms.
		later(300);
		assertEquals(5, rows(feed, 1).getChildCount());

		// d follows nobody, so the following tab shows lin_first and has no rows.
		login(d, "1", "孤独");
		NowShowTimeActivity lonely = openFeed();
		lonely.findViewById(R.id.txvcenterRight).performClick();
		until(() -> page(lonely, 1).findViewById(R.id.lin_first).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(lonely, 1).getChildCount());
	}

	@Test
	public void detailLikeAndFeedUnlikeChangeTheCounts() throws Exception {
		// The detail screen is opened from the feed row. A pull-up past its only likers page comes
		// first, and the like made afterwards must still appear in the likers list.
		String a = register("点赞人", "1"), b = register("被赞人", "1");
		String title = "求赞" + System.nanoTime();
		postShow(b, title, 1);
		login(a, "1", "点赞人");
		NowShowTimeActivity feed = openFeed();
		until(() -> row(rows(feed, 0), title) != null);
		View item = row(rows(feed, 0), title);
		item.performClick();
		NowShowTimeDetailsActivity detail = next(feed, NowShowTimeDetailsActivity.class);
		LinearLayout likers = (LinearLayout) detail.findViewById(R.id.linadd);
		until(() -> detail.findViewById(R.id.lin_first).getVisibility() == View.VISIBLE);
		// a pull up past the last likers page first
		detail.onFooterRefresh(null);
		// onFooterRefresh is the pull-up callback, called here directly with a null view. The 2000
		// ms give its request time to finish before the like.
		later(2000);
		TextView good = (TextView) detail.findViewById(R.id.Tvgood);
		assertEquals("0", good.getText().toString());
		good.performClick();
		later(1000);
		until(() -> likers.getChildCount() == 1);
		assertEquals("点赞人", text(likers.getChildAt(0), R.id.Tvname));
		assertEquals("1", good.getText().toString());
		// The tag "1" marks the liked state that the next tap toggles, and its text shows the
		// count.
		assertEquals("1", good.getTag());
		// back on the feed the row shows the like
		detail.findViewById(R.id.imgLeft).performClick();
		later(10);
		// item is the same row view the detail was opened from, so the like shows on it without
		// the feed reloading.
		TextView rowGood = (TextView) item.findViewById(R.id.Tvgood);
		assertEquals("1", rowGood.getText().toString());
		assertEquals("1", rowGood.getTag());
		// and unliking from the feed takes it back
		rowGood.performClick();
		later(1000);
		assertEquals("0", rowGood.getText().toString());
		// The unlike is sent asynchronously, so the backend's detail is polled until good_count
		// falls back to 0 before is_zan is checked.
		String show = "" + newest(b).getInt("show_id");
		until(() -> "0".equals(post("/ShowApi/showdetail/", "show_id", show, "user_id", a).getJSONObject("data")
				.getString("good_count")));
		assertEquals("0", post("/ShowApi/showdetail/", "show_id", show, "user_id", a).getJSONObject("data")
				.getString("is_zan"));
	}

	@Test
	public void commentIsListedOnTheDetailAndABlankOneIsRefused() throws Exception {
		// A comment made only of spaces is refused with a toast, and the compose screen stays
		// open.
		String a = register("评论人", "1"), b = register("被评人", "1");
		String title = "求评" + System.nanoTime();
		postShow(b, title, 1);
		login(a, "1", "评论人");
		NowShowTimeActivity feed = openFeed();
		until(() -> row(rows(feed, 0), title) != null);
		row(rows(feed, 0), title).findViewById(R.id.Tvreview).performClick();
		PublicCommentActivity compose = next(feed, PublicCommentActivity.class);
		EditText edit = (EditText) compose.findViewById(R.id.edit_name);
		edit.setText("   ");
		compose.findViewById(R.id.imgRight).performClick();
		assertEquals("说点什么吧...", toast(compose));
		assertFalse(compose.isFinishing());
		// The toast is cancelled so that later calls to toast() cannot read this one.
		ToastUtil.CancelForever();
		edit.setText("拍得真好");
		compose.findViewById(R.id.imgRight).performClick();
		until(() -> compose.isFinishing());
		// A comment that is accepted finishes the compose screen and opens the post's detail from
		// it.
		NowShowTimeDetailsActivity detail = next(compose, NowShowTimeDetailsActivity.class);
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.linadd);
		until(() -> comments.getChildCount() == 1);
		assertEquals("拍得真好", text(comments.getChildAt(0), R.id.Tvinfo));
		assertEquals("评论人", text(comments.getChildAt(0), R.id.Tvname));
		until(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.Tvreview)));
		// paged past its comments, one sent from the detail itself still shows with the first
		detail.onFooterRefresh(null);
		// After paging past the detail's comments, a second comment sent from the detail must
		// still appear at the top, index 0, ahead of the first.
		later(2000);
		detail.findViewById(R.id.Tvreview).performClick();
		PublicCommentActivity more = next(detail, PublicCommentActivity.class);
		((EditText) more.findViewById(R.id.edit_name)).setText("再评一句");
		more.findViewById(R.id.imgRight).performClick();
		until(() -> comments.getChildCount() == 2);
		assertEquals("再评一句", text(comments.getChildAt(0), R.id.Tvinfo));
	}

	@Test
	public void postDeletedOnItsDetailLeavesTheFeedReloadedFromItsFirstPage() throws Exception {
		// Five posts make one full page of four plus one post on a second page. The feed is built
		// directly so that its controller can pause and resume it.
		String a = register("详情删帖人", "1");
		String t = "详删" + System.nanoTime() + "_";
		for (int i = 0; i < 5; i++) {
			postShow(a, t + i, 1);
		}
		login(a, "1", "详情删帖人");
		ActivityController<NowShowTimeActivity> c = Robolectric.buildActivity(NowShowTimeActivity.class).setup();
		NowShowTimeActivity feed = c.get();
		until(() -> rows(feed, 0).getChildCount() == 4);
		((ScrollView) page(feed, 0).findViewById(R.id.scro_view)).scrollTo(0, 100000);
		until(() -> rows(feed, 0).getChildCount() > 4);
		// Pausing first makes resume() call the feed's onResume after the detail screen closes.
		c.pause();
		row(rows(feed, 0), t + 4).performClick();
		NowShowTimeDetailsActivity detail = next(feed, NowShowTimeDetailsActivity.class);
		detail.findViewById(R.id.tvDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		until(() -> detail.isFinishing());
		// After the newest post is deleted on its detail, the feed must show exactly the four
		// remaining posts. Rows loaded from the second page do not stay behind.
		c.resume();
		until(() -> titles(rows(feed, 0)).equals(List.of(t + 3, t + 2, t + 1, t + 0)));
	}

	@Test
	public void offlineFeedShowsItsCacheAndFollowingLoadsOnceOnline() throws Exception {
		// The first feed loads while online. A second feed is built with no active network and
		// must show the same latest titles as the first.
		String a = register("离线者", "1"), b = register("被关注者", "1");
		postShow(b, "关注的秀", 1);
		post("/UserApi/follow/", "current_user_id", a, "user_id", b);
		login(a, "1", "离线者");
		NowShowTimeActivity online = openFeed();
		until(() -> rows(online, 0).getChildCount() > 0);
		// The original NetworkInfo is kept so it can be restored before the following tab is
		// opened.
		ConnectivityManager cm = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		NowShowTimeActivity feed = Robolectric.buildActivity(NowShowTimeActivity.class).setup().get();
		assertEquals(titles(rows(online, 0)), titles(rows(feed, 0)));
		shadowOf(cm).setActiveNetworkInfo(net);
		feed.findViewById(R.id.txvcenterRight).performClick();
		until(() -> titles(rows(feed, 1)).equals(List.of("关注的秀")));
	}

	@Test
	public void ownPostDeletedFromTheFeedLeavesIt() throws Exception {
		// kept is posted first, so gone is the newest post and sits above it in the feed.
		String a = register("删帖人", "1");
		String gone = "要删的" + System.nanoTime(), kept = "留下的" + System.nanoTime();
		postShow(a, kept, 1);
		postShow(a, gone, 1);
		login(a, "1", "删帖人");
		NowShowTimeActivity feed = openFeed();
		until(() -> row(rows(feed, 0), gone) != null);
		row(rows(feed, 0), gone).findViewById(R.id.tvDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// The deleted row passes if it is either removed or no longer shown.
		until(() -> row(rows(feed, 0), gone) == null || !row(rows(feed, 0), gone).isShown());
		// the post below it still gets its own counts back from its detail
		View left = row(rows(feed, 0), kept);
		left.performClick();
		NowShowTimeDetailsActivity detail = next(feed, NowShowTimeDetailsActivity.class);
		// the detail's own answers land first (they set the like state the tap toggles)
		settle();
		detail.findViewById(R.id.Tvgood).performClick();
		until(() -> ((LinearLayout) detail.findViewById(R.id.linadd)).getChildCount() == 1);
		detail.findViewById(R.id.imgLeft).performClick();
		// The like made on the kept post's detail shows on its feed row. The backend then has kept
		// as the user's only post.
		until(() -> "1".equals(text(left, R.id.Tvgood)));
		assertEquals(kept, newest(a).getString("title"));
		assertEquals(1, post("/ShowApi/usershowlist/", "user_id", a, "page_num", "1", "page_line", "10")
				.getJSONArray("data").length());
	}

	@Test
	public void publishWithChosenPhotosAndPlaceHeadsTheFeed() throws Exception {
		// Sets a device location and two nearby places, and fills the gallery with three PNG files
		// that the provider under "media" serves.
		String a = register("发布人", "1");
		login(a, "1", "发布人");
		LocationClient.setLocation(31.23, 121.47, "上海市黄浦区人民大道200号");
		PoiSearch.addPlace("上海", "人民广场", "黄浦区人民大道");
		PoiSearch.addPlace("上海", "上海博物馆", "黄浦区人民大道201号");
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		gallery.clear();
		for (int i = 0; i < 3; i++) {
			File f = new File(dir, "gallery" + i + ".png");
			Files.write(f.toPath(), PNG);
			gallery.add(f.getPath());
		}
		Robolectric.setupContentProvider(Gallery.class, "media");

		NowShowTimeActivity feed = openFeed();
		until(() -> rows(feed, 0).getChildCount() > 0);
		feed.findViewById(R.id.imgRight).performClick();
		PublicShowTimeActivity pst = next(feed, PublicShowTimeActivity.class);
		((EditText) pst.findViewById(R.id.edtInfo)).setText("今天的秀");
		GridView grid = (GridView) pst.findViewById(R.id.gv_photos_ar);
		// the add tile opens the sheet; its album entry opens the photo selector
		grid.performItemClick(null, 0, 0);
		later(10);
		click(pst.getWindow().getDecorView(), "从相册选择");
		Intent ask = shadowOf(pst).getNextStartedActivity();
		PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, ask).setup().get();
		GridView all = (GridView) selector.findViewById(R.id.gv_photos_ar);
		// All three gallery rows show in the selector. Picking all three gives the counter 3/9.
		assertEquals(3, all.getCount());
		for (int i = 0; i < 3; i++) {
			all.performItemClick(all.getAdapter().getView(i, null, all), i, i);
		}
		assertEquals("3/9", text(selector.getWindow().getDecorView(), R.id.tv_number));
		selector.findViewById(R.id.btn_right_lh).performClick();
		back(pst, ask, selector);
		// Four items: the three chosen photos plus the add tile.
		assertEquals(4, grid.getCount());
		// previewing the second photo, remove it
		grid.performItemClick(null, 1, 1);
		ask = shadowOf(pst).getNextStartedActivity();
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, ask).setup().get();
		// Position 1 is the second of three photos, so the preview shows 2/3. Deleting it leaves
		// two photos, and the counter becomes 1/2.
		assertEquals("2/3", text(preview.getWindow().getDecorView(), R.id.tv_percent_app));
		preview.findViewById(R.id.btn_delete).performClick();
		assertEquals("1/2", text(preview.getWindow().getDecorView(), R.id.tv_percent_app));
		preview.findViewById(R.id.btn_back_app).performClick();
		back(pst, ask, preview);
		assertEquals(3, grid.getCount());
		// the place: the device's fix, then a place near it from the geocoder
		pst.findViewById(R.id.LinLoaction).performClick();
		ask = shadowOf(pst).getNextStartedActivity();
		BaiduLocationSearchActivity places = Robolectric.buildActivity(BaiduLocationSearchActivity.class, ask).setup()
				.get();
		ListView list = (ListView) places.findViewById(R.id.list_view);
		// The list needs at least four entries. Entry 1 is the device's address and entry 3 is the
		// second place added.
		until(() -> list.getAdapter().getCount() >= 4);
		assertEquals("上海市黄浦区人民大道200号", text(list.getAdapter().getView(1, null, list), R.id.txvName));
		View place = list.getAdapter().getView(3, null, list);
		assertEquals("上海博物馆", text(place, R.id.txvName));
		list.performItemClick(place, 3, 3);
		back(pst, ask, places);
		assertEquals("上海博物馆", text(pst.getWindow().getDecorView(), R.id.tvLovation));

		pst.findViewById(R.id.imgRight).performClick();
		until(() -> pst.isFinishing());
		until(() -> "今天的秀".equals(text(rows(feed, 0).getChildAt(0), R.id.tvInfo)));
		View top = rows(feed, 0).getChildAt(0);
		assertEquals("上海博物馆", text(top, R.id.tvLovation));
		// Two photos fit in one image row on the feed, and the backend keeps the chosen place as
		// the post's address.
		assertEquals(2, ((ViewGroup) ((ViewGroup) top.findViewById(R.id.linAddImg)).getChildAt(0)).getChildCount());
		JSONObject sent = newest(a);
		assertEquals("上海博物馆", sent.getString("address"));
		assertEquals(2, sent.getJSONArray("imglist").length());
	}

	@Test
	public void publishScreenChecks() throws Exception {
		// The user is registered but not logged in yet, so the first send must ask for a login.
		String a = register("新手", "1");
		NowShowTimeActivity feed = openFeed();
		feed.findViewById(R.id.imgRight).performClick();
		PublicShowTimeActivity pst = next(feed, PublicShowTimeActivity.class);
		TextView send = (TextView) pst.findViewById(R.id.imgRight);
		// nothing to send yet
		assertFalse(send.isClickable());
		((EditText) pst.findViewById(R.id.edtInfo)).setText("两张");
		// The counter shows the text's length out of 150. Two characters give 2/150.
		assertEquals("2/150", text(pst.getWindow().getDecorView(), R.id.tvNum));
		// two shots: each is one photo
		shoot(pst);
		later(10);
		shoot(pst);
		// Two shots give two photos plus the add tile, which makes three grid items.
		assertEquals(3, ((GridView) pst.findViewById(R.id.gv_photos_ar)).getCount());
		assertTrue(send.isClickable());
		// logged out the send asks for a login, and can be used after it
		send.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(pst).getNextStartedActivity().getComponent()
				.getClassName());
		// After the login screen is started, the send button stays clickable for the retry.
		assertTrue(send.isClickable());
		login(a, "1", "新手");
		send.performClick();
		until(() -> pst.isFinishing());
		until(() -> post("/ShowApi/usershowlist/", "user_id", a, "page_num", "1", "page_line", "1")
				.getString("status").equals("1"));
		// The draft is read back from ACache under the same key the next test seeds. The test
		// waits until it is empty before the publish screen is opened again.
		JSONArray imgs = newest(a).getJSONArray("imglist");
		assertEquals(2, imgs.length());
		// the app has the answer (its draft dropped) before the screen opens again
		until(() -> ACache.get(pst).getAsString("PublicShowTimeActivityuser_idphotos") == null);

		// every photo removed again: the send only asks for a photo
		ToastUtil.CancelForever();
		// This time one shot is taken and then deleted in the preview. The grid is left with only
		// the add tile, and the send must answer with a toast without finishing.
		feed.findViewById(R.id.imgRight).performClick();
		PublicShowTimeActivity again = next(feed, PublicShowTimeActivity.class);
		shoot(again);
		((GridView) again.findViewById(R.id.gv_photos_ar)).performItemClick(null, 0, 0);
		Intent ask = shadowOf(again).getNextStartedActivity();
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, ask).setup().get();
		preview.findViewById(R.id.btn_delete).performClick();
		back(again, ask, preview);
		assertEquals(1, ((GridView) again.findViewById(R.id.gv_photos_ar)).getCount());
		ToastUtil.CancelForever();
		again.findViewById(R.id.imgRight).performClick();
		assertEquals("发点美照吧", toast(again));
		assertFalse(again.isFinishing());
		// The refused send posted nothing, so the user still has one post.
		assertEquals(1, post("/ShowApi/usershowlist/", "user_id", a, "page_num", "1", "page_line", "10")
				.getJSONArray("data").length());
	}

	@Test
	public void restoredDraftTakesAnotherPhotoBeforeTheAddTile() throws Exception {
		// A cached draft path is seeded under the publish screen's key before the screen is
		// created, so the screen opens with that photo plus the add tile.
		String a = register("草稿人", "1");
		login(a, "1", "草稿人");
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "draft.png");
		Files.write(f.toPath(), PNG);
		// a send that never finished left its draft
		ACache.get(RuntimeEnvironment.getApplication()).put("PublicShowTimeActivityuser_idphotos", f.getPath());
		PublicShowTimeActivity pst = Robolectric.buildActivity(PublicShowTimeActivity.class).setup().get();
		GridView grid = (GridView) pst.findViewById(R.id.gv_photos_ar);
		assertEquals(2, grid.getCount());
		// the add tile opens the photo sheet, and the shot goes before it
		shoot(pst);
		// The new shot is added to the draft, so the post sent has two images and the draft key is
		// then cleared.
		assertEquals(3, grid.getCount());
		pst.findViewById(R.id.imgRight).performClick();
		until(() -> pst.isFinishing());
		until(() -> ACache.get(pst).getAsString("PublicShowTimeActivityuser_idphotos") == null);
		assertEquals(2, newest(a).getJSONArray("imglist").length());
	}

	@Test
	public void postImageOpensFullScreenAndPages() throws Exception {
		// Three pictures fit in one image row. Tapping the second opens the viewer at index 1,
		// shown as 2/3.
		String b = register("多图", "1");
		String title = "三张" + System.nanoTime();
		postShow(b, title, 3);
		NowShowTimeActivity feed = openFeed();
		until(() -> row(rows(feed, 0), title) != null);
		ViewGroup pics = (ViewGroup) ((ViewGroup) row(rows(feed, 0), title).findViewById(R.id.linAddImg)).getChildAt(0);
		assertEquals(3, pics.getChildCount());
		pics.getChildAt(1).performClick();
		PhotoPreviewForSTActivity viewer = next(feed, PhotoPreviewForSTActivity.class);
		View screen = viewer.getWindow().getDecorView();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_base_app);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", text(screen, R.id.tv_percent_app));
		// The delete button is hidden here, unlike in the publish preview. Paging moves the
		// counter, and back finishes the viewer without a result intent.
		assertEquals(View.GONE, viewer.findViewById(R.id.btn_delete).getVisibility());
		pager.setCurrentItem(2);
		assertEquals("3/3", text(screen, R.id.tv_percent_app));
		pager.setCurrentItem(0);
		assertEquals("1/3", text(screen, R.id.tv_percent_app));
		viewer.findViewById(R.id.btn_back_app).performClick();
		assertTrue(viewer.isFinishing());
		assertNull(shadowOf(viewer).getResultIntent());
	}
}

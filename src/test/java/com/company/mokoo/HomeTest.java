/*
 * Exercises the home page under Robolectric: the banner that turns by itself, the two-column list
 * of model cards loaded page by page, the style, type and filter dialogs, taps on cards, the side
 * menu, and the chat connection made on start. Before each test, a Recorder is attached by
 * reflection to the app's static AsyncHttpClient. It copies the form of every /HomeApi/modellist/
 * request into the shared sent list, so tests can assert on the parameters the app sends. Models
 * are registered and given profile fields and a model card through postOk, and their
 * nanoTime-tagged nicknames identify their cards on screen. Dialogs are reached through
 * ShadowDialog's latest dialog, and wheels are moved with synthetic touch events.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.activity.ChatActivity;
import com.company.mokoo.activity.EventActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.activity.LookPersonalHomeActivity;
import com.company.mokoo.activity.ModelCardDetailsActivity;
import com.company.mokoo.activity.MyAppointmentActivity;
import com.company.mokoo.activity.MyPersonalHomeActivity;
import com.company.mokoo.activity.NowShowTimeActivity;
import com.company.mokoo.activity.SettingActivity;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;

public class HomeTest extends AppTestBase {
	/** The forms of the model-list requests the app sent, in order. */
	static final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Records each model-list request on the app's own http client. */
	public static class Recorder implements HttpRequestInterceptor {
		@Override
		public void process(HttpRequest request, HttpContext context) throws IOException {
			// Parses the url-encoded body into a name-to-value map; a repeated name keeps its last
			// value.
			if (request.getRequestLine().getUri().endsWith("/HomeApi/modellist/")) {
				Map<String, String> form = new HashMap<String, String>();
				for (NameValuePair p : URLEncodedUtils.parse(((HttpEntityEnclosingRequest) request).getEntity())) {
					form.put(p.getName(), p.getValue());
				}
				sent.add(form);
			}
		}
	}

	@Before
	public void record() throws Exception {
		Field f = HttpUtil.class.getDeclaredField("client");
		f.setAccessible(true);
		DefaultHttpClient client = (DefaultHttpClient) ((AsyncHttpClient) f.get(null)).getHttpClient();
		client.removeRequestInterceptorByClass(Recorder.class);
		client.addRequestInterceptor(new Recorder());
		sent.clear();
	}

	/** Posts to the backend stand-in , checking that it answered status 1. */
	private static JSONObject postOk(String path, int pictures, String... kv) throws Exception {
		// When the status is not "1", the assertion fails with the whole answer as its message;
		// pictures goes straight to the inherited post.
		JSONObject answer = post(path, pictures, kv);
		assertEquals(answer.toString(), "1", answer.getString("status"));
		return answer;
	}

	/** A model with a model card and these profile fields (key, value, …): its user_id, ry_token and card_id. */
	private static JSONObject model(String nick, String... profile) throws Exception {
		// A nanoTime-based user_name keeps every registration unique; type "2" makes the member a
		// model.
		JSONObject m = postOk("/UserApi/register/", 0, "user_name", "home" + System.nanoTime(), "password", "pw",
				"type", "2", "nick_name", nick).getJSONObject("data");
		String id = m.getString("user_id");
		List<String> kv = new ArrayList<String>(Arrays.asList(profile));
		// user_id is appended after the caller's pairs, so one array feeds modeldata with both.
		kv.addAll(Arrays.asList("user_id", id));
		postOk("/UserApi/modeldata/", 0, kv.toArray(new String[0]));
		postOk("/UserApi/addmodelcard/", 5, "user_id", id, "jl_ids", "");
		// Only one card was created, so the first entry of the card list is it. card_id is added
		// to the registration data, which the caller then uses for login and for checking intents.
		return m.put("card_id", postOk("/UserApi/modelcardlist/", 0, "user_id", id).getJSONArray("data")
				.getJSONObject(0).getString("card_id"));
	}

	private static void login(JSONObject m) throws Exception {
		// Copies the four fields the app reads for the logged-in member from the registration
		// answer into its preferences.
		SharePreferenceUtil.setUserId(m.getString("user_id"));
		SharePreferenceUtil.setUserType(m.getString("user_type"));
		SharePreferenceUtil.setNickName(m.getString("nick_name"));
		SharePreferenceUtil.setUserToken(m.getString("ry_token"));
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the home page and waits for its first model-list answer. */
	private static HomePageActivity open() throws Exception {
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Half a second of idle lets the start-up requests go out before polling begins.
		idle(500);
		// a later start draws the list cached by the first one instead of asking
		waitFor(() -> home.findViewById(R.id.header_progress_resh).getVisibility() == View.GONE
				|| !cards(home).isEmpty());
		return home;
	}

	/** The cards of the two columns in the order they were dealt. */
	private static List<View> cards(Activity home) {
		LinearLayout left = (LinearLayout) home.findViewById(R.id.lin_addImg_left);
		LinearLayout right = (LinearLayout) home.findViewById(R.id.lin_addImg_right);
		List<View> cards = new ArrayList<View>();
		// Interleaves the two columns, left first, so cards dealt alternately read back in their
		// original order. For example, left [n7, n5, n3] and right [n6, n4, n2] give n7, n6, n5,
		// n4, n3, n2.
		for (int i = 0; i < Math.max(left.getChildCount(), right.getChildCount()); i++) {
			if (i < left.getChildCount()) {
				cards.add(left.getChildAt(i));
			}
			if (i < right.getChildCount()) {
				cards.add(right.getChildAt(i));
			}
		}
		return cards;
	}

	private static List<String> names(Activity home) {
		List<String> names = new ArrayList<String>();
		for (View card : cards(home)) {
			names.add(text(card, R.id.Tvname));
		}
		return names;
	}

	private static View card(Activity home, String name) {
		// A name that is not shown makes indexOf return -1, and get then throws.
		return cards(home).get(names(home).indexOf(name));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Map<String, String> lastRequest() {
		// Throws if no model-list request has been recorded.
		return sent.get(sent.size() - 1);
	}

	/** Taps a button of the page and answers the dialog it opened. */
	private static Dialog dialog(Activity home, int button) {
		home.findViewById(button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Picks grid item k (-1 = the "all" label) in the style or type dialog that is showing. */
	private static void grid(int k) {
		Dialog d = ShadowDialog.getLatestDialog();
		// A negative k taps the "all" label; otherwise position k of the grid is clicked.
		if (k < 0) {
			d.findViewById(R.id.tvAll).performClick();
		} else {
			((GridView) d.findViewById(R.id.gridview)).performItemClick(null, k, k);
		}
		// A pick must close the dialog by itself.
		assertFalse(d.isShowing());
	}

	/** In the filter dialog, taps a field, drags its wheel to item k (0 = 不限) and confirms. */
	private static void wheel(Dialog filter, int field, int k) {
		filter.findViewById(field).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View wheel = ((LinearLayout) d.findViewById(R.id.linadd)).getChildAt(0);
		// h is one wheel item's height in pixels: 2 × 20 × scaledDensity. At a scaledDensity of
		// 1.0 that is 40 px, so k = 4 drags 160 px.
		float h = 2 * 20 * wheel.getResources().getDisplayMetrics().scaledDensity;
		long t = SystemClock.uptimeMillis();
		// down to the top of the wheel, up k items, then held still (no fling) and let go
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
		// The first move jumps far down. The next moves come back up by k items and then stay at
		// the same point for 500 ms, so the release carries no speed.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 100000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 100000 - k * h, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 50, 100000 - k * h, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 50, 100000 - k * h, 0));
		// The idle lets the wheel settle on its item before imgSure confirms it.
		idle(400);
		d.findViewById(R.id.imgSure).performClick();
	}

	@Test
	public void bannerAndModelWaterfallPageOnScroll() throws Exception {
		// The host's first screen loads classes so long that a request sent meanwhile can outlast the http
		// client's 10 s timeout: a first start takes that wait, and what it cached is dropped.
		open();
		// Clearing the cache makes the next open ask the server, so it sees the models created
		// below instead of a list drawn from the cache.
		ACache.get(RuntimeEnvironment.getApplication()).clear();
		String tag = "w" + System.nanoTime() + "-";
		for (int i = 1; i <= 7; i++) {
			model(tag + i, "address", "2");
		}
		final HomePageActivity home = open();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter() != null);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.dot_layout);
		// Three banner pages with the pager started at 100. The dot follows the position modulo 3:
		// 100 mod 3 = 1, and after three seconds 101 mod 3 = 2.
		assertEquals(3, dots.getChildCount());
		assertEquals(100, pager.getCurrentItem());
		assertTrue(dots.getChildAt(1).isEnabled());
		assertFalse(dots.getChildAt(0).isEnabled());
		idle(3000);
		assertEquals(101, pager.getCurrentItem());
		assertTrue(dots.getChildAt(2).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());

		// page 1: the six newest models, with name and city
		assertEquals(Arrays.asList(tag + 7, tag + 6, tag + 5, tag + 4, tag + 3, tag + 2), names(home));
		assertEquals("上海", text(cards(home).get(0), R.id.TvCity));
		assertEquals("1", lastRequest().get("page_num"));
		assertEquals("6", lastRequest().get("page_line"));

		// scrolling down to the foot loads page 2 under it
		idle(100);
		// Scrolling far past the end reaches the foot of the list, which requests page 2.
		home.findViewById(R.id.scro_view).scrollTo(0, 100000);
		idle(10);
		waitFor(() -> names(home).size() > 6);
		assertEquals(tag + 1, names(home).get(6));
		assertEquals("2", lastRequest().get("page_num"));

		// a closed page's banner turns no more
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(home);
		int shown = pager.getCurrentItem();
		idle(3000);
		assertEquals(shown, pager.getCurrentItem());
	}

	@Test
	public void styleTypeAndFilterDialogsNarrowTheList() throws Exception {
		final String a = "a" + System.nanoTime(), b = "b" + System.nanoTime();
		model(b, "style", "2", "work_type", "3", "sex", "1", "price", "3", "address", "4", "height", "168");
		model(a, "style", "3", "work_type", "2", "sex", "2", "price", "4", "address", "5", "height", "172", "company",
				"星光");
		final HomePageActivity home = open();
		assertTrue(names(home).containsAll(Arrays.asList(a, b)));

		home.findViewById(R.id.btn_style).performClick();
		// Grid item 2 is sent as style 3 (item k goes out as k+1, as the next test shows). Only a
		// has style 3, so b drops out and the button takes the item's label.
		grid(2);
		waitFor(() -> !names(home).contains(b));
		assertTrue(names(home).contains(a));
		assertEquals("性感", ((TextView) home.findViewById(R.id.btn_style)).getText().toString());
		// The top copy of the button opens the same dialog, and "all" brings b back and restores
		// the label.
		home.findViewById(R.id.btn_style_top).performClick();
		grid(-1);
		waitFor(() -> names(home).contains(b));
		assertEquals("风格", ((TextView) home.findViewById(R.id.btn_style_top)).getText().toString());

		home.findViewById(R.id.btn_type_top).performClick();
		// Grid item 1 goes out as work_type 2, which only a has. Both copies of the type button
		// show the pick.
		grid(1);
		waitFor(() -> !names(home).contains(b));
		assertTrue(names(home).contains(a));
		assertEquals("服装走秀", ((TextView) home.findViewById(R.id.btn_type)).getText().toString());
		home.findViewById(R.id.btn_type).performClick();
		grid(-1);
		waitFor(() -> names(home).contains(b));

		Dialog filter = dialog(home, R.id.btn_filtrate);
		// Sex, price and place indexes equal a's profile codes 2, 4 and 5, and btnRadio switches
		// on the agency toggle; b fails at least the sex code, so only a remains.
		wheel(filter, R.id.edtSex, 2);
		wheel(filter, R.id.edtPrice, 4);
		wheel(filter, R.id.edtPlace, 5);
		wheel(filter, R.id.edtHeight, 4);
		assertEquals("女", ((EditText) filter.findViewById(R.id.edtSex)).getText().toString());
		assertEquals("杭州", ((EditText) filter.findViewById(R.id.edtPlace)).getText().toString());
		filter.findViewById(R.id.btnRadio).performClick();
		filter.findViewById(R.id.btnSure).performClick();
		assertFalse(filter.isShowing());
		waitFor(() -> !names(home).contains(b));
		assertEquals(a, names(home).get(0));

		// a filter nobody matches empties the columns
		filter = dialog(home, R.id.btn_filtrate_top);
		// The other picks stay as confirmed, and height index 6 matches nobody, so the columns
		// empty and the footer shows its end text.
		wheel(filter, R.id.edtHeight, 6);
		filter.findViewById(R.id.btnSure).performClick();
		waitFor(() -> cards(home).isEmpty());
		assertEquals("已经到底了", ((TextView) home.findViewById(R.id.pull_to_load_text)).getText().toString());
	}

	@Test
	public void filterRequestsCarryThePickedCodes() throws Exception {
		HomePageActivity home = open();
		Map<String, String> first = lastRequest();
		// With nothing picked, the first request leaves out every filter key but sends is_company
		// as an empty string.
		for (String k : new String[] { "style", "work_type", "sex", "price", "city", "height" }) {
			assertFalse(k, first.containsKey(k));
		}
		assertEquals("", first.get("is_company"));

		// style and type: grid item k is sent as k+1, "all" as ""
		home.findViewById(R.id.btn_style).performClick();
		grid(0);
		waitFor(() -> "1".equals(lastRequest().get("style")));
		home.findViewById(R.id.btn_type).performClick();
		grid(9);
		waitFor(() -> "10".equals(lastRequest().get("work_type")));
		assertEquals("1", lastRequest().get("style"));
		assertEquals("1", lastRequest().get("page_num"));
		home.findViewById(R.id.btn_style).performClick();
		grid(-1);
		waitFor(() -> "".equals(lastRequest().get("style")));

		// filter wheels: index into 不限 + the list, so 0 = any; the agency toggle is sent as "1"
		Dialog filter = dialog(home, R.id.btn_filtrate);
		wheel(filter, R.id.edtSex, 1);
		wheel(filter, R.id.edtPrice, 0);
		wheel(filter, R.id.edtPlace, 10);
		wheel(filter, R.id.edtHeight, 3);
		filter.findViewById(R.id.btnRadio).performClick();
		// n is read before confirming, so waiting for sent to grow waits for this request and not
		// an earlier one.
		int n = sent.size();
		filter.findViewById(R.id.btnSure).performClick();
		waitFor(() -> sent.size() > n);
		Map<String, String> r = lastRequest();
		// Wheel indexes go out unchanged, so price 0 (any) is sent as "0". work_type keeps the
		// earlier pick, 10, while style stays "" from "all", and a new filter restarts at page 1.
		assertEquals(Arrays.asList("1", "0", "10", "3", "1", "10", "", "1"), Arrays.asList(r.get("sex"),
				r.get("price"), r.get("city"), r.get("height"), r.get("is_company"), r.get("work_type"),
				r.get("style"), r.get("page_num")));

		// closing the dialog drops a pick not confirmed; the reopened dialog shows what was confirmed
		filter = dialog(home, R.id.btn_filtrate);
		assertEquals("165-170", ((EditText) filter.findViewById(R.id.edtHeight)).getText().toString());
		wheel(filter, R.id.edtSex, 2);
		filter.findViewById(R.id.btnRadio).performClick();
		// imgDismiss closes without confirming, so the unconfirmed sex pick is dropped and sex is
		// back to index 1. The toggle tapped again here also stays on, as the next request's
		// is_company shows.
		filter.findViewById(R.id.imgDismiss).performClick();
		filter = dialog(home, R.id.btn_filtrate);
		assertEquals("男", ((EditText) filter.findViewById(R.id.edtSex)).getText().toString());
		int m = sent.size();
		filter.findViewById(R.id.btnSure).performClick();
		waitFor(() -> sent.size() > m);
		assertEquals("1", lastRequest().get("sex"));
		assertEquals("1", lastRequest().get("is_company"));

		// and so does a touch outside it
		filter = dialog(home, R.id.btn_filtrate);
		wheel(filter, R.id.edtSex, 2);
		long t = SystemClock.uptimeMillis();
		// A down and up at negative coordinates fall outside the dialog's window, which must
		// dismiss it without confirming the new pick.
		filter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -50, -50, 0));
		filter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, -50, -50, 0));
		assertFalse(filter.isShowing());
		int k = sent.size();
		dialog(home, R.id.btn_filtrate).findViewById(R.id.btnSure).performClick();
		waitFor(() -> sent.size() > k);
		assertEquals("1", lastRequest().get("sex"));
	}

	@Test
	public void tappingAModelOpensItsCardAndItsMembersHome() throws Exception {
		String other = "o" + System.nanoTime(), mine = "me" + System.nanoTime();
		JSONObject o = model(other);
		JSONObject me = model(mine);
		login(me);
		HomePageActivity home = open();

		// The avatar on another member's card opens that member's home with their id; the same tap
		// on one's own card opens MyPersonalHomeActivity instead.
		card(home, other).findViewById(R.id.mingren_logo).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(LookPersonalHomeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(o.getString("user_id"), i.getStringExtra("id"));

		card(home, mine).findViewById(R.id.mingren_logo).performClick();
		i = shadowOf(home).getNextStartedActivity();
		assertEquals(MyPersonalHomeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(me.getString("user_id"), i.getStringExtra("id"));

		// Tapping the card body opens the card detail with card_id, user_id and type "2".
		card(home, other).performClick();
		i = shadowOf(home).getNextStartedActivity();
		assertEquals(ModelCardDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Arrays.asList(o.getString("card_id"), o.getString("user_id"), "2"), Arrays.asList(
				i.getStringExtra("id"), i.getStringExtra("user_id"), i.getStringExtra("type")));
	}

	@Test
	public void sideMenuOpensEverySectionAndAsksForALogin() throws Exception {
		HomePageActivity home = open();
		// lin_above is the shade shown while the menu is open. Both a menu entry and a tap on the
		// shade close it, and neither starts an activity.
		View shade = home.findViewById(R.id.lin_above);
		home.findViewById(R.id.imgLeft).performClick();
		assertEquals(View.VISIBLE, shade.getVisibility());
		home.findViewById(R.id.tvHomePage).performClick();
		assertEquals(View.GONE, shade.getVisibility());
		home.findViewById(R.id.imgLeft).performClick();
		shade.performClick();
		assertEquals(View.GONE, shade.getVisibility());
		assertNull(shadowOf(home).getNextStartedActivity());

		int[] entries = { R.id.RelChat, R.id.tvMyAppointment, R.id.tvUserCentre, R.id.tvSetting, R.id.tvShowTime,
				R.id.tvActivity };
		Class<?>[] loggedOut = { LoginActivity.class, LoginActivity.class, LoginActivity.class, SettingActivity.class,
				NowShowTimeActivity.class, EventActivity.class };
		// Logged out, the first three entries lead to login, while settings, show time and events
		// open directly.
		for (int k = 0; k < entries.length; k++) {
			home.findViewById(entries[k]).performClick();
			assertEquals(loggedOut[k].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// The home page is finishing after these taps, so the logged-in pass opens a new one.
		assertTrue(home.isFinishing());

		login(model("menu" + System.nanoTime()));
		home = open();
		// Only the three entries that required a login are checked again.
		Class<?>[] loggedIn = { ChatActivity.class, MyAppointmentActivity.class, MyPersonalHomeActivity.class };
		for (int k = 0; k < loggedIn.length; k++) {
			home.findViewById(entries[k]).performClick();
			assertEquals(loggedIn[k].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void startConnectsChatWithStoredTokenAndSetsPushAlias() throws Exception {
		// With nobody logged in, no chat user is connected after start and login_ok stays unset.
		open();
		idle(1000);
		assertNull(RongIM.getInstance().getRongIMClient().getCurrentUserId());
		assertNull(SharePreferenceUtil.getLogin_ok());

		JSONObject other = model("peer" + System.nanoTime());
		JSONObject me = model("chat" + System.nanoTime());
		login(me);
		open();
		// With stored credentials, starting the page sets login_ok to "1". After a second of idle,
		// chat reports the stored ry_token as its current user, and the member's own nickname is
		// registered as user info.
		assertEquals("1", SharePreferenceUtil.getLogin_ok());
		idle(1000);
		assertEquals(me.getString("ry_token"), RongIM.getInstance().getRongIMClient().getCurrentUserId());
		assertEquals(me.getString("nick_name"), RongIM.getInstance().getUserInfo(me.getString("user_id")).getName());
		// another member's name and avatar come from the server through the app's provider
		final String peer = other.getString("user_id");
		// At first there is no entry for the other member; it appears once the app's provider has
		// been answered.
		assertNull(RongIM.getInstance().getUserInfo(peer));
		waitFor(() -> RongIM.getInstance().getUserInfo(peer) != null);
		assertEquals(other.getString("nick_name"), RongIM.getInstance().getUserInfo(peer).getName());
	}
}

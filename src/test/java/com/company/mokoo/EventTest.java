/*
 * Exercises the events screens end to end under Robolectric: publishing, the "all" and "mine"
 * lists, paging, applying, liking, commenting, closing and deleting. Each test registers new
 * members and creates events through the inherited post helper, logs one member in, opens
 * EventActivity (mostly through the home page's side menu), and then taps views. Titles carry a
 * nanoTime suffix, so equality on a row's title identifies this test's event even when earlier
 * tests' events are still on the server. Results arrive asynchronously, so the tests poll with
 * waitFor or advance the main looper before asserting. Static flags and the static toast are reset
 * around every test because they outlive each activity instance.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.mokoo.activity.EventActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.activity.LookPersonalHomeNotModelActivity;
import com.company.mokoo.activity.ModelEventActivity;
import com.company.mokoo.activity.PostEventActivity;
import com.company.mokoo.activity.PublicEventCommentActivity;
import com.company.mokoo.adapter.ListViewEventAdapterOne;
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.onclick.MyEventTParseOnClick;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.PullToRefreshView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import io.rong.imkit.ConversationActivity;

public class EventTest extends AppTestBase {

	/**
	 * Runs before every test. A reload flag left raised by an earlier test, such as the one a like
	 * or a close sets, would otherwise make a list reload when this test does not expect it.
	 */
	@Before
	public void clearFlags() {
		// the app keeps these in statics, which outlive one test
		MyEventTParseOnClick.setEVENT_SHUANXIN(false);
		PostEventActivity.setPostEvent(false);
		ListViewEventAdapterOne.setSX_Event(false);
	}

	/**
	 * Runs after every test. Idling the looper lets the cancel and any other posted work finish
	 * here, so toast() in the next test can't read this test's message.
	 */
	@After
	public void dropToast() {
		// the app's toast stays in a static until its delayed cancel; close it inside this test
		ToastUtil.CancelForever();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new member of the type ("1" non-model, "2" model); returns its user_id. */
	private static String postCase(String uid, String title) throws Exception {
		// Creates an event owned by uid with fixed price 500 and need_count 3; the "人数:3" check in
		// allAndMineListSeveralEvents relies on that count. It then reads back the first row of
		// uid's own list (type 2, one row per page) to get the case_id. This depends on that list
		// putting the newest event first, which allAndMineListSeveralEvents asserts.
		post("/CaseApi/sendcase/", "user_id", uid, "title", title, "case_desc", "desc " + title, "price", "500",
				"start", "09:00", "end", "18:00", "address", "上海", "need_count", "3");
		JSONArray mine = post("/CaseApi/caselist/", "type", "2", "user_id", uid, "page_num", "1", "page_line", "1")
				.getJSONArray("data");
		return mine.getJSONObject(0).getString("case_id");
	}

	/** The events screen, opened from the home screen's side menu. */
	private static ActivityController<EventActivity> openEvents() throws Exception {
		// Goes through the side menu instead of building EventActivity directly. The activity then
		// starts with exactly the intent the home page sends, and the assert fails early if the
		// menu entry targets another screen.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.tvActivity).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
		// setup() drives the activity to resumed, so its first list request is already on its way
		// when this returns.
		return Robolectric.buildActivity(EventActivity.class, intent).setup();
	}

	/**
	 * Both pager pages hold a view with the id linadd. On the "all" page it is a ListView and on
	 * the "mine" page it is not, so the type selects the page. Returns null when no page has such
	 * a view yet.
	 */
	private static ListView findList(EventActivity ea) {
		ViewPager pager = (ViewPager) ea.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(R.id.linadd);
			if (v instanceof ListView) {
				return (ListView) v;
			}
		}
		return null;
	}

	/**
	 * Counterpart of findList: returns the first linadd that is not a ListView. The tests treat
	 * its children as the rows themselves, so getChildCount is the number of "mine" rows.
	 */
	private static ViewGroup mineList(EventActivity ea) {
		ViewPager pager = (ViewPager) ea.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(R.id.linadd);
			if (!(v instanceof ListView)) {
				return (ViewGroup) v;
			}
		}
		return null;
	}

	private static EventBean row(EventActivity ea, int i) {
		ListView l = findList(ea);
		// An index past the end gives null instead of throwing, so waitFor conditions can poll
		// title(ea, 0) before the first answer has filled the list.
		return i < l.getAdapter().getCount() ? (EventBean) l.getAdapter().getItem(i) : null;
	}

	private static String title(EventActivity ea, int i) {
		EventBean b = row(ea, i);
		return b == null ? null : b.getTitle();
	}

	/** A bound row view of the "all" list, as the ListView would draw it. */
	private static View rowView(EventActivity ea, int i) {
		// Passing no convertView makes the adapter bind a new view on every call. The tests click
		// these views to trigger row actions, so keep a reference when the same row object must be
		// tapped twice.
		ListView l = findList(ea);
		return l.getAdapter().getView(i, null, l);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of the app's toast on screen (ToastCustom's toast_view), or null. */
	private static String toast(Context ctx) {
		// Walks every view the shadow window manager holds and keeps the text of the last one that
		// has an R.id.info TextView, so the most recently added toast wins. Returns null when none
		// is showing, which is why tests call CancelForever before expecting a new message.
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

	private static void later(long ms) {
		// Moves the main looper's clock forward by ms and runs every task that falls due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void pullUp(Activity a) {
		((PullToRefreshView.OnFooterRefreshListener) a).onFooterRefresh(null);
		later(1600);
	}

	@Test
	public void publishedEventHeadsAllAndMine() throws Exception {
		login(register("发布者", "1"), "1", "发布者");
		ActivityController<EventActivity> c = openEvents();
		EventActivity ea = c.get();
		ea.findViewById(R.id.imgRight).performClick();
		PostEventActivity post = next(ea, PostEventActivity.class);
		// The nanoTime suffix makes the title unique across tests that share the server.
		String title = "新活动" + System.nanoTime();
		int[] ids = { R.id.edtName, R.id.edtContent, R.id.edtCost, R.id.edtStarttime, R.id.edtStoptime,
				R.id.edtAddress, R.id.edtNumber };
		String[] values = { title, "拍一组夏装", "800", "2026-12-20 09:00", "2026-12-20 18:00", "杭州", "2" };
		for (int i = 0; i < ids.length; i++) {
			((EditText) post.findViewById(ids[i])).setText(values[i]);
		}
		// The list is paused while the post screen is in front, as it would be on a device.
		// Resuming it after the post screen finishes is the step the assertions below depend on:
		// the pager has moved to page 1 (mine), and both lists then show the new event.
		c.pause();
		post.findViewById(R.id.imgRight).performClick();
		waitFor(() -> post.isFinishing());
		c.resume();
		assertEquals(1, ((ViewPager) ea.findViewById(R.id.vPager)).getCurrentItem());
		// Waits for both lists because they load independently; the mine row must also exist
		// before its fields are read.
		waitFor(() -> title.equals(title(ea, 0)) && mineList(ea).getChildCount() > 0
				&& title.equals(text(mineList(ea).getChildAt(0), R.id.title)));
		View mine = mineList(ea).getChildAt(0);
		assertEquals("800", text(mine, R.id.price));
		assertEquals("2026-12-20 09:00-2026-12-20 18:00", text(mine, R.id.start_end));
		assertEquals("人数:2", text(mine, R.id.apply_count));
		assertEquals("发布者", text(mine, R.id.user_name));
		// Delete shows because the logged-in member owns this event.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void publishChecksEachFieldAndNeedsLogin() throws Exception {
		// With no stored user id, the publish button leads to LoginActivity instead of the post
		// screen.
		SharePreferenceUtil.setUserId(null);
		EventActivity out = openEvents().get();
		out.findViewById(R.id.imgRight).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		String uid = register("检查者", "1");
		login(uid, "1", "检查者");
		PostEventActivity post = Robolectric.buildActivity(PostEventActivity.class).setup().get();
		int[] ids = { R.id.edtName, R.id.edtContent, R.id.edtCost, R.id.edtStarttime, R.id.edtStoptime,
				R.id.edtAddress, R.id.edtNumber };
		String[] asks = { "请输入活动标题", "请输入活动内容", "请输入活动报酬", "请输入开始时间", "请输入结束时间", "请输入活动地点",
				"请输入需要人数" };
		// On pass i, fields 0 to i-1 are filled and field i is empty, so the tap must show the
		// prompt for field i. This shows the checks run in field order and stop at the first empty
		// field. CancelForever clears the previous prompt so toast() reads only this tap's
		// message, and field i is filled after the check so the next pass moves on to the next
		// field.
		for (int i = 0; i < ids.length; i++) {
			ToastUtil.CancelForever();
			post.findViewById(R.id.imgRight).performClick();
			assertEquals(asks[i], toast(post));
			((EditText) post.findViewById(ids[i])).setText(i == 0 ? "检查" : "1");
		}
		// After seven refused taps the screen is still open, and the member's own list answers
		// status "0", which this test expects when nothing was created.
		assertFalse(post.isFinishing());
		assertEquals("0", post("/CaseApi/caselist/", "type", "2", "user_id", uid).getString("status"));
	}

	@Test
	public void allAndMineListSeveralEvents() throws Exception {
		String a = register("甲", "1"), b = register("乙", "1");
		// Posted in the order old, other, new, so the "all" list has to order events by creation
		// across owners: newest first gives mineNew, other, mineOld.
		String mineOld = "甲旧" + System.nanoTime(), other = "乙的" + System.nanoTime(), mineNew = "甲新" + System.nanoTime();
		postCase(a, mineOld);
		postCase(b, other);
		postCase(a, mineNew);
		login(a, "1", "甲");
		EventActivity ea = openEvents().get();
		waitFor(() -> mineNew.equals(title(ea, 0)));
		assertEquals(other, title(ea, 1));
		assertEquals(mineOld, title(ea, 2));
		// Only rows owned by the logged-in member show delete; b's row hides it.
		assertEquals(View.VISIBLE, rowView(ea, 0).findViewById(R.id.delete).getVisibility());
		assertEquals(View.GONE, rowView(ea, 1).findViewById(R.id.delete).getVisibility());
		assertEquals("人数:3", text(rowView(ea, 1), R.id.apply_count));

		// The right header tab moves the pager to page 1, the "mine" list, which must contain only
		// a's two events, newest first.
		ea.findViewById(R.id.txvcenterRight).performClick();
		assertEquals(1, ((ViewPager) ea.findViewById(R.id.vPager)).getCurrentItem());
		waitFor(() -> mineList(ea).getChildCount() == 2);
		assertEquals(mineNew, text(mineList(ea).getChildAt(0), R.id.title));
		assertEquals(mineOld, text(mineList(ea).getChildAt(1), R.id.title));
	}

	@Test
	public void pagingAsksForTheNextPageThenStopsAndPullDownReloadsPageOne() throws Exception {
		String a = register("多", "1");
		String t = "页" + System.nanoTime() + "_";
		// Six events against a five-row first page: the pull-up must fetch a second page that
		// holds only the oldest event, t+0.
		for (int i = 0; i < 6; i++) {
			postCase(a, t + i);
		}
		login(a, "1", "多");
		EventActivity ea = openEvents().get();
		waitFor(() -> (t + 5).equals(title(ea, 0)));
		assertEquals(5, findList(ea).getAdapter().getCount());
		pullUp(ea);
		waitFor(() -> findList(ea).getAdapter().getCount() > 5);
		assertEquals(t + 0, title(ea, 5));
		// Every case_id must appear once, which catches a next page that repeats rows already
		// shown.
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < findList(ea).getAdapter().getCount(); i++) {
			assertTrue("row repeated", ids.add(row(ea, i).getCase_id()));
		}
		// Pull-down reloads page one only, so the six rows go back to five with the newest at the
		// top.
		ea.onHeaderRefresh(null);
		later(1600);
		waitFor(() -> findList(ea).getAdapter().getCount() == 5);
		assertEquals(t + 5, title(ea, 0));

		// mine: 5 rows, the pull-up adds the sixth, a further one finds nothing more
		ea.findViewById(R.id.txvcenterRight).performClick();
		waitFor(() -> mineList(ea).getChildCount() == 5);
		pullUp(ea);
		waitFor(() -> mineList(ea).getChildCount() == 6);
		assertEquals(t + 0, text(mineList(ea).getChildAt(5), R.id.title));
		// A second pull-up on "mine" is past the end and must add nothing. The short idle and the
		// trivial waitFor let any late answer land before the count is checked.
		pullUp(ea);
		later(200);
		waitFor(() -> true);
		assertEquals(6, mineList(ea).getChildCount());

		// the detail's comment tab: ten a page, the pull-up brings the eleventh
		String caseId = row(ea, 0).getCase_id();
		// Eleven comments against a ten-per-page tab: the newest, 评论10, heads the first page, and
		// the pull-up brings the oldest, 评论0.
		for (int i = 0; i < 11; i++) {
			post("/CaseApi/comment/", "case_id", caseId, "user_id", a, "content", "评论" + i);
		}
		ea.findViewById(R.id.txvcenterLeft).performClick();
		rowView(ea, 0).findViewById(R.id.all).performClick();
		ModelEventActivity me = next(ea, ModelEventActivity.class);
		ViewGroup linadd = (ViewGroup) me.findViewById(R.id.linadd);
		me.findViewById(R.id.Tvcomment).performClick();
		waitFor(() -> linadd.getChildCount() == 10);
		assertEquals("评论10", text(linadd.getChildAt(0), R.id.Tvinfo));
		pullUp(me);
		waitFor(() -> linadd.getChildCount() == 11);
		assertEquals("评论0", text(linadd.getChildAt(10), R.id.Tvinfo));

		// the likes page the same way; another event's detail then starts at its own first page
		for (int i = 0; i < 11; i++) {
			// Each like comes from a newly registered member, so there are eleven likes from
			// eleven different users.
			post("/CaseApi/good/", "case_id", caseId, "user_id", register("赞" + i, "1"));
		}
		// The second event gets a single like. Its detail must then show exactly one row, which
		// shows that a new detail does not carry over the first detail's page.
		post("/CaseApi/good/", "case_id", row(ea, 1).getCase_id(), "user_id", a);
		me.findViewById(R.id.Tvcan).performClick();
		waitFor(() -> linadd.getChildCount() == 10);
		pullUp(me);
		waitFor(() -> linadd.getChildCount() == 11);
		rowView(ea, 1).findViewById(R.id.all).performClick();
		ModelEventActivity other = next(ea, ModelEventActivity.class);
		other.findViewById(R.id.Tvcan).performClick();
		ViewGroup likes = (ViewGroup) other.findViewById(R.id.linadd);
		waitFor(() -> likes.getChildCount() == 1);
	}

	@Test
	public void modelAppliesAndIsListedInSignups() throws Exception {
		// The owner registers as a non-model member and the applicant as a model.
		String owner = register("老板", "1"), model = register("模特小美", "2");
		String title = "报名" + System.nanoTime();
		postCase(owner, title);
		login(model, "2", "模特小美");
		EventActivity ea = openEvents().get();
		waitFor(() -> title.equals(title(ea, 0)));
		rowView(ea, 0).findViewById(R.id.all).performClick();
		ModelEventActivity me = next(ea, ModelEventActivity.class);
		assertEquals(title, text(me.findViewById(R.id.LinShow), R.id.title));
		// The close button (imgRight, used in the owner test) is hidden because the viewer does
		// not own the event.
		assertEquals(View.GONE, me.findViewById(R.id.imgRight).getVisibility());
		// The owner is a non-model member, and the portrait opens that kind of member's home page.
		me.findViewById(R.id.portrait).performClick();
		assertEquals(LookPersonalHomeNotModelActivity.class.getName(),
				shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		// Apply goes through a confirm dialog. Once the server accepts, the count next to it reads
		// 1 and the sign-up list shows the applicant.
		me.findViewById(R.id.transmit_iv).performClick();
		dialog().findViewById(R.id.tv_sure).performClick();
		ViewGroup linadd = (ViewGroup) me.findViewById(R.id.linadd);
		waitFor(() -> "1".equals(text(me, R.id.transmit_tv)) && linadd.getChildCount() == 1);
		assertEquals("模特小美", text(linadd.getChildAt(0), R.id.name));
		// The refuse button stays hidden for a viewer who is not the owner.
		assertEquals(View.GONE, linadd.getChildAt(0).findViewById(R.id.no).getVisibility());

		// a second apply is refused by the server, the count stays
		ToastUtil.CancelForever();
		me.findViewById(R.id.transmit_tv).performClick();
		dialog().findViewById(R.id.tv_sure).performClick();
		waitFor(() -> toast(me) != null);
		assertEquals("您已经报过名了", toast(me));
		assertEquals("1", text(me, R.id.transmit_tv));

		// a non-model only gets the notice
		login(owner, "1", "老板");
		// The stored login changes while the screen stays open, and rowView binds a new row for
		// each tap. Tapping apply must then show the non-model notice instead of applying.
		rowView(ea, 0).findViewById(R.id.transmit_iv).performClick();
		assertEquals("您不是模特哦，请到个人中心升级模特", text(dialog().findViewById(R.id.lin), R.id.title));
		// and from the count beside it too
		login(register("路人", "1"), "1", "路人");
		rowView(ea, 0).findViewById(R.id.transmit_tv).performClick();
		assertEquals("您不是模特哦，请到个人中心升级模特", text(dialog().findViewById(R.id.lin), R.id.title));
	}

	@Test
	public void likeUnlikeAndCommentChangeCountsOnListAndDetail() throws Exception {
		String owner = register("主人", "1"), fan = register("粉丝", "2");
		String title = "赞" + System.nanoTime();
		String caseId = postCase(owner, title);
		login(fan, "2", "粉丝");
		ActivityController<EventActivity> c = openEvents();
		EventActivity ea = c.get();
		waitFor(() -> title.equals(title(ea, 0)));
		View r = rowView(ea, 0);
		// Likes are toggled on the list row itself. The 2000 ms idle lets the answer update both
		// the row's count text and the bean's is_zan.
		r.findViewById(R.id.good_tv).performClick();
		later(2000);
		assertEquals("1", text(r, R.id.good_tv));
		assertEquals(1, row(ea, 0).getIs_zan());
		// goodlist's status confirms the server side: "1" while a like exists, "0" after it is
		// withdrawn.
		waitFor(() -> post("/CaseApi/goodlist/", "case_id", caseId).getString("status").equals("1"));
		r.findViewById(R.id.good_tv).performClick();
		later(2000);
		assertEquals("0", text(r, R.id.good_tv));
		waitFor(() -> post("/CaseApi/goodlist/", "case_id", caseId).getString("status").equals("0"));

		// a like on the detail shows in its likes tab and, back on the list, there (reloaded: the
		// detail's bean is a copy on a device)
		EventBean shownRow = row(ea, 0);
		c.pause();
		r.findViewById(R.id.all).performClick();
		ModelEventActivity detail = next(ea, ModelEventActivity.class);
		// tap like once the detail has loaded (its answer replaces the bean and resets the count)
		Field loaded = ModelEventActivity.class.getDeclaredField("bean");
		loaded.setAccessible(true);
		waitFor(() -> loaded.get(null) != detail.getIntent().getSerializableExtra("user"));
		detail.findViewById(R.id.good_tv).performClick();
		later(2000);
		assertEquals("1", text(detail, R.id.good_tv));
		waitFor(() -> post("/CaseApi/goodlist/", "case_id", caseId).getString("status").equals("1"));
		ViewGroup likes = (ViewGroup) detail.findViewById(R.id.linadd);
		detail.findViewById(R.id.Tvcan).performClick();
		waitFor(() -> likes.getChildCount() == 1 && "粉丝".equals(text(likes.getChildAt(0), R.id.Tvname)));
		// as a user would, go back only once the like's answer has landed (it raises the reload flag)
		waitFor(() -> MyEventTParseOnClick.isEVENT_SHUANXIN());
		c.resume();
		waitFor(() -> row(ea, 0) != shownRow && title.equals(title(ea, 0)) && "1".equals(row(ea, 0).getGood_count()));
		assertEquals(1, row(ea, 0).getIs_zan());

		// comment from the list: blank is refused, then it lands on the detail's comments
		c.pause();
		rowView(ea, 0).findViewById(R.id.comment_tv).performClick();
		PublicEventCommentActivity pc = next(ea, PublicEventCommentActivity.class);
		((EditText) pc.findViewById(R.id.edit_name)).setText("   ");
		ToastUtil.CancelForever();
		pc.findViewById(R.id.imgRight).performClick();
		assertEquals("说点什么吧...", toast(pc));
		assertFalse(pc.isFinishing());
		((EditText) pc.findViewById(R.id.edit_name)).setText("好活动");
		pc.findViewById(R.id.imgRight).performClick();
		waitFor(() -> pc.isFinishing());
		// After a successful send, the comment screen opens the event's detail, which shows the
		// new comment and a count of 1.
		ModelEventActivity me = next(pc, ModelEventActivity.class);
		ViewGroup linadd = (ViewGroup) me.findViewById(R.id.linadd);
		waitFor(() -> linadd.getChildCount() == 1 && "1".equals(text(me, R.id.comment_tv)));
		assertEquals("好活动", text(linadd.getChildAt(0), R.id.Tvinfo));
		assertEquals("粉丝", text(linadd.getChildAt(0), R.id.Tvname));
		// Holding the old row view shows that the pull-down rebuilt the comment rows instead of
		// leaving them in place.
		View shown = linadd.getChildAt(0);
		me.onHeaderRefresh(null);
		later(1600);
		waitFor(() -> linadd.getChildCount() == 1 && linadd.getChildAt(0) != shown);
		assertEquals("好活动", text(linadd.getChildAt(0), R.id.Tvinfo));

		c.resume();
		// Resuming the list is what brings in the new comment count.
		waitFor(() -> title.equals(title(ea, 0)) && "1".equals(row(ea, 0).getComment_count()));

		// a comment sent from a detail on its likes tab: back there its comments show, and a
		// pull-down keeps them
		c.pause();
		// The detail is built directly from the list's bean, passed under the "user" extra as a
		// row would pass it.
		ActivityController<ModelEventActivity> dc = Robolectric.buildActivity(ModelEventActivity.class,
				new Intent().putExtra("user", row(ea, 0))).setup();
		ModelEventActivity d = dc.get();
		ViewGroup rows = (ViewGroup) d.findViewById(R.id.linadd);
		waitFor(() -> rows.getChildCount() == 1);
		// The detail is paused while the comment screen is in front, so its resume has to bring in
		// the second comment.
		dc.pause();
		d.findViewById(R.id.comment_tv).performClick();
		PublicEventCommentActivity again = next(d, PublicEventCommentActivity.class);
		((EditText) again.findViewById(R.id.edit_name)).setText("再说一句");
		again.findViewById(R.id.imgRight).performClick();
		waitFor(() -> again.isFinishing());
		dc.resume();
		waitFor(() -> rows.getChildCount() == 2);
		d.onHeaderRefresh(null);
		later(1600);
		settle();
		assertEquals(2, rows.getChildCount());
		assertEquals("再说一句", text(rows.getChildAt(0), R.id.Tvinfo));

		// the like taken back and given again there: the list's reload brings the same rows and shows them
		c.resume();
		waitFor(() -> title.equals(title(ea, 0)) && "2".equals(row(ea, 0).getComment_count()));
		c.pause();
		// Two taps: the first withdraws the like and the second gives it again, each followed by
		// time for its answer.
		for (int i = 0; i < 2; i++) {
			d.findViewById(R.id.good_tv).performClick();
			later(2000);
			settle();
		}
		// After the toggles, the list's reload must still put this event first.
		c.resume();
		settle();
		assertEquals(title, title(ea, 0));
	}

	@Test
	public void ownerSeesSignupsRefusesChatsAndClosesEvent() throws Exception {
		String owner = register("店主", "1"), m1 = register("模一", "2"), m2 = register("模二", "2");
		String title = "关闭" + System.nanoTime();
		String caseId = postCase(owner, title);
		// m1 applies before m2, and the owner's sign-up list shows the later applicant (模二) first.
		post("/CaseApi/apply/", "case_id", caseId, "user_id", m1);
		post("/CaseApi/apply/", "case_id", caseId, "user_id", m2);
		login(owner, "1", "店主");
		EventActivity ea = openEvents().get();
		waitFor(() -> title.equals(title(ea, 0)));
		rowView(ea, 0).findViewById(R.id.all).performClick();
		ModelEventActivity me = next(ea, ModelEventActivity.class);
		ViewGroup linadd = (ViewGroup) me.findViewById(R.id.linadd);
		waitFor(() -> linadd.getChildCount() == 2);
		View first = linadd.getChildAt(0), second = linadd.getChildAt(1);
		assertEquals("模二", text(first, R.id.name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.no).getVisibility());

		// Accept opens a chat whose target id is that applicant's user_id.
		first.findViewById(R.id.yes).performClick();
		Intent chat = shadowOf(me).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(m2, chat.getStringExtra("targetId"));

		// Refuse marks the row in place and hides accept. The server's record for the second
		// listed applicant (index 1) then reads status "3".
		second.findViewById(R.id.no).performClick();
		assertEquals("已拒绝", text(second, R.id.content));
		assertEquals(View.GONE, second.findViewById(R.id.yes).getVisibility());
		waitFor(() -> post("/CaseApi/applylist/", "case_id", caseId).getJSONArray("data").getJSONObject(1)
				.getString("status").equals("3"));

		// pull-down on the sign-ups keeps them (the owner's detail starts on that tab)
		me.onHeaderRefresh(null);
		later(1600);
		waitFor(() -> linadd.getChildCount() == 2 && linadd.getChildAt(1) != second);
		assertEquals("已拒绝", text(linadd.getChildAt(1), R.id.content));
		assertEquals(View.GONE, me.findViewById(R.id.lin_first).getVisibility());

		// Closing asks for confirmation. Once it is done, the close button disappears, the server
		// reports status "2", and the list's reload flag is raised.
		me.findViewById(R.id.imgRight).performClick();
		Dialog d = dialog();
		assertEquals("确定关闭活动？", text(d.findViewById(R.id.lin), R.id.tvTitle));
		d.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> me.findViewById(R.id.imgRight).getVisibility() == View.GONE);
		assertEquals("2", post("/CaseApi/casedetail/", "case_id", caseId).getJSONObject("data").getString("status"));
		assertTrue(MyEventTParseOnClick.isEVENT_SHUANXIN());

		// a closed event takes no more sign-ups
		login(m1, "2", "模一");
		// Built from the list's earlier bean, so the detail must load the closed state itself
		// (close button gone) before the apply tap is answered with the ended notice.
		ModelEventActivity again = Robolectric.buildActivity(ModelEventActivity.class,
				new Intent().putExtra("user", row(ea, 0))).setup().get();
		waitFor(() -> again.findViewById(R.id.imgRight).getVisibility() == View.GONE);
		ToastUtil.CancelForever();
		again.findViewById(R.id.transmit_iv).performClick();
		assertEquals("活动已结束！", toast(again));
	}

	@Test
	public void ownerDeletesEventsFromBothLists() throws Exception {
		String a = register("删者", "1");
		String t = "删" + System.nanoTime() + "_";
		// Eight events against a five-row first page: "all" shows t+7 down to t+3.
		for (int i = 0; i < 8; i++) {
			postCase(a, t + i);
		}
		login(a, "1", "删者");
		EventActivity ea = openEvents().get();
		waitFor(() -> (t + 7).equals(title(ea, 0)));
		// the second delete is confirmed before the first one's answer lands
		View second = rowView(ea, 1);
		rowView(ea, 0).findViewById(R.id.delete).performClick();
		dialog().findViewById(R.id.tv_sure).performClick();
		second.findViewById(R.id.delete).performClick();
		dialog().findViewById(R.id.tv_sure).performClick();
		// The two deletions remove rows from the five on screen, leaving three with t+5 first,
		// without refilling from the server.
		waitFor(() -> findList(ea).getAdapter().getCount() == 3);
		assertEquals(t + 5, title(ea, 0));

		// "mine" reloads after that delete; paged to its end, a delete there reloads both lists
		ea.findViewById(R.id.txvcenterRight).performClick();
		// "Mine" has reloaded: its first page now runs from t+5 down to t+1, and the pull-up adds
		// t+0.
		waitFor(() -> mineList(ea).getChildCount() == 5 && (t + 5).equals(text(mineList(ea).getChildAt(0), R.id.title)));
		pullUp(ea);
		waitFor(() -> mineList(ea).getChildCount() == 6);
		// Deleting t+5 from "mine" reloads both lists from page one. Each then starts at t+4, and
		// "mine" holds t+4 down to t+0, the five events left on the server.
		mineList(ea).getChildAt(0).findViewById(R.id.delete).performClick();
		dialog().findViewById(R.id.tv_sure).performClick();
		waitFor(() -> (t + 4).equals(title(ea, 0)) && (t + 4).equals(text(mineList(ea).getChildAt(0), R.id.title)));
		assertEquals(5, mineList(ea).getChildCount());
		assertEquals(t + 0, text(mineList(ea).getChildAt(4), R.id.title));
		assertEquals(5, post("/CaseApi/caselist/", "type", "2", "user_id", a).getJSONArray("data").length());
	}
}

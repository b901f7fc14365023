/*
 * Robolectric tests for where chats start and for what a tapped push notification opens. The first
 * test books a model and has an applicant join an event. It opens a conversation from each, then
 * checks the side menu's chat list, its menu overlay and the friends button. tap() sends the JPush
 * notification-opened broadcast with a JSON extra and returns the activity intent the app started.
 * The first test also uses that intent to build the event screen, and the second checks the
 * intent's target for push types "1", "2" and "3".
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.mokoo.activity.ChatActivity;
import com.company.mokoo.activity.ChatFriendersActivity;
import com.company.mokoo.activity.GuideFirstActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.ModelEventActivity;
import com.company.mokoo.activity.MyAppointmentActivity;
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.utils.SharePreferenceUtil;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.ConversationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatTest extends AppTestBase {

	@Test
	public void chatListsConversationsStartedFromAppointmentAndEventAndTheMenuToggles() throws Exception {
		String model = register("Mia", "2");
		// SettingTest.login() logs a user in and returns a JSON answer holding its user_id.
		String me = SettingTest.login().getString("user_id");
		post("/YueApi/yueta/", "to_user_id", model, "current_user_id", me, "date", "2027-01-05");
		// My appointments: the booked model's 聊天
		HomePageActivity start = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		start.findViewById(R.id.tvMyAppointment).performClick();
		MyAppointmentActivity yue = next(start, MyAppointmentActivity.class);
		final ListView rows = (ListView) yue.findViewById(R.id.list_view);
		// Waits on the adapter, not on laid-out children; the row is then built straight from the
		// adapter with getView.
		waitFor(() -> rows.getAdapter().getCount() > 0);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.yes).performClick();
		Intent talk = shadowOf(yue).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), talk.getComponent().getClassName());

		// my event, opened from its push notification: an applicant's 聊天
		String applicant = register("Nia", "2");
		// A new event by the logged-in user gets one applicant, whose row in the event screen
		// offers a chat.
		post("/CaseApi/sendcase/", "user_id", me, "title", "夏装拍摄");
		String caseId = post("/CaseApi/caselist/", "user_id", me, "type", "2").getJSONArray("data").getJSONObject(0)
				.getString("case_id");
		post("/CaseApi/apply/", "user_id", applicant, "case_id", caseId);
		ModelEventActivity event = Robolectric.buildActivity(ModelEventActivity.class,
				tap("{\"type\":\"1\",\"id\":\"" + caseId + "\"}")).setup().get();
		final LinearLayout signups = (LinearLayout) event.findViewById(R.id.linadd);
		waitFor(() -> signups.getChildCount() > 0);
		signups.getChildAt(0).findViewById(R.id.yes).performClick();
		talk = shadowOf(event).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), talk.getComponent().getClassName());

		// the side menu → 聊天
		yue.findViewById(R.id.RelChat).performClick();
		ChatActivity chat = next(yue, ChatActivity.class);
		assertEquals("聊天记录", ((TextView) chat.findViewById(R.id.txvTitle)).getText().toString());
		// The list is the first child of the first child of frame_content2.
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.frame_content2)).getChildAt(0))
				.getChildAt(0);
		// Both conversations started above are listed, the event's applicant before the booked
		// model.
		assertEquals(2, list.getCount());
		assertEquals("Nia", list.getItemAtPosition(0));
		assertEquals("Mia", list.getItemAtPosition(1));

		View above = chat.findViewById(R.id.lin_above);
		// The overlay starts hidden; the left button shows it and a tap on it hides it again.
		assertEquals(View.GONE, above.getVisibility());
		chat.findViewById(R.id.imgLeft).performClick();
		assertEquals(View.VISIBLE, above.getVisibility());
		above.performClick();
		assertEquals(View.GONE, above.getVisibility());

		chat.findViewById(R.id.imgRight).performClick();
		// Friends opens for the logged-in user's id.
		Intent friends = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatFriendersActivity.class.getName(), friends.getComponent().getClassName());
		assertEquals(SharePreferenceUtil.getUserId(), friends.getStringExtra("id"));
	}

	static Intent tap(String extra) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries the push's JSON extra and a message id, scoped to the app's
		// package.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
		final Intent[] started = new Intent[1];
		// The receiver starts its activity through the application, so the intent is taken from
		// the application shadow.
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		// Starting an activity from outside an activity, as from a receiver, needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return started[0];
	}

	@Test
	public void tappedPushOpensEventAppointmentsOrSplash() throws Exception {
		String owner = register("Org", "1");
		post("/CaseApi/sendcase/", "user_id", owner, "title", "夏季新品拍摄");
		String caseId = post("/CaseApi/caselist/", "user_id", owner, "type", "2").getJSONArray("data")
				.getJSONObject(0).getString("case_id");
		SettingTest.login();

		// Type "1" opens the event screen. The event it passes as "user" is filled from the case
		// list, with type "0".
		Intent event = tap(new JSONObject().put("type", "1").put("id", caseId).toString());
		assertEquals(ModelEventActivity.class.getName(), event.getComponent().getClassName());
		EventBean bean = (EventBean) event.getSerializableExtra("user");
		assertEquals(caseId, bean.getCase_id());
		assertEquals("夏季新品拍摄", bean.getTitle());
		assertEquals("0", bean.getType());

		// Type "2" opens my appointments, and type "3" opens the first guide screen.
		assertEquals(MyAppointmentActivity.class.getName(),
				tap("{\"type\":\"2\",\"id\":\"7\"}").getComponent().getClassName());
		assertEquals(GuideFirstActivity.class.getName(), tap("{\"type\":\"3\"}").getComponent().getClassName());
	}
}

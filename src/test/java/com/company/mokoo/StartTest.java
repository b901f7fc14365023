/*
 * Robolectric tests of the start flow: a splash launch followed through each screen it opens on
 * its own, the intro pager's last page, and the guide-login buttons. Splash launches go through
 * StartExample.launch, which returns the last activity reached once nothing more is started within
 * its polling window. The three launches in one test depend on the state each leaves behind.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.company.mokoo.activity.GuidActivity;
import com.company.mokoo.activity.GuideFirstActivity;
import com.company.mokoo.activity.GuideLoginActivity;
import com.company.mokoo.activity.HomePageActivity;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.activity.RegisterModelActivity;
import com.company.mokoo.activity.RegisterNotModelActivity;
import com.company.mokoo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	/**
	 * Starts the splash activity by its class instead of resolving the launcher intent as
	 * StartExample.start does.
	 */
	private static Activity launch() throws Exception {
		return StartExample.launch(new Intent(RuntimeEnvironment.getApplication(), GuideFirstActivity.class));
	}

	@Test
	public void splashRoutesFirstRunToIntroThenByStoredUser() throws Exception {
		// The first launch ends on the intro and the second on guide login, because the first run
		// leaves state behind; a stored user id then sends the third launch home.
		assertTrue(launch() instanceof GuidActivity);
		assertTrue(launch() instanceof GuideLoginActivity);
		SharePreferenceUtil.setUserId("1");
		assertTrue(launch() instanceof HomePageActivity);
	}

	@Test
	public void introLastPageOpensGuideLogin() {
		GuidActivity intro = Robolectric.buildActivity(GuidActivity.class,
				new Intent().putExtra("Imageresult", "")).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Index 3 is the last of the four pages; idling the main looper lets the page change
		// settle before the next button is clicked.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		intro.findViewById(R.id.imgNext).performClick();
		assertEquals(GuideLoginActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void guideLoginChoicesOpenTheirScreens() {
		GuideLoginActivity guide = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
		int[] ids = { R.id.tvLogin, R.id.tvModelReg, R.id.tvNotModelReg, R.id.tvSeeFirst };
		Class<?>[] screens = { LoginActivity.class, RegisterModelActivity.class, RegisterNotModelActivity.class,
				HomePageActivity.class };
		// ids and screens pair by index; getNextStartedActivity takes each started intent off the
		// queue, so one activity serves all four clicks.
		for (int i = 0; i < ids.length; i++) {
			guide.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

/*
 * Drives the main screen from end to end. Each test signs a user in, launches the screen, clicks
 * its views and checks which screen each click starts, what it shows and what shared state
 * changes. The sliding menu and the publish-wheel flag are static fields of the main screen, so
 * the assertions read them directly. The last test works on the local JSON cache alone, without
 * any screen.
 */
package com.lanterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.activity.CollectionAc;
import com.lanterel.activity.DriveActivity;
import com.lanterel.activity.FeedbackAc;
import com.lanterel.activity.LoginActivity;
import com.lanterel.activity.MainActivity;
import com.lanterel.activity.MyContactlistsActivity;
import com.lanterel.activity.MyTrendsActivity;
import com.lanterel.activity.PersonDataActivity;
import com.lanterel.activity.PublishPrintDetailActivity;
import com.lanterel.activity.UpdataPasAc;
import com.lanterel.activity.WebViewAc;
import com.lanterel.db.DatabaseHandler;
import com.lanterel.utils.Constants;
import com.project.daydaycar.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A web page, the main screen (sliding menu, tabs, publish wheel), the JSON cache. */
public class MainScreenTest extends AppTestBase {
	/**
	 * The signed-in user's phone number, which the trends screen also receives as its username
	 * extra.
	 */
	private static final String ME = "13800000001";

	@Test
	public void aboutPageFromTheMenu() throws Exception {
		signedIn(ME, "老王");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.menu_aboutId);
		WebViewAc web = follow(WebViewAc.class);
		assertEquals("关于", text(web, R.id.webview_title));
		// The address is read from the web view's last load and then fetched over HTTP, so a 200
		// shows that the page exists on the server and not only that the address was built.
		String url = shadowOf((WebView) web.findViewById(R.id.webviewId)).getLastLoadedUrl();
		assertEquals(Constants.FILES + "about.html", url);
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		click(web, R.id.webview_back);
		assertTrue(web.isFinishing());
	}

	@Test
	public void slidingMenuShowsNearbyAndHomeAndOpensItsScreens() {
		signedIn(ME, "老王");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_leftMenuId);
		// The same button both opens and closes the menu, and the test reads the menu through the
		// screen's static field rather than holding a view.
		assertTrue(MainActivity.slidingMenu.isMenuShowing());
		click(main, R.id.main_leftMenuId);
		assertFalse(MainActivity.slidingMenu.isMenuShowing());

		click(main, R.id.main_leftMenuId);
		// Picking nearby closes the menu and swaps the tab pager for the nearby page, whose own
		// menu button opens the same menu; picking home swaps them back.
		click(main, R.id.menu_nearbyId);
		assertFalse(MainActivity.slidingMenu.isMenuShowing());
		assertTrue(main.findViewById(R.id.nearby_switchBtn).isShown());
		assertFalse(main.findViewById(R.id.viewPagerId).isShown());
		click(main, R.id.nearby_leftMenuId);
		assertTrue(MainActivity.slidingMenu.isMenuShowing());
		click(main, R.id.menu_homeId);
		assertTrue(main.findViewById(R.id.viewPagerId).isShown());
		assertFalse(main.findViewById(R.id.nearby_switchBtn).isShown());

		// Each remaining entry starts its screen in turn; trends carries the user's phone as
		// username, and the person screen is told it was opened from settings.
		click(main, R.id.menu_friendsId);
		next(MyContactlistsActivity.class);
		click(main, R.id.menu_trendsId);
		assertEquals(ME, next(MyTrendsActivity.class).getStringExtra("username"));
		click(main, R.id.menu_personId);
		assertTrue(next(PersonDataActivity.class).getBooleanExtra("fromSetting", false));
		click(main, R.id.menu_passwordId);
		next(UpdataPasAc.class);
		click(main, R.id.menu_feedbackId);
		next(FeedbackAc.class);
		// Logging out starts the login screen, finishes this one and clears the onlogin flag in
		// the user_info preferences.
		click(main, R.id.menu_logoutId);
		next(LoginActivity.class);
		assertTrue(main.isFinishing());
		assertFalse(app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("onlogin", false));
	}

	@Test
	public void tabsFollowTheGivenIndexAndThePublishWheelOpensEachScreen() {
		signedIn(ME, "老王");
		// The main_index extra picks the starting page: with 2, page 2 shows and its tab text is
		// opaque red (0xffff0000) while the other tabs are opaque black.
		MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("main_index", 2));
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPagerId);
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.modelLayout);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(0xffff0000, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		// Clicking tab 1 moves the pager there and moves the red colour from tab 2 to tab 1.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xffff0000, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
		assertEquals(0xff000000, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());

		int[] entries = { R.id.wheel_1Id, R.id.wheel_2Id, R.id.wheel_3Id };
		Class<?>[] screens = { PublishPrintDetailActivity.class, DriveActivity.class, CollectionAc.class };
		// Each pass opens the wheel (isPop turns true), picks one entry and checks that its screen
		// starts and that both the wheel view and the flag are gone; only the first entry's intent
		// carries the title show.
		for (int k = 0; k < 3; k++) {
			click(main, R.id.main_publishBtn);
			assertTrue(MainActivity.isPop);
			click(main, entries[k]);
			Intent i = next(screens[k]);
			if (k == 0)
				assertEquals("show", i.getStringExtra("title"));
			assertNull(main.findViewById(R.id.wheel_others));
			assertFalse(MainActivity.isPop);
		}
		// A second press on the publish button closes the wheel that the first press opened.
		click(main, R.id.main_publishBtn);
		click(main, R.id.main_publishBtn);
		assertNull(main.findViewById(R.id.wheel_others));
		// With the wheel open, back closes the wheel instead of finishing the main screen.
		click(main, R.id.main_publishBtn);
		main.onBackPressed();
		waitFor(() -> true);
		assertNull(main.findViewById(R.id.wheel_others));
		assertFalse(main.isFinishing());
	}

	@Test
	public void theRebuiltScreenKeepsItsPagesAndMenu() {
		signedIn(ME, "老王");
		// Built with a controller so that the same screen can be recreated after switching to the
		// nearby page.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.menu_nearbyId);
		// After recreation the static menu has to belong to the new screen, or the nearby and main
		// menu buttons could not open and close it.
		MainActivity main = c.recreate().get();
		click(main, R.id.nearby_leftMenuId);
		assertTrue(MainActivity.slidingMenu.isMenuShowing());
		click(main, R.id.main_leftMenuId);
		assertFalse(MainActivity.slidingMenu.isMenuShowing());
	}

	@Test
	public void jsonCacheKeepsTheLatestOfEachType() {
		DatabaseHandler db = new DatabaseHandler(app());
		// An empty cache answers null; two inserts of type show keep only the second one, and the
		// drive type keeps its own entry.
		assertNull(db.queryJson("show"));
		db.insertJson("{\"body\":[1]}", "show");
		db.insertJson("{\"body\":[2]}", "show");
		db.insertJson("{\"body\":[3]}", "drive");
		assertEquals("{\"body\":[2]}", db.queryJson("show"));
		// A second handler reads the drive entry, so entries are kept in the database and not in
		// one handler instance.
		assertEquals("{\"body\":[3]}", new DatabaseHandler(app()).queryJson("drive"));
	}
}

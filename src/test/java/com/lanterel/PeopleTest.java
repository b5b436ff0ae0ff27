/*
 * Exercises the social screens against the server. Each test seeds users, profile details,
 * positions and follows through server calls, and fakes the device position when the nearby page
 * is needed. It then drives the screens and checks both what they show and what the server reports
 * afterwards. Helpers at the end place people at a longitude on latitude 39.90, put the device at
 * 116.40, feed the screening screen's result back and open a profile once its name has loaded. The
 * static state of the nearby and screening screens is reset before each test.
 */
package com.lanterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.lanterel.activity.AlbumActivity;
import com.lanterel.activity.AttentionListAc;
import com.lanterel.activity.DisplayCircleBigImg;
import com.lanterel.activity.MainActivity;
import com.lanterel.activity.MyContactlistsActivity;
import com.lanterel.activity.OthersActivity;
import com.lanterel.activity.OthersInfoActivity;
import com.lanterel.activity.ScreeningActivity;
import com.lanterel.activity.SystemNotifycation;
import com.lanterel.fragment.NearPeoLVFg;
import com.lanterel.fragment.NearPeoMapFg;
import com.lanterel.fragment.NearbyFragment;
import com.project.daydaycar.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Nearby people and screening, another user's profile, album, friends lists, chat. */
public class PeopleTest extends AppTestBase {
	/**
	 * ME is the signed-in user; A to E are the other users, and friends() gives them the nicknames
	 * and follows that the list tests expect.
	 */
	private static final String ME = "13800000001", A = "13800000002", B = "13800000003", C = "13800000004",
			D = "13800000005", E = "13800000006";

	/**
	 * Clears the static people list, location, map-mode flag and screening choices that the nearby
	 * and screening screens keep, so data from one test cannot show in the next; each test starts
	 * in map mode.
	 */
	@Before
	public void freshProcess() {
		NearPeoLVFg.datas.clear();
		NearPeoMapFg.location = null;
		NearbyFragment.isMapView = true;
		ScreeningActivity.sex = ScreeningActivity.age = ScreeningActivity.iscarz = "";
	}

	@Test
	public void nearbyPeopleOnTheMapAndInTheListNearestFirst() {
		signedIn(ME, "老王");
		// B is farther east than A and is created first, so the nearest-first checks below cannot
		// pass by creation order alone.
		person(B, "远方", "男", "30", 116.45);
		person(A, "近邻", "女", "28", 116.41);
		// Only A gets a car brand, and that decides whether a list row shows a car icon.
		server("ofDetailsController/updateOFDetailAction", "USERNAME", A, "carx", "奥迪");
		MainActivity main = nearby();
		MapView map = (MapView) main.findViewById(R.id.bdMapView);
		// Waits for both markers and lets pending work finish, then checks that no extra marker
		// arrived late.
		waitFor(() -> map.getChildCount() >= 2);
		settle();
		assertEquals(2, map.getChildCount());
		// The first marker is A's at 116.41, the nearer one, and clicking it opens A's profile.
		assertEquals(116.41, ((Marker) map.getChildAt(0).getTag()).getPosition().longitude, 1e-9);
		map.getChildAt(0).performClick();
		assertEquals(A, next(OthersActivity.class).getStringExtra("userid"));
		// 0.01 degree of longitude at latitude 39.90 is about 853 metres (1.112 km times cos
		// 39.90, about 0.767); the server reports that distance and the list rounds it to 0.85 km.
		assertEquals("853", server("ofDetailsController/getDetail", "myid", A, "userid", ME).optString("distance"));

		click(main, R.id.nearby_switchBtn);
		ListView list = (ListView) main.findViewById(R.id.nearby_people_listView);
		waitFor(() -> list.getCount() == 2);
		assertTrue(list.isShown());
		// The list is nearest first, so A comes before B.
		assertEquals("近邻", text(row(list, 0), R.id.nearpeo_nameId));
		assertEquals("0.85 km", text(row(list, 0), R.id.nearpeo_distanseId));
		assertEquals("远方", text(row(list, 1), R.id.nearpeo_nameId));
		// Row 0 is A's row and shows a car icon; asking the adapter for B's row while reusing that
		// view has to clear the icon, because B has no car brand.
		View audi = row(list, 0);
		assertNotNull(((ImageView) audi.findViewById(R.id.nearpeo_caricon)).getDrawable());
		assertNull(((ImageView) rows(list).getView(1, audi, list).findViewById(R.id.nearpeo_caricon)).getDrawable());
		// Clicking the second row opens B's profile.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals(B, next(OthersActivity.class).getStringExtra("userid"));
	}

	@Test
	public void screeningFiltersTheNearbyListBySexAndAgeUntilTheMapIsRefreshed() {
		signedIn(ME, "老王");
		// Four people at increasing distance: a man of 30 and three women aged 30, 20 and 40.
		person(A, "大刘", "男", "30", 116.41);
		person(B, "小美", "女", "30", 116.42);
		person(C, "小芳", "女", "20", 116.43);
		person(D, "阿姨", "女", "40", 116.44);
		MainActivity main = nearby();
		waitFor(() -> ((MapView) main.findViewById(R.id.bdMapView)).getChildCount() >= 4);

		// These two choices leave only 小美, the woman aged 30, in the list.
		screen(main, R.id.radioGroup1_3, R.id.radioGroup2_3);
		click(main, R.id.nearby_switchBtn);
		ListView list = (ListView) main.findViewById(R.id.nearby_people_listView);
		waitFor(() -> list.getCount() == 1 && list.isShown());
		assertEquals("小美", text(row(list, 0), R.id.nearpeo_nameId));
		assertEquals("30", text(row(list, 0), R.id.nearpeo_ageId));

		// Keeping the first choice and changing the second leaves only 阿姨, aged 40.
		screen(main, R.id.radioGroup1_3, R.id.radioGroup3_1);
		ListView list2 = (ListView) main.findViewById(R.id.nearby_people_listView);
		waitFor(() -> list2.getCount() == 1 && "阿姨".equals(text(row(list2, 0), R.id.nearpeo_nameId)));
		assertTrue(list2.isShown());

		// Refreshing the map shows all four people again without the screening; the newest marker
		// at 116.41 is A's, and clicking it opens A's profile.
		click(main, R.id.nearby_switchBtn);
		tap(main, R.id.map_refresh);
		MapView map = (MapView) main.findViewById(R.id.bdMapView);
		waitFor(() -> marker(map, 116.41) != null);
		assertEquals(4, map.getChildCount());
		marker(map, 116.41).performClick();
		assertEquals(A, next(OthersActivity.class).getStringExtra("userid"));
		// Switching back to the list now also gives all four rows.
		click(main, R.id.nearby_switchBtn);
		waitFor(() -> list2.getCount() == 4);
		// The publish button is tapped through the window, so it has to be the topmost view at its
		// centre on the nearby page.
		tap(main, R.id.main_publishBtn);
		assertTrue(MainActivity.isPop);
	}

	@Test
	public void othersProfileShowsDetailsThumbnailsAndReportsOnce() {
		signedIn(ME, "老王");
		person(A, "小李", "女", "30", 116.41);
		// These are the details the profile shows; ME placed at 116.40 gives a distance of 0.85km
		// to A at 116.41.
		server("ofDetailsController/updateOFDetailAction", "USERNAME", A, "SIGNATURE", "周末出发", "CONSTELLATION", "白羊座",
				"BLOOD", "A型", "CARAGE", "3年", "JOB", "IT/互联网");
		server("ofMapController/updateMapInfo", "username", ME, "x", "116.40", "y", "39.90");
		// A post by A that carries seven images.
		post(A, "出发", new int[7]);
		OthersActivity others = others(A);
		assertEquals("30岁", text(others, R.id.others_AgeId));
		assertEquals("周末出发", text(others, R.id.others_signatureTv));
		assertEquals("白羊座", text(others, R.id.others_XinzuoId));
		assertEquals("0.85km", text(others, R.id.others_DistanceId));
		AdapterView<?> grid = (AdapterView<?>) others.findViewById(R.id.others_gridView);
		// The profile grid shows six of the seven images, yet tapping the third one passes all
		// seven paths with position 2.
		waitFor(() -> grid.getCount() == 6);
		grid.performItemClick(null, 2, 2);
		Intent big = next(DisplayCircleBigImg.class);
		assertEquals(2, big.getIntExtra("position", -1));
		assertEquals(7, big.getStringArrayListExtra("imgpaths").size());

		// Reporting is stored on the server (isReport 1) and changes the button text; a second
		// click only warns that A was already reported.
		click(others, R.id.others_defriendkTv);
		waitForToast("已举报");
		assertEquals("已举报", text(others, R.id.others_defriendkTv));
		assertEquals("1", server("ofDetailsController/getDetail", "myid", ME, "userid", A).optString("isReport"));
		click(others, R.id.others_defriendkTv);
		assertEquals("已经举报过该用户!", toast());

		// The full details screen shows what was seeded; A has no V application, so the car-owner
		// field reads 非车主.
		click(others, R.id.others_persondataTv);
		OthersInfoActivity info = follow(OthersInfoActivity.class);
		assertEquals("小李", text(info, R.id.others_nameTv));
		assertEquals("女", text(info, R.id.othersdetail_sex));
		assertEquals("A型", text(info, R.id.othersdetail_blood));
		assertEquals("3年", text(info, R.id.othersdetail_carage));
		assertEquals("非车主", text(info, R.id.othersdetail_iscar));
		assertEquals("IT/互联网", text(info, R.id.othersdetail_job));
	}

	@Test
	public void followThenUnfollowAndTheFollowLeavesASystemMessage() {
		signedIn(ME, "老王");
		person(A, "小李", "女", "30", 116.41);
		OthersActivity others = others(A);
		// Following switches the button to 取消关注 and sets isGuanzhu on the server; a newly opened
		// profile of A shows the same text, so the state comes from the server.
		click(others, R.id.others_attentionTv);
		waitForToast("关注成功!");
		assertEquals("取消关注", text(others, R.id.others_attentionTv));
		assertEquals("1", server("ofDetailsController/getDetail", "myid", ME, "userid", A).optString("isGuanzhu"));
		assertEquals("取消关注", text(others(A), R.id.others_attentionTv));
		// Unfollowing switches the button back and clears isGuanzhu.
		click(others, R.id.others_attentionTv);
		waitForToast("已取消关注");
		assertEquals("关注", text(others, R.id.others_attentionTv));
		assertEquals("0", server("ofDetailsController/getDetail", "myid", ME, "userid", A).optString("isGuanzhu"));

		// Seen as A, one system message from the follow remains after the unfollow; it is titled
		// with the follower's phone and names the follower's nickname.
		as(A);
		SystemNotifycation notes = launch(SystemNotifycation.class);
		ListView list = (ListView) notes.findViewById(R.id.notify_listView);
		waitFor(() -> list.getCount() == 1);
		assertEquals(ME, text(row(list, 0), R.id.mes_titleId));
		assertEquals("老王关注了你", text(row(list, 0), R.id.mes_contentId));
		assertEquals("1", text(row(list, 0), R.id.mes_countId));
	}

	@Test
	public void albumShowsAllTheUsersImages() {
		signedIn(ME, "老王");
		person(A, "小李", "女", "30", 116.41);
		post(A, "出发", new int[7]);
		OthersActivity others = others(A);
		click(others, R.id.others_seeImages);
		// The album request carries, under see_images, the user whose images it shows.
		Intent i = next(AlbumActivity.class);
		assertEquals(A, i.getStringExtra("see_images"));
		AlbumActivity album = launch(AlbumActivity.class, i);
		AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.album_gridView);
		// Unlike the profile grid, the album shows all seven images, and the last image's path
		// points at the image server.
		waitFor(() -> grid.getCount() == 7);
		grid.performItemClick(null, 6, 6);
		Intent big = next(DisplayCircleBigImg.class);
		assertEquals(6, big.getIntExtra("position", -1));
		assertTrue(big.getStringArrayListExtra("imgpaths").get(6).startsWith("http://app.tripmate.example:8080/"));
	}

	@Test
	public void friendsAreMutualFollowsSortedByLetterWithTheSideBar() {
		signedIn(ME, "老王");
		// Besides the three mutual friends from friends(), nine more users whose nicknames start
		// with 周 follow and are followed back, which gives twelve friends.
		friends();
		for (int k = 0; k < 9; k++) {
			user("1390000000" + k, "123456", "周" + "一二三四五六七八九".charAt(k), "男");
			server("ofVermicelliController/addOfVermicelli", "userid", ME, "otherids", "1390000000" + k);
			server("ofVermicelliController/addOfVermicelli", "userid", "1390000000" + k, "otherids", ME);
		}
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.menu_friendsId);
		MyContactlistsActivity contacts = follow(MyContactlistsActivity.class);
		ListView list = (ListView) contacts.findViewById(R.id.mycontact_pulllistView);
		waitFor(() -> list.getCount() == 12);
		// Rows are sorted by the first letter of the nickname: 阿明 under A, 李四 under L, then the Z
		// names starting with 赵六.
		String[] names = { "阿明", "李四", "赵六" }, letters = { "A", "L", "Z" };
		for (int k = 0; k < 3; k++) {
			assertEquals(names[k], text(row(list, k), R.id.myfriend_name));
			assertEquals(letters[k], text(row(list, k), R.id.myfriend_letter));
		}

		View bar = contacts.findViewById(R.id.mycontact_sidebar);
		// The side bar has to be laid out, because the touches are placed at fractions of its
		// height.
		assertTrue(bar.getHeight() > 0);
		long t = SystemClock.uptimeMillis();
		// The bar is split into 27 letter slots, and 11.5/27 of its height is the middle of slot
		// 11, which is L; the popup shows L and the list jumps to 李四 at row 1.
		touch(bar, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 11.5f / 27);
		assertTrue(popupShows("L"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getFirstVisiblePosition());
		// Sliding to slot 1 (B) shows B but leaves the list where it is, since no friend's name
		// sorts under B.
		touch(bar, t, MotionEvent.ACTION_MOVE, 5, bar.getHeight() * 1.5f / 27);
		assertTrue(popupShows("B"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getFirstVisiblePosition());
		// Lifting the finger hides the popup.
		touch(bar, t, MotionEvent.ACTION_UP, 5, bar.getHeight() * 1.5f / 27);
		assertFalse(popupShows("B"));

		// Clicking a row's body opens a chat with B, while clicking 赵六's icon opens A's profile.
		row(list, 1).findViewById(R.id.myfriend_item).performClick();
		assertEquals(B, next(ChatActivity.class).getStringExtra("userId"));
		row(list, 2).findViewById(R.id.myfriend_Icon).performClick();
		assertEquals(A, next(OthersActivity.class).getStringExtra("userid"));

		// a friend with no nickname yet comes first under an empty letter; closing the screen takes its popup away
		user("13900000009", "123456", null, null);
		server("ofVermicelliController/addOfVermicelli", "userid", ME, "otherids", "13900000009");
		server("ofVermicelliController/addOfVermicelli", "userid", "13900000009", "otherids", ME);
		// A fresh screen is built so that the list loads again with thirteen friends.
		ActivityController<MyContactlistsActivity> again = Robolectric.buildActivity(MyContactlistsActivity.class).setup();
		ListView list2 = (ListView) again.get().findViewById(R.id.mycontact_pulllistView);
		waitFor(() -> list2.getCount() == 13);
		assertEquals("", text(row(list2, 0), R.id.myfriend_letter));
		assertEquals("A", text(row(list2, 1), R.id.myfriend_letter));
		// The screen is torn down and queued work is run, then every window root is checked so
		// that the letter popup's window does not outlive the screen.
		again.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews())
			assertNotSame(again.get(), v.getContext());
	}

	@Test
	public void followListFansListAndSystemMessages() {
		signedIn(ME, "老王");
		friends();
		MyContactlistsActivity contacts = launch(MyContactlistsActivity.class);
		// ME follows A, B, C and D, so the follow list holds 阿明, 李四, 王五 and 赵六 in letter order.
		click(contacts, R.id.mycontact_guanzhu);
		AttentionListAc following = follow(AttentionListAc.class);
		assertEquals("关注列表", text(following, R.id.attention_title));
		assertNames(following, R.id.attention_listView, "阿明", "李四", "王五", "赵六");
		// ME is followed by A, B, C and E, so the fans list has 钱七 where the follow list had 王五.
		click(contacts, R.id.mycontact_fensi);
		AttentionListAc fans = follow(AttentionListAc.class);
		assertEquals("粉丝列表", text(fans, R.id.attention_title));
		assertNames(fans, R.id.attention_listView, "阿明", "李四", "钱七", "赵六");

		// Each of the four follows of ME left a system message; E's follow was sent last and is
		// listed first.
		click(contacts, R.id.mycontact_xiaomishu);
		SystemNotifycation notes = follow(SystemNotifycation.class);
		ListView list = (ListView) notes.findViewById(R.id.notify_listView);
		waitFor(() -> list.getCount() == 4);
		assertEquals(E, text(row(list, 0), R.id.mes_titleId));
		assertEquals("钱七关注了你", text(row(list, 0), R.id.mes_contentId));
	}

	@Test
	public void chatFromOthersProfile() {
		signedIn(ME, "老王");
		person(A, "小李", "女", "30", 116.41);
		// The chat request carries A's phone as userId, and the chat screen started with it stays
		// open.
		click(others(A), R.id.others_talkTv);
		Intent i = next(ChatActivity.class);
		assertEquals(A, i.getStringExtra("userId"));
		assertFalse(launch(ChatActivity.class, i).isFinishing());
	}

	/** A, B, C follow each other with the user; the user follows D only; E follows the user only. */
	private static void friends() {
		user(A, "123456", "赵六", "男");
		user(B, "123456", "李四", "男");
		user(C, "123456", "阿明", "女");
		user(D, "123456", "王五", "男");
		user(E, "123456", "钱七", "女");
		// ME follows four users in one request with a comma-separated otherids, while each
		// follower of ME sends a request of its own.
		server("ofVermicelliController/addOfVermicelli", "userid", ME, "otherids", A + "," + B + "," + C + "," + D);
		for (String o : new String[] { A, B, C, E })
			server("ofVermicelliController/addOfVermicelli", "userid", o, "otherids", ME);
	}

	/**
	 * Waits until the list holds exactly as many rows as names, then compares each row's name in
	 * order.
	 */
	private static void assertNames(Activity a, int listId, String... names) {
		ListView list = (ListView) a.findViewById(listId);
		waitFor(() -> list.getCount() == names.length);
		for (int k = 0; k < names.length; k++)
			assertEquals(names[k], text(row(list, k), R.id.myfriend_name));
	}

	/** The map's newest marker at the given longitude, or null. */
	private static View marker(MapView map, double x) {
		// Scans from the last child downwards, so the newest marker at that longitude is returned
		// when older ones are still there.
		for (int i = map.getChildCount() - 1; i >= 0; i--)
			if (((Marker) map.getChildAt(i).getTag()).getPosition().longitude == x)
				return map.getChildAt(i);
		return null;
	}

	/** Taps the window at the centre of the view, so the window decides which view takes it. */
	private static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Centre of the view in window coordinates; for example, a view at (100, 400) that is 80
		// by 60 is tapped at (140, 430).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(a.getWindow().getDecorView(), t, MotionEvent.ACTION_DOWN, x, y);
		touch(a.getWindow().getDecorView(), t, MotionEvent.ACTION_UP, x, y);
		// Runs the main looper so that the click caused by the touch is handled before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The letter popup is a window of its own whose root is a TextView; the first root showing
	 * that letter decides the answer, and no match counts as not shown.
	 */
	private static boolean popupShows(String letter) {
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (v instanceof TextView && letter.equals(((TextView) v).getText().toString()))
				return v.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	/** A user with sex and age, standing at the given longitude (latitude 39.90). */
	private static void person(String phone, String nickname, String sex, String age, double x) {
		// Every seeded user has the password 123456; the age is set through the detail update and
		// the position through the map update.
		user(phone, "123456", nickname, sex);
		server("ofDetailsController/updateOFDetailAction", "USERNAME", phone, "AGE", age);
		server("ofMapController/updateMapInfo", "username", phone, "x", String.valueOf(x), "y", "39.90");
	}

	/** The device stands at 116.40, 39.90; the menu opens the nearby screen. */
	private static MainActivity nearby() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(116.40);
		l.setLatitude(39.90);
		l.setTime(System.currentTimeMillis());
		// The location is simulated before launch, so it is in place by the time the main screen
		// starts.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.menu_nearbyId);
		return main;
	}

	/** Opens the screening screen from the nearby screen, checks the given choices, and returns with them. */
	private static void screen(MainActivity main, int... choices) {
		click(main, R.id.nearby_screenTv);
		// The screening request is taken from what the nearby page started and launched by hand;
		// after finish, returnTo hands the result back to main together with that request.
		Intent request = next(ScreeningActivity.class);
		ScreeningActivity s = launch(ScreeningActivity.class, request);
		for (int id : choices)
			click(s, id);
		click(s, R.id.screen_finishId);
		returnTo(main, request, s);
	}

	private static OthersActivity others(String userid) {
		OthersActivity others = launch(OthersActivity.class, new Intent(app(), OthersActivity.class).putExtra("userid", userid));
		// The profile loads asynchronously, and a shown name marks that its details have arrived.
		waitFor(() -> text(others, R.id.others_nameId).length() > 0);
		return others;
	}

	private static void as(String phone) {
		// Switches the stored username without signing in again, so screens opened afterwards act
		// as that user.
		app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("username", phone).commit();
	}
}

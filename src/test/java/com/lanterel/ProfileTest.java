/*
 * Drives the profile editor, the car brand and model pickers, the V application and the feedback
 * screen. Each test checks what the screen shows, which toasts refuse bad input and what a fresh
 * login returns from the server. Pickers are worked as a user would work them: text dialogs are
 * filled and confirmed, wheels are dragged one step at a time by touch events, list dialogs get an
 * item click, and side bars are touched at a letter's slot. Picker results reach the editor
 * through returnTo, in the reverse of the order in which the screens opened.
 */
package com.lanterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.activity.FeedbackAc;
import com.lanterel.activity.IdentityAuthActivity;
import com.lanterel.activity.PersonDataActivity;
import com.lanterel.cartype.Activity_Car_Brand;
import com.lanterel.cartype.Activity_Car_ModelNumber;
import com.lanterel.cartype.CarBrand;
import com.lanterel.view.wheelview.WheelView;
import com.project.daydaycar.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Edit one's profile, pick a car brand and model, apply for V, send feedback. */
public class ProfileTest extends AppTestBase {
	/**
	 * The one user for every test here; a login with password 123456 reads back what was saved.
	 */
	private static final String PHONE = "13800000007";

	@Test
	public void editProfileAndSubmit() throws Exception {
		signedIn(PHONE, "老王");
		PersonDataActivity a = open();
		input(a, R.id.personInfo_nicknameRl, "小李Fast");
		click(a, R.id.personInfo_sexRl);
		// The sex dialog's negative button picks 男, as the saved sex shows.
		answer(DialogInterface.BUTTON_NEGATIVE);
		// 23 August is the first day of 处女座 in the boundary table below.
		birthday(a, 1990, 8, 23);
		assertEquals(age(1990, 8, 23), text(a, R.id.personInfo_age));
		assertEquals("处女座", text(a, R.id.personInfo_constellation));
		click(a, R.id.personInfo_cityRl);
		Dialog d = ShadowDialog.getLatestDialog();
		// The province wheel is turned twice, so the city and district wheels have to follow the
		// second change; district index 2 is 武侯区.
		for (int[] w : new int[][] { { R.id.wheelcity_country, 2 }, { R.id.wheelcity_country, 4 }, { R.id.wheelcity_ccity, 2 } })
			((com.lanterel.view.wheelcity.WheelView) d.findViewById(w[0])).setCurrentItem(w[1]);
		// shown reads what the wheels draw, so these lines check the visible text and not only the
		// selected index.
		assertTrue(shown(d, R.id.wheelcity_country).contains("四川省"));
		assertTrue(shown(d, R.id.wheelcity_city).contains("成都市"));
		assertEquals(List.of("锦江区", "青羊区", "武侯区"), shown(d, R.id.wheelcity_ccity));
		press("保存");
		assertEquals("四川省成都市武侯区", text(a, R.id.personInfo_city));
		// List dialogs pick by index: 2 gives 3-5年, 1 gives IT/互联网, 3 gives 本科 and 2 gives AB型.
		choose(a, R.id.personInfo_carageRl, 2);
		choose(a, R.id.personInfo_jobRl, 1);
		choose(a, R.id.personInfo_educationRl, 3);
		choose(a, R.id.personInfo_bloodRl, 2);
		input(a, R.id.personInfo_singnatureRl, "一路向西");
		click(a, R.id.personInfo_finishBtn);
		waitForToast("数据提交成功!");
		assertTrue(a.isFinishing());
		String[] held = { "nickname", "小李Fast", "sex", "男", "age", age(1990, 8, 23), "constellation", "处女座", "city",
				"四川省成都市武侯区", "carage", "3-5年", "job", "IT/互联网", "education", "本科", "blood", "AB型", "signature", "一路向西" };
		// A fresh login returns the stored profile, which is checked field by field with the field
		// name as the failure message.
		JSONObject u = login(PHONE, "123456");
		for (int i = 0; i < held.length; i += 2)
			assertEquals(held[i], held[i + 1], u.getString(held[i]));
		// Reopening the editor loads the saved values back.
		a = open();
		assertEquals("小李Fast", text(a, R.id.personInfo_nickname));
		assertEquals("四川省成都市武侯区", text(a, R.id.personInfo_city));
		assertEquals("AB型", text(a, R.id.personInfo_blood));
	}

	@Test
	public void submitNeedsNicknameBirthdayCityAndRefusesBannedNickname() throws Exception {
		signedIn(PHONE, "老王");
		PersonDataActivity a = open();
		// A nickname made only of spaces counts as empty.
		input(a, R.id.personInfo_nicknameRl, "  ");
		click(a, R.id.personInfo_finishBtn);
		assertEquals("请输入昵称", toast());
		// The checks run in this order: nickname, birthday, city, and only then the banned-word
		// check, whose toast arrives after the submit.
		input(a, R.id.personInfo_nicknameRl, "赌博大王");
		click(a, R.id.personInfo_finishBtn);
		assertEquals("请选择正确的出生日期", toast());
		birthday(a, 1985, 3, 3);
		click(a, R.id.personInfo_finishBtn);
		assertEquals("请选择城市", toast());
		click(a, R.id.personInfo_cityRl);
		// Saving the city picker without turning it takes its starting items, 浙江省宁波市江北区.
		press("保存");
		assertEquals("浙江省宁波市江北区", text(a, R.id.personInfo_city));
		click(a, R.id.personInfo_finishBtn);
		waitForToast("昵称涉及敏感词汇!");
		assertFalse(a.isFinishing());
		// The refused submit leaves the server's nickname unchanged.
		assertEquals("老王", login(PHONE, "123456").getString("nickname"));
	}

	@Test
	public void starSignBoundaries() {
		signedIn(PHONE, "老王");
		PersonDataActivity a = open();
		// Each entry is month-day, a space, then the sign; the days on both sides of every sign
		// change are covered, in 1995, which is not a leap year.
		String[] signs = { "12-22 摩羯座", "1-19 摩羯座", "1-20 水瓶座", "2-18 水瓶座", "2-19 双鱼座", "3-20 双鱼座", "3-21 白羊座",
				"4-19 白羊座", "4-20 金牛座", "5-20 金牛座", "5-21 双子座", "6-21 双子座", "6-22 巨蟹座", "7-22 巨蟹座", "7-23 狮子座",
				"8-22 狮子座", "8-23 处女座", "9-22 处女座", "9-23 天秤座", "10-23 天秤座", "10-24 天蝎座", "11-22 天蝎座", "11-23 射手座",
				"12-21 射手座" };
		for (String s : signs) {
			// Splitting on a dash or a space gives month, day and sign; for example, 12-22 摩羯座
			// gives 12, 22 and 摩羯座.
			String[] md = s.split("[- ]");
			birthday(a, 1995, Integer.parseInt(md[0]), Integer.parseInt(md[1]));
			assertEquals(s, md[2], text(a, R.id.personInfo_constellation));
		}
	}

	@Test
	public void birthdayDayWheelFollowsMonthAndLeapYearAndRefusesThisYear() {
		signedIn(PHONE, "老王");
		PersonDataActivity a = open();
		click(a, R.id.personInfo_ageRl);
		Dialog d = ShadowDialog.getLatestDialog();
		// Year items start at 1900, so the item is year - 1900; month and day items are
		// zero-based.
		WheelView y = d.findViewById(R.id.year), m = d.findViewById(R.id.month), day = d.findViewById(R.id.day);
		turnTo(y, 2000 - 1900);
		turnTo(m, 0);
		// Starts at 31 January 2000, so moving to February has to pull the day back to that
		// month's last day, 29 in a leap year.
		turnTo(day, 30);
		turnTo(m, 1);
		assertEquals(29, day.getCurrentItem() + 1);
		// The day wheel wraps: one step past 29 gives 1, and one step back returns to 29.
		turn(day, 1);
		assertEquals(1, day.getCurrentItem() + 1);
		turn(day, -1);
		// February has 28 days in 1999 and also in 1900, a century year that is not divisible by
		// 400.
		turnTo(y, 1999 - 1900);
		assertEquals(28, day.getCurrentItem() + 1);
		turnTo(y, 1900 - 1900);
		assertEquals(28, day.getCurrentItem() + 1);
		// In April, three steps from 28 go to 29, then 30, then wrap to 1, because April has 30
		// days.
		turnTo(m, 3);
		turn(day, 3);
		assertEquals(1, day.getCurrentItem() + 1);
		press("保存");
		assertEquals(age(1900, 4, 1), text(a, R.id.personInfo_age));
		assertEquals("白羊座", text(a, R.id.personInfo_constellation));
		// Reopening and saving straight away is refused with a toast, and the age stays at that of
		// 1 April 1900.
		click(a, R.id.personInfo_ageRl);
		press("保存");
		assertEquals("请输入正确的日期!", toast());
		assertEquals(age(1900, 4, 1), text(a, R.id.personInfo_age));
	}

	@Test
	public void pickCarBrandWithSideBarAndModel() throws Exception {
		signedIn(PHONE, "老王");
		// Age and city are set on the server so that the submit's birthday and city checks pass
		// without using the pickers.
		server("ofDetailsController/updateOFDetailAction", "USERNAME", PHONE, "AGE", "30", "CITY", "广东省广州市天河区");
		PersonDataActivity a = open();
		click(a, R.id.personInfo_carmodelRl);
		Intent toBrand = next(Activity_Car_Brand.class);
		Activity_Car_Brand b = launch(Activity_Car_Brand.class, toBrand);
		// Touching B on the side bar scrolls the brand list so that its first visible row is a B
		// brand; the loop then walks down from there to 宝马.
		letter(b, "B", MotionEvent.ACTION_DOWN);
		ListView l = b.findViewById(R.id.car_brand_list);
		assertEquals("B", brand(l, l.getFirstVisiblePosition()).getSortLetters());
		int p = l.getFirstVisiblePosition();
		while (!brand(l, p).getCar_brand().equals("宝马"))
			p++;
		// performItemClick gets the row's view, found by its offset from the first visible row.
		l.performItemClick(l.getChildAt(p - l.getFirstVisiblePosition()), p, p);
		Intent toModel = next(Activity_Car_ModelNumber.class);
		Activity_Car_ModelNumber m = launch(Activity_Car_ModelNumber.class, toModel);
		ListView ml = m.findViewById(R.id.car_modelnumber_list);
		assertEquals("X5", ml.getAdapter().getItem(3));
		ml.performItemClick(ml.getChildAt(3), 3, 3);
		// Results go back in the reverse of the opening order: from model to brand, then from
		// brand to the editor.
		returnTo(b, toModel, m);
		returnTo(a, toBrand, b);
		assertEquals("宝马 X5", text(a, R.id.personInfo_carmodel));
		click(a, R.id.personInfo_finishBtn);
		waitForToast("数据提交成功!");
		JSONObject u = login(PHONE, "123456");
		assertEquals("宝马", u.getString("carx"));
		assertEquals("X5", u.getString("carmodel"));
	}

	@Test
	public void sideBarLetterJumpsToItsFirstBrandOrLeavesTheList() {
		Activity_Car_Brand b = launch(Activity_Car_Brand.class);
		ListView l = b.findViewById(R.id.car_brand_list);
		TextView shown = b.findViewById(R.id.letter_dialog);
		String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
		for (int i = 0; i < letters.length(); i++) {
			String s = letters.substring(i, i + 1);
			// first ends as the lowest position with that letter, because the scan runs backwards
			// and keeps overwriting it; -1 means no brand has that letter.
			int before = l.getFirstVisiblePosition(), first = -1;
			for (int p = l.getCount() - 1; p >= 0; p--)
				if (brand(l, p).getSortLetters().equals(s))
					first = p;
			// The first letter is a press and the rest are moves, as in one drag down the bar.
			letter(b, s, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE);
			assertEquals(s, shown.getText().toString());
			assertEquals(View.VISIBLE, shown.getVisibility());
			// With no brand for the letter the list stays put; otherwise it goes to that brand,
			// but no further than the last full page. For example, with 100 rows and 10 shown, a
			// letter first found at 95 leaves row 90 on top.
			int expected = first == -1 ? before : Math.min(first, l.getCount() - l.getChildCount());
			assertEquals(s, expected, l.getFirstVisiblePosition());
		}
		// Lifting the finger makes the letter display INVISIBLE rather than GONE.
		letter(b, "#", MotionEvent.ACTION_UP);
		assertEquals(View.INVISIBLE, shown.getVisibility());
	}

	@Test
	public void applyForVWithCarNumber() throws Exception {
		signedIn(PHONE, "老王");
		click(open(), R.id.personInfo_plusvRl);
		IdentityAuthActivity v = follow(IdentityAuthActivity.class);
		type(v, R.id.identity_CarNumId, "粤A12345");
		type(v, R.id.identity_EngNumId, "E998877");
		click(v, R.id.identity_PlusVId);
		waitForToast("加V申请已提交!");
		assertTrue(v.isFinishing());
		JSONObject u = login(PHONE, "123456");
		// The application sets iscarz to 1 and stores both numbers.
		assertEquals("1", u.getString("iscarz"));
		assertEquals("粤A12345", u.getString("carnum"));
		assertEquals("E998877", u.getString("engnum"));
	}

	@Test
	public void vNeedsCarNumberAndAKnownUser() throws Exception {
		signedIn(PHONE, "老王");
		IdentityAuthActivity v = launch(IdentityAuthActivity.class);
		// A car number made only of spaces is refused on the device: the screen stays open and
		// iscarz stays 0.
		type(v, R.id.identity_CarNumId, "  ");
		click(v, R.id.identity_PlusVId);
		later(1);
		assertEquals("请输入车牌号", toast());
		assertFalse(v.isFinishing());
		assertEquals("0", login(PHONE, "123456").getString("iscarz"));
		// A username with no account makes the submission fail, and the screen still finishes
		// after its toast.
		app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("username", "13800000099").commit();
		v = launch(IdentityAuthActivity.class);
		type(v, R.id.identity_CarNumId, "粤A12345");
		click(v, R.id.identity_PlusVId);
		waitForToast("加V申请提交失败");
		assertTrue(v.isFinishing());
	}

	@Test
	public void sendFeedbackAndNotEmpty() {
		signedIn(PHONE, "老王");
		FeedbackAc f = launch(FeedbackAc.class);
		// Spaces alone count as empty feedback.
		type(f, R.id.feedback_infor, "   ");
		click(f, R.id.feedback_send);
		later(1);
		assertEquals("请输入意见", toast());
		assertFalse(f.isFinishing());
		type(f, R.id.feedback_infor, "希望能加上夜间模式");
		click(f, R.id.feedback_send);
		waitForToast("反馈意见已提交!");
		assertTrue(f.isFinishing());
	}

	private PersonDataActivity open() {
		PersonDataActivity a = launch(PersonDataActivity.class,
				new Intent(app(), PersonDataActivity.class).putExtra("fromSetting", true));
		// The editor loads the profile asynchronously; a shown nickname marks that the load has
		// finished before the test edits any field.
		waitFor(() -> !text(a, R.id.personInfo_nickname).isEmpty());
		return a;
	}

	/** The age today of one born on that day. */
	private static String age(int year, int month, int day) {
		// Counts full years from the birthday to today: someone born on 23 August 1990 gains a
		// year on each 23 August.
		return Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears() + "";
	}

	/** Opens the birthday picker, sets the year, turns the month and day wheels to the date and saves. */
	private static void birthday(Activity a, int year, int month, int day) {
		click(a, R.id.personInfo_ageRl);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(year - 1900);
		// The year is set first, so the month and day wheels are dragged within that year.
		turnTo(d.findViewById(R.id.month), month - 1);
		turnTo(d.findViewById(R.id.day), day - 1);
		press("保存");
	}

	/** The item texts the wheel draws within its width. */
	private static List<String> shown(Dialog d, int id) {
		View w = d.findViewById(id);
		// The wheel is drawn on an off-screen bitmap of the view's size, and the canvas's text
		// history is read back.
		Canvas c = new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888));
		w.draw(c);
		List<String> texts = new ArrayList<>();
		// Text drawn at or beyond the right edge is dropped, which leaves what a user would see.
		for (int i = 0; i < shadowOf(c).getTextHistoryCount(); i++)
			if (shadowOf(c).getDrawnTextEvent(i).x < w.getWidth())
				texts.add(shadowOf(c).getDrawnTextEvent(i).text);
		return texts;
	}

	private static void turnTo(WheelView w, int item) {
		// Turns by the difference from the current item; for example, going from item 5 to item 3
		// drags 2 steps down.
		turn(w, item - w.getCurrentItem());
	}

	/** Drags the wheel up by that many items (down when negative), a step per move, then lets go. */
	private static void turn(WheelView w, int items) {
		// Each step moves twice the wheel's text size, which this helper treats as one item; y
		// starts at 200.
		float x = w.getWidth() / 2f, y = 200, h = w.TEXT_SIZE * 2;
		long t = SystemClock.uptimeMillis();
		touch(w, t, MotionEvent.ACTION_DOWN, x, y);
		// A positive count drags upwards, bringing later items into view, and a negative count
		// drags down.
		for (int i = 0; i < Math.abs(items); i++)
			touch(w, t, MotionEvent.ACTION_MOVE, x, y -= Math.signum(items) * h);
		touch(w, t, MotionEvent.ACTION_UP, x, y);
		// 200 ms of looper time lets the wheel settle on its item after the release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static void letter(Activity_Car_Brand b, String s, int action) {
		View bar = b.findViewById(R.id.sidrbar);
		// Letter slot i of 27 is touched at its middle, at (i + 0.5)/27 of the bar's height; for
		// example, B in slot 1 is touched at 1.5/27.
		int i = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(s);
		touch(bar, SystemClock.uptimeMillis(), action, bar.getWidth() / 2f, bar.getHeight() * (i + 0.5f) / 27);
		later(1);
	}

	private static CarBrand brand(ListView l, int p) {
		return (CarBrand) l.getAdapter().getItem(p);
	}

	/** Fills the text dialog a row opens and confirms it. */
	private static void input(Activity a, int row, String text) {
		click(a, row);
		fill(text);
		// The negative button is the one that confirms these text dialogs, as the saved values
		// show.
		answer(DialogInterface.BUTTON_NEGATIVE);
	}

	private static void choose(Activity a, int row, int item) {
		click(a, row);
		ListView l = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Clicks the item, with its row view, in the latest list dialog and runs the looper so
		// that the pick shows on the editor.
		l.performItemClick(l.getChildAt(item), item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

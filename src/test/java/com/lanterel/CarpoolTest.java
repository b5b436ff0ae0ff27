/*
 * Runs the carpool screens against the stub server: the list on the main screen's second tab, the
 * publish form, the owner's view of a post, and another user's view with its sign-up button.
 * Before each test, ME is signed in on the device and LI exists only at the server. Posts and
 * sign-ups are seeded with direct server calls, and outcomes are checked by reading the server's
 * post lists back. The type and hope codes that ride() sends are checked against the labels the
 * screens show for them.
 */
package com.lanterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.lanterel.activity.DriveActivity;
import com.lanterel.activity.DriveMineAc;
import com.lanterel.activity.DriveOthersAc;
import com.lanterel.activity.MainActivity;
import com.lanterel.model.Drive;
import com.project.daydaycar.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Browse carpool posts, publish one, one's own post, sign up for another's. */
public class CarpoolTest extends AppTestBase {
	/**
	 * ME is the device's user; LI is another account that owns posts.
	 */
	private static final String ME = "13800000001", LI = "13900000002";

	@Before
	public void people() {
		signedIn(ME, "小王");
		user(LI, "123456", "老李", "男");
	}

	@Test
	public void browseCarpoolsAndPageUp() throws Exception {
		// Ten posts fill the first page; the eleventh is added last, so it is the newest and lists
		// first.
		for (int i = 0; i < 10; i++)
			ride(LI, "2", "2", "");
		ride(LI, "1", "1", "带两人");
		MainActivity m = launch(MainActivity.class);
		((ViewGroup) m.findViewById(R.id.modelLayout)).getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) m.findViewById(R.id.viewPagerId)).getCurrentItem());
		waitFor(() -> rows(m, R.id.drive_listView).getCount() == 10);
		View row = row(m.findViewById(R.id.drive_listView), 0);
		// Type "1" shows as 好司机, and hope "1" shows as the 20 yuan amount that ride() sets.
		assertEquals("好司机", text(row, R.id.drive_list_type));
		assertEquals("老李", text(row, R.id.drive_list_name));
		assertEquals("20元", text(row, R.id.drive_list_howconut));
		assertEquals("东门", text(row, R.id.drive_list_faddress));
		assertEquals("机场", text(row, R.id.drive_list_toaddress));
		assertEquals("带两人", text(row, R.id.drive_list_remarks));
		row = row(m.findViewById(R.id.drive_listView), 1);
		// Type "2" with hope "2" shows 乖蹭客 and 带吃的, and empty remarks are hidden.
		assertEquals("乖蹭客", text(row, R.id.drive_list_type));
		assertEquals("带吃的", text(row, R.id.drive_list_how));
		assertEquals(View.GONE, row.findViewById(R.id.drive_list_remarks).getVisibility());
		// Pulling up past the end loads the next page with the remaining post.
		pull(m, R.id.drive_listView, true);
		waitFor(() -> rows(m, R.id.drive_listView).getCount() == 11);
	}

	@Test
	public void publishCarpoolWithRedPacket() throws Exception {
		DriveActivity a = launch(DriveActivity.class);
		type(a, R.id.driver_upcar, "东门");
		type(a, R.id.destination, "机场");
		// Turns the year wheel one ahead so the time lies in the future.
		pickTime(a, R.id.drive_timeLL, 1);
		assertTrue(text(a, R.id.drive_timeTv).startsWith(year() + 1 + "-"));
		click(a, R.id.drive_radioredpac);
		// The red-packet choice opens an amount dialog, and its value is shown in drive_red_count.
		amount("20");
		assertEquals("20", text(a, R.id.drive_red_count));
		click(a, R.id.drive_timeLL); // the wheel reopened at today 0:00 and cancelled: the saved time stands
		press("取消");
		click(a, R.id.drive_send);
		// 确认, then a reply that is not JSON, ahead of the server's: the progress dialog still goes
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs exactly one main-looper task: the progress dialog is up, but no reply has been
		// handled yet.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Message 0 with a body that is not JSON, dispatched before the server's own reply.
		reply(a, "driverhandler", 0, "<html>");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The server's real reply still arrives and publishes the post.
		waitForToast("发帖成功");
		assertTrue(a.isFinishing());
		// The app reopens the main screen at index 1, the carpool page.
		assertEquals(1, next(MainActivity.class).getIntExtra("main_index", 0));
		JSONObject r = rides(ME).getJSONObject(0);
		// The red packet is stored as hope "1", with its amount as the count.
		assertEquals("1", r.getString("userType"));
		assertEquals("1", r.getString("hopeOrWilling"));
		assertEquals("20", r.getString("hopeOrWillingCount"));
		assertEquals(text(a, R.id.drive_timeTv), r.getString("startTime"));
		assertEquals("机场", r.getString("arriveAddress"));
	}

	@Test
	public void publishRefusesMissingFieldsPastTimeAndBannedWords() throws Exception {
		DriveActivity a = launch(DriveActivity.class);
		click(a, R.id.drive_send);
		// Send checks time, pickup point and destination on the device, in that order.
		assertEquals("请选择出发时间!", toast());
		pickTime(a, R.id.drive_timeLL, -1);
		click(a, R.id.drive_send);
		assertEquals("请输入上车地点!", toast());
		type(a, R.id.driver_upcar, "东门");
		click(a, R.id.drive_send);
		assertEquals("请输入目的地!", toast());
		type(a, R.id.destination, "机场");
		// Keeps the last dialog so the test can show that the past-time refusal opens no confirm
		// dialog.
		Dialog wheel = ShadowDialog.getLatestDialog();
		click(a, R.id.drive_send);
		// The time check comes last, once every field is filled.
		assertEquals("出发时间必须大于当前时间!", toast());
		assertSame(wheel, ShadowDialog.getLatestDialog());
		pickTime(a, R.id.drive_timeLL, 1);
		// A remark with a banned word passes the device checks and is refused by the server after
		// confirming.
		type(a, R.id.drive_remark, "一起去赌博");
		click(a, R.id.drive_send);
		press("确认");
		waitForToast("涉及敏感词!");
		assertFalse(a.isFinishing());
		// Nothing was stored for ME.
		assertEquals(0, rides(ME).length());
	}

	@Test
	public void redPacketAmountMustBeOneTo999() throws Exception {
		DriveActivity a = launch(DriveActivity.class);
		View count = a.findViewById(R.id.drive_red_count);
		click(a, R.id.drive_radioredpac);
		// Zero is refused, the choice falls back to the drive_shualian button, and the amount is
		// hidden.
		amount("0");
		assertEquals("请输入正确的金额!", toast());
		assertTrue(((RadioButton) a.findViewById(R.id.drive_shualian)).isChecked());
		assertEquals(View.INVISIBLE, count.getVisibility());
		click(a, R.id.drive_radioredpac);
		// An empty amount is refused the same way.
		amount("");
		assertEquals("请输入金额!", toast());
		assertTrue(((RadioButton) a.findViewById(R.id.drive_shualian)).isChecked());
		click(a, R.id.drive_radioredpac);
		// 999, the top of the range, is accepted and shown.
		amount("999");
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("999", text(a, R.id.drive_red_count));
		// Choosing drive_eat hides the amount, and the post is then stored with hope "2" and an
		// empty count.
		click(a, R.id.drive_eat);
		assertEquals(View.INVISIBLE, count.getVisibility());
		type(a, R.id.driver_upcar, "东门");
		type(a, R.id.destination, "机场");
		pickTime(a, R.id.drive_timeLL, 1);
		click(a, R.id.drive_send);
		press("确认");
		waitForToast("发帖成功");
		JSONObject r = rides(ME).getJSONObject(0);
		assertEquals("2", r.getString("hopeOrWilling"));
		assertEquals("", r.getString("hopeOrWillingCount"));
	}

	@Test
	public void ownCarpoolShowsApplicantsClosesAndDeletes() throws Exception {
		// ME's own post, type "1" with hope "4".
		ride(ME, "1", "4", "");
		// LI signs up for it directly at the server, by the post's id.
		server("TxilWindController/addUserTxilWind", "TAILWINDID", rides(ME).getJSONObject(0).getString("id"), "USERNAME", LI);
		// Opening one's own post leads to DriveMineAc instead of the sign-up screen.
		DriveMineAc a = openRow(DriveMineAc.class);
		assertEquals("纯刷脸", text(a, R.id.dt_mine_ihope));
		waitFor(() -> rows(a, R.id.lvapply).getCount() == 1);
		assertEquals("老李", text(row(a.findViewById(R.id.lvapply), 0), R.id.cd_list_reg_nameId));
		// Confirming marks the post full: the label turns to 满座 and the server stores status "1".
		click(a, R.id.dt_mine_yiyuemz);
		press("确定");
		waitFor(() -> "满座".equals(text(a, R.id.dt_mine_yiyuemz)));
		assertEquals("1", rides(ME).getJSONObject(0).getString("status"));
		// Deleting after 是 closes the screen and removes the post.
		click(a, R.id.dt_mine_delete);
		press("是");
		waitForToast("删除成功!");
		assertTrue(a.isFinishing());
		assertEquals(0, rides(ME).length());
	}

	@Test
	public void signUpForAnothersCarpool() throws Exception {
		// Hope "5" shows as 加箱油.
		ride(LI, "2", "5", "");
		DriveOthersAc a = openRow(DriveOthersAc.class);
		assertEquals("乖蹭客", text(a, R.id.dt_others_type));
		assertEquals("加箱油", text(a, R.id.dt_others_ihope));
		// The button label comes with a server reply, so the test waits for it before clicking.
		waitFor(() -> "我要接客".equals(text(a, R.id.dt_others_iwent)));
		click(a, R.id.dt_others_iwent);
		press("确定");
		waitForToast("报名成功!");
		assertEquals("已经报名", text(a, R.id.dt_others_iwent));
		// The server now lists ME as signed up, reported as repeatStatus "1".
		JSONObject list = server("TxilWindController/getUserTxilWindList", "TAILWINDID", rides(LI).getJSONObject(0).getString("id"), "USERNAME", ME);
		assertEquals("1", list.getString("repeatStatus"));
	}

	@Test
	public void signUpRefusedWhenAlreadySignedUpOrClosed() throws Exception {
		ride(LI, "1", "4", "");
		String id = rides(LI).getJSONObject(0).getString("id");
		// ME is already signed up, so the button reads 已经报名 and clicking it opens no dialog.
		server("TxilWindController/addUserTxilWind", "TAILWINDID", id, "USERNAME", ME);
		DriveOthersAc a = open(0);
		waitFor(() -> "已经报名".equals(text(a, R.id.dt_others_iwent)));
		Dialog before = ShadowDialog.getLatestDialog();
		click(a, R.id.dt_others_iwent);
		assertSame(before, ShadowDialog.getLatestDialog());

		ride(LI, "2", "4", "");
		id = rides(LI).getJSONObject(0).getString("id");
		DriveOthersAc b = open(0);
		waitFor(() -> "我要接客".equals(text(b, R.id.dt_others_iwent)));
		// Closes the post at the server after the screen has loaded, so the button still offers
		// sign-up but the server refuses it.
		server("TxilWindController/TxilWindEnd", "TAILWINDID", id);
		click(b, R.id.dt_others_iwent);
		press("确定");
		waitForToast("报名失败或者已经报名了!");
		assertEquals("我要接客", text(b, R.id.dt_others_iwent));

		DriveOthersAc c = open(0);
		// Waits a second so replies can land even where nothing changes on screen; the reopened
		// closed post reads 已约, and its button opens no dialog.
		settle();
		assertEquals("已约", text(c, R.id.dt_others_iwent));
		before = ShadowDialog.getLatestDialog();
		click(c, R.id.dt_others_iwent);
		assertSame(before, ShadowDialog.getLatestDialog());
		// The refused sign-up recorded nothing.
		assertEquals(0, server("TxilWindController/getUserTxilWindList", "TAILWINDID", id, "USERNAME", ME).getJSONArray("body").length());
	}

	private static void ride(String who, String type, String hope, String remarks) {
		// Every post starts at 2030-1-1 8:0 from 东门 to 机场; only hope "1" carries the count "20".
		server("TxilWindController/addTxilWind", "USERTYPE", type, "STARTTIME", "2030-1-1 8:0", "GOADDRESS", "东门",
				"ARRIVEADDRESS", "机场", "REMARKS", remarks, "USERNAME", who, "HOPEORWILLING", hope, "HOPEORWILLINGCOUNT",
				"1".equals(hope) ? "20" : "");
	}

	private static JSONArray rides(String who) throws Exception {
		// Reads page index 0 of the posts for who.
		return server("TxilWindController/getTxilWindList", "USERNAME", who, "PAGEINDEX", "0").getJSONArray("body");
	}

	/** Opens the newest carpool post from the main screen's second tab. */
	private static <T extends Activity> T openRow(Class<T> c) {
		MainActivity m = launch(MainActivity.class);
		((ViewGroup) m.findViewById(R.id.modelLayout)).getChildAt(1).performClick();
		waitFor(() -> rows(m, R.id.drive_listView).getCount() > 0);
		// Clicks list position 1, then follows whichever activity of class c the app starts.
		list(m.findViewById(R.id.drive_listView)).performItemClick(null, 1, 1);
		return follow(c);
	}

	private static DriveOthersAc open(int i) throws Exception {
		// Parses the i-th post fetched with an empty user name into a Drive and opens
		// DriveOthersAc with it directly, without going through the list.
		Drive d = JSON.parseObject(rides("").getJSONObject(i).toString(), Drive.class);
		return launch(DriveOthersAc.class, new Intent(app(), DriveOthersAc.class).putExtra("Drivedata", d));
	}

	private static void amount(String s) {
		// Types the amount into the latest dialog and confirms it.
		fill(s);
		press("确定");
	}
}

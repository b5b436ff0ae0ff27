/*
 * Tests gatherings: the list on MainActivity's third tab, publishing through CollectionAc, and the
 * detail screen CollectionDetailAc. people() runs before each test and sets up the signed-in ME
 * with a stored sex plus a second user, LI. Gatherings are created through gather() on the server
 * and read back newest first through gathers(). open() starts the detail screen with a listed
 * record as its extra. As the assertions show, OBJECT "0" and "1" display as men-only and
 * women-only, and TYPE "1", "2" and "3" display as 我付费, 你付费 and AA.
 */
package com.lanterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.CollectionAc;
import com.lanterel.activity.CollectionDetailAc;
import com.lanterel.activity.MainActivity;
import com.lanterel.model.Collect;
import com.project.daydaycar.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Browse gatherings, publish one, sign up, close, delete and comment on one. */
public class GatheringTest extends AppTestBase {
	private static final String ME = "13800000001", LI = "13900000002";

	@Before
	public void people() {
		signedIn(ME, "小王");
		sex("男");
		user(LI, "123456", "老李", "男");
	}

	@Test
	public void browseGatheringsAndPageUp() throws Exception {
		for (int i = 0; i < 10; i++)
			gather(LI, "0", "1", "");
		gather(LI, "1", "3", "自带饮料");
		String id = gathers(LI).getJSONObject(0).getString("id");
		server("GatherController/addRegistration", "GATHERID", id, "USERNAME", ME);
		server("GatherController/addComment", "GATHERID", id, "USERNAME", ME, "COMMENT", "几点?");
		MainActivity m = launch(MainActivity.class);
		((ViewGroup) m.findViewById(R.id.modelLayout)).getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) m.findViewById(R.id.viewPagerId)).getCurrentItem());
		waitFor(() -> rows(m, R.id.collect_listView).getCount() == 10);
		View row = row(m.findViewById(R.id.collect_listView), 0);
		assertEquals("周末烧烤", text(row, R.id.cl_item_title));
		assertEquals("老李", text(row, R.id.cl_item_name));
		assertEquals("仅限女士", text(row, R.id.cl_item_object));
		assertEquals("AA", text(row, R.id.cl_item_paytype));
		assertEquals("自带饮料", text(row, R.id.cl_item_remark));
		assertEquals("报名(1)", text(row, R.id.cl_item_baom));
		assertEquals("评论(1)", text(row, R.id.cl_item_comment));
		row = row(m.findViewById(R.id.collect_listView), 1);
		assertEquals("仅限男士", text(row, R.id.cl_item_object));
		assertEquals("我付费", text(row, R.id.cl_item_paytype));
		assertEquals("报名", text(row, R.id.cl_item_baom));
		// Pulling up loads the eleventh gathering as a second page.
		pull(m, R.id.collect_listView, true);
		waitFor(() -> rows(m, R.id.collect_listView).getCount() == 11);
	}

	@Test
	public void publishGathering() throws Exception {
		CollectionAc a = launch(CollectionAc.class);
		type(a, R.id.theme, "周末烧烤");
		type(a, R.id.destination, "湖边");
		type(a, R.id.remark, "自带饮料");
		click(a, R.id.woman);
		click(a, R.id.mypay);
		pickTime(a, R.id.timeLL, 1);
		// An offset of 1 in pickTime moves the picked time into next year, which the displayed
		// text must show.
		assertTrue(text(a, R.id.timeTv).startsWith(year() + 1 + "-"));
		click(a, R.id.collection_send);
		press("确认");
		waitForToast("发帖成功");
		assertTrue(a.isFinishing());
		// After publishing, the screen returns to MainActivity with main_index 2, the gatherings
		// tab.
		assertEquals(2, next(MainActivity.class).getIntExtra("main_index", 0));
		JSONObject g = gathers(ME).getJSONObject(0);
		assertEquals("周末烧烤", g.getString("title"));
		// Choosing woman stores object "1", and mypay stores type "1".
		assertEquals("1", g.getString("object"));
		assertEquals("1", g.getString("type"));
		assertEquals("湖边", g.getString("address"));
		assertEquals(text(a, R.id.timeTv), g.getString("startTime"));
	}

	@Test
	public void publishRefusesMissingFieldsPastTimeAndBannedWords() throws Exception {
		CollectionAc a = launch(CollectionAc.class);
		click(a, R.id.collection_send);
		assertEquals("请输入主题!", toast());
		type(a, R.id.theme, "周末烧烤");
		// A past time is chosen before the destination is typed, so the destination message coming
		// first shows that check runs before the time check.
		pickTime(a, R.id.timeLL, -1);
		click(a, R.id.collection_send);
		assertEquals("请输入目的地!", toast());
		type(a, R.id.destination, "湖边");
		Dialog wheel = ShadowDialog.getLatestDialog();
		click(a, R.id.collection_send);
		assertEquals("出发时间必须大于当前时间!", toast());
		// The latest dialog is still the time picker, so refusing a past time opens no confirm
		// dialog.
		assertSame(wheel, ShadowDialog.getLatestDialog());
		pickTime(a, R.id.timeLL, 1);
		type(a, R.id.theme, "赌博聚会");
		click(a, R.id.collection_send);
		press("确认");
		// The banned-word refusals arrive only after confirming, and asynchronously, unlike the
		// earlier checks, whose toasts are read at once.
		waitForToast("主题涉及敏感词!");
		type(a, R.id.theme, "周末烧烤");
		type(a, R.id.remark, "带点毒品");
		click(a, R.id.collection_send);
		press("确认");
		waitForToast("备注涉及敏感词!");
		assertFalse(a.isFinishing());
		assertEquals(0, gathers(ME).length());
	}

	@Test
	public void signUpForAGatheringAndSeeSignUps() throws Exception {
		gather(LI, "0", "2", "");
		MainActivity m = launch(MainActivity.class);
		((ViewGroup) m.findViewById(R.id.modelLayout)).getChildAt(2).performClick();
		waitFor(() -> rows(m, R.id.collect_listView).getCount() == 1);
		list(m.findViewById(R.id.collect_listView)).performItemClick(null, 1, 1);
		CollectionDetailAc a = follow(CollectionDetailAc.class);
		assertEquals("仅限男士", text(a, R.id.CD_object));
		assertEquals("你付费", text(a, R.id.CD_pay));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.CD_deleteId).getVisibility());
		settle();
		assertEquals("报名", text(a, R.id.CD_register_button));
		click(a, R.id.CD_register_button);
		press("确定");
		waitForToast("报名成功!");
		assertEquals("已经报名", text(a, R.id.CD_register_button));
		waitFor(() -> rows(a, R.id.collect_listView_register).getCount() == 1);
		assertEquals("小王", text(row(a.findViewById(R.id.collect_listView_register), 0), R.id.cd_list_reg_nameId));
		String id = gathers(LI).getJSONObject(0).getString("id");
		assertEquals("1", server("GatherController/getRegistartionList", "GATHERID", id, "USERNAME", ME).getString("repeatStatus"));
	}

	@Test
	public void signUpHonoursSexLimitClosingAndRepeats() throws Exception {
		sex("女");
		gather(LI, "0", "3", "");
		CollectionDetailAc a = open(0);
		Dialog before = ShadowDialog.getLatestDialog();
		click(a, R.id.CD_register_button);
		assertEquals("不好意思,您的性别与帖子要求不符合", toast());
		assertSame(before, ShadowDialog.getLatestDialog());
		String id = gathers(LI).getJSONObject(0).getString("id");
		assertEquals(0, server("GatherController/getRegistartionList", "GATHERID", id, "USERNAME", ME).getJSONArray("body").length());

		gather(LI, "1", "3", "");
		server("GatherController/addRegistration", "GATHERID", gathers(LI).getJSONObject(0).getString("id"), "USERNAME", ME);
		CollectionDetailAc b = open(0);
		waitFor(() -> "已经报名".equals(text(b, R.id.CD_register_button)));

		gather(LI, "2", "3", "");
		server("GatherController/RegistrationEnd", "GATHERID", gathers(LI).getJSONObject(0).getString("id"), "STATUS", "1");
		CollectionDetailAc c = open(0);
		waitFor(() -> "报名截止".equals(text(c, R.id.CD_register_button)));
		before = ShadowDialog.getLatestDialog();
		click(c, R.id.CD_register_button);
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void ownGatheringClosesTakesCommentsAndDeletes() throws Exception {
		// Sets a 640dp screen height before the detail screen is created, so it applies to that
		// screen.
		RuntimeEnvironment.setQualifiers("+h640dp");
		gather(ME, "2", "3", "");
		String id = gathers(ME).getJSONObject(0).getString("id");
		server("GatherController/addRegistration", "GATHERID", id, "USERNAME", LI);
		server("GatherController/addComment", "GATHERID", id, "USERNAME", LI, "COMMENT", "几点集合?");
		CollectionDetailAc a = open(0);
		// On the owner's own open gathering, the register button reads 报名截止. Pressing it and
		// confirming makes the button unclickable and sets the server status to "1".
		waitFor(() -> "报名截止".equals(text(a, R.id.CD_register_button)));
		waitFor(() -> rows(a, R.id.collect_listView_register).getCount() == 1);
		assertEquals("老李", text(row(a.findViewById(R.id.collect_listView_register), 0), R.id.cd_list_reg_nameId));
		server("GatherController/addRegistration", "GATHERID", id, "USERNAME", ME);
		pull(a, R.id.collect_listView_register, false);
		// The test waits for the refresh to end as well as for the count, so the next action
		// starts after the pull has fully finished.
		waitFor(() -> rows(a, R.id.collect_listView_register).getCount() == 2 && !refreshing(a, R.id.collect_listView_register));
		click(a, R.id.CD_register_button);
		press("确定");
		waitFor(() -> !a.findViewById(R.id.CD_register_button).isClickable());
		assertEquals("1", gathers(ME).getJSONObject(0).getString("status"));

		click(a, R.id.CD_comment);
		assertEquals(View.VISIBLE, a.findViewById(R.id.CD_commentEt_rl).getVisibility());
		waitFor(() -> rows(a, R.id.collect_listView_comment).getCount() == 1);
		server("GatherController/addComment", "GATHERID", id, "USERNAME", LI, "COMMENT", "收到");
		pull(a, R.id.collect_listView_comment, true);
		waitFor(() -> rows(a, R.id.collect_listView_comment).getCount() == 2 && !refreshing(a, R.id.collect_listView_comment));
		click(a, R.id.CD_commentEt_send);
		assertEquals("请输入评论内容!", toast());
		type(a, R.id.CD_commentEt, "七点");
		click(a, R.id.CD_commentEt_send);
		// A sent comment appears first in the list, and the input box is cleared afterwards.
		waitFor(() -> rows(a, R.id.collect_listView_comment).getCount() == 3);
		assertEquals("", text(a, R.id.CD_commentEt));
		View row = row(a.findViewById(R.id.collect_listView_comment), 0);
		assertEquals("小王", text(row, R.id.post_comment_nickname));
		assertEquals("七点", text(row, R.id.post_comment_content));

		click(a, R.id.CD_deleteId);
		press("是");
		waitForToast("删除成功!");
		assertTrue(a.isFinishing());
		assertEquals(0, gathers(ME).length());
	}

	private static boolean refreshing(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).isRefreshing();
	}

	private static void sex(String s) {
		// The sex is written both locally and on the server, so the client's check and the
		// server's record agree. commit writes the preference before returning.
		app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("sex", s).commit();
		server("ofDetailsController/updateOFDetailAction", "USERNAME", ME, "SEX", s);
	}

	private static void gather(String who, String object, String pay, String remarks) {
		// Every gathering gets the same title and address and a 2030 start time. Only the author,
		// audience code, pay code and remark vary.
		server("GatherController/addGather", "TITLE", "周末烧烤", "OBJECT", object, "TYPE", pay, "STARTTIME", "2030-1-1 8:0",
				"ADDRESS", "湖边", "REMARKS", remarks, "USERNAME", who);
	}

	private static JSONArray gathers(String who) throws Exception {
		return server("GatherController/getGatherList", "USERNAME", who, "PAGEINDEX", "0").getJSONArray("body");
	}

	private static CollectionDetailAc open(int i) throws Exception {
		// fastjson turns the listed record into a Collect, which is passed as the CollectData
		// extra in the same way a list click would pass it.
		Collect c = JSON.parseObject(gathers("").getJSONObject(i).toString(), Collect.class);
		return launch(CollectionDetailAc.class, new Intent(app(), CollectionDetailAc.class).putExtra("CollectData", c));
	}
}

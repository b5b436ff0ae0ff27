/*
 * Drives the feed screens under Robolectric with helpers from AppTestBase. Each test seeds
 * accounts, posts, comments or forwards on the server first. It then launches MainActivity or
 * another screen, acts through clicks, typing and pulls, and checks both the views and the server
 * records read back through myPosts. Activities started by the screen under test are picked up
 * with follow or next, so those calls must come after the click that starts them. Several tests
 * rely on a feed page holding ten rows, newest first.
 */
package com.lanterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.lanterel.activity.DisplayCircleBigImg;
import com.lanterel.activity.ForwardActivity;
import com.lanterel.activity.MainActivity;
import com.lanterel.activity.MyTrendsActivity;
import com.lanterel.activity.OthersActivity;
import com.lanterel.activity.Post_Detail_Activity;
import com.lanterel.activity.PrintPhotoActivity;
import com.lanterel.activity.PublishPrintDetailActivity;
import com.lanterel.scaleimage.GestureImageView;
import com.project.daydaycar.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The feed and paging, publishing with photos, a post's comments, comment and forward, trends, big images. */
public class FeedTest extends AppTestBase {
	/**
	 * ME is the signed-in account; HE is a second author whose posts fill the feed.
	 */
	private static final String ME = "13800000001", HE = "13800000002";

	@Test
	public void feedShowsTenAPageAndPullsDownAndUp() throws Exception {
		signedIn(ME, "老王");
		user(HE, "123456", "小李", "女");
		for (int i = 1; i <= 11; i++)
			post(HE, "帖子" + i);
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		// The list fills asynchronously, so the test polls instead of reading it at once.
		waitFor(() -> rows(lv).getCount() == 10);
		assertEquals("帖子11", text(row(lv, 0), R.id.main_item_mycontent));
		assertEquals("小李", text(row(lv, 0), R.id.main_item_nickname));
		// The boolean picks the direction: true loads the next page and false refreshes from the
		// top, as the row counts after each call show.
		pull(main, R.id.show_ListViewId, true);
		waitFor(() -> rows(lv).getCount() == 11);
		assertEquals("帖子1", text(row(lv, 10), R.id.main_item_mycontent));
		post(HE, "新帖");
		pull(main, R.id.show_ListViewId, false);
		waitFor(() -> rows(lv).getCount() == 10 && "新帖".equals(text(row(lv, 0), R.id.main_item_mycontent)));
	}

	@Test
	public void pageTwoStaysTiedToTheFirstPagesSysdate() throws Exception {
		signedIn(ME, "老王");
		for (int i = 1; i <= 12; i++)
			post(ME, "帖子" + i);
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 10);
		// Places the two later posts in a later second than the first page's request, so the
		// page-two query can tell them apart from the posts the first page saw.
		Thread.sleep(1100);
		post(ME, "之后1");
		post(ME, "之后2");
		pull(main, R.id.show_ListViewId, true);
		waitFor(() -> rows(lv).getCount() > 10);
		assertEquals(12, rows(lv).getCount());
		assertEquals("帖子2", text(row(lv, 10), R.id.main_item_mycontent));
		assertEquals("帖子1", text(row(lv, 11), R.id.main_item_mycontent));
	}

	/**
	 * Checks three things: an empty post is refused, two picked photos appear in the grid, and the
	 * preview only removes a photo when the deletion is confirmed. The server record must then
	 * hold a single image path.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a real canvas refuses a recycled bitmap
	public void publishTextAndPhotosDeletingOneInThePreview() throws Exception {
		signedIn(ME, "老王");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_publishBtn);
		click(main, R.id.wheel_1Id);
		PublishPrintDetailActivity pub = follow(PublishPrintDetailActivity.class);
		assertEquals("发布动态", text(pub, R.id.publish_title));
		click(pub, R.id.publish_send);
		assertEquals("请输入内容或选择图片", toast());
		GridView grid = (GridView) pub.findViewById(R.id.publish_gridView);
		// Each pass plays the gallery picker. It checks the ACTION_PICK request, writes a PNG of
		// that colour to the cache directory, and returns its file Uri as the activity result.
		for (int color : new int[] { 0xff0000, 0x00ff00 }) {
			click(pub, R.id.publish_add);
			Intent pick = shadowOf(pub).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// The file name is the colour's decimal value, so the two passes write 16711680.png
			// and 65280.png and cannot overwrite each other.
			File f = new File(app().getCacheDir(), color + ".png");
			Files.write(f.toPath(), png(color));
			shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		}
		assertEquals(2, grid.getAdapter().getCount());

		// 删除 then 返回 keeps both photos, drawn; 删除 then 确定 removes one.
		for (int button : new int[] { R.id.photo_btn_exit, R.id.photo_btn_confirm }) {
			// Clicking grid item 1 starts the preview for the second photo. Robolectric only
			// records that start, so the test launches the preview itself from the recorded
			// intent.
			grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
			Intent open = shadowOf(pub).getNextStartedActivityForResult().intent;
			PrintPhotoActivity photo = launch(PrintPhotoActivity.class, open);
			ViewPager pager = (ViewPager) photo.findViewById(R.id.viewpager);
			waitFor(() -> pager.getAdapter() != null);
			assertEquals(1, pager.getCurrentItem());
			click(photo, R.id.photo_btn_del);
			// Deleting inside the preview shrinks its pager at once. Whether the publish grid
			// loses the photo depends on the button pressed next: exit keeps both, confirm removes
			// one.
			assertEquals(1, pager.getAdapter().getCount());
			click(photo, button);
			returnTo(pub, open, photo);
			assertEquals(button == R.id.photo_btn_exit ? 2 : 1, grid.getAdapter().getCount());
			// Equal child and adapter counts show the grid laid out its cells again after the
			// change. Drawing it then draws every cell's bitmap.
			assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
			grid.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		}

		type(pub, R.id.publish_content, "今天去兜风");
		click(pub, R.id.publish_send);
		waitForToast("发布成功");
		assertNotNull(next(MainActivity.class));
		// imagepath is comma-separated, so the one remaining photo splits to an array of length 1.
		JSONObject d = myPosts(ME).getJSONObject(0).getJSONObject("dynamic");
		assertEquals("今天去兜风", d.getString("content"));
		assertEquals(1, d.getString("imagepath").split(",").length);
	}

	@Test
	public void openAPostAndReadItsComments() throws Exception {
		signedIn(ME, "老王");
		user(HE, "123456", "小李", "女");
		post(HE, "求推荐洗车店");
		String id = String.valueOf(myPosts(HE).getJSONObject(0).getJSONObject("dynamic").getInt("id"));
		server("ofCommentController/submitComment", "ispost", "0", "userid", ME, "touserid", "0", "dynamicid", id,
				"content", "小区门口那家");
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 1);
		// List positions run one ahead of the data rows. Row 0 is clicked as position 1, just as
		// row 10 is position 11 in the next test.
		lv.performItemClick(row(lv, 0), 1, 0);
		Post_Detail_Activity detail = follow(Post_Detail_Activity.class);
		assertEquals("求推荐洗车店", text(detail, R.id.main_item_mycontent));
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.post_detail_comments);
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("老王", text(comments.getChildAt(0), R.id.post_comment_nickname));
		assertEquals("小区门口那家", text(comments.getChildAt(0), R.id.post_comment_content));
		assertEquals("评论(1)", text(detail, R.id.main_item_comment));
		assertEquals(View.GONE, detail.findViewById(R.id.post_detail_empty).getVisibility());
	}

	@Test
	public void olderPostOnPageTwoStillShowsItsComments() throws Exception {
		signedIn(ME, "老王");
		user(HE, "123456", "小李", "女");
		for (int i = 1; i <= 11; i++)
			post(HE, "帖子" + i);
		// myPosts lists newest first, so index 0 is the eleventh post. Subtracting ten assumes the
		// eleven posts got consecutive ids: if the newest were 11, the oldest would be 1.
		String oldest = String.valueOf(myPosts(HE).getJSONObject(0).getJSONObject("dynamic").getInt("id") - 10);
		server("ofCommentController/submitComment", "ispost", "0", "userid", ME, "touserid", "0", "dynamicid", oldest,
				"content", "沙发");
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 10);
		pull(main, R.id.show_ListViewId, true);
		waitFor(() -> rows(lv).getCount() == 11);
		lv.performItemClick(row(lv, 10), 11, 10);
		Post_Detail_Activity detail = follow(Post_Detail_Activity.class);
		assertEquals("帖子1", text(detail, R.id.main_item_mycontent));
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.post_detail_comments);
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("沙发", text(comments.getChildAt(0), R.id.post_comment_content));
	}

	@Test
	public void commentOnAndForwardAPostFromTheFeed() throws Exception {
		signedIn(ME, "老王");
		user(HE, "123456", "小李", "女");
		post(HE, "周末自驾去海边");
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 1);

		row(lv, 0).findViewById(R.id.main_item_comment).performClick();
		ForwardActivity comment = follow(ForwardActivity.class);
		assertEquals("评论", text(comment, R.id.submitcom_title));
		type(comment, R.id.submitcom_content, "带上我");
		// The counter shows the typed length over a 200 limit; the three characters give 3/200.
		assertEquals("3/200", text(comment, R.id.turn_send_incount));
		click(comment, R.id.submitcom_submit);
		waitForToast("提交成功");
		assertTrue(comment.isFinishing());

		row(lv, 0).findViewById(R.id.main_item_forward).performClick();
		ForwardActivity turn = follow(ForwardActivity.class);
		assertEquals("转发", text(turn, R.id.submitcom_title));
		assertEquals("周末自驾去海边", text(turn, R.id.turn_send_content));
		type(turn, R.id.submitcom_content, "同去");
		click(turn, R.id.submitcom_submit);
		// Here the test waits for the screen to finish before reading the toast. The comment leg
		// above checked the toast first and then the finishing flag.
		waitFor(turn::isFinishing);
		assertEquals("提交成功", toast());

		pull(main, R.id.show_ListViewId, false);
		waitFor(() -> rows(lv).getCount() == 2);
		View forwarded = row(lv, 0), source = row(lv, 1);
		assertEquals("老王", text(forwarded, R.id.main_item_nickname));
		assertEquals("同去", text(forwarded, R.id.main_item_mycontent));
		// A forwarded row shows the source author's name and the source text in main_item_content,
		// under the forwarder's own text.
		assertEquals("转发自小李:周末自驾去海边", text(forwarded, R.id.main_item_content));
		assertEquals("评论(1)", text(source, R.id.main_item_comment));
		assertEquals("转发(1)", text(source, R.id.main_item_forward));
	}

	@Test
	public void blankCommentIsRefused() throws Exception {
		signedIn(ME, "老王");
		post(ME, "一条");
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 1);
		row(lv, 0).findViewById(R.id.main_item_comment).performClick();
		ForwardActivity comment = follow(ForwardActivity.class);
		type(comment, R.id.submitcom_content, "   ");
		click(comment, R.id.submitcom_submit);
		assertEquals("请输入内容", toast());
		assertFalse(comment.isFinishing());
		// A request that was never sent cannot be awaited. The short pause gives any stray
		// submission time to reach the server before the count is read.
		Thread.sleep(300);
		assertEquals("0", myPosts(ME).getJSONObject(0).getJSONObject("dynamic").getString("commentnums"));
	}

	@Test
	public void theDetailShowsANewCommentAndTheGrownCounts() throws Exception {
		signedIn(ME, "老王");
		user(HE, "123456", "小李", "女");
		post(HE, "新车提了");
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 1);
		lv.performItemClick(row(lv, 0), 1, 0);
		ActivityController<Post_Detail_Activity> c = Robolectric
				.buildActivity(Post_Detail_Activity.class, next(Post_Detail_Activity.class)).setup();
		Post_Detail_Activity detail = c.get();
		// The placeholder must be showing before any action, because the post starts with no
		// comments.
		waitFor(() -> detail.findViewById(R.id.post_detail_empty).getVisibility() == View.VISIBLE);
		for (int id : new int[] { R.id.main_item_comment, R.id.main_item_forward }) {
			click(detail, id);
			c.pause();
			ForwardActivity f = follow(ForwardActivity.class);
			type(f, R.id.submitcom_content, "恭喜");
			click(f, R.id.submitcom_submit);
			waitFor(f::isFinishing);
			c.resume();
		}
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.post_detail_comments);
		waitFor(() -> "转发(1)".equals(text(detail, R.id.main_item_forward)));
		assertEquals("评论(1)", text(detail, R.id.main_item_comment));
		// Only one comment row appears: forwarding with text raises the forward count but adds
		// nothing to the comment list.
		assertEquals(1, comments.getChildCount());
		assertEquals("恭喜", text(comments.getChildAt(0), R.id.post_comment_content));
	}

	@Test
	public void forwardingAForwardCreditsTheSource() throws Exception {
		signedIn(ME, "老王");
		user(HE, "123456", "小李", "女");
		user("13800000003", "123456", "阿张", "男");
		post("13800000003", "原帖");
		String src = String.valueOf(myPosts("13800000003").getJSONObject(0).getJSONObject("dynamic").getInt("id"));
		server("ofForwardController/addForward", "userid", HE, "fromuserid", "13800000003", "fromdynamicid", src,
				"souceuserid", "13800000003", "soucedynamicid", src, "ispost", "0", "content", "转一下");
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 2);
		assertEquals("转一下", text(row(lv, 0), R.id.main_item_mycontent));
		row(lv, 0).findViewById(R.id.main_item_forward).performClick();
		ForwardActivity turn = follow(ForwardActivity.class);
		type(turn, R.id.submitcom_content, "再转");
		click(turn, R.id.submitcom_submit);
		waitFor(turn::isFinishing);
		pull(main, R.id.show_ListViewId, false);
		waitFor(() -> rows(lv).getCount() == 3);
		assertEquals("再转", text(row(lv, 0), R.id.main_item_mycontent));
		assertEquals("转发自小李:原帖", text(row(lv, 0), R.id.main_item_content));
		assertEquals("转发(2)", text(row(lv, 2), R.id.main_item_forward));
	}

	@Test
	public void myTrendsDeleteAPost() throws Exception {
		signedIn(ME, "老王");
		post(ME, "第一条");
		post(ME, "第二条");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.menu_trendsId);
		MyTrendsActivity trends = follow(MyTrendsActivity.class);
		assertEquals("我的动态", text(trends, R.id.mytrends_title));
		ListView lv = list(trends.findViewById(R.id.mytrends_lvId));
		waitFor(() -> rows(lv).getCount() == 2);
		assertEquals("第二条", text(row(lv, 0), R.id.mytrends_mycontentId));
		View delete = row(lv, 0).findViewById(R.id.mytrends_deleteLl);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, rows(lv).getCount());
		delete.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForToast("删除成功");
		assertEquals(1, rows(lv).getCount());
		assertEquals("第一条", text(row(lv, 0), R.id.mytrends_mycontentId));
		assertEquals(1, myPosts(ME).length());
	}

	@Test
	public void myTrendsShownAgainAfterPagingStartFromTheFirstPage() throws Exception {
		signedIn(ME, "老王");
		for (int i = 1; i <= 11; i++)
			post(ME, "帖子" + i);
		MyTrendsActivity trends = launch(MyTrendsActivity.class,
				new Intent(app(), MyTrendsActivity.class).putExtra("username", ME));
		waitFor(() -> rows(trends, R.id.mytrends_lvId).getCount() == 10);
		pull(trends, R.id.mytrends_lvId, true);
		waitFor(() -> rows(trends, R.id.mytrends_lvId).getCount() == 11);
		ViewPager pager = (ViewPager) trends.findViewById(R.id.mytrends_viewPagerId);
		for (int tab : new int[] { 2, 0 }) {
			((LinearLayout) trends.findViewById(R.id.mytrends_modelLayout)).getChildAt(tab).performClick();
			later(1);
			pager.computeScroll(); // the frames that end the scroll and let the pager drop the far page
			pager.computeScroll();
			later(1);
		}
		// The rebuilt list starts empty, so the test waits for it to fill before checking the
		// count.
		waitFor(() -> rows(trends, R.id.mytrends_lvId).getCount() > 0);
		assertEquals(10, rows(trends, R.id.mytrends_lvId).getCount());
		assertEquals("帖子11", text(row(trends.findViewById(R.id.mytrends_lvId), 0), R.id.mytrends_mycontentId));
	}

	@Test
	public void anothersTrendsFromTheirAvatarShowOnlyTheirsWithoutDelete() throws Exception {
		signedIn(ME, "老王");
		user(HE, "123456", "小李", "女");
		post(HE, "他的帖子");
		post(ME, "我的帖子");
		for (String u : new String[] { HE, ME }) {
			server("TxilWindController/addTxilWind", "USERTYPE", "1", "STARTTIME", "2030-01-01 08:00", "GOADDRESS", "北京",
					"ARRIVEADDRESS", "天津", "REMARKS", "", "USERNAME", u, "HOPEORWILLING", "0", "HOPEORWILLINGCOUNT", "10");
			server("GatherController/addGather", "TITLE", "聚餐", "OBJECT", "0", "TYPE", "1", "STARTTIME",
					"2030-01-01 18:00", "ADDRESS", "饭店", "REMARKS", "", "USERNAME", u);
		}
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 2);
		row(lv, 0).findViewById(R.id.main_item_icon).performClick();
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
		row(lv, 1).findViewById(R.id.main_item_icon).performClick();
		OthersActivity others = follow(OthersActivity.class);
		waitFor(() -> "小李".equals(text(others, R.id.others_nameId)));
		click(others, R.id.others_trendTv);
		MyTrendsActivity trends = follow(MyTrendsActivity.class);
		assertEquals("动态", text(trends, R.id.mytrends_title));
		ListView tl = list(trends.findViewById(R.id.mytrends_lvId));
		waitFor(() -> rows(tl).getCount() == 1);
		assertEquals("他的帖子", text(row(tl, 0), R.id.mytrends_mycontentId));
		// The row stays INVISIBLE rather than GONE when viewing someone else's trends.
		assertEquals(View.INVISIBLE, row(tl, 0).findViewById(R.id.mytrends_deleteLl).getVisibility());
		ListView rides = list(trends.findViewById(R.id.drive_listView));
		waitFor(() -> rows(rides).getCount() == 1);
		((LinearLayout) trends.findViewById(R.id.mytrends_modelLayout)).getChildAt(2).performClick();
		// The gatherings page of the pager is created only after its tab is chosen, so the test
		// waits for its list to exist.
		waitFor(() -> trends.findViewById(R.id.collect_listView) != null);
		ListView gathers = list(trends.findViewById(R.id.collect_listView));
		waitFor(() -> rows(gathers).getCount() == 1);
	}

	@Test
	public void bigImageZoomsAndDoubleTapResets() throws Exception {
		signedIn(ME, "老王");
		post(ME, "两张图", 0xff0000, 0x0000ff);
		MainActivity main = launch(MainActivity.class);
		ListView lv = feed(main);
		waitFor(() -> rows(lv).getCount() == 1);
		LinearLayout images = (LinearLayout) row(lv, 0).findViewById(R.id.main_item_images1);
		assertEquals(2, images.getChildCount());
		images.getChildAt(1).performClick();
		DisplayCircleBigImg big = follow(DisplayCircleBigImg.class);
		assertEquals("2/2", text(big, R.id.bigimg_index));
		ViewPager pager = (ViewPager) big.findViewById(R.id.bigimg_viewpager);
		waitFor(() -> pager.getChildCount() == 2 && pager.getChildAt(1).getWidth() > 0);
		// Picks the pager child whose left edge matches the scroll offset, which is the page on
		// screen. The child order does not have to follow the page order.
		GestureImageView img = (GestureImageView) pager.getChildAt(pager.getChildAt(0).getLeft() == pager.getScrollX() ? 0 : 1);
		waitFor(() -> img.getDrawable() != null);
		assertEquals(1f, img.getScale(), 0.001f);
		pinch(img);
		assertTrue(img.getScale() > 1.5f);
		// The taps are stamped a second ahead so they are not joined to the pinch's events. Downs
		// at t and t+150 and ups at t+50 and t+200 make up one double tap.
		long t = SystemClock.uptimeMillis() + 1000;
		float x = img.getWidth() / 2f, y = img.getHeight() / 2f;
		for (int i = 0; i < 2; i++) {
			touch(img, t + i * 150, MotionEvent.ACTION_DOWN, x, y);
			touch(img, t + i * 150 + 50, MotionEvent.ACTION_UP, x, y);
		}
		assertEquals(1f, img.getScale(), 0.001f);
	}

	/**
	 * Puts one finger down at cx-100. The second pointer goes down at cx+100 on step 0. Both then
	 * move apart symmetrically, d = 100 + 20*step, reaching 300 at step 10, where the second
	 * pointer lifts. The span grows from 200 to 600 px, three times wider.
	 */
	private static void pinch(View v) {
		long t = SystemClock.uptimeMillis();
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// The second pointer needs its own id. Left at the default 0, it would share the first
		// pointer's id.
		pp[1].id = 1;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 100, cy, 0));
		for (int step = 0; step <= 10; step++) {
			float d = 100 + step * 20;
			MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			pc[0].x = cx - d;
			pc[1].x = cx + d;
			pc[0].y = pc[1].y = cy;
			pc[0].pressure = pc[1].pressure = pc[0].size = pc[1].size = 1;
			// The pointer index 1 goes into the action's index bits, so the down and up refer to
			// the second finger, not the first.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: step == 10 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
							: MotionEvent.ACTION_MOVE;
			// Events come 20 ms apart, offset by 10 ms from the first down, so every time is
			// strictly increasing.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step + 10, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, cx - 300, cy, 0));
	}

	private static ListView feed(Activity main) {
		return list(main.findViewById(R.id.show_ListViewId));
	}

	/**
	 * Returns the first page of a user's posts from the server. Each item wraps its fields in a
	 * "dynamic" object, and index 0 is the newest post.
	 */
	private static JSONArray myPosts(String user) throws Exception {
		return server("ofDynamicController/getUserDynamicList", "type", "1", "userid", user, "pageIndex", "0")
				.getJSONArray("body");
	}
}

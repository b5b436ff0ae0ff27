package com.lanterel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.view.wheelview.WheelView;
import com.project.daydaycar.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Drives the app the way a person would, against the stub server started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * All direct server calls go to this base URL; the stub server answers it.
	 */
	protected static final String API = "http://app.tripmate.example:11090/TianTianCar/";

	@Before
	public void startServer() {
		// Started and then reset for every test, so no test sees data left by another.
		StubServer.start();
		StubServer.reset();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	protected static void waitFor(BooleanSupplier done) {
		// Gives up after 15 seconds with an AssertionError.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			// Runs tasks the server's callbacks posted to the main looper, then sleeps so
			// background threads can make progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more pass, so work posted when the condition became true also runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's timers and delayed messages run. */
	protected static void later(int seconds) {
		// Advances the looper's clock, so delayed messages within that time run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> c) {
		return launch(c, new Intent(app(), c));
	}

	/** Waits for the app to start the activity of class c, then opens it with that intent. */
	protected static <T extends Activity> T follow(Class<T> c) {
		return launch(c, next(c));
	}

	/** The next intent the app starts for class c (others before it are passed over). */
	protected static Intent next(Class<?> c) {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Each started intent is consumed. Intents for other classes are dropped for good.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// Intents without a component are skipped.
				if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		// Runs what the click posted, so a toast can be checked straight afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		// Only the latest toast is compared. A matching toast followed by another one does not
		// count.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Hands a reply body to owner's handler field at once, ahead of any reply already queued. */
	protected static void reply(Object owner, String handler, int what, String body) {
		try {
			Field f = owner.getClass().getDeclaredField(handler);
			f.setAccessible(true);
			Handler h = (Handler) f.get(owner);
			// dispatchMessage runs the handler at once on this thread, without going through the
			// queue. The real reply still arrives later.
			h.dispatchMessage(h.obtainMessage(what, body));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls the stub server directly (setting up data, or reading what it now holds). */
	protected static JSONObject server(String path, String... kv) {
		StringBuilder q = new StringBuilder();
		// Arguments come as key, value pairs. Values are URL-encoded as UTF-8; keys are sent as
		// they are.
		for (int i = 0; i < kv.length; i += 2)
			q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], UTF_8));
		return send(path, "application/x-www-form-urlencoded", q.toString().getBytes(UTF_8));
	}

	/** Posts to the feed through the multipart endpoint, as the app does, with a PNG of each colour given. */
	protected static void post(String user, String content, int... colours) {
		// Each part starts with this boundary line. The text fields come first, then one image
		// part per colour.
		String b = "testboundary", part = "--" + b + "\r\nContent-Disposition: form-data; name=";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.writeBytes((part + "\"userid\"\r\n\r\n" + user + "\r\n" + part + "\"content\"\r\n\r\n" + content + "\r\n")
				.getBytes(UTF_8));
		for (int rgb : colours) {
			body.writeBytes((part + "\"image\"; filename=\"p.png\"\r\n\r\n").getBytes(UTF_8));
			body.writeBytes(png(rgb));
			body.writeBytes("\r\n".getBytes(UTF_8));
		}
		// The boundary followed by "--" ends the body.
		body.writeBytes(("--" + b + "--\r\n").getBytes(UTF_8));
		JSONObject r = send("ofDynamicController/addDynamic", "multipart/form-data; boundary=" + b, body.toByteArray());
		assertEquals("2", r.optString("status"));
	}

	private static JSONObject send(String path, String type, byte[] body) {
		try {
			// Setting doOutput makes the connection send a POST carrying the body.
			HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
			// A failed status makes getInputStream throw; the test then fails with a
			// RuntimeException.
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), UTF_8));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A 64x48 PNG of one colour. */
	protected static byte[] png(int rgb) {
		// Without an alpha channel, only the low 24 bits of rgb count.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", b);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return b.toByteArray();
	}

	/** Logs in at the server directly; the reply holds the status and the user's details. */
	protected static JSONObject login(String phone, String pwd) {
		return server("ofUserController/loginUser", "USERNAME", phone, "PASSWORD", pwd, "FLAG", "0");
	}

	/** Registers a user through the server's SMS code and registration, and gives a nickname. */
	protected static void user(String phone, String password, String nickname, String sex) {
		// The SMS code has to be requested first so that smsCode(phone) has a value.
		server("ofUserController/getMessageCode", "phone", phone, "type", "0");
		server("ofUserController/registerUser", "username", phone, "password", password, "messageCode", StubServer.smsCode(phone));
		if (nickname != null)
			server("ofDetailsController/updateOFDetailAction", "USERNAME", phone, "NICKNAME", nickname, "SEX", sex);
	}

	/** Registers the user and stores the login the app keeps, as LoginActivity does. */
	protected static void signedIn(String phone, String nickname) {
		user(phone, "123456", nickname, "男");
		// commit writes at once, so the next activity launched reads these values.
		app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("username", phone)
				.putString("password", "123456").putString("nickname", nickname).putString("sex", "男")
				.putBoolean("onlogin", true).commit();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static int year() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** Lets replies that change nothing on screen arrive. */
	protected static void settle() {
		// Keeps running the main looper for a fixed second.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Hands the finished activity's result back to the one that started it. */
	protected static void returnTo(Activity to, Intent request, Activity from) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views of class c under v, depth first. */
	protected static <T extends View> List<T> views(View v, Class<T> c) {
		List<T> found = new ArrayList<>();
		if (c.isInstance(v))
			found.add(c.cast(v));
		// Only view groups have children; other views end the recursion.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found.addAll(views(((ViewGroup) v).getChildAt(i), c));
		return found;
	}

	/** Clicks the view that reads label in the latest dialog. */
	protected static void press(String label) {
		// Takes the first matching view in depth-first order; a missing label fails with the label
		// as the message.
		TextView b = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
				.filter(t -> label.equals(t.getText().toString())).findFirst().orElse(null);
		assertNotNull(label, b);
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the text field of the latest dialog. */
	protected static void fill(String text) {
		// Uses the first text field found in the dialog.
		views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(0).setText(text);
	}

	/** Clicks one of the latest alert dialog's buttons (DialogInterface.BUTTON_...). */
	protected static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the time wheel, turns the year by the given number and saves. */
	protected static void pickTime(Activity a, int id, int years) {
		click(a, id);
		WheelView y = ShadowDialog.getLatestDialog().findViewById(R.id.year);
		y.setCurrentItem(y.getCurrentItem() + years);
		press("保存");
	}

	/** A list or a pull-to-refresh list's own list. */
	protected static ListView list(View v) {
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The list's adapter, without the wrapper that holds its header and footer. */
	protected static ListAdapter rows(View v) {
		ListAdapter ad = list(v).getAdapter();
		// Strips the header/footer wrapper, so counts and positions cover only the data rows.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	protected static ListAdapter rows(Activity a, int id) {
		return rows(a.findViewById(id));
	}

	protected static View row(View v, int i) {
		// Builds a fresh row view from the adapter, not the one shown on screen.
		return rows(v).getView(i, null, list(v));
	}

	/** Sends v a one-finger touch event at (x, y) at time t. */
	protected static void touch(View v, long t, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Scrolls the list to its end (or top) with a finger, then drags it on over that edge and lets go. */
	protected static void pull(Activity a, int id, boolean up) {
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(id);
		// The list's mode must allow a pull in this direction.
		assertTrue(up ? p.getMode().showFooterLoadingLayout() : p.getMode().showHeaderLoadingLayout());
		ListView lv = p.getRefreshableView();
		// When the list is not yet at that edge, a long drag (80 moves of 30 pixels) scrolls it
		// there first.
		if (up ? lv.getLastVisiblePosition() < lv.getCount() - 1 : lv.getFirstVisiblePosition() > 0)
			drag(p, up ? -30 : 30, 80);
		// A short drag over the edge then starts the refresh. up moves the finger upward, pulling
		// from the end of the list.
		drag(p, up ? -30 : 30, 10);
	}

	private static void drag(View v, float dy, int steps) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		touch(v, t, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++)
			touch(v, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i);
		// The finger lifts at the last move's position and time.
		touch(v, t + 20 * steps, MotionEvent.ACTION_UP, x, y + dy * steps);
		// Gives the refresh a second to run its timers.
		later(1);
	}
}

package com.lanterel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Drives the app the way a person would, against the stub server started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String API = "http://app.tripmate.example:11090/TianTianCar/";

	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's timers and delayed messages run. */
	protected static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> c) {
		return launch(c, new Intent(app(), c));
	}

	/** Waits for the app to start the activity of class c, then opens it with that intent. */
	protected static <T extends Activity> T follow(Class<T> c) {
		Intent i = next(c);
		return launch(c, i);
	}

	/** The next intent the app starts for class c (others before it are passed over). */
	protected static Intent next(Class<?> c) {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Calls the stub server directly (setting up data, or reading what it now holds). */
	protected static JSONObject server(String path, String... kv) {
		try {
			StringBuilder q = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(q.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(b);
			}
			return new JSONObject(b.toString("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a user through the server's SMS code and registration, and gives a nickname. */
	protected static void user(String phone, String password, String nickname, String sex) {
		server("ofUserController/getMessageCode", "phone", phone, "type", "0");
		server("ofUserController/registerUser", "username", phone, "password", password, "messageCode", StubServer.smsCode(phone));
		if (nickname != null)
			server("ofDetailsController/updateOFDetailAction", "USERNAME", phone, "NICKNAME", nickname, "SEX", sex);
	}

	/** Registers the user and stores the login the app keeps, as LoginActivity does. */
	protected static void signedIn(String phone, String nickname) {
		user(phone, "123456", nickname, "0");
		app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("username", phone)
				.putString("password", "123456").putString("nickname", nickname).putString("sex", "0")
				.putBoolean("onlogin", true).commit();
	}
}

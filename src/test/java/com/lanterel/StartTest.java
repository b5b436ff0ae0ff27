/*
 * Drives the start-up screens under Robolectric against the stub server, following each screen the
 * previous one opens. It checks the ad image, that the splash finishes, and where the app lands
 * after the delay. It also covers a failed first request that is retried, and the signed-in route
 * from the ad screen.
 */
package com.lanterel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.lanterel.activity.AdActivity;
import com.lanterel.activity.LoginActivity;
import com.lanterel.activity.MainActivity;
import com.lanterel.activity.WelcomeActivity;
import com.project.daydaycar.R;

import org.junit.Test;

import stubserver.StubServer;

/** The splash fetches the ad, the ad shows, then login (or main when logged in). */
public class StartTest extends AppTestBase {
	@Test
	public void splashShowsTheAdThenLogin() {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		AdActivity ad = follow(AdActivity.class);
		assertTrue(ad.getIntent().getStringExtra("ad_url").endsWith(".png"));
		waitFor(() -> ((ImageView) ad.findViewById(R.id.ad_imageId)).getDrawable() != null);
		// The splash must already be finishing once the ad screen shows, since it opened the ad
		// screen and is not meant to stay behind it.
		assertTrue(welcome.isFinishing());
		later(5);
		assertNotNull(next(LoginActivity.class));
	}

	@Test
	public void splashRetriesAfterAReplyThatIsNotJson() {
		// The server is stopped so the splash sees only the "<html>" reply handed to it. The
		// network-error toast must appear before the server returns and the retry can reach the ad
		// screen.
		StubServer.stop();
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		reply(welcome, "handler", 1, "<html>");
		waitForToast("网络异常，请检查网络是否正常");
		StubServer.start();
		assertNotNull(next(AdActivity.class));
	}

	@Test
	public void adGoesToMainWhenLoggedIn() {
		signedIn("13800000001", "老王");
		launch(AdActivity.class);
		later(5);
		assertNotNull(next(MainActivity.class));
	}
}

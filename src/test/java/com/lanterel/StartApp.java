package com.lanterel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.lanterel.activity.AdActivity;
import com.lanterel.activity.LoginActivity;
import com.lanterel.activity.WelcomeActivity;
import com.project.daydaycar.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric (its host): the stub server, then the launcher and the
 * screens it leads to, a screenshot of each under target/screens. Run it with the README's command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	/**
	 * The stub server is taken to be running before launch. Each screen is shot only after it has
	 * shown what it is meant to show.
	 */
	@Test
	public void start() throws Exception {
		shot(launch(WelcomeActivity.class), "1-welcome");
		Activity ad = follow(AdActivity.class);
		// The ad image loads after the screen opens. Waiting for it keeps the ad shot from showing
		// an empty frame.
		waitFor(() -> ((ImageView) ad.findViewById(R.id.ad_imageId)).getDrawable() != null);
		shot(ad, "2-ad");
		later(5);
		shot(follow(LoginActivity.class), "3-login");
	}

	private static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a width or height of 0. A view not laid out yet gives a 1
		// by 1 picture instead of failing.
		Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so Android ignores the quality value here.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + name + ": " + a.getClass().getSimpleName());
	}
}

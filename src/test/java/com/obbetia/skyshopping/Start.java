/*
 * Runs the app once as a signed-in user would see it. It launches the launcher activity on a
 * landscape 1920x1080 mdpi screen and waits until the ads and the user tile show their pictures.
 * It then draws the whole window into a bitmap saved as PNG and prints every shown text. Native
 * graphics mode makes the drawing and the pixel reads use real rendering.
 */
package com.obbetia.skyshopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in shop server, the demo account signed in, the launcher activity on a
 * 1920x1080 screen. Saves target/screen.png and prints the texts on the screen. Run with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ShopServerTestBase {

	@Test
	public void start() throws Exception {
		// Must come before launch, so the first screen already finds a signed-in account.
		signIn();
		Activity activity = Screens.launch();
		View screen = activity.getWindow().getDecorView();
		Screens.waitFor("the ads, their pictures and the user tile", () -> showsAdsAndDemoUser(screen));
		// One more second of looper time lets pending posts and short animations finish before the
		// capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Sized to the decor view, so the image holds the whole window as laid out.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The target folder must already exist; FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png. Texts on the screen:");
		for (String text : Screens.texts(screen)) {
			System.out.println("  " + text);
		}
	}
}

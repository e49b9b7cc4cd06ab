package com.obbetia.skyshopping;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.coocaa.ccapi.CcApi;

import org.junit.After;
import org.junit.Before;

import shopserver.ShopServer;

/**
 * Starts the shop's stand-in server for each test and points the app at it through the JVM's proxy
 * setting. Nobody is signed in until a test calls signIn().
 */
public abstract class ShopServerTestBase {
	protected static final String DEMO_TOKEN = "demo-token";
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.clearProperty("skyuser.id");
		CcApi.setAnswerPaid(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void signIn() {
		System.setProperty("skyuser.id", "10001");
		System.setProperty("skyuser.nickname", "小明");
		System.setProperty("skyuser.token", DEMO_TOKEN);
	}

	/** Whether an ImageView inside the view shows a loaded picture of at least the given, laid out, width. */
	protected static boolean showsPicture(View view, int minWidth) {
		if (minWidth <= 0) {
			return false;
		}
		for (ImageView image : Screens.find(view, ImageView.class)) {
			Drawable d = image.getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() >= minWidth) {
				return true;
			}
		}
		return false;
	}
}

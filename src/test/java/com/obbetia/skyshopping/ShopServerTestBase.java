package com.obbetia.skyshopping;

import android.graphics.drawable.BitmapDrawable;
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

	/** How many ImageViews inside the view show a loaded picture of at least the given, laid out, width. */
	protected static long pictures(View view, int minWidth) {
		return Screens.find(view, ImageView.class).stream().map(ImageView::getDrawable).filter(d -> minWidth > 0
				&& d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() >= minWidth).count();
	}

	protected static boolean showsPicture(View view, int minWidth) {
		return pictures(view, minWidth) > 0;
	}
}

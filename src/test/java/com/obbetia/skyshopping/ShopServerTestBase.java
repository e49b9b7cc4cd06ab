/*
 * Gives every test a fresh shop server and a known JVM state. Before each test, the HTTP and HTTPS
 * proxy properties point at the server's two local ports and its key store becomes the trust
 * store. Sign-in is cleared and purchases answer unpaid. After each test the server stops, and the
 * number of threads named "Timer-" must equal the count taken at the start. signIn() fills the
 * skyuser.* properties, and the picture checks count loaded bitmaps so they can serve as waitFor
 * conditions.
 */
package com.obbetia.skyshopping;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.coocaa.ccapi.CcApi;
import com.obbetia.skyshopping.view.mainpage.MainItemView;
import com.obbetia.skyshopping.view.mainpage.MainUserItem;

import org.junit.After;
import org.junit.Before;

import shopserver.ShopServer;

/**
 * Starts the shop's stand-in server for each test and points the app at it through the JVM's proxy
 * settings, trusting its certificate. Nobody is signed in until a test calls signIn().
 */
public abstract class ShopServerTestBase {
	protected static final String DEMO_TOKEN = "demo-token";
	/** The demo account's picture colour, which its address on the stand-in's picture host asks for. */
	protected static final int DEMO_ICON_RGB = 0xe0508a;
	protected ShopServer server;
	private long timerThreads;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		// With both proxies set to the local ports, http and https requests for any host name go
		// to this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.securePort()));
		// The JVM reads these when it first builds its default SSL context and keeps that context
		// for later connections.
		System.setProperty("javax.net.ssl.trustStore", ShopServer.keyStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", ShopServer.KEY_STORE_PASSWORD);
		// Only skyuser.id is cleared, which is enough to leave nobody signed in. The other
		// skyuser.* properties may keep values from an earlier test.
		System.clearProperty("skyuser.id");
		// A test that needs a paid answer calls CcApi.setAnswerPaid(true) itself after this runs.
		CcApi.setAnswerPaid(false);
		// Counted before the test, so threads left by earlier tests or by the framework do not
		// count against this one.
		timerThreads = timerThreads();
	}

	/** Each job's loads leave no timer thread running behind them. */
	@After
	public void stopServer() {
		server.stop();
		// A java.util.Timer thread that is started during the test and not cancelled raises the
		// count and fails the test here.
		assertEquals("timer threads left running", timerThreads, timerThreads());
	}

	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	protected static void signIn() {
		System.setProperty("skyuser.id", "10001");
		System.setProperty("skyuser.nickname", "小明");
		System.setProperty("skyuser.token", DEMO_TOKEN);
		// The c parameter carries DEMO_ICON_RGB in hex: 0xe0508a gives "e0508a".
		// showsAdsAndDemoUser expects that colour, fully opaque, at the centre of the user
		// picture.
		System.setProperty("skyuser.icon", "http://img.shop.example/pic/user10001.png?c=" + Integer.toHexString(DEMO_ICON_RGB));
	}

	/** How many ImageViews inside the view show a loaded picture of at least the given, laid out, width. */
	protected static long pictures(View view, int minWidth) {
		// A drawable counts only if it is a BitmapDrawable whose bitmap is at least minWidth
		// pixels wide. A minWidth of zero or less counts nothing, so a view not yet laid out never
		// passes. Example: minWidth 400 with bitmaps 400 and 200 wide gives 1.
		return Screens.find(view, ImageView.class).stream().map(ImageView::getDrawable).filter(d -> minWidth > 0
				&& d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() >= minWidth).count();
	}

	protected static boolean showsPicture(View view, int minWidth) {
		return pictures(view, minWidth) > 0;
	}

	/** Whether every ad tile shows its picture, and the user tile the demo account's name and its picture, cut round. */
	protected static boolean showsAdsAndDemoUser(View screen) {
		// Three checks. First, every MainItemView shows a picture at least as wide as itself; this
		// is true when there are no tiles. Second, the demo nickname is among the shown texts.
		// Third, some bitmap in a MainUserItem has the demo colour with alpha 0xff at its centre
		// and a fully transparent pixel at (0, 0), which only a round cut leaves. Example: a
		// 100x100 bitmap is tested at (50, 50) and at (0, 0).
		return Screens.find(screen, MainItemView.class).stream().allMatch(tile -> showsPicture(tile, tile.getWidth()))
				&& Screens.texts(screen).contains("小明") && Screens.find(screen, MainUserItem.class).stream()
				.flatMap(tile -> Screens.find(tile, ImageView.class).stream()).map(ImageView::getDrawable)
				.filter(d -> d instanceof BitmapDrawable).map(d -> ((BitmapDrawable) d).getBitmap())
				.anyMatch(b -> b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == (0xff000000 | DEMO_ICON_RGB) && b.getPixel(0, 0) == 0);
	}
}

/*
 * Opens the main page against the test shop server and checks what it shows and starts: ad tiles
 * with pictures, the signed-in user or a default text, the goods page an ad tile opens, and the
 * tip when the ad load comes back empty.
 */
package com.obbetia.skyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.view.mainpage.MainItemView;
import com.obbetia.skyshopping.view.mainpage.MainUserItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageTest extends ShopServerTestBase {

	/**
	 * setup runs the activity up to resumed; the tests then wait, because the page's content
	 * arrives asynchronously.
	 */
	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void loadsTheAdsWithPicturesAndTheSignedInUser() {
		signIn();
		MainActivity activity = open();
		View screen = activity.getWindow().getDecorView();
		Screens.waitFor("five pictures, the user's name and round picture", () -> showsAdsAndDemoUser(screen));
		assertEquals(5, Screens.find(screen, MainItemView.class).size());
	}

	@Test
	public void showsTheDefaultTextWhenNobodyIsSignedIn() {
		MainActivity activity = open();
		View screen = activity.getWindow().getDecorView();
		String defaultText = activity.getString(R.string.user_item_defult);
		Screens.waitFor("the default user text", () -> Screens.texts(screen).contains(defaultText));
	}

	@Test
	public void adTileOpensItsGoodsAndUserTileAsksForTheAccountManager() {
		MainActivity activity = open();
		View screen = activity.getWindow().getDecorView();
		// A tile with a click listener is taken as the ads having arrived, so the clicks below
		// find their goods.
		Screens.waitFor("the ads", () -> Screens.find(screen, MainItemView.class).stream().anyMatch(View::hasOnClickListeners));
		List<MainItemView> tiles = Screens.find(screen, MainItemView.class);
		tiles.get(1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShoppingDeailActivity.class.getName(), detail.getComponent().getClassName());
		// The second tile opens goods 22.
		assertEquals("22", detail.getStringExtra("goodsId"));
		Screens.find(screen, MainUserItem.class).get(0).performClick();
		// With nobody signed in, the user tile's request for a sign-in shows only as a SkyUserApi
		// log line.
		assertTrue(ShadowLog.getLogsForTag("SkyUserApi").stream().anyMatch(l -> l.msg.contains("account manager")));
	}

	@Test
	public void emptyAdLoadShowsTheTipAfterTheComma() {
		// With the server stopped the ads load empty, and the page shows only the part of the tip
		// after the comma.
		server.stop();
		MainActivity activity = open();
		String tip = activity.getString(R.string.check_net_tips);
		Screens.waitFor("the empty-data tip", () -> Screens.texts(activity.getWindow().getDecorView()).contains(tip.split(",")[1]));
	}
}

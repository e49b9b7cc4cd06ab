/*
 * Drives the shopping flow under Robolectric against the test shop server that the base class
 * provides. A goods detail page loads, OK on its pictures starts the specification chooser, and
 * the chooser's next button saves an order, asks for a sign-in, or goes back to the goods after
 * payment. Content arrives asynchronously, so the helpers build each activity from the intent the
 * previous one started and then wait with Screens.waitFor until the expected texts or views
 * appear.
 */
package com.obbetia.skyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.view.detail.DetailPicLayout;
import com.obbetia.skyshopping.view.spechoose.ChooseItem;
import com.obbetia.skyshopping.view.spechoose.ChooseItemMainLayout;
import com.obbetia.skyshopping.view.spechoose.ChooseItemScoll;
import com.coocaa.ccapi.CcApi;
import com.obbetia.util.SkyScreenParams;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import shopserver.ShopServer;

/**
 * A 1920x1080 landscape mdpi screen makes one dp one pixel; native graphics mode gives real
 * bitmaps, which the last test checks for recycling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsOrderTest extends ShopServerTestBase {
	/**
	 * The title of goods 21; seeing it on screen is how the tests know a detail page has loaded.
	 */
	private static final String EARPHONES = "云朵 降噪蓝牙耳机";

	private static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * Returns the controller rather than the activity, so a test can later deliver a new intent to
	 * the same page.
	 */
	private static ActivityController<ShoppingDeailActivity> openDetail(Intent intent, String shown) {
		ActivityController<ShoppingDeailActivity> detail = Robolectric.buildActivity(ShoppingDeailActivity.class, intent).setup();
		Screens.waitFor(shown, () -> Screens.texts(screen(detail.get())).contains(shown));
		return detail;
	}

	/** OK on the detail page's picture pane: the intent that opens the chooser. */
	private static Intent pressOkOnPictures(ShoppingDeailActivity detail) {
		// A click on the picture pane's ScrollView acts as OK; getNextStartedActivity also removes
		// the intent from the shadow's queue.
		Screens.find(Screens.find(screen(detail), DetailPicLayout.class).get(0), ScrollView.class).get(0).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	private static SpecificationChooseActivity openChooser(Intent intent) {
		SpecificationChooseActivity chooser = Robolectric.buildActivity(SpecificationChooseActivity.class, intent).setup().get();
		// The chooser is ready once both of its ChooseItemMainLayout rows exist; the tests use the
		// first as the colour row.
		Screens.waitFor("the choosers", () -> Screens.find(screen(chooser), ChooseItemMainLayout.class).size() == 2);
		return chooser;
	}

	private static View tagged(Activity activity, String tag) {
		return screen(activity).findViewWithTag(tag);
	}

	@Test
	public void detailPageFromAnotherAppShowsGoodsAndComments() {
		// The data URI names goods 21 and the extra names 22; the page is expected to show goods
		// 21's title, so the URI's id is the one followed.
		Intent intent = new Intent().setData(Uri.parse("shop://goods?goodsId=21")).putExtra("goodsId", "22");
		ShoppingDeailActivity detail = openDetail(intent, EARPHONES).get();
		List<String> texts = Screens.texts(screen(detail));
		// The full text list is the failure message, so a miss shows everything on screen; the
		// detail page writes the price with a space after ￥.
		assertTrue(texts.toString(), texts.contains("￥ 399.0"));
		assertTrue(texts.contains("0.0"));
		assertTrue(texts.contains("降噪效果很好，地铁上也能安静听歌。"));
		assertEquals(93, Screens.find(screen(detail), SeekBar.class).get(0).getProgress());
		View pictures = Screens.find(screen(detail), DetailPicLayout.class).get(0);
		Screens.waitFor("the three pictures", () -> pictures(pictures, pictures.getWidth()) == 3);
	}

	@Test
	public void unknownGoodsShowsTheTipAfterTheComma() {
		ShoppingDeailActivity detail = Robolectric.buildActivity(ShoppingDeailActivity.class,
				new Intent().putExtra("goodsId", "999")).setup().get();
		// check_net_tips holds two parts around a comma, and only the second is expected for
		// unknown goods; without a comma, [1] would throw ArrayIndexOutOfBoundsException.
		String tip = detail.getString(R.string.check_net_tips).split(",")[1];
		Screens.waitFor("the tip", () -> Screens.texts(screen(detail)).contains(tip));
	}

	@Test
	public void okOnThePicturesOpensTheChooserWithTheGoods() {
		ShoppingDeailActivity detail = openDetail(new Intent().putExtra("goodsId", "21"), EARPHONES).get();
		Intent intent = pressOkOnPictures(detail);
		assertEquals(SpecificationChooseActivity.class.getName(), intent.getComponent().getClassName());
		SpecificationChooseActivity chooser = openChooser(intent);
		// The chooser shows the price without the space the detail page uses, along with one
		// choice from each row.
		assertTrue(Screens.texts(screen(chooser)).containsAll(List.of(EARPHONES, "￥399.0", "珍珠白", "标准版")));
	}

	@Test
	public void nextSavesTheChosenVariantAndCountThenShowsTheUnpaidOrder() {
		signIn();
		int before = server.orders(DEMO_TOKEN).size();
		ShoppingDeailActivity detail = openDetail(new Intent().putExtra("goodsId", "21"), EARPHONES).get();
		SpecificationChooseActivity chooser = openChooser(pressOkOnPictures(detail));
		ChooseItemMainLayout colour = Screens.find(screen(chooser), ChooseItemMainLayout.class).get(0);
		Screens.find(colour, ChooseItem.class).get(0).performClick();
		Screens.find(Screens.find(colour, ChooseItemScoll.class).get(0), TextView.class).get(1).performClick();
		View count = tagged(chooser, "countView");
		count.requestFocus();
		// The count starts at 1 and goes 2, 3, then back to 2, so the total is 2 x 399.0 = 798.0.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT }) {
			count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertTrue(Screens.texts(screen(chooser)).containsAll(List.of("曜石黑", "2", "￥798.0")));
		tagged(chooser, "next").performClick();
		// peek leaves the started intent queued, so it can still be read below once the server's
		// order has been checked.
		Screens.waitFor("the order detail page", () -> shadowOf(chooser).peekNextStartedActivity() != null);
		assertEquals(before + 1, server.orders(DEMO_TOKEN).size());
		// The newest order is at index 0. Its goodsId is 2103 rather than the page's 21, and
		// status 0 is the unpaid state.
		ShopServer.Order order = server.orders(DEMO_TOKEN).get(0);
		assertEquals("2103", order.goodsId);
		assertEquals(2, order.num);
		assertEquals(798.0, Double.parseDouble(order.amount), 0.001);
		assertEquals(0, order.status);
		Intent next = shadowOf(chooser).peekNextStartedActivity();
		assertEquals(order.orderSn, next.getStringExtra("orderId"));
		OrderFormDetailActivity orderPage = Robolectric.buildActivity(OrderFormDetailActivity.class, next).setup().get();
		String unpaid = orderPage.getString(R.string.order_state_0);
		Screens.waitFor("the unpaid order", () -> Screens.texts(screen(orderPage)).containsAll(List.of(order.orderSn, unpaid)));
	}

	/** On a 1280x720 screen, where every design value is scaled by 2/3. */
	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void chooserOn720pSizesItsDropDownTotalsExactlyAndDimsAVariantLeftAtOnce() {
		ShoppingDeailActivity detail = openDetail(new Intent().putExtra("goodsId", "23"), "臻品 不锈钢保温杯").get();
		SpecificationChooseActivity chooser = openChooser(pressOkOnPictures(detail));
		View count = tagged(chooser, "countView");
		count.requestFocus();
		// Eight rights take the count from 1 to 9, and 9 x 89.9 = 809.1 is the expected total.
		for (int i = 0; i < 8; i++) {
			count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		assertTrue(Screens.texts(screen(chooser)).toString(), Screens.texts(screen(chooser)).containsAll(List.of("9", "￥809.1")));

		ChooseItemMainLayout colour = Screens.find(screen(chooser), ChooseItemMainLayout.class).get(0);
		Screens.find(colour, ChooseItem.class).get(0).performClick();
		ChooseItemScoll dropDown = Screens.find(colour, ChooseItemScoll.class).get(0);
		SkyScreenParams params = SkyScreenParams.getInstence(chooser);
		// The drop-down's width is 212 plus two 47s, each scaled on its own, so any rounding
		// happens per part rather than once on 306.
		assertEquals(params.getResolutionValue(212) + 2 * params.getResolutionValue(47), dropDown.getChildAt(0).getLayoutParams().width);
		List<TextView> variants = Screens.find(dropDown, TextView.class);
		assertTrue(variants.get(0).hasFocus());
		variants.get(1).requestFocus(); // within the first variant's 100 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// >>> 24 takes the alpha byte. 200 ms later, the variant left within its first 100 ms is
		// dimmed to 173, while the focused one is opaque at 255.
		assertEquals(List.of(173, 255), List.of(variants.get(0).getCurrentTextColor() >>> 24, variants.get(1).getCurrentTextColor() >>> 24));
	}

	@Test
	public void nextWithNobodySignedInAsksForTheAccountManagerAndSavesNothing() {
		// There is no signIn here, so next must not reach the server and the order count stays the
		// same.
		int before = server.orders(DEMO_TOKEN).size();
		ShoppingDeailActivity detail = openDetail(new Intent().putExtra("goodsId", "21"), EARPHONES).get();
		SpecificationChooseActivity chooser = openChooser(pressOkOnPictures(detail));
		tagged(chooser, "next").performClick();
		// The request for a sign-in shows only as a SkyUserApi log line mentioning the account
		// manager.
		assertTrue(ShadowLog.getLogsForTag("SkyUserApi").stream().anyMatch(l -> l.msg.contains("account manager")));
		assertEquals(before, server.orders(DEMO_TOKEN).size());
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	@Test
	public void anOrderTheShopRefusesShowsTheFailureToast() {
		signIn();
		// Signed in, but with a token the test server does not know, so the shop refuses the
		// order.
		System.setProperty("skyuser.token", "unknown-token");
		ShoppingDeailActivity detail = openDetail(new Intent().putExtra("goodsId", "21"), EARPHONES).get();
		SpecificationChooseActivity chooser = openChooser(pressOkOnPictures(detail));
		tagged(chooser, "next").performClick();
		String failed = chooser.getString(R.string.fail_to_order);
		Screens.waitFor("the failure toast", () -> Screens.texts(screen(chooser)).contains(failed));
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	@Test
	public void paidOrderGoesBackToTheSameGoods() throws Exception {
		signIn();
		// Payments are answered as paid, so next ends the chooser and starts the detail page again
		// rather than the order page.
		CcApi.setAnswerPaid(true);
		ActivityController<ShoppingDeailActivity> detail = openDetail(new Intent().putExtra("goodsId", "21"), EARPHONES);
		SpecificationChooseActivity chooser = openChooser(pressOkOnPictures(detail.get()));
		tagged(chooser, "next").performClick();
		Screens.waitFor("the chooser to finish", chooser::isFinishing);
		Intent back = shadowOf(chooser).getNextStartedActivity();
		ComponentName component = back.getComponent();
		assertEquals(ShoppingDeailActivity.class.getName(), component.getClassName());
		// The detail page is singleTask, so its intent reaches the existing page as a new intent,
		// which detail.newIntent(back) delivers.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, detail.get().getPackageManager().getActivityInfo(component, 0).launchMode);
		assertEquals("21", back.getStringExtra("goodsId"));
		View pictures = Screens.find(screen(detail.get()), DetailPicLayout.class).get(0);
		Screens.waitFor("the three pictures", () -> pictures(pictures, pictures.getWidth()) == 3);
		// The picture views on screen before reloading; afterwards they must all be detached and
		// three new ones shown, none holding a recycled bitmap.
		List<ImageView> first = Screens.find(pictures, ImageView.class).stream().filter(i -> pictures(i, pictures.getWidth()) > 0).collect(Collectors.toList());
		detail.newIntent(back);
		Screens.waitFor("the same goods, pictures again", () -> Screens.texts(screen(detail.get())).contains(EARPHONES)
				&& first.stream().allMatch(i -> i.getParent() == null) && pictures(pictures, pictures.getWidth()) == 3);
		assertTrue(Screens.find(pictures, ImageView.class).stream().map(ImageView::getDrawable).noneMatch(
				d -> d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().isRecycled()));
	}
}

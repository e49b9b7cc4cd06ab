/*
 * Drives the order pages under Robolectric against the test shop server: the order list with its
 * pages and dots, the order detail with paying, cancelling and the logistics trace, the
 * confirmation page, and the service. press plays a remote key on the focused view and moves focus
 * itself for a direction key nobody used. openDetail presses OK on a tile and builds the detail
 * from the intent started for a result. tiles and tileTexts read only the tiles that show an
 * order. Loading is asynchronous, so every step waits with Screens.waitFor.
 */
package com.obbetia.skyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.loader.OrderLoader;
import com.obbetia.skyshopping.util.LoadingView;
import com.obbetia.skyshopping.view.oderform_detail.OrderFormDetailLogisticsItem;
import com.obbetia.skyshopping.view.orderform_manager.BaseItemView;
import com.obbetia.skyshopping.view.orderform_manager.SkyPageContentLayout;
import com.obbetia.skyshopping.view.orderform_manager.SkyPageFlipper;
import com.obbetia.skyshopping.view.orderform_sure.OrderFormSureAdressItem;
import com.obbetia.skyshopping.view.orderform_sure.OrderFormSureSecondLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import shopserver.ShopServer;

/**
 * Registers the shadow below in place of Robolectric's own for ViewAnimator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = OrderPagesTest.RealViewAnimator.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderPagesTest extends ShopServerTestBase {

	/** Robolectric's own ViewAnimator shadow flips without animations; the order list turns its pages when they start and end. */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	/** The order list as the TV's user centre starts it: the class named, the account's token under "token_id". */
	private static Intent fromUserCentre(String token) {
		return new Intent().setClassName("com.obbetia.skyshoppingapp", OrderFormManagerActivity.class.getName()).putExtra("token_id", token);
	}

	private static Activity openList(Intent intent) {
		Activity list = Robolectric.buildActivity(OrderFormManagerActivity.class, intent).setup().get();
		// Ready once a tile shows an order and the first tile has focus, since every press starts
		// from the focused view.
		Screens.waitFor("the order tiles", () -> !tiles(list).isEmpty() && tiles(list).get(0).hasFocus());
		return list;
	}

	private static List<BaseItemView> tiles(Activity a) {
		// Hidden tiles and tiles with no order are dropped, so a page with two orders yields two
		// tiles.
		return Screens.find(a.getWindow().getDecorView(), BaseItemView.class).stream().filter(t -> t.isShown() && t.getCurData() != null)
				.collect(Collectors.toList());
	}

	private static List<String> tileTexts(Activity a) {
		return tiles(a).stream().flatMap(t -> Screens.texts(t).stream()).collect(Collectors.toList());
	}

	private static List<String> expectedTiles(Activity a, List<ShopServer.Order> orders) {
		// Each tile's texts in order: goods name, "￥ ", amount, " 元" and the state's text.
		return orders.stream().flatMap(o -> List.of(o.goodsName, "￥ ", o.amount, " 元", state(a, o.status)).stream()).collect(Collectors.toList());
	}

	private static String state(Activity a, int status) {
		// status indexes order_state_0 to order_state_5; a status outside 0 to 5 throws
		// ArrayIndexOutOfBoundsException.
		return a.getString(new int[] {R.string.order_state_0, R.string.order_state_1, R.string.order_state_2, R.string.order_state_3,
				R.string.order_state_4, R.string.order_state_5}[status]);
	}

	/** The page dots' alphas: the current page's dot is opaque. */
	private static List<Integer> dots(Activity a) {
		// A dot is an ImageView whose grandparent is the SkyPageContentLayout; the tests expect
		// 255 for the current page and 51 for the other.
		return Screens.find(a.getWindow().getDecorView(), ImageView.class).stream().filter(i -> i.getParent().getParent() instanceof SkyPageContentLayout)
				.map(ImageView::getImageAlpha).collect(Collectors.toList());
	}

	/** A key of the remote: the focused view has it first; a direction key it leaves moves the focus, as the system does. */
	private static void press(Activity a, int key) {
		// Waits on the static SkyPageFlipper.isKeyEffective flag before each key, so none arrives
		// while it is false.
		Screens.waitFor("keys to be taken", () -> SkyPageFlipper.isKeyEffective);
		View focused = a.getWindow().getDecorView().findFocus();
		boolean used = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		// Only the left and right keys move focus here; any other key maps to 0 and is left to the
		// activity.
		int direction = key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : key == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : 0;
		// Focus moves only when no view consumed the key down and a view lies in that direction;
		// otherwise it stays put.
		if (!used && direction != 0 && focused.focusSearch(direction) != null) {
			focused.focusSearch(direction).requestFocus(direction);
		}
		// Runs the main looper's pending work, so the key's effects are on screen before the next
		// step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TextView button(Activity a, int text) {
		// The first shown TextView with exactly that string; get throws NoSuchElementException
		// when the button is not there.
		return Screens.find(a.getWindow().getDecorView(), TextView.class).stream()
				.filter(t -> t.isShown() && t.getText().toString().equals(a.getString(text))).findFirst().get();
	}

	/** OK on the list's tile after moving right so many times: the detail is started for a result and built from that intent. */
	private static Activity openDetail(Activity list, int rights, ShopServer.Order order) {
		for (int i = 0; i < rights; i++) {
			press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		// The list must start the detail for a result, with its REQUEST code and the tile's
		// orderSn as orderId.
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(OrderFormManagerActivity.REQUEST, started.requestCode);
		assertEquals(order.orderSn, started.intent.getStringExtra("orderId"));
		Activity detail = Robolectric.buildActivity(OrderFormDetailActivity.class, started.intent).setup().get();
		Screens.waitFor("the order detail", () -> Screens.texts(detail.getWindow().getDecorView()).contains(order.orderSn));
		return detail;
	}

	/** Waits until the loader's threads have handed on all they fetched. */
	private static void loaderDone() {
		// Threads count only when their class is nested in OrderLoader; the wait ends once none of
		// them is alive.
		Screens.waitFor("the order loader", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getClass().getEnclosingClass() == OrderLoader.class));
	}

	@Test
	public void listShowsTheOrdersSixToAPageTurnsPagesWithTheKeysAndHasANoDataPage() {
		Activity list = openList(fromUserCentre(DEMO_TOKEN));
		List<ShopServer.Order> orders = server.orders(DEMO_TOKEN);
		// The demo account has eight orders: the first page shows orders 0 to 5 and the second
		// shows 6 and 7, with dots 255 and 51 swapping.
		assertEquals(8, orders.size());
		assertEquals(expectedTiles(list, orders.subList(0, 6)), tileTexts(list));
		assertEquals(List.of(255, 51), dots(list));
		// Three rights from the first tile end on the second page, with its first tile focused.
		for (int i = 0; i < 3; i++) {
			press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		Screens.waitFor("the second page", () -> tileTexts(list).equals(expectedTiles(list, orders.subList(6, 8))));
		assertTrue(tiles(list).get(0).hasFocus());
		assertEquals(List.of(51, 255), dots(list));
		// One left from the second page's first tile goes back to the first page.
		press(list, KeyEvent.KEYCODE_DPAD_LEFT);
		Screens.waitFor("the first page again", () -> tileTexts(list).equals(expectedTiles(list, orders.subList(0, 6))));
		assertEquals(List.of(255, 51), dots(list));

		// An unknown token has no orders, so the list shows the no-order tip and no tile.
		Activity none = Robolectric.buildActivity(OrderFormManagerActivity.class, fromUserCentre("new-token")).setup().get();
		Screens.waitFor("the no-order tip", () -> Screens.texts(none.getWindow().getDecorView()).contains(none.getString(R.string.no_order_tips)));
		assertTrue(tiles(none).isEmpty());
	}

	@Test
	public void unpaidOrderPaysAgainThenCancelsAndTheListShowsIt() {
		Activity list = openList(fromUserCentre(DEMO_TOKEN));
		ShopServer.Order order = server.orders(DEMO_TOKEN).get(0);
		assertEquals(0, order.status);
		Activity detail = openDetail(list, 0, order);
		View page = detail.getWindow().getDecorView();
		// addTime is in seconds, hence x 1000 for Date's milliseconds; the date is formatted in
		// the JVM's default zone, which the page is expected to match.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(order.addTime * 1000));
		assertTrue(Screens.texts(page).containsAll(List.of(order.orderSn, order.goodsName, String.valueOf(order.num), order.amount + "元", date,
				state(detail, 0), order.consignee, order.mobile, order.address)));

		// Paying again goes through billing and hides the loading view when answered, yet the
		// order stays at status 0 and the page still shows state 0.
		button(detail, R.string.order_btn_pay).performClick();
		LoadingView loading = Screens.find(page, LoadingView.class).get(0);
		Screens.waitFor("the billing answer", () -> !loading.isShown());
		assertEquals(0, server.orders(DEMO_TOKEN).get(0).status);
		assertTrue(Screens.texts(page).contains(state(detail, 0)));

		// Cancelling moves the order to status 2, both on the server and on the page.
		button(detail, R.string.order_btn_cancel).performClick();
		Screens.waitFor("the cancelled order", () -> Screens.texts(page).contains(state(detail, 2)));
		assertEquals(2, server.orders(DEMO_TOKEN).get(0).status);
		// Waits for the loader first, so its fetched data is handed on before the detail finishes.
		loaderDone();
		press(detail, KeyEvent.KEYCODE_BACK);
		assertTrue(detail.isFinishing());
		// Back finishes the detail with RESULT_OK. The two activities were built apart, so the
		// result is handed to the list by hand, and its first tile then shows state 2.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(List.of(order.goodsName, "￥ ", order.amount, " 元", state(list, 2)), Screens.texts(tiles(list).get(0)));
	}

	@Test
	public void detailThatCannotLoadOrCancelHidesTheLoadingView() {
		// Opened directly with orderId and tokenId, not through the list, for an order the server
		// does not have: the tip after the comma shows and the loading view is hidden.
		Activity missing = Robolectric.buildActivity(OrderFormDetailActivity.class,
				new Intent().putExtra("orderId", "no-such-order").putExtra("tokenId", DEMO_TOKEN)).setup().get();
		View page = missing.getWindow().getDecorView();
		Screens.waitFor("the failure tip", () -> Screens.texts(page).contains(missing.getString(R.string.check_net_tips).split(",")[1]));
		assertTrue(!Screens.find(page, LoadingView.class).get(0).isShown());

		ShopServer.Order order = server.orders(DEMO_TOKEN).get(0);
		Activity detail = openDetail(openList(fromUserCentre(DEMO_TOKEN)), 0, order);
		order.status = 1; // paid meanwhile, so the server refuses the cancel
		button(detail, R.string.order_btn_cancel).performClick();
		LoadingView loading = Screens.find(detail.getWindow().getDecorView(), LoadingView.class).get(0);
		// The loading view shows while the cancel is pending and must go again when the server
		// refuses it, leaving status 1.
		assertTrue(loading.isShown());
		Screens.waitFor("the loading view to go", () -> !loading.isShown());
		assertEquals(1, order.status);
	}

	@Test
	public void shippedOrderListsItsTraceNewestFirst() {
		Activity list = openList(fromUserCentre(DEMO_TOKEN));
		ShopServer.Order order = server.orders(DEMO_TOKEN).get(2);
		// The third order has status 5 and is reached with two rights from the first tile.
		assertEquals(5, order.status);
		Activity detail = openDetail(list, 2, order);
		button(detail, R.string.order_btn_logistics).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View box = dialog.getWindow().getDecorView();
		// The trace opens in a dialog; four entries mean it has loaded.
		Screens.waitFor("the trace", () -> Screens.find(box, OrderFormDetailLogisticsItem.class).size() == 4);
		assertTrue(dialog.isShowing());
		assertTrue(Screens.texts(box).contains(order.shippingName));
		// Each entry gives its time and then its text, newest first.
		assertEquals(List.of("2024-05-20 08:15:00", "【深圳南山区】快件交给派送员王师傅（电话 13700001111），正在派送途中", "2024-05-19 14:40:00", "快件到达【深圳宝安中转场】",
				"2024-05-18 22:05:00", "快件已从【杭州萧山中转场】发出，准备发往【深圳宝安中转场】", "2024-05-18 16:20:00", "【杭州市】顺丰速运 已收取快件"),
				Screens.find(box, OrderFormDetailLogisticsItem.class).stream().flatMap(i -> Screens.texts(i).stream()).collect(Collectors.toList()));
	}

	@Test
	public void confirmationPageSureButtonOpensTheAccountsOrderList() {
		signIn();
		// Built with no intent. The sure button opens the list for the signed-in account's token,
		// which then shows the same first page as it does from the user centre.
		Activity sure = Robolectric.buildActivity(OrderFormSureActivity.class).setup().get();
		Screens.waitFor("the confirmation page", () -> Screens.texts(sure.getWindow().getDecorView()).contains(sure.getString(R.string.order_sure)));
		button(sure, R.string.order_btn_ok).performClick();
		Intent intent = shadowOf(sure).getNextStartedActivity();
		assertEquals(OrderFormManagerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(DEMO_TOKEN, intent.getStringExtra("token_id"));
		Activity list = openList(intent);
		assertEquals(expectedTiles(list, server.orders(DEMO_TOKEN).subList(0, 6)), tileTexts(list));

		OrderFormSureSecondLayout addresses = Screens.find(sure.getWindow().getDecorView(), OrderFormSureSecondLayout.class).get(0);
		// setAddressValue fills the address layout with five OrderFormSureAdressItem views.
		addresses.setAddressValue();
		assertEquals(5, Screens.find(addresses, OrderFormSureAdressItem.class).size());
	}

	@Test
	public void serviceStartsAndAnswersEveryCommandWithNoBody() {
		ShoppingService service = Robolectric.buildService(ShoppingService.class).create().get();
		byte[] body = "x".getBytes();
		// Every command handler returns null whatever it is sent, and onBind gives null as well.
		assertNull(service.onHandler("tv", "cmd", body));
		assertNull(service.requestPause("tv", "pause", body));
		assertNull(service.requestResume("tv", "resume", body));
		assertNull(service.requestRelease("tv", "release", body));
		assertNull(service.requestStartToVisible("tv", "visible", body));
		assertNull(service.requestStartToForground("tv", "foreground", body));
		service.onResult("tv", "cmd", body);
		assertNull(service.onBind(new Intent()));
	}
}

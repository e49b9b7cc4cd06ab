/*
 * Builds an order confirmation screen on a FrameLayout where every child is placed by scaled
 * absolute margins. The screen has two background panels, a title with an underline, a goods name,
 * an OrderFormSureFirstLayout over the first panel, an OrderFormSureSecondLayout of address cards
 * over the second, and a confirm button. One shared MyFocusFrame follows focus across all three
 * focusable areas: the first layout's listener, the second layout's item listener and the button's
 * focus listener each move it. The handler clears the button background shortly after the button
 * gains focus. A click opens OrderFormManagerActivity with the user's access token.
 */
package com.obbetia.skyshopping.view.orderform_sure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.skyshopping.OrderFormManagerActivity;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.tianci.user.api.SkyUserApi;

public class OrderFormSureMainLayout extends FrameLayout {

	private Context mContext;

	private LinearLayout firstBgLayout;
	private TextView titleView;
	private ImageView titleLineView;

	private OrderFormSureFirstLayout firstLayout;
	private OrderFormSureSecondLayout secondLayout;

	private LinearLayout secondBgLayout;

	private MyFocusFrame focusView;

	private TextView sureBtn;
	/**
	 * Created without a looper, so it binds to the constructing thread's looper. Message 0 is the
	 * only case handled: it makes the confirm button's background transparent. The button's focus
	 * listener sends it after a delay and cancels it on focus loss.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				sureBtn.setBackgroundColor(Color.TRANSPARENT);
				break;
			default:
				break;
			}
		}
	};
	private TextView goodsNameView;

	public OrderFormSureMainLayout(Context context) {
		super(context);
		mContext = context;
		firstBgLayout = new LinearLayout(mContext);
		firstBgLayout.setBackgroundResource(R.drawable.order_form_sure_layout_bg);
		// The size and margins match firstLayout's params below, so that layout sits exactly over
		// this panel. The panel is added earlier, so it draws underneath.
		FrameLayout.LayoutParams first_bg_p = new FrameLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(1717), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(160));
		first_bg_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(101);
		first_bg_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(305);
		this.addView(firstBgLayout, first_bg_p);
		secondBgLayout = new LinearLayout(mContext);
		secondBgLayout.setBackgroundResource(R.drawable.order_form_sure_layout_bg);
		// Matches secondLayout's params below for the same overlay effect.
		FrameLayout.LayoutParams second_bg_p = new FrameLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(1717), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(403));
		second_bg_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(101);
		second_bg_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(478);
		this.addView(secondBgLayout, second_bg_p);
		// The scaled 47 passed here is the same 47 that the address-item frame math adds around
		// each card.
		focusView = new MyFocusFrame(mContext, SkyScreenParams.getInstence(mContext)
				.getResolutionValue(47));
		focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse);
		focusView.setInterpolator(new AccelerateDecelerateInterpolator());
		// Starts hidden, and this class never sets it visible itself.
		focusView.setVisibility(View.INVISIBLE);
		this.addView(focusView);
		initTitleView();
		initContentView();
	}

	private void initTitleView() {
		titleView = new TextView(mContext);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(60));
		SkyScreenParams.getInstence(mContext).settextAlpha(titleView, 0x33, "ffffff");
		titleView.setText(R.string.order_sure);
		Paint tPaint = titleView.getPaint();
		tPaint.setFakeBoldText(true);
		FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(90);
		// Math.abs(ascent - Math.abs(descent)) equals the line height, because ascent is negative.
		// Subtracting half of it makes scaled 100 the vertical centre of the text. For example,
		// ascent -40 and descent 10 give 50, so the margin becomes 100 - 25. The paint must be
		// read after setTextSize and bold, or the height is wrong.
		title_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(100)
				- (int) (Math.abs(tPaint.ascent() - Math.abs(tPaint.descent())) / 2);
		OrderFormSureMainLayout.this.addView(titleView, title_p);

		titleLineView = new ImageView(mContext);
		titleLineView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
		FrameLayout.LayoutParams title_line_p = new FrameLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(657),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// No left margin is set, so the line starts at the layout's left edge.
		title_line_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(156);
		this.addView(titleLineView, title_line_p);
	}

	private void initContentView() {
		goodsNameView = new TextView(mContext);
		goodsNameView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(45));
		goodsNameView.setTextColor(Color.WHITE);
		Paint tPaint = goodsNameView.getPaint();
		tPaint.setFakeBoldText(true);
		FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(1615),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(125);
		// Uses the same half-line-height correction as the title, so scaled 235 is the text's
		// vertical centre.
		title_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(235)
				- (int) (Math.abs(tPaint.ascent() - Math.abs(tPaint.descent())) / 2);
		OrderFormSureMainLayout.this.addView(goodsNameView, title_p);
		goodsNameView.setText("酷开智能无线扩展器");

		firstLayout = new OrderFormSureFirstLayout(mContext);
		FrameLayout.LayoutParams first_p = new FrameLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(1717), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(160));
		first_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(101);
		first_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(305);
		this.addView(firstLayout, first_p);
		// Deferred to the UI thread's queue, so it runs after the constructor rather than while
		// firstLayout's children have no size or position yet.
		post(new Runnable() {

			@Override
			public void run() {
				firstLayout.initFocusPosition(focusView);

			}
		});
		firstLayout.setOnFirstFocusListener(new OrderFormSureFirstLayout.OnFirstFocusListener() {

			@Override
			public void onItemFocusChange(final View v, boolean hasFocus) {
				if (hasFocus) {
					// Posted on the focused view so the frame moves after any pending layout of
					// that view, which keeps its bounds current.
					v.post(new Runnable() {

						@Override
						public void run() {
							focusView.changeFocusPos(v);

						}
					});

				}
			}
		});

		secondLayout = new OrderFormSureSecondLayout(mContext);
		FrameLayout.LayoutParams second_p = new FrameLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(1717), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(403));
		second_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(101);
		second_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(478);
		this.addView(secondLayout, second_p);
		secondLayout.setOnItemFocusListener(new OrderFormSureSecondLayout.OnItemFocusListener() {

			@Override
			public void onItemFocus(View v, boolean hasFocus) {
				// The frame rectangle is the card's window position grown by scaled 47 + 8 on each
				// side, with one extra unit of width. At scale 1, a card at x 600 of 500×289 gives
				// x 545, width 611 and height 399. x is then clamped to [114, 1194]. So a card
				// scrolled partly off to x 100 yields 45, which is raised to 114.
				if (hasFocus) {
					int[] location = new int[2];
					v.getLocationInWindow(location);
					int x = location[0]
							- SkyScreenParams.getInstence(mContext).getResolutionValue(47)
							- SkyScreenParams.getInstence(mContext).getResolutionValue(8);
					int y = location[1]
							- SkyScreenParams.getInstence(mContext).getResolutionValue(47)
							- SkyScreenParams.getInstence(mContext).getResolutionValue(8);
					int width = v.getWidth()
							+ SkyScreenParams.getInstence(mContext).getResolutionValue(1)
							+ SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2
							+ SkyScreenParams.getInstence(mContext).getResolutionValue(8) * 2;
					int height = v.getHeight()
							+ SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2
							+ SkyScreenParams.getInstence(mContext).getResolutionValue(8) * 2;
					if (x <= SkyScreenParams.getInstence(mContext).getResolutionValue(114)) {
						x = SkyScreenParams.getInstence(mContext).getResolutionValue(114);
					}
					if (x >= SkyScreenParams.getInstence(mContext).getResolutionValue(1194)) {
						x = SkyScreenParams.getInstence(mContext).getResolutionValue(1194);
					}
					focusView.changeFocusPos(x, y, width, height);
				}
			}
		});

		sureBtn = new TextView(mContext);
		sureBtn.setFocusable(true);
		sureBtn.setText(R.string.order_btn_ok);
		// The tag "ok" is the only identifier set on the button. This class never reads it.
		sureBtn.setTag("ok");
		sureBtn.setGravity(Gravity.CENTER);
		sureBtn.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting an activity from a Context that may not be an Activity requires
				// FLAG_ACTIVITY_NEW_TASK, which is set below. The token is passed under the key
				// "token_id".
				Intent intent = new Intent(mContext, OrderFormManagerActivity.class);
				intent.putExtra("token_id", new SkyUserApi(SkyContext.getListener()).getToken("ACCESS"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		sureBtn.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The frame jumps to the button first. 120 ms later, message 0 drops the button's
				// own unfocused background so only the frame shows.
				if (hasFocus) {
					focusView.changeFocusPos(sureBtn);
					handler.sendEmptyMessageDelayed(0, 120);

				} else {
					// Restores the unfocused background that message 0 removed, and drops a message 0
					// still pending.
					handler.removeMessages(0);
					sureBtn.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
				}
			}
		});
		sureBtn.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		sureBtn.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams sure_p = new FrameLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(710), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(98));
		sure_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(607);
		sure_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(925);
		this.addView(sureBtn, sure_p);
	}

}

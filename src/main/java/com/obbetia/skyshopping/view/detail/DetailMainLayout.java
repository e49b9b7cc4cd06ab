/*
 * Composes the goods detail screen as overlapping layers in a FrameLayout: an image area on the
 * left, a pay button overlaid at its bottom, a movable focus frame, and the description column to
 * the right of the image area. refreshPageData stores the goods data and pushes images, price and
 * details into the child layouts. Focus events from both children move the single focus frame. It
 * goes onto the pay button when the image area is focused, or around the review box when the
 * description column reports focus. A click in the image area opens the specification chooser with
 * the stored data.
 */
package com.obbetia.skyshopping.view.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.skyshopping.SpecificationChooseActivity;
import com.obbetia.skyshopping.data.GoodsInfoData;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class DetailMainLayout extends FrameLayout {

	private DetailPicLayout picLayout;
	private LinearLayout payBtnLayout;
	private DetailExplainLayout explainLayout;
	private MyFocusFrame focusFrame;

	/**
	 * Width of the image area; it is also the left margin of the description column, so the two
	 * sit side by side.
	 */
	private int iconWidht = 0;
	/**
	 * Extra margin the focus frame adds on every side of its target.
	 */
	private int shaderSize = 0;
	private Context mContext;

	private ImageView payIconView;

	private TextView payTextView;

	private ImageView payLineView;

	private TextView payNumView;

	/**
	 * Kept for the click handler. Until refreshPageData runs it is null, and clicks do nothing.
	 */
	private GoodsInfoData data;

	public DetailMainLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	@SuppressLint("RtlHardcoded")
	public void initView() {
		shaderSize = SkyScreenParams.getInstence(mContext).getResolutionValue(47);
		iconWidht = SkyScreenParams.getInstence(mContext).getResolutionValue(1205);
		picLayout = new DetailPicLayout(mContext);
		picLayout.setOnDetailEventListener(detailEventListener);
		FrameLayout.LayoutParams pic_p = new FrameLayout.LayoutParams(iconWidht, FrameLayout.LayoutParams.MATCH_PARENT);

		addView(picLayout, pic_p);

		focusFrame = new MyFocusFrame(mContext, shaderSize);
		focusFrame.setInterpolator(new AccelerateDecelerateInterpolator());
		focusFrame.setImgResourse(R.drawable.ui_sdk_btn_focuse);
		// The frame starts with the pay button's 618 by 120 size plus shaderSize on each side, and
		// its margins are pulled back by shaderSize, so its inner area lines up with the button.
		FrameLayout.LayoutParams focus_p = new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(618) + shaderSize * 2, SkyScreenParams.getInstence(mContext).getResolutionValue(120) + shaderSize * 2);
		focus_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(295) - shaderSize;
		focus_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(890) - shaderSize;
		addView(focusFrame, focus_p);

		payBtnLayout = new LinearLayout(mContext);
		payBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
		payBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams pay_btn_p = new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(618), SkyScreenParams.getInstence(mContext).getResolutionValue(120));
		pay_btn_p.gravity = Gravity.LEFT | Gravity.BOTTOM;
		// This 295 left margin matches the frame's starting left edge once shaderSize is added
		// back.
		pay_btn_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(295);
		pay_btn_p.bottomMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(70);
		addView(payBtnLayout, pay_btn_p);

		payIconView = new ImageView(mContext);
		payIconView.setBackgroundResource(R.drawable.detail_pay_icon_focus);
		payBtnLayout.addView(payIconView, new LinearLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(105), SkyScreenParams.getInstence(mContext).getResolutionValue(120)));

		payTextView = new TextView(mContext);
		payTextView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(56));
		payTextView.getPaint().setFakeBoldText(true);
		payTextView.setText(R.string.pay);
		payTextView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams payText_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		payText_p.gravity = Gravity.CENTER;
		payText_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(20);
		payBtnLayout.addView(payTextView, payText_p);

		payLineView = new ImageView(mContext);
		payLineView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
		LinearLayout.LayoutParams pay_line_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SkyScreenParams.getInstence(mContext).getResolutionValue(70));
		pay_line_p.gravity = Gravity.CENTER_VERTICAL;
		pay_line_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(33);
		payBtnLayout.addView(payLineView, pay_line_p);

		payNumView = new TextView(mContext);
		payNumView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(40));
		payNumView.setTextColor(0xffff9a20);
		LinearLayout.LayoutParams payNum_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		payNum_p.gravity = Gravity.CENTER;
		payNum_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(31);
		payBtnLayout.addView(payNumView, payNum_p);

		initExplaintLayout();
	}

	private void initExplaintLayout() {
		explainLayout = new DetailExplainLayout(mContext);
		explainLayout.setOnExplainEventListener(explainListener);
		FrameLayout.LayoutParams ex_p = new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(715), FrameLayout.LayoutParams.MATCH_PARENT);
		ex_p.leftMargin = iconWidht;
		addView(explainLayout, ex_p);
	}

	public void refreshPageData(GoodsInfoData data) {
		this.data = data;
		// A missing image list or price leaves the previous content in place; the details are
		// always passed on.
		if (data.getImageList() != null) {
			refreshImgIcons(data.getImageList());
		}
		if (data.getGoodsPrice() != null) {
			refreshPayNum(data.getGoodsPrice());
		}
		explainLayout.setDetailData(data);
	}

	private void refreshImgIcons(List<String> urls) {
		picLayout.refreshImgIcons(urls);
	}

	private void refreshPayNum(String price) {
		payNumView.setText("￥ " + price);
	}

	DetailExplainLayout.OnExplainEventListener explainListener = new DetailExplainLayout.OnExplainEventListener() {

		@Override
		public void onExplainFocusEvent(View v, boolean hasFocus) {
			if (hasFocus) {
				focusFrame.needAnimtion(true);
				int[] location = new int[2];
				v.getLocationInWindow(location);
				// The frame is pushed outward on each side by shaderSize plus a 7-unit gap. With
				// unscaled values, a 612 by 484 box at (1300, 400) and a shaderSize of 47 give x
				// 1246, y 346, width 720 and height 592.
				int x = location[0] - shaderSize - SkyScreenParams.getInstence(mContext).getResolutionValue(7);
				int y = location[1] - shaderSize - SkyScreenParams.getInstence(mContext).getResolutionValue(7);
				int width = v.getWidth() + 2 * shaderSize + 2 * SkyScreenParams.getInstence(mContext).getResolutionValue(7);
				int height = v.getHeight() + 2 * shaderSize + 2 * SkyScreenParams.getInstence(mContext).getResolutionValue(7);
				focusFrame.changeFocusPos(x, y, width, height);
			}
		}
	};

	DetailPicLayout.OnDetailEventListener detailEventListener = new DetailPicLayout.OnDetailEventListener() {

		@Override
		public void onDetalFocusChangeListener(boolean hasFocus) {
			if (hasFocus) {
				// If the frame's height already equals the button height plus shaderSize on both
				// sides, it is treated as already on the button and moves without animation.
				// Otherwise it animates over, for example from the review box.
				if (focusFrame.getLayoutParams().height != payBtnLayout.getHeight() + shaderSize * 2)
					focusFrame.needAnimtion(true);
				else
					focusFrame.needAnimtion(false);
				focusFrame.changeFocusPos(payBtnLayout);
				// After 120 ms, message 0 clears the button's background. Losing focus first
				// cancels that pending message, so it cannot wipe out the unfocused background set
				// next.
				handler.sendEmptyMessageDelayed(0, 120);
			} else {
				handler.removeMessages(0);
				payBtnLayout.setBackgroundResource(R.drawable.detail_pat_btn_unfocusbg);
			}
		}

		@Override
		public void onDetailOnClickEvent() {
			if (data != null) {
				// The goods data travels as a serialized byte array under the extra key goods.
				Intent intent = new Intent(mContext, SpecificationChooseActivity.class);
				intent.putExtra("goods", SkyObjectByteSerialzie.toBytes(data));
				// NEW_TASK is required when startActivity is called from a Context that is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

				// Logs the chosen goods as the analytics event goods_spe, with its id, title and
				// price.
				HashMap<String,String> valus = new HashMap<String, String>();
				valus.put("goodsId", data.getGoodsId() + "");
				valus.put("goodsName", data.getTitle());
				valus.put("goodsPrice", data.getGoodsPrice());
				MobclickAgent.onEvent(mContext, "goods_spe",valus );
			}
		}
	};

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//去掉高亮背景
				payBtnLayout.setBackground(null);
				break;
			default:
				break;
			}
		};
	};
}

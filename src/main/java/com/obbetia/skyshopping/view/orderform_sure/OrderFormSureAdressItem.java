/*
 * Builds a focusable card for an address entry: a location icon, a selection dot at the right, a
 * contact name, a thin divider, a phone number and a wrapped address line. Each part is placed at
 * fixed offsets scaled through SkyScreenParams, and the texts are set once in initView. Focus
 * changes of the card are forwarded to an optional OnItemFocusChangeListener. Gaining focus is
 * delivered later through post, and losing focus is delivered at once.
 */
package com.obbetia.skyshopping.view.orderform_sure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.util.SkyScreenParams;

public class OrderFormSureAdressItem extends FrameLayout {
	private Context mContext;
	private ImageView addressIconView;
	private ImageView selectIconView;
	private TextView nameView;
	private ImageView titleLineView;
	private TextView phoneTextView;
	private TextView addressTextView;
	private OnItemFocusChangeListener mListener;

	public interface OnItemFocusChangeListener {
		public void onFocusChange(View view, boolean hasFocus);
	}

	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {
				// Deferred to a later pass of the UI thread, so the gain reaches the listener
				// after the focus move has finished and after any loss reported synchronously by
				// the item that gave up focus.
				v.post(new Runnable() {

					@Override
					public void run() {
						if (mListener != null) {
							mListener.onFocusChange(v, true);
						}
					}
				});
			} else {
				if (mListener != null) {
					mListener.onFocusChange(v, false);
				}
			}
		}
	};

	public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
		this.mListener = listener;
	}

	public OrderFormSureAdressItem(Context context) {
		super(context);
		this.mContext = context;
		initView();
		setFocusable(true);
		setFocusableInTouchMode(true);
		setBackgroundResource(R.drawable.item_shape);
		setOnFocusChangeListener(changeListener);
	}

	/**
	 * Builds a bare focusable frame: initView and the background are skipped, so this instance has
	 * no child views and only forwards focus changes.
	 */
	public OrderFormSureAdressItem(Context context, boolean isAdd) {
		super(context);
		this.mContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(changeListener);
	}

	@SuppressLint("RtlHardcoded")
	private void initView() {
		// 位置图标
		addressIconView = new ImageView(mContext);
		addressIconView.setImageResource(R.drawable.local_position);
		LayoutParams a_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		a_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(33);
		a_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(40);
		addView(addressIconView, a_p);

		// 圆点按钮
		selectIconView = new ImageView(mContext);
		selectIconView.setImageResource(R.drawable.spe_choose);
		LayoutParams s_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Gravity.RIGHT pins the dot to the right edge and rightMargin 35 insets it from there,
		// while every other child is positioned from the left.
		s_p.gravity = Gravity.RIGHT;
		s_p.rightMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(35);
		s_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20);
		addView(selectIconView, s_p);

		// 联系人
		nameView = new TextView(mContext);
		nameView.setTextColor(Color.WHITE);
		nameView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(38));
		Paint namePain = nameView.getPaint();
		LayoutParams n_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		n_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(94);
		// The top margin is the scaled y value minus half the text height, so the text's vertical
		// middle sits near that y. ascent is negative and descent positive, so abs(ascent -
		// abs(descent)) is their total span. For example, ascent -28 and descent 7 give 35, halved
		// to 17.5 and truncated to 17, so the margin becomes the scaled 43 minus 17.
		n_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(43)
				- (int) ((Math.abs(namePain.ascent() - Math.abs(namePain
						.descent()))) / 2.0f);
		addView(nameView, n_p);
		nameView.setText("XXX");
		// 控制线
		titleLineView = new ImageView(mContext);
		// The divider is 378 by 2 scaled units and is drawn with a solid background colour rather
		// than an image.
		LayoutParams tl_p = new LayoutParams(SkyScreenParams.getInstence(
				mContext).getResolutionValue(378), SkyScreenParams
				.getInstence(mContext).getResolutionValue(2));
		tl_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(90);
		tl_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(93);
		titleLineView.setBackgroundColor(0xff237bbb);
		addView(titleLineView, tl_p);

		// 展示电话
		phoneTextView = new TextView(mContext);
		phoneTextView.setTextColor(Color.WHITE);
		phoneTextView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(30));

		Paint phonePain = phoneTextView.getPaint();
		LayoutParams p_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(94);
		p_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(125)
				- (int) ((Math.abs(phonePain.ascent() - Math.abs(phonePain
						.descent()))) / 2.0f);
		addView(phoneTextView, p_p);
		phoneTextView.setText("12345678912");

		// 详细地址
		addressTextView = new TextView(mContext);
		addressTextView.setTextColor(Color.WHITE);
		addressTextView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(30));
		Paint addressPain = phoneTextView.getPaint();
		// The fixed scaled width of 380 makes a long address wrap onto further lines, while the
		// height follows the content.
		LayoutParams add_p = new LayoutParams(SkyScreenParams.getInstence(
				mContext).getResolutionValue(380), LayoutParams.WRAP_CONTENT);
		add_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(94);
		add_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(175)
				- (int) ((Math.abs(addressPain.ascent() - Math
						.abs(addressPain.descent()))) / 2.0f);
		addView(addressTextView, add_p);
		addressTextView.setText("某某省某某市某某区某某路1号");
	}

}

/*
 * Draws a focusable title button with a white centered caption and a drop-down arrow pinned to its
 * right edge, over a background drawable. Focus changes and clicks go to one optional
 * OnItemEventListener. While the button is focused its background is removed after a short delay,
 * and it is restored when focus leaves.
 */
package com.obbetia.skyshopping.view.spechoose;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.util.SkyScreenParams;

/**
 * Acts as its own click and focus listener, so callers see its events only through
 * setOnItemEventListener.
 */
public class ChooseItem extends FrameLayout implements OnClickListener,
		OnFocusChangeListener {

	private Context mContext;
	private TextView titleView;

	private ImageView iconView;

	public ChooseItem(Context context) {
		super(context);
		mContext = context;
		initView();
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnClickListener(this);
		setOnFocusChangeListener(this);
		this.setBackgroundResource(R.drawable.spe_choose_btn_bg);

	}

	/**
	 * Optional; each callback checks it for null, so the button works with no listener set.
	 */
	private OnItemEventListener mListener;

	public void setOnItemEventListener(OnItemEventListener listener) {
		mListener = listener;
	}

	private void initView() {
		// A full-size LinearLayout with centered gravity holds the title, so the 202-unit-wide
		// caption sits in the middle while the frame lays the arrow over it.
		LinearLayout textContext = new LinearLayout(mContext);
		textContext.setGravity(Gravity.CENTER);
		LayoutParams c_p = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		addView(textContext, c_p);

		titleView = new TextView(mContext);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(38));
		LinearLayout.LayoutParams title_p = new LinearLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(202),
				LayoutParams.WRAP_CONTENT);
		textContext.addView(titleView, title_p);

		iconView = new ImageView(mContext);
		iconView.setBackgroundResource(R.drawable.dropdown_arrow);
		LayoutParams icon_p = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The arrow is a direct child of the frame, anchored right and vertically centered, 20
		// units in from the right edge.
		icon_p.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		icon_p.rightMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20);
		addView(iconView, icon_p);
	}

	public void setItemTitle(String title) {
		// A null title is ignored, and the previous caption stays.
		if (title != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (mListener != null) {
			mListener.onItemFocusChange(v, hasFocus);
		}
		if (hasFocus) {
			// Gaining focus clears the background after 120 ms through the handler below. Losing
			// focus drops a clear still pending and puts the normal background back at once.
			handler.sendEmptyMessageDelayed(0, 120);
		} else {
			handler.removeMessages(0);
			setBackgroundResource(R.drawable.spe_choose_btn_bg);
		}
	}

	/**
	 * Created on the constructing thread, so the delayed message runs there. Message 0 is the only
	 * one sent, and handling it removes the background entirely.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			setBackground(null);
		}
	};

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onItemClickEvent(v);
		}
	}

	/**
	 * Receives the button's focus changes and clicks, with the button itself as the view.
	 */
	public interface OnItemEventListener {
		public void onItemFocusChange(View v, boolean hasFocus);

		public void onItemClickEvent(View v);
	}

}

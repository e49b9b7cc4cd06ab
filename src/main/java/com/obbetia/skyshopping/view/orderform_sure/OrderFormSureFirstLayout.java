/*
 * Lays out one horizontal row of an order form: a quantity label, a left arrow, a focusable
 * quantity value and a right arrow, followed by the specification and price labels with their
 * values. Only the quantity value takes focus. Its key listener changes payCount with the left and
 * right keys, and its focus listener forwards focus changes to an optional OnFirstFocusListener.
 * After construction, initFocusPosition places a MyFocusFrame over the quantity value once that
 * view has been laid out. Text sizes and margins are scaled through SkyScreenParams.
 */
package com.obbetia.skyshopping.view.orderform_sure;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

public class OrderFormSureFirstLayout extends LinearLayout {
	private Context mContext;
	/**
	 * The quantity shown in countValueView starts at 1, and the left key never takes it below 1.
	 */
	private int payCount = 1;
	// 左边
	private TextView countView;
	private TextView countValueView;
	// 右边
	private TextView speView;
	private TextView speValueView;
	private TextView priceView;
	private TextView priceValueView;
	private OnFirstFocusListener mListener;

	public interface OnFirstFocusListener {
		public void onItemFocusChange(View view, boolean hasFocus);
	}

	public void setOnFirstFocusListener(OnFirstFocusListener listener) {
		this.mListener = listener;
	}

	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (mListener != null) {
				mListener.onItemFocusChange(v, hasFocus);
			}
		}
	};

	public OrderFormSureFirstLayout(Context context) {
		super(context);
		this.mContext = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		initView();
		setAttributData();
	}

	public void initFocusPosition(final MyFocusFrame focusView) {
		// Posted because the view's width and height are still zero until it has been laid out.
		// The runnable then sizes the frame to the measured view, which includes the padding set
		// in initView.
		countValueView.post(new Runnable() {

			@Override
			public void run() {
				// 设置焦点布局
				FrameLayout.LayoutParams focus_p = new FrameLayout.LayoutParams(
						countValueView.getWidth(), countValueView.getHeight());
				focusView.setLayoutParams(focus_p);
				focusView.initStarPosition(countValueView);
				// Focus and visibility are changed only when they are not already in the wanted
				// state, so a repeated call leaves an already focused view and a visible frame as
				// they are.
				if (!countValueView.hasFocus()) {
					countValueView.requestFocus();
				}
				if (focusView.getVisibility() != View.VISIBLE) {
					focusView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initView() {
		countView = new TextView(mContext);
		countView.setText(R.string.spe_count);
		setTextViewAtrribut(countView, 40, 0xffb8bdbc);
		LinearLayout.LayoutParams c_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		c_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(72);
		addView(countView, c_p);

		ImageView leftArrow = new ImageView(mContext);
		leftArrow.setBackgroundResource(R.drawable.left);
		LinearLayout.LayoutParams left_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		left_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(57);
		addView(leftArrow, left_p);

		countValueView = new TextView(mContext);
		countValueView.setFocusable(true);
		countValueView.setFocusableInTouchMode(true);
		countValueView.setOnKeyListener(keyListener);
		countValueView.setOnFocusChangeListener(changeListener);
		setTextViewAtrribut(countValueView, 40, Color.WHITE);
		// Horizontal padding 42 and vertical padding 10 enlarge the view around its digits, and
		// that padded size is what initFocusPosition copies to the focus frame.
		countValueView.setPadding(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(42), SkyScreenParams
				.getInstence(mContext).getResolutionValue(10),
				SkyScreenParams.getInstence(mContext)
						.getResolutionValue(42), SkyScreenParams
						.getInstence(mContext).getResolutionValue(10));
		LinearLayout.LayoutParams cv_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cv_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(50);
		addView(countValueView, cv_p);

		ImageView rightArrow = new ImageView(mContext);
		rightArrow.setBackgroundResource(R.drawable.right);
		LinearLayout.LayoutParams right_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		right_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(45);
		addView(rightArrow, right_p);

		speView = new TextView(mContext);
		speView.setText(R.string.spe_choose);
		setTextViewAtrribut(speView, 40, 0xffb8bdbc);
		LinearLayout.LayoutParams s_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		s_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(277);
		addView(speView, s_p);
		speValueView = new TextView(mContext);
		setTextViewAtrribut(speValueView, 40, Color.WHITE);
		LinearLayout.LayoutParams sv_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sv_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(35);
		addView(speValueView, sv_p);

		priceView = new TextView(mContext);
		priceView.setText(R.string.spe_price);
		setTextViewAtrribut(priceView, 40, 0xffb8bdbc);
		LinearLayout.LayoutParams p_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(355);
		addView(priceView, p_p);
		priceValueView = new TextView(mContext);
		// The price is drawn at size 60, fake-bold and orange, while the labels use size 40.
		priceValueView.getPaint().setFakeBoldText(true);
		setTextViewAtrribut(priceValueView, 60, 0xFFFF9B23);
		LinearLayout.LayoutParams pv_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pv_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(40);
		addView(priceValueView, pv_p);

	}

	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down events are handled. Key-up events and every other key return false, so
			// the default handling still runs.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// At 1 the left key is still consumed but changes nothing, so focus cannot
					// leave the quantity value to the left. For example, 3 becomes 2, and 1 stays
					// 1.
					if (payCount > 1) {
						payCount--;
						countValueView.setText("" + payCount);
						// The listener is called on a later UI-thread pass with hasFocus true,
						// after the new text has been set, rather than during the key event.
						countValueView.post(new Runnable() {

							@Override
							public void run() {
								if (mListener != null) {
									mListener.onItemFocusChange(
											countValueView, true);
								}
							}
						});
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// There is no upper limit here: each right press adds one, so, for example, 1
					// becomes 2.
					payCount++;
					countValueView.setText("" + payCount);
					countValueView.post(new Runnable() {

						@Override
						public void run() {
							if (mListener != null) {
								mListener
										.onItemFocusChange(countValueView, true);
							}
						}
					});
					return true;
				}
			}
			return false;
		}
	};

	public void setAttributData() {
		// Fills the three value views with their initial texts. The constructor calls this once,
		// after initView has created those views.
		countValueView.setText("1");
		speValueView.setText("白色");
		priceValueView.setText("￥69.0");
	}

	private void setTextViewAtrribut(TextView view, int textSize, int color) {
		// The design size is converted through getTextDpiValue before it is set, so each call site
		// passes an unscaled size such as 40 or 60.
		view.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(textSize));
		view.setTextColor(color);
	}

}

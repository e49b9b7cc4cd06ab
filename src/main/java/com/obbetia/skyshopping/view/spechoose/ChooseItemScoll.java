/*
 * Builds a hidden drop-down: a framed panel holding a scroll view with one focusable TextView per
 * GoodsProperty, which slides down into view and back up on request. Each row's id is its index in
 * the list. That index ties a click back to its property and lets key handling find the last row.
 * Rows are dimmed to alpha 173 and raised to 255 on focus, and focus, click and key events all go
 * to one OnChooseEventListener.
 */
package com.obbetia.skyshopping.view.spechoose;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.webservice.GoodsProperty;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;

public class ChooseItemScoll extends FrameLayout {

	private Context mContext;
	private OnChooseEventListener mListener;
	private FrameLayout mainLayout;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private List<TextView> itemViews;
	/**
	 * Extra width on each side of the panel: the panel is 212 + 2 * 47 = 306 units wide, matching
	 * the width the parent gives this view, while the scroll area stays 212.
	 */
	private int shaderSize;
	private GoodsProperty curProperty;

	public ChooseItemScoll(Context context) {
		super(context);
		mContext = context;
		shaderSize = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(47);
		initView();
		// Starts hidden; only showScoll makes it visible.
		setVisibility(View.INVISIBLE);
	}

	public void setOnChooseEventListener(OnChooseEventListener listener) {
		mListener = listener;
	}

	private void initView() {
		mainLayout = new FrameLayout(mContext);
		LayoutParams main_p = new LayoutParams(
				SkyScreenParams.getInstence(mContext)
						.getResolutionValue(212) + 2 * shaderSize,
				SkyScreenParams.getInstence(mContext).getResolutionValue(325));
		mainLayout.setBackgroundResource(R.drawable.dropdown_bg);
		// The panel is also hidden on its own, so it stays invisible until showScoll starts the
		// slide-in.
		mainLayout.setVisibility(View.INVISIBLE);
		addView(mainLayout, main_p);

		scrollView = new ScrollView(mContext);
		scrollView.setVerticalScrollBarEnabled(false);
		LayoutParams s_p = new LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(212),
				SkyScreenParams.getInstence(mContext).getResolutionValue(238));
		s_p.gravity = Gravity.CENTER_HORIZONTAL;
		s_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(10);
		mainLayout.addView(scrollView, s_p);

		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollView.addView(contentLayout);

		itemViews = new ArrayList<TextView>();
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The row id indexes mPropertys, and a click before any list is set, or on an id
			// outside the list, does nothing.
			if (mPropertys != null && v.getId() < mPropertys.size()) {
				curProperty = mPropertys.get(v.getId());
				if (null != mListener) {
					mListener.onItemClickEvent(v, curProperty);
				}

			}

		}
	};

	public List<GoodsProperty> getScollValue() {
		return mPropertys;
	}

	private List<GoodsProperty> mPropertys;

	OnKeyListener itemKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean isOnkey = false;
			// Only key-down events go on, together with the row count; key-up events, and any
			// event when no listener is set, return false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mListener != null) {
					isOnkey = mListener.onItemOnKeyEvent(v, keyCode,
							itemViews.size());
				}
			}

			return isOnkey;
		}
	};
	OnFocusChangeListener itemChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(final View v, boolean hasFocus) {
			if (hasFocus) {
				// The highlight (alpha 255) and the focus event are delayed 100 ms on the item's
				// queue, and dropped if the item has lost focus by then. Losing focus dims to 173 and
				// reports at once.
				v.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!v.hasFocus()) {
							return;
						}
						SkyScreenParams.getInstence(mContext).settextAlpha(
								(TextView) v, 255, "ffffff");
						if (mListener != null) {
							mListener.onItemFocusEvent(v, true);
						}
					}
				}, 100);
			} else {
				if (mListener != null) {
					mListener.onItemFocusEvent(v, hasFocus);
				}
				SkyScreenParams.getInstence(mContext).settextAlpha(
						(TextView) v, 173, "ffffff");
			}
		}
	};

	/**
	 * A null list is ignored. Otherwise every previous row is dropped and rebuilt, and the list is
	 * kept for click lookups.
	 */
	public void setValue(List<GoodsProperty> propertys) {
		if (propertys != null) {
			mPropertys = propertys;
			itemViews.clear();
			contentLayout.removeAllViews();
			int size = propertys.size();
			// One params object is shared by every row after the first and adds a 10-unit gap
			// above each; the first row keeps default params and sits flush at the top.
			LinearLayout.LayoutParams item_p = new LinearLayout.LayoutParams(
					SkyScreenParams.getInstence(mContext)
							.getResolutionValue(212),
					LayoutParams.WRAP_CONTENT);
			item_p.topMargin = SkyScreenParams.getInstence(mContext)
					.getResolutionValue(10);
			for (int i = 0; i < size; i++) {
				TextView item = new TextView(mContext);
				item.setId(i);
				item.setSingleLine(true);
				item.setFocusable(true);
				item.setFocusableInTouchMode(true);
				item.setGravity(Gravity.CENTER);
				item.setOnFocusChangeListener(itemChangeListener);
				item.setOnClickListener(clickListener);
				item.setOnKeyListener(itemKeyListener);
				item.setTextSize(SkyScreenParams.getInstence(mContext)
						.getTextDpiValue(38));
				SkyScreenParams.getInstence(mContext).settextAlpha(item, 173,
						"ffffff");
				item.setText(propertys.get(i).propertyName);
				itemViews.add(item);

				if (i != 0) {
					item.setLayoutParams(item_p);
				}
				contentLayout.addView(item);
			}
			// Posted to run later, giving the first row focus unless it already has it.
			itemViews.get(0).post(new Runnable() {

				@Override
				public void run() {
					if (!itemViews.get(0).hasFocus()) {
						itemViews.get(0).requestFocus();
					}
				}
			});

		}
	}

	/**
	 * id is a row index from setValue; requestFocus then sets off the delayed highlight in
	 * itemChangeListener.
	 */
	public void setItemFocus(int id) {
		itemViews.get(id).requestFocus();
	}

	public void showScoll() {
		setVisibility(View.VISIBLE);
		// Slides the panel down 257 units into place over 100 ms; the view is made visible first
		// so the motion shows.
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				-SkyScreenParams.getInstence(mContext)
						.getResolutionValue(257), 0);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(100);
		mainLayout.setVisibility(View.VISIBLE);
		mainLayout.startAnimation(animation);
	}

	public void dismissScoll() {
		// Reverses showScoll by sliding up 257 units in 100 ms. Only when the slide ends are the
		// panel and the view hidden and the animation cleared.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-SkyScreenParams.getInstence(mContext)
						.getResolutionValue(257));
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(100);
		mainLayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mainLayout.setVisibility(View.INVISIBLE);
				setVisibility(View.INVISIBLE);
				mainLayout.clearAnimation();
			}
		});

	}

	/**
	 * onItemOnKeyEvent returns true to consume the key, and count is the number of rows.
	 */
	public interface OnChooseEventListener {
		public void onItemFocusEvent(View v, boolean hasFocus);

		public void onItemClickEvent(View v, GoodsProperty property);

		public boolean onItemOnKeyEvent(View v, int keyCode, int count);
	}
}

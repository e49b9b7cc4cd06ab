/*
 * Lays out a centred, scrollbar-less horizontal scroll row of address cards. The row holds four
 * placeholder cards followed by one reusable "add address" card. Every card reports focus through
 * the shared changeListener. That listener relays the event to whichever OnItemFocusListener the
 * owner registers later. The constructor fills the row immediately, so cards exist before any
 * listener is set.
 */
package com.obbetia.skyshopping.view.orderform_sure;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;

public class OrderFormSureSecondLayout extends LinearLayout {

	private Context mContext;
	private LinearLayout contentLayout;
	private HorizontalScrollView scrollView;
	private List<OrderFormSureAdressItem> items;
	private OrderFormSureAdressItem addItem;
	/**
	 * The null check matters because cards are wired here before the owner calls
	 * setOnItemFocusListener.
	 */
	OrderFormSureAdressItem.OnItemFocusChangeListener changeListener = new OrderFormSureAdressItem.OnItemFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (mListener != null) {
				mListener.onItemFocus(v, hasFocus);
			}
		}
	};
	private OnItemFocusListener mListener;

	public OrderFormSureSecondLayout(Context context) {
		super(context);
		mContext = context;
		this.setGravity(Gravity.CENTER);
		initView();
		setAddressValue();
	}

	public void setOnItemFocusListener(OnItemFocusListener listener) {
		mListener = listener;
	}

	private void initView() {
		items = new ArrayList<OrderFormSureAdressItem>();
		scrollView = new HorizontalScrollView(mContext);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setFocusable(true);
		LinearLayout.LayoutParams s_p = new LinearLayout.LayoutParams(SkyScreenParams.getInstence(
				mContext).getResolutionValue(1580), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(289));
		this.addView(scrollView, s_p);
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		scrollView.addView(contentLayout);
		// Created once and re-added on every rebuild. removeAllViews in setAddressValue detaches
		// it first, so adding it again does not fail for already having a parent.
		addItem = new OrderFormSureAdressItem(mContext, true);
		addItem.setBackgroundResource(R.drawable.add_address);
	}

	/**
	 * Rebuilds the row from scratch, always with four placeholder cards and no data input. The
	 * total width is 4×500 + 3×40 + 40 + 500 = 2660 scaled units, against a 1580 viewport, so the
	 * row scrolls.
	 */
	public void setAddressValue() {
		items.clear();
		contentLayout.removeAllViews();

		for (int i = 0; i < 4; i++) {
			OrderFormSureAdressItem item = new OrderFormSureAdressItem(mContext);
			item.setOnItemFocusChangeListener(changeListener);
			items.add(item);
			LinearLayout.LayoutParams item_p = new LinearLayout.LayoutParams(SkyScreenParams
					.getInstence(mContext).getResolutionValue(500), SkyScreenParams.getInstence(
					mContext).getResolutionValue(289));
			// A 40-unit gap goes before every card except the first, so the row starts flush left.
			if (i != 0) {
				item_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(40);
			} else {
				item_p.leftMargin = 0;
			}
			item.setLayoutParams(item_p);
			contentLayout.addView(item);
		}
		LinearLayout.LayoutParams item_p = new LinearLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(500), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(289));
		item_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(40);
		// The add card is re-wired on each rebuild. It uses the same shared listener, so its focus
		// reaches the owner like any other card.
		addItem.setOnItemFocusChangeListener(changeListener);
		contentLayout.addView(addItem, item_p);
	}

	public static interface OnItemFocusListener {
		public void onItemFocus(View v, boolean hasFocus);
	}
}

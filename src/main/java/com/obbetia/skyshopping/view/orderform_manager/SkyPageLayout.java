/*
 * Abstract page base: each instance starts with a MetroLayout filling its whole area, reachable
 * through getMetroLayout. Subclasses supply setContentView, initUI and refreshPageData to build
 * the page and load order data into it.
 */
package com.obbetia.skyshopping.view.orderform_manager;

import android.content.Context;
import android.widget.LinearLayout;

import com.obbetia.skyshopping.webservice.OrderList;

import java.util.List;

/**
 * 父类layout
 */
public abstract  class SkyPageLayout extends LinearLayout {

	protected MetroLayout metroLayout;

	public SkyPageLayout(Context context) {
		super(context);

		LayoutParams l_p = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		metroLayout = new MetroLayout(context);

		addView(metroLayout, l_p);

	}

	public MetroLayout getMetroLayout() {
		return metroLayout;
	}

	public abstract void setContentView();

	public abstract void initUI();

	public abstract void refreshPageData(List<OrderList> datas, int currentPage,
			int focusId, String tokenId);

}

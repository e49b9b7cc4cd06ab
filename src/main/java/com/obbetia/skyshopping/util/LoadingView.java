/*
 * Shows a centered loading indicator with an optional white caption to its right, laid out in a
 * horizontal row on a transparent background. Sizes come from SkyScreenParams scaling, and the
 * indicator is started or dismissed to match the view's visibility through the setVisibility
 * override.
 */
package com.obbetia.skyshopping.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.util.SkyScreenParams;

public class LoadingView extends LinearLayout {

	private SkyWithBGLoadingView loadingView;

	private TextView text;

	public LoadingView(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER);
		text = new TextView(context);
		text.setTextSize(SkyScreenParams.getInstence(context).getTextDpiValue(54));
		// The left padding puts space between the caption and the 125-unit indicator that is added
		// before it.
		text.setPadding(SkyScreenParams.getInstence(context).getResolutionValue(12), 0, 0, 0);
		text.setTextColor(Color.WHITE);

		loadingView = new SkyWithBGLoadingView(context);
		loadingView.showLoading();
		addView(loadingView, new LinearLayout.LayoutParams(SkyScreenParams.getInstence(context).getResolutionValue(125),
				SkyScreenParams.getInstence(context).getResolutionValue(125)));
		addView(text);
	}

	public void setLoadingText(String content) {
		text.setText(content);
	}

	public void setLoadingText(int strId) {
		text.setText(strId);
	}

	@Override
	public void setVisibility(int visibility) {
		// VISIBLE calls showLoading again, while INVISIBLE and GONE both call dismissLoading; only
		// after that does the normal visibility change run.
		if (visibility == View.VISIBLE) {
			loadingView.showLoading();
		} else {
			loadingView.dismissLoading();
		}
		super.setVisibility(visibility);
	}
}

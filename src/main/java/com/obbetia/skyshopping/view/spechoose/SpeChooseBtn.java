/*
 * Draws a focusable horizontal button: an optional icon before a white centered title, over a
 * background drawable.
 */
package com.obbetia.skyshopping.view.spechoose;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.util.SkyScreenParams;

public class SpeChooseBtn extends LinearLayout {

	private Context mContext;

	private ImageView iconView;
	private TextView titleView;
	/**
	 * Kept as a field so setIconState can change the title's left margin and apply the same params
	 * again.
	 */
	private LinearLayout.LayoutParams title_p;

	public SpeChooseBtn(Context context) {
		super(context);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setFocusable(true);
		initView();
		this.setBackgroundResource(R.drawable.spe_choose_btn_bg);
	}

	private void initView() {
		iconView = new ImageView(mContext);
		iconView.setBackgroundResource(R.drawable.spe_choose);

		addView(iconView);
		// The icon starts gone and takes no space, so the title is centered on its own until
		// setIconState(true).
		iconView.setVisibility(View.GONE);

		titleView = new TextView(mContext);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(35));
		title_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(titleView, title_p);
	}

	/**
	 * Showing the icon puts a 25-unit gap between it and the title; hiding it takes the icon out
	 * of layout and sets the gap to 0. setLayoutParams is called again so that the new margin is
	 * laid out.
	 */
	public void setIconState(boolean visible) {
		if (visible) {
			iconView.setVisibility(View.VISIBLE);
			title_p.leftMargin = SkyScreenParams.getInstence(mContext)
					.getResolutionValue(25);
			titleView.setLayoutParams(title_p);

		} else {
			iconView.setVisibility(View.GONE);
			title_p.leftMargin = SkyScreenParams.getInstence(mContext)
					.getResolutionValue(0);
			titleView.setLayoutParams(title_p);
		}
	}

	public void setSpeChooseValue(String title) {
		titleView.setText(title);
	}
}

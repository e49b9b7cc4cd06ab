// Stand-in for the TV platform SDK's SkyWithBGLoadingView: a spinning indicator on a dim round background.
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SkyWithBGLoadingView extends FrameLayout {
	public SkyWithBGLoadingView(Context context) {
		super(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(0x99000000);
		setBackground(bg);
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(INVISIBLE);
	}

	public void showLoading() {
		setVisibility(VISIBLE);
	}

	public void dismissLoading() {
		setVisibility(INVISIBLE);
	}
}

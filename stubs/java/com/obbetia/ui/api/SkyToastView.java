// Stand-in for the TV platform SDK's SkyToastView: a short text note laid over the activity, gone after its time.
package com.obbetia.ui.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.util.SkyScreenParams;

public class SkyToastView {
	public enum ShowTime {
		SHOTTIME(2000);
		final int ms;

		ShowTime(int ms) {
			this.ms = ms;
		}
	}

	private final Context mContext;
	private final TextView textView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hide = new Runnable() {
		public void run() {
			dismiss();
		}
	};

	public SkyToastView(Context context) {
		mContext = context;
		SkyScreenParams sp = SkyScreenParams.getInstence(context);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(sp.getTextDpiValue(36));
		textView.setGravity(Gravity.CENTER);
		int pad = sp.getResolutionValue(30);
		textView.setPadding(pad, pad / 2, pad, pad / 2);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xcc202830);
		bg.setCornerRadius(sp.getResolutionValue(12));
		textView.setBackground(bg);
	}

	public void setTostString(String text) {
		textView.setText(text);
	}

	/** parent: where the note is shown; null means the activity's content view. */
	public void showToast(ShowTime time, ViewGroup parent) {
		dismiss();
		if (parent == null && mContext instanceof Activity)
			parent = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
		if (parent == null)
			return;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		parent.addView(textView, lp);
		handler.postDelayed(hide, time.ms);
	}

	public boolean isShowing() {
		return textView.getParent() != null;
	}

	public void dismiss() {
		handler.removeCallbacks(hide);
		if (textView.getParent() != null)
			((ViewGroup) textView.getParent()).removeView(textView);
	}
}

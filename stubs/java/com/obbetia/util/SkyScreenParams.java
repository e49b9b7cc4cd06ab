// Stand-in for the TV platform SDK's SkyScreenParams: scales 1920x1080 design values to the display.
package com.obbetia.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class SkyScreenParams {
	private final DisplayMetrics dm;

	private SkyScreenParams(Context c) {
		dm = c.getResources().getDisplayMetrics();
	}

	public static SkyScreenParams getInstence(Context c) {
		return new SkyScreenParams(c);
	}

	public int getResolutionValue(int v) {
		return Math.round(v * dm.widthPixels / 1920f);
	}

	public float getTextDpiValue(int v) {
		return getResolutionValue(v) / dm.scaledDensity;
	}

	public void settextAlpha(TextView view, int alpha, String rgb) {
		view.setTextColor((alpha & 0xff) << 24 | (Integer.parseInt(rgb, 16) & 0xffffff));
	}
}

/*
 * Resizes bitmaps through one shared draw step into a new ARGB_8888 bitmap. extractMiniThumb first
 * picks a centred crop rectangle of the source, while zoomBitmap passes none, so the whole source
 * is stretched.
 */
package com.obbetia.skyshopping.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Picture scaling helpers. Each returns a new ARGB_8888 bitmap (never the source), or null for a
 * null source.
 */
public class PictrueGet {

	/**
	 * Scales the source to cover width x height keeping its aspect ratio and cuts out the centre.
	 * With recycle set the source is recycled, as Picasso requires of a transformation that returns
	 * a new bitmap.
	 */
	public static Bitmap extractMiniThumb(Bitmap source, int width, int height, boolean recycle) {
		if (source == null)
			return null;
		int sw = source.getWidth(), sh = source.getHeight();
		// Example: a 400x200 source for 100x100 gives scale max(0.25, 0.5) = 0.5, a 200x200 crop,
		// left 100 and top 0, so the middle square fills the output.
		float scale = Math.max(width / (float) sw, height / (float) sh);
		int cw = Math.min(sw, Math.round(width / scale)), ch = Math.min(sh, Math.round(height / scale));
		int left = (sw - cw) / 2, top = (sh - ch) / 2;
		Bitmap out = draw(source, new Rect(left, top, left + cw, top + ch), width, height);
		// Recycled only after draw, since draw still reads the source's pixels.
		if (recycle)
			source.recycle();
		return out;
	}

	/** Scales to exactly newWidth x newHeight, the aspect ratio not kept. */
	public static Bitmap zoomBitmap(Bitmap src, int newWidth, int newHeight) {
		if (src == null)
			return null;
		return draw(src, null, newWidth, newHeight);
	}

	private static Bitmap draw(Bitmap src, Rect from, int width, int height) {
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(src, from, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}

/*
 * Masks a bitmap to a rounded rectangle or a circle: each public method describes the shape as a
 * Path and hands it to cut, which paints the result into a new bitmap of the requested size.
 * getInstance returns one shared instance and ignores its Context.
 */
package com.obbetia.skyshopping.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap shaping for tiles and icons. Both methods return a new ARGB_8888 bitmap, transparent
 * outside the shape, and leave the source untouched. Safe on Picasso's worker threads.
 */
public class BitmapHelp {
	private static final BitmapHelp INSTANCE = new BitmapHelp();

	public static BitmapHelp getInstance(Context context) {
		return INSTANCE;
	}

	public Bitmap createRoundConerImage(Bitmap src, int width, int height, float radius) {
		Path shape = new Path();
		shape.addRoundRect(0, 0, width, height, radius, radius, Path.Direction.CW);
		return cut(src, width, height, shape);
	}

	public Bitmap createCircleImage(Bitmap src, int radius, int width, int height) {
		Path shape = new Path();
		shape.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
		return cut(src, width, height, shape);
	}

	// src, scaled to the whole bitmap, shows only inside the shape.
	private Bitmap cut(Bitmap src, int width, int height, Path shape) {
		if (src == null)
			return null;
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// The path must be painted first, because SRC_IN keeps the source only where the
		// destination is already opaque; without it the output would stay fully transparent.
		c.drawPath(shape, p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(src, null, new Rect(0, 0, width, height), p);
		return out;
	}
}

// Stand-in for the TV platform SDK's CircleImageView: an ImageView drawn clipped to a rounded rectangle.
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
	private final Path clip = new Path();
	private int radius;

	public CircleImageView(Context context) {
		super(context);
	}

	public void setCornerRadiu(int r) {
		radius = r;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
		int s = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(s);
	}
}

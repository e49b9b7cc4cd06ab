// Stand-in for the TV platform SDK's MyFocusFrame: a stretched image moved (animated) around the focused item.
package com.obbetia.util;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MyFocusFrame extends View {
	private final int shaderSize;
	private TimeInterpolator interpolator;
	private boolean animate = true;
	private ValueAnimator animator;

	public MyFocusFrame(Context context, int shaderSize) {
		super(context);
		this.shaderSize = shaderSize;
	}

	public void setInterpolator(TimeInterpolator i) {
		interpolator = i;
	}

	public void setImgResourse(int resId) {
		setBackgroundResource(resId);
	}

	public void needAnimtion(boolean need) {
		animate = need;
	}

	// x and y are window coordinates; they are turned into the parent's own.
	public void initStarPosition(int x, int y, int w, int h) {
		int[] p = parentOrigin();
		moveTo(x - p[0], y - p[1], w, h, false);
	}

	public void initStarPosition(View v) {
		wrap(v, false);
	}

	public void changeFocusPos(int x, int y, int w, int h) {
		int[] p = parentOrigin();
		moveTo(x - p[0], y - p[1], w, h, animate);
	}

	public void changeFocusPos(View v) {
		wrap(v, animate);
	}

	private int[] parentOrigin() {
		int[] p = new int[2];
		if (getParent() instanceof View)
			((View) getParent()).getLocationInWindow(p);
		return p;
	}

	private void wrap(View v, boolean anim) {
		int[] l = new int[2];
		v.getLocationInWindow(l);
		int[] p = parentOrigin();
		moveTo(l[0] - p[0] - shaderSize, l[1] - p[1] - shaderSize, v.getWidth() + 2 * shaderSize, v.getHeight() + 2 * shaderSize, anim);
	}

	private void moveTo(final int x, final int y, final int w, final int h, boolean anim) {
		ViewGroup.LayoutParams old = getLayoutParams();
		FrameLayout.LayoutParams lp = old instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) old : new FrameLayout.LayoutParams(w, h);
		final float ox = lp.leftMargin + getTranslationX(), oy = lp.topMargin + getTranslationY();
		final float ow = lp.width * getScaleX(), oh = lp.height * getScaleY();
		if (animator != null)
			animator.cancel();
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.leftMargin = x;
		lp.topMargin = y;
		lp.width = w;
		lp.height = h;
		setLayoutParams(lp);
		setPivotX(0);
		setPivotY(0);
		if (!anim || ow <= 0 || oh <= 0 || w <= 0 || h <= 0 || !isAttachedToWindow() || getVisibility() != VISIBLE) {
			transform(0f, 0f, 1f, 1f);
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
		if (interpolator != null)
			animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				float f = (Float) a.getAnimatedValue(), r = 1 - f;
				transform((ox - x) * r, (oy - y) * r, (ow + (w - ow) * f) / w, (oh + (h - oh) * f) / h);
			}
		});
		transform(ox - x, oy - y, ow / w, oh / h);
		animator.start();
	}

	private void transform(float tx, float ty, float sx, float sy) {
		setTranslationX(tx);
		setTranslationY(ty);
		setScaleX(sx);
		setScaleY(sy);
	}
}

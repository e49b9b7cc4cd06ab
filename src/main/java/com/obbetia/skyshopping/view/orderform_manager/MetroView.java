/*
 * Base grid tile that records its own size and the pixel position MetroLayout gives it, and
 * listens to its own focus changes. The focus handler calls focused or unFocused, which do nothing
 * here; the public focused is the hook subclasses override.
 */
package com.obbetia.skyshopping.view.orderform_manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MetroView extends FrameLayout implements View.OnFocusChangeListener {
	private int x_position = 0, y_position = 0;
	
	protected int width = 0, height = 0;
	protected View content;

	public MetroView(Context context, int w, int h) {
		super(context);
		// Only this constructor makes the tile focusable in touch mode and long-clickable.
		setFocusableInTouchMode(true);
		setLongClickable(true);
		init(w, h);
	}
	
	public MetroView(Context context, View v, int w, int h) {
		super(context);
		init(w, h);
		setViewContent(v, w, h);
	}
	
	/**
	 * Needs a view set through setViewContent first; content is null otherwise.
	 */
	public View findContentViewById(int id) {
		return content.findViewById(id);
	}

	private void init(int w, int h) {
		width = w;
		height = h;
		// Sets the layout size from w and h; MetroLayout replaces these params when it adds the
		// tile.
		FrameLayout.LayoutParams this_p = new FrameLayout.LayoutParams(width, height);
		this_p.gravity = Gravity.CENTER;
		setLayoutParams(this_p);
		setFocusable(true);
		setOnFocusChangeListener(this);
	}

	public void setViewContent(View v, int realW, int realH) {
		FrameLayout.LayoutParams content_params = new FrameLayout.LayoutParams(realW, realH);
		content_params.gravity = Gravity.CENTER;
		content = v;
		content.setLayoutParams(content_params);
		addView(content, content_params);
	}

	public int getXPostion() {
		return x_position;
	}

	public void setXPosition(int x) {
		this.x_position = x;
	}

	public int getYPostion() {
		return y_position;
	}

	public void setYPosition(final int y) {
		this.y_position = y;
	}

	public int getWidthSize() {
		return this.width;
	}

	public void setWidthSize(int w) {
		this.width = w;
	}

	public int getHeightSize() {
		return this.height;
	}

	public void setHeightSize(int h) {
		this.height = h;
	}
	
	/**
	 * Private, so a subclass's method with this name does not override it and runs only from the
	 * subclass's own focus handler.
	 */
	private void unFocused() {
	}

	public void focused() {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focused();
		} else {
			unFocused();
		}
	}

}

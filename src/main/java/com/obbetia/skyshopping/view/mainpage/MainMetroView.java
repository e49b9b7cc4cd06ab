/*
 * Base class of a main-page tile: a focusable FrameLayout of fixed size that records its own
 * position and size for MainMetroLayout, which reads them to place neighbours. Focus changes go
 * first to an optional OnItemFocusChangeListener, then to the focused or unFocused hooks.
 * setItemValue and setItemClickEvent do nothing here and are overridden by subclasses such as
 * MainItemView.
 */
package com.obbetia.skyshopping.view.mainpage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.skyshopping.webservice.AdPushInfo;

public class MainMetroView extends FrameLayout implements View.OnFocusChangeListener {
	
	public interface OnItemFocusChangeListener {
		void onItemFocusEvent(View v,boolean hasFocus);
	}
	
	/**
	 * Set only by setViewContent, which findContentViewById needs to have run first.
	 */
	protected View content;
	
	private OnItemFocusChangeListener mListener;
	
	/**
	 * Written by MainMetroLayout when the tile is added; Android layout uses the margins in the
	 * layout params instead.
	 */
	private int x_position = 0;
	private int y_position = 0;
	protected int width = 0;
	protected int height = 0;

	public MainMetroView(Context context,int w,int h) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		init(w, h);
	}
	
	public MainMetroView(Context context,View v,int w,int h) {
		super(context);
		init(w, h);
	}
	
	
	public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
		mListener = listener;
	}
	
	public void setItemValue(AdPushInfo info ){
		
	}
	
	public void setItemClickEvent(AdPushInfo info) {
		
	}
	
	public View findContentViewById(int id) {
		return content.findViewById(id);
	}
	
	/**
	 * Applies w by h as centred layout params and makes the tile focusable, also in touch mode,
	 * and long-clickable.
	 */
	private void init(int w,int h) {
		
		width = w;
		height = h;
		
		LayoutParams this_p = new LayoutParams(width, height);
		this_p.gravity = Gravity.CENTER;
		setLayoutParams(this_p);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		setLongClickable(true);
		setOnFocusChangeListener(this);
    }
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (mListener != null) {
			mListener.onItemFocusEvent(v, hasFocus);
		}
		
		if (hasFocus) {
			focused();
		} else {
			unFocused();
		}
	}
	
	private void unFocused() {
		
	}

	public void focused() {

	}
	
	/**
	 * The content is centred at realW by realH, independent of the tile's own width and height.
	 */
	public void setViewContent(View v,int realW,int realH) {
		LayoutParams content_params = new LayoutParams(
				realW, realH);
		content_params.gravity = Gravity.CENTER;
		
		content = v;
		content.setLayoutParams(content_params);
		addView(content, content_params);
	}

	public int getXPostion(){
		return x_position;
	}

	public void setXPosition(int x) 
	{ 
		x_position = x; 
	}
	public int getYPostion() 
	{ 
		return y_position; 
	} 
	public void setYPosition(int y) 
	{ 
		y_position = y; 
	} 
	public int getWidthSize() 
	{ 
		return width; 
	} 
	/**
	 * Changes only the recorded size used for positioning, not the layout params set in init.
	 */
	public void setWidthSize(int w) 
	{ 
		width = w; 
	}
	public int getHeightSize()
	{ 
		return height; 
	}
	
	public void setHeightSize(int h) 
	{ 
		height = h; 
	} 
	
}

/*
 * Lays out MainMetroView tiles at absolute positions inside a FrameLayout, row by row. container
 * keeps the ordered view ids of each row, where an id is row*10+cols. setSize must run before
 * addSubView, because it creates those rows. addSubView places a tile to the right of its left
 * neighbour and below the first tile of the row above that reaches past its x. QueryView(index)
 * and getItemID turn a linear index, counted across rows in order, into a tile or an id, and the
 * visibility, focus and enable helpers are built on that.
 */
package com.obbetia.skyshopping.view.mainpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tianci.media.api.Log;

import java.util.ArrayList;

public class MainMetroLayout extends FrameLayout {
	private FrameLayout.LayoutParams lp;
	private int id;
	private ArrayList<Integer> ids;
	private int focusId = 0;
	public int Margin_Num = 0; // 控件间距
	private int size_r = 0; // 行
	public int first_x = 0; // 第一个控件的x位置
	public int first_y = 0; // 第一个控件的y位置
	private int x = 0;
	private int y = 0;
	private ArrayList<Integer> pre_ids;
	private ArrayList<ArrayList<Integer>> container = new ArrayList<ArrayList<Integer>>();
	/**
	 * Static, so every instance shares it; setItemValue resets it to -1.
	 */
	public static int lastOnClickId = -1;
	
	public MainMetroLayout(Context context) {
		super(context);
		setLongClickable(true);
	}
	
	/**
	 * Removes the rows themselves, so setSize has to run again before more tiles can be added.
	 */
	public void cleanContainer(){
		if(container != null) {
			container.clear();
		}
		if (ids != null) {
			ids.clear();
		}
		
		if (pre_ids != null) {
			pre_ids.clear();
		}
	}
	
	public void setItemsState(boolean focusable) {
		for (int i = 0; i < getChildCount(); i++) {
			MainMetroView view = (MainMetroView) getChildAt(i);

			if (view != null) {
				view.setFocusable(focusable);
			}
		}
	}
	
	public void setFocusItem(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			int viewId = getChildAt(i).getId();
			if (viewId == id) {
				MainMetroView view = (MainMetroView) getChildAt(i);

				if (view != null) {
					view.setFocusable(true);
					view.requestFocus();
				}

				break;
			}
		}
	}
	
	/**
	 * Appends r empty rows to container rather than replacing what is there.
	 */
	public void setSize(int r,int margin,int itemX,int itemY) {
		size_r = r;
		Margin_Num = margin;
		first_x = itemX;
		first_y = itemY;
		for(int i = 0;i<size_r;i++){
			container.add(new ArrayList<Integer>());
		}
	}
	
	public void setItemValue(int index){
		lastOnClickId = -1;
		MainMetroView view = QueryView(index);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the first size tiles by linear index and hides the rest up to the child count. A title
	 * view, if one was added, counts toward that bound but is never returned by QueryView.
	 */
	public void hindNoDataItem(int size) {
		final int count =  MainMetroLayout.this.getChildCount();
		for (int j = 0; j < size; j++) {
			MainMetroView view = QueryView(j);
			
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}

		for (int i = size; i < count; i++) {
			MainMetroView view = QueryView(i);
			
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	public int getVisibleViewCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			MainMetroView view = QueryView(i);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				count++;
			}
		}
		return count;
	}
	
	public void setItemClickListener(int index) {
		QueryView(index);
	}
	
	/**
	 * Returns false for a row outside 0..size_r-1, a negative column, an id already in use, or a
	 * column beyond the row's current length. For example, row 1, column 2 gets id 12, and its x
	 * is the previous tile's x plus its width plus Margin_Num.
	 */
	@SuppressLint("RtlHardcoded")
	public boolean addSubView(MainMetroView m_v, int row, int cols) {
		Log.v("zhoufeng'an", m_v.toString());
		id = row*10+cols;
	 if(row<0 || row>=size_r || cols<0) 
	 { 
		 return false; 
	 }
	 
	 int size = this.getChildCount();
	 for(int i = 0; i<size; i++) 
	 { 
		 if(getChildAt(i).getId() == id) 
		 { 
			 return false; 
		 }
	 }
	 
	 // A column equal to the row's size appends; a smaller one inserts and shifts later ids to the
	 // right.
	 ids = container.get(row);
	 if(cols>ids.size())
	 { 
		 return false;
	 } 
	 
	 ids.add(cols, id); 
	 if(cols == 0)
	 {
		 x = first_x; 
	 } 
	 else 
	 { 
		 MainMetroView preView = (MainMetroView) this.findViewById(ids.get(cols-1));
		 x = preView.getXPostion() + preView.getWidthSize() + Margin_Num;
	 } 
	
		// Below the first row, y comes from the first tile above whose right edge passes x. With
		// tiles above at x 0 and x 310, each 300 wide, a new x of 310 skips the first (edge 300)
		// and takes the second's y plus its height plus Margin_Num. If no tile matches, y keeps
		// its value from the previous call.
		if( row!=0)
		{ 
			pre_ids = container.get(row-1);
			for(int i =0; i<pre_ids.size(); i++)
			{
				MainMetroView view = (MainMetroView) this.findViewById(pre_ids.get(i));
				int pre_x = view.getXPostion() + view.getWidthSize();
				if(x<pre_x) 
				{
					y = view.getYPostion() + view.getHeightSize() + Margin_Num; 
					break;
				} 
			} 
		} 
	 else 
	 { 
		 y = first_y; 
	 } 
		
		m_v.setId(id);
		lp = new FrameLayout.LayoutParams(m_v.getWidthSize(),m_v.getHeightSize());  
		lp.gravity = Gravity.LEFT | Gravity.TOP; 
		
		lp.setMargins(x, y, 0, 0);
		
		m_v.setXPosition(x);
		m_v.setYPosition(y);
	 	
		this.addView(m_v,lp); 
	 
		return true;
	}
	
	@SuppressLint("RtlHardcoded")
	public boolean addTitleView(View view) {
		FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		menuParams.gravity = Gravity.LEFT | Gravity.TOP;
		if (view != null) {
			addView(view, menuParams);
		}
		return true;
	}
	
	/**
	 * Looks up a tile by the same row*10+cols id that addSubView assigns.
	 */
	public MainMetroView QueryView(int row,int cols)
	{
		int view_ID = row*10+cols;
		return (MainMetroView) this.findViewById(view_ID);
	}

	/**
	 * Every tile found by linear index is enabled when hasNet is true and disabled otherwise.
	 */
	public void setMetroViewEnabled(boolean hasNet) {
		for (int i = 0; i < getChildCount(); i++) {
			MainMetroView v = QueryView(i);
			if (v != null) {
				if (!hasNet) {
					v.setEnabled(false);
				} else {
					v.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Walks the rows, subtracting each row's size until the index fits: with row sizes 3 and 2,
	 * index 4 becomes 1 in row 1 and returns that row's second tile. A negative or too large index
	 * gives null.
	 */
	public MainMetroView QueryView(int index)
	{   
		if(index<0) return null; 
		int r = container.size(); 
		for (int i=0; i<r ;i++ )
		{ 
			 int range = container.get(i).size(); 
			 if(index<range) {
				 try{
					 return (MainMetroView) this.findViewById(container.get(i).get(index)); }
				 catch (Exception e) {
					e.printStackTrace();
				} 
		 }
		index=index-container.get(i).size(); 
		} 
		return null;
	}
	
	/**
	 * Same walk as QueryView(int), but returns the stored id, or -1.
	 */
	public int getItemID(int index)
	{  
	if(index<0) return -1;
		int r = container.size();
		for (int i=0; i<r ;i++ )
		{
			int range = container.get(i).size();
			if(index<range) 
			{
				try{
					 return container.get(i).get(index); }
				catch (Exception e){
					e.printStackTrace();
				}
			}
			index=index-container.get(i).size();
		}
		return -1;
	}
	
	public void setFocusId(int i) {
		focusId = i;
	}

	public int getFocusId() {
		return focusId;
	}
	
	public int getLastClickItemId() {
		return lastOnClickId;
	}
	
}

/*
 * Places MetroView tiles on a grid whose rows are lists of view ids kept in container, each id
 * being row times 10 plus column. setSize must create the rows before addSubView, which computes
 * each tile's left and top margins from its row neighbour and the row above. Flat indexes used by
 * QueryView, getItemID and the item setters count across rows in row order, and cleanContainer
 * empties the rows so setSize is needed again.
 */
package com.obbetia.skyshopping.view.orderform_manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.skyshopping.webservice.OrderList;
import com.tianci.media.api.Log;

import java.util.ArrayList;

public class MetroLayout extends FrameLayout {
	private ArrayList<Integer> ids;
	private ArrayList<Integer> pre_ids;
	private LayoutParams lp;
	private int id;
	private int focusId = 0;
	/**
	 * Static, so shared by every MetroLayout; setItemValue resets it to -1.
	 */
	public static int lastOnClickId = -1;

	/**
	 * Gap in pixels between neighbouring tiles, both across a row and between rows.
	 */
	public int Margin_Num = 0;
	private int size_r = 0;
	public int first_x = 0;
	public int first_y = 0;

	/**
	 * Position of the most recently placed tile; y is reused when no tile in the row above
	 * overlaps the new x.
	 */
	private int x = 0;
	private int y = 0;

	public MetroLayout(Context context) {
		super(context);
		setLongClickable(true);
	}

	/**
	 * One list per row, holding view ids in column order.
	 */
	private ArrayList<ArrayList<Integer>> container = new ArrayList<ArrayList<Integer>>();

	public void cleanContainer() {

		if (container != null) {
			container.clear();
		}
		if (ids != null)
			ids.clear();
		if (pre_ids != null)
			pre_ids.clear();
	}

	/**
	 * Every child is cast to BaseItemView, so only such tiles may be added before this runs.
	 */
	public void setItemsState(boolean focusable) {

		for (int i = 0; i < getChildCount(); i++) {
			BaseItemView view = (BaseItemView) getChildAt(i);
			if (view != null) {
				view.setFocusable(focusable);
			}
		}

	}

	/**
	 * Matches by view id, i.e. row times 10 plus column, and stops at the first match.
	 */
	public void setFocusItem(int id) {
		for (int i = 0; i < getChildCount(); i++) {

			int viewId = getChildAt(i).getId();

			if (viewId == id) {
				
				BaseItemView view = (BaseItemView) getChildAt(i);
				if (view != null) {
					view.setFocusable(true);
					view.requestFocus();
				}
				
				break;
			} else
				continue;

		}
	}

	/**
	 * Appends rowCount new rows to whatever container already holds.
	 */
	public void setSize(int rowCount, int margin, int itemX, int itemY) {
		size_r = rowCount;
		Margin_Num = margin;
		first_x = itemX;
		first_y = itemY;

		for (int i = 0; i < size_r; i++) {
			container.add(new ArrayList<Integer>());
		}

	}

	public void setItemValue(OrderList data, int index) {
		lastOnClickId = -1;
		BaseItemView view = (BaseItemView) QueryView(index);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setViewText(data);
			view.updateViewData(data);
		}
	}

	/**
	 * Tiles with flat index below size are shown and the rest are removed from layout; indexes
	 * with no grid entry give null and are skipped.
	 */
	public void hindNoDataItem(int size) {
		int count = getChildCount();

		for (int j = 0; j < size; j++) {

			BaseItemView view = (BaseItemView) QueryView(j);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}

		}

		for (int i = size; i < count; i++) {

			BaseItemView view = (BaseItemView) QueryView(i);
			if (view != null) {
				view.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Counts by flat grid index rather than by child order.
	 */
	public int getVisibleViewCount() {

		int count = 0;

		for (int i = 0; i < getChildCount(); i++) {

			BaseItemView view = (BaseItemView) QueryView(i);

			if (view.getVisibility() == View.VISIBLE)
				count++;
		}

		return count;
	}

	public void setItemClickListener(OrderList data, int index, String tokenId) {

		BaseItemView view = (BaseItemView) QueryView(index);
		if (view != null) {
			view.setViewClickEvent(data, index, tokenId);
		}
	}

	@SuppressLint("RtlHardcoded")
	public boolean addSubView(MetroView m_v, int row, int cols) {
		
		Log.v("zhoufeng'an", m_v.toString());

		// Ids stay unique only while cols is below 10, e.g. row 1 column 10 and row 2 column 0
		// both give 20.
		id = (row * 10) + cols;

		if (row < 0 || row >= size_r || cols < 0) {
			return false;
		}

		for (int i = 0; i < this.getChildCount(); i++) {
			if (this.getChildAt(i).getId() == id) {
				return false;
			}
		}

		ids = container.get(row);

		// A column may be inserted at most at the end of its row, so rows have no gaps; the new id
		// shifts later ids in that row one place right.
		if (cols > ids.size()) {
			return false;
		}

		ids.add(cols, id);

		if (cols == 0) {
			x = first_x;
		} else {
			// 根据同行前一列的情况取得x值
			MetroView preView = (MetroView) this.findViewById(ids.get(cols - 1));
			// Example: with first_x 0, margin 10 and 100-wide tiles, column 0 sits at x 0 and
			// column 1 at x 110.
			x = preView.getXPostion() + preView.getWidthSize() + Margin_Num;
		}
		// The top comes from the first tile in the row above whose right edge passes x, placed a
		// margin below it; with first_y 0, height 100 and margin 10 that gives y 110.
		if (row != 0) {// 根据前边一行的情况取得第一个y

			pre_ids = container.get(row - 1);
			for (int i = 0; i < pre_ids.size(); i++) {
				MetroView view = (MetroView) this.findViewById(pre_ids.get(i));
				int pre_x = view.getXPostion() + view.getWidthSize();
				if (x < pre_x) {
					y = view.getYPostion() + view.getHeightSize() + Margin_Num;
					break;

				}
			}
		} else {
			y = first_y;
		}

		m_v.setId(id);
		lp = new LayoutParams(m_v.getWidthSize(), m_v.getHeightSize());
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.setMargins(x, y, 0, 0);
		m_v.setXPosition(x);
		m_v.setYPosition(y);
		this.addView(m_v, lp);

		return true;
	}

	@SuppressLint("RtlHardcoded")
	public boolean addTitleView(View view) {

		LayoutParams menuParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		menuParams.gravity = Gravity.LEFT | Gravity.TOP;
		if (view != null) {
			this.addView(view, menuParams);
		}

		return true;
	}

	/**
	 * Looks up by grid position rather than flat index; the result is null if that id is not a
	 * child.
	 */
	public MetroView QueryView(int row, int cols) {
		int view_ID = row * 10 + cols;
		return (MetroView) this.findViewById(view_ID);
	}

	public void setMetroViewEnabled(boolean hasNet) {

		for (int i = 0; i < this.getChildCount(); i++) {

			MetroView v = QueryView(i);

			if (v == null)
				continue;

			if (!hasNet) {
				v.setEnabled(false);
			} else {
				v.setEnabled(true);
			}
		}

	}

	/**
	 * Walks the rows subtracting each row's size until index fits; with row sizes 3 and 2, index 4
	 * becomes 1 in row 1 and returns that row's second tile.
	 */
	public MetroView QueryView(int index) {
		if (index < 0) {
			return null;
		} else {

			int rowCount = container.size();

			for (int row = 0; row < rowCount; row++) {

				int range = container.get(row).size();

				if (index < range) {
					try {
						return (MetroView) this.findViewById(container.get(row).get(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				index = (index - container.get(row).size());
			}

			return null;
		}

	}

	/**
	 * Same walk as QueryView(int), but returns the stored id, or -1 when index is negative or past
	 * the last tile.
	 */
	public int getItemID(int index) {
		if (index < 0) {
			return -1;
		} else {

			int rowCount = container.size();

			for (int row = 0; row < rowCount; row++) {

				int range = container.get(row).size();

				if (index < range) {
					try {
						return container.get(row).get(index);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				index = (index - container.get(row).size());
			}

			return -1;
		}

	}

	/**
	 * Stored only; nothing here reads focusId except getFocusId.
	 */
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

/*
 * Builds one page of order cells. The constructor fixes the row count, cell count and cell size,
 * then setContentView creates pageCount BaseItemView cells and places them in metroLayout in one
 * or two rows, all starting invisible. Arrow, menu and back key presses on a cell go through one
 * shared key listener to the OnTurnPageListener, and cell focus changes are forwarded to the same
 * listener. Page data and the shown-cell count arrive through refreshPageData and
 * initMetroLayoutItemState, which only post messages. The handler then writes them into
 * metroLayout on the thread that owns the handler.
 */
package com.obbetia.skyshopping.view.orderform_manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.obbetia.skyshopping.webservice.OrderList;
import com.obbetia.util.SkyScreenParams;
import com.tianci.media.api.Log;

import java.util.ArrayList;
import java.util.List;

public class SkyContentListLayout extends SkyPageLayout  implements
		BaseItemView.OnItemFocusChangListener {

	// Callbacks for page turning and key events of the items
	public interface OnTurnPageListener {
		public boolean showNextPage(int id, int currentPage, boolean isTouch);

		public boolean showPrePage(int id, int currentPage, boolean isTouch);

		public boolean releasPageFocus_KeyUp(int id);

		public boolean onItemOnKeyBack();

		public boolean releasPageFocus_KeyDown(int id);

		public boolean enterOnKeyEvent(BaseItemView item);

		public void onItemFocusEvent(View v);
	}

	/**
	 * Receives every key and focus event from the cells; while it is null, those keys fall through
	 * as unhandled.
	 */
	private OnTurnPageListener listener;
	private int pageCount = 0; // number of item views per page
	private int rowSize = 0; // number of rows, 1 or 2
	private Context mContext;
	private int currentPage = 0;
	private List<MetroView> itemViews;
	private int item_w;
	private int item_h;
	/**
	 * Saved by refreshPageData and read by the handler when it attaches click listeners, so the
	 * value current at handling time is the one used.
	 */
	private String tokenId = null;
	private int margin = 0;

	public SkyContentListLayout(Context context,int item_w,
			int item_h, int row_size, int page_count, int margin) {
		super(context);
		this.margin = margin;
		this.item_w = item_w;
		this.item_h = item_h;
		mContext = context;
		rowSize = row_size;
		pageCount = page_count;
		// Runs last because it reads rowSize, pageCount, item_w, item_h and margin, which must
		// already be assigned.
		setContentView();
	}

	public void setOnTurnPageListener(OnTurnPageListener l) {
		this.listener = l;
	}

	@Override
	public void initUI() {
		itemViews = new ArrayList<MetroView>();
		initV_ItemView();
	}

	OnKeyListener onKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// While the flipper marks keys as not effective, every key is consumed here, so no
			// cell reacts.
			if (!SkyPageFlipper.isKeyEffective) {
				return true;
			}
			// Only key-down is handled; key-up, unlisted keys and a null listener all return false
			// and keep the default handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					Log.v("movieplatform_lgx", "key right   id == " + v.getId());
					if (listener != null)
						return listener.showNextPage(v.getId(), currentPage,
								false);
					else
						break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					Log.v("movieplatform_lgx", "key left   id == " + v.getId());
					if (listener != null)
						return listener.showPrePage(v.getId(), currentPage,
								false);
					else
						break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if (listener != null)
						return listener.releasPageFocus_KeyUp(v.getId());
					else
						break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (listener != null)
						return listener.releasPageFocus_KeyDown(v.getId());
					else
						break;
				case KeyEvent.KEYCODE_MENU:
					// The cast holds because this listener is attached only to the BaseItemView
					// cells made in initV_ItemView.
					if (listener != null)
						return listener.enterOnKeyEvent((BaseItemView) v);
					else
						break;
				case KeyEvent.KEYCODE_BACK:
					if (listener != null)
						return listener.onItemOnKeyBack();
					else
						break;
				}
			}
			return false;
		}
	};


	private void initV_ItemView() {
		// Clearing first means a repeated setContentView replaces the cells instead of adding
		// another pageCount of them.
		itemViews.clear();
		for (int i = 0; i < pageCount; i++) {
			BaseItemView itemView = new BaseItemView(mContext,item_w, item_h);
			itemView.setOnKeyListener(onKeyListener);
			itemView.setOnItemFocusChangListener(this);
			itemView.setVisibility(View.VISIBLE);
			itemViews.add(itemView);
		}
	}

	public List<MetroView> getCurItems() {
		return itemViews;
	}

	@Override
	public void setContentView() {

		// Emptying the container before rebuilding lets setContentView run again without stacking
		// old cells.
		metroLayout.removeAllViews();
		metroLayout.cleanContainer();

		metroLayout.setSize(rowSize, margin, SkyScreenParams.getInstence(
				mContext).getResolutionValue(154), SkyScreenParams
				.getInstence(mContext).getResolutionValue(322));
		metroLayout.setFocusable(false);
		initUI();

		// Any rowSize other than 1 or 2 places no cells at all.
		if (rowSize == 1) {
			for (int i = 0; i < pageCount; i++) {
				itemViews.get(i).setVisibility(View.INVISIBLE);
				metroLayout.addSubView(itemViews.get(i), 0, i);
			}
		} else if (rowSize == 2) {
			int i;
			// The first pageCount/2 cells fill row 0 and the rest go to row 1 at column i -
			// pageCount/2. For pageCount 12, cells 0 to 5 go to row 0 and cells 6 to 11 to row 1,
			// columns 0 to 5. For an odd pageCount such as 7, row 0 gets 3 cells and row 1 gets 4.
			for (i = 0; i < pageCount / 2; i++) {
				itemViews.get(i).setVisibility(View.INVISIBLE);
				metroLayout.addSubView(itemViews.get(i), 0, i);
			}
			for (i = pageCount / 2; i < pageCount; i++) {
				itemViews.get(i).setVisibility(View.INVISIBLE);
				metroLayout.addSubView(itemViews.get(i), 1, i - pageCount / 2);
			}
		}
	}


	@Override
	public void refreshPageData(List<OrderList> datas, int currentPage,
			int focusId, String tokenId) {
		this.currentPage = currentPage;
		this.tokenId = tokenId;
		// The data is posted rather than applied, so callers on a worker thread, such as the page
		// data thread, never touch views directly; focusId rides along in arg1.
		Message msg = handler.obtainMessage(0);
		msg.arg1 = focusId;
		msg.obj = datas;
		handler.sendMessage(msg);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setDefultPageData() {
		for (int i = 0; i < pageCount; i++) {
			// Passes null to every slot, blanking the page before it is flipped in.
			metroLayout.setItemValue(null, i);
		}
	}

	public int getLastClickItemId() {
		return metroLayout.getLastClickItemId();
	}

	public void setItemFocus(int id) {
		metroLayout.setFocusItem(id);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				List<OrderList> datas = (List<OrderList>) msg.obj;
				int size = datas.size();
				int focusId = msg.arg1;
				// Cells 0 to size-1 get their data item and click listener, and an empty list sets
				// none. A focusId of -1 leaves focus where it is.
				metroLayout.hindNoDataItem(size);
				for (int i = 0; i < size; i++) {
					metroLayout.setItemValue(datas.get(i), i);
					metroLayout.setItemClickListener(datas.get(i), i, tokenId);
				}
				if (focusId != -1) {
					metroLayout.setFocusItem(focusId);
				}
				break;

			case 1:
				int count = msg.arg1;
				Log.v("uiviewservice _ local", "movieDatas size_1 =  " + count);
				// Message 1 applies only the shown-cell count, with no data.
				metroLayout.hindNoDataItem(count);
				break;
			default:
				break;
			}
		}
	};

	public int getVisibleItemCount() {
		return metroLayout.getVisibleViewCount();
	}

	public void initMetroLayoutItemState(int size) {
		Log.v("uiviewservice _ local", "movieDatas size =  " + size);
		// Like refreshPageData, this is posted rather than applied, so it may be called from any
		// thread.
		Message msg = handler.obtainMessage(1);
		msg.arg1 = size;
		handler.sendMessage(msg);
	}


	@Override
	public void itemFocusEvent(View v) {
		if (listener != null) {
			listener.onItemFocusEvent(v);
		}
	}
}

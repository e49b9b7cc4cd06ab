/*
 * Hosts the paged order list. Two SkyContentListLayout pages inside a SkyPageFlipper take turns as
 * the current and next page, with a moving focus frame, a title, page dots and an empty-list tip
 * drawn over them. refreshAllPageData stores the whole list and derives the page count. When an
 * arrow key reaches an edge cell, showNextPage or showPrePage records the direction and starts the
 * flip. The flipper's start callback moves myCurrentPage, slices that page from the stored list
 * and starts a PageDataThread, which waits until the end callback sets animIsStop before handing
 * the slice to the current page.
 */
package com.obbetia.skyshopping.view.orderform_manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.webservice.OrderList;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.tianci.media.api.Log;

import java.util.ArrayList;
import java.util.List;

public class SkyPageContentLayout extends FrameLayout implements
		SkyPageFlipper.AnimListener, SkyContentListLayout.OnTurnPageListener {


	public SkyPageFlipper pageContent;
	/**
	 * Cleared in onAnimStart and set in onAnimEnd; PageDataThread polls it so data lands only once
	 * a flip has finished.
	 */
	public boolean animIsStop = true;
	public SkyContentListLayout pageLayout_1;
	public SkyContentListLayout pageLayout_2;
	public static boolean isClickItem = false;
	private int pageCount = 6;
	private int lastFocusID = -1;
	private String NEXT_PAGE = "next_page";
	private String PREV_PAGE = "prev_page";
	/**
	 * Set by showNextPage or showPrePage before the flip starts, and read by requestPageData and
	 * setTurnPageFocuseItem in the start callback.
	 */
	private String turnPageType = "";
	private int myCurrentPage = 0;
	/**
	 * Counts a partial last page as a full page.
	 */
	private int totlePageCount = 0;
	/**
	 * The item count of a partial last page: 0 when the last page is full, and -1 until
	 * setPageCount first runs.
	 */
	private int lastPageCount = -1;
	private TextView tipsView;
	private PageDataThread thread;
	private Context mContext;
	private MyFocusFrame focusView;
	private LinearLayout bottomLayout;
	private List<ImageView> dotViews;
	public static boolean isClickChangePage = false;
	private int margin = 0;
	private int rowSize;
	private int item_w;
	private int item_h;
	
	private int totalSize = 0;
	private String tokenId = null;
	/**
	 * Sliced by getOrderListAt using totalSize, not the list's own size.
	 */
	private List<OrderList> allDatas ;
	
	private TextView titleView;
	private ImageView titleLineView;
	

	public SkyPageContentLayout( Context ctx,int item_w,
			int item_h, int row_size, int page_count,int margin) {
		super(ctx);
		this.margin = margin;
		this.item_w = item_w;
		this.item_h = item_h;
		this.rowSize = row_size;
		this.pageCount = page_count;
		mContext = ctx;
		initUI();
	}

	public void initUI() {
		myCurrentPage = 0;
		pageContent = new SkyPageFlipper(mContext);
		pageLayout_1 =new SkyContentListLayout(mContext,item_w,
				item_h, rowSize, pageCount, margin);
		pageLayout_2 =new SkyContentListLayout(mContext,item_w,
				item_h, rowSize, pageCount, margin);
		// These two ids are the only way getCurrentPage and getNextPage tell the two pages apart.
		pageLayout_1.setId(1111);
		pageLayout_2.setId(2222);
		pageLayout_1.setOnTurnPageListener(this);
		pageLayout_2.setOnTurnPageListener(this);
		List<SkyPageLayout> childs = new ArrayList<SkyPageLayout>();
		childs.add(pageLayout_1);
		childs.add(pageLayout_2);
		pageContent.setChilds(childs);
		pageContent.setFocusable(false);
		// Makes this layout receive onAnimStart and onAnimEnd, which drive data loading after
		// every flip.
		pageContent.setAnimListener(this);

		LayoutParams pageContentLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(pageContent, pageContentLp);
		
		focusView = new MyFocusFrame(mContext, SkyScreenParams.getInstence(
				mContext).getResolutionValue(47));
		focusView.setInterpolator(new AccelerateDecelerateInterpolator());
		focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
		focusView.setVisibility(View.INVISIBLE);
		addView(focusView);

		
		focusView.initStarPosition(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(94), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(262), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(616), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(342));
		
		titleView = new TextView(mContext);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(60));
		SkyScreenParams.getInstence(mContext).settextAlpha(titleView, 51,
				"ffffff");
		titleView.setText(R.string.order_title);
		
		Paint tPaint = titleView.getPaint();
		tPaint.setFakeBoldText(true);
		
		LayoutParams title_p = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(90);
		// Subtracts half the absolute gap between the paint's ascent and descent, so the offset
		// follows the scaled font size.
		title_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(100)
				- (int) (Math.abs((tPaint.ascent() - Math.abs(tPaint.descent())) / 2));
		addView(titleView, title_p);
		
		titleLineView = new ImageView(mContext);
		titleLineView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
		LayoutParams title_line_p = new LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(657),
				LayoutParams.WRAP_CONTENT);
		title_line_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(156);
		addView(titleLineView, title_line_p);
		
		
		bottomLayout = new LinearLayout(mContext);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.CENTER);
		LayoutParams bottom_p = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottom_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bottom_p.bottomMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(125);
		addView(bottomLayout, bottom_p);

		
		tipsView = new TextView(mContext);
		tipsView.setTextColor(Color.WHITE);
		tipsView.setText(R.string.no_order_tips);
		tipsView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(50));
		tipsView.setVisibility(View.INVISIBLE);
		addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	// 获取当前page
	public SkyContentListLayout getCurrentPage() {
		SkyContentListLayout curentPage = null;
		// Returns null when the flipper's current view carries neither id.
		if (pageContent.getCurrentView().getId() == 1111) {
			curentPage = pageLayout_1;
		} else if (pageContent.getCurrentView().getId() == 2222) {
			curentPage = pageLayout_2;
		}
		return curentPage;
	}

	public void setCurrentPageFocusItem(int id) {
		getCurrentPage().setItemFocus(id);
	}

	// 设置页总数
	private void setPageCount(int all) {
		// For 14 items and pageCount 6: 14 / 6 = 2 with remainder 2, so there are 3 pages and the
		// last holds 2. For 12 items the remainder is 0 and there are 2 pages.
		totlePageCount = all / pageCount;
		lastPageCount = all % pageCount;
		if (lastPageCount > 0) {
			totlePageCount++;
		}
		Log.v("movie_platform", "lastPageCount =  " + lastPageCount);
		Log.v("movie_platform", "totlePageCount =  " + totlePageCount);
	}

	// 刷新圆点
	private void refreshDotState(int current) {
		if (dotViews != null && dotViews.size() > 0) {
			for (int i = 0; i < dotViews.size(); i++) {
				ImageView view = dotViews.get(i);
				// The dot at index current gets full alpha (255) and every other dot 51.
				if (i != current) {
					view.setImageAlpha(51);
				} else {
					view.setImageAlpha(255);
				}
			}
		}
	}

	// 初始化圆点
	public void initDotViews(int current) {
		// Dots from an earlier call are removed, so the dot count always follows the current
		// totlePageCount.
		if (dotViews != null) {
			dotViews.clear();
			bottomLayout.removeAllViews();
		}
		dotViews = new ArrayList<ImageView>();
		LinearLayout.LayoutParams dot_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dot_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(30);

		for (int i = 0; i < totlePageCount; i++) {
			ImageView dotView = new ImageView(mContext);
			dotView.setImageResource(R.drawable.order_form_page_dot);
			// The current dot keeps the image's default alpha. Every dot after the first shares
			// dot_p, which gives it a left gap.
			if (i != current) {
				dotView.setImageAlpha(51);
			}
			if (i != 0) {
				dotView.setLayoutParams(dot_p);
			}
			dotViews.add(dotView);
			bottomLayout.addView(dotView);
		}
		
	}

	public int getLastClickItemId() {
		return getCurrentPage().getLastClickItemId();
	}

	// 恢复默认无数据界面
	public void setNoDataPage() {
		// Posts a shown-cell count of 0 to the current page, then shows the tip and hides the
		// focus frame.
		getCurrentPage().initMetroLayoutItemState(0);
		tipsView.setVisibility(View.VISIBLE);
		focusView.setVisibility(View.INVISIBLE);
	}



	// 刷新所有pagedata
	public void refreshAllPageData(List<OrderList> datas, int total,
			String tokenId) {
		allDatas = datas;
		// A total of 0 or less keeps the previous totalSize and page count, and a null tokenId
		// keeps the previous token.
		if (total > 0) {
			totalSize = total;
			setPageCount(total);
		}
		if (tokenId != null) {
			this.tokenId = tokenId;
		}
	}

	// 更新
	public void refreshCurrentPageData(List<OrderList> datas, int currentPage,
			int total, int focusId) {

		// An interrupted thread stops waiting and delivers nothing.
		if (thread != null) {
			thread.interrupt();
		}
		// Data is delivered only when the requested page equals myCurrentPage; otherwise the call
		// only logs.
		if (this.myCurrentPage != currentPage) {
			Log.v("movie_platform_lgx", "myCurrentPage =  " + this.myCurrentPage);
			Log.v("movie_platform_lgx", "currentPage =  " + currentPage);
		}else {
			if (focusView.getVisibility() != View.VISIBLE) {
				focusView.setVisibility(View.VISIBLE);
			}
			tipsView.setVisibility(View.INVISIBLE);
			refreshDotState(currentPage);
			// Kept in a field so the next call can interrupt it before starting its own thread.
			thread = new PageDataThread(datas, currentPage, total, focusId);
			thread.start();
		}
	}

	// Waits for the page animation to finish, then hands the data to the current page
	class PageDataThread extends Thread {
		List<OrderList> myDatas;
		int currentPage;
		int totalCount;
		int mFocusId;

		public PageDataThread(List<OrderList> datas, int currentPage, int total,
				int focusId) {
			myDatas = datas;
			this.currentPage = currentPage;
			this.totalCount = total;
			this.mFocusId = focusId;
		}

		@Override
		public void run() {
			try {
				// Polls every 10 ms until onAnimEnd sets the flag; if no animation is running, it
				// passes at once.
				while (!animIsStop) {
					sleep(10);	
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			if (myDatas ==null || myDatas.size() <=0) {
				handler.sendEmptyMessage(3);
			}
			Message msg = handler.obtainMessage(0);
			msg.arg1 = currentPage;
			handler.sendMessage(msg);
			// Runs on this worker thread, but refreshPageData only posts a message, so the views
			// change on the handler's thread. The tokenId is read at this moment.
			getCurrentPage().refreshPageData(myDatas, currentPage, mFocusId,
					tokenId);
			// Clears the field only if no newer thread has replaced it.
			if (thread == this) {
				thread = null;
			}
		}

	}

	public SkyContentListLayout getNextPage() {
		SkyContentListLayout nextPage = null;
		if (pageContent.getCurrentView().getId() == 1111) {
			nextPage = pageLayout_2;
		} else if (pageContent.getCurrentView().getId() == 2222) {
			nextPage = pageLayout_1;
		}
		return nextPage;
	}

	@Override
	public boolean onAnimStart() {
		// Cleared before requestPageData starts a thread, so that thread waits for this flip to
		// end.
		animIsStop = false;
		requestPageData();
		setTurnPageFocuseItem();
		return false;
	}

	// 异步数据请求
	private void requestPageData() {
		// Page moves wrap around. With 3 pages, NEXT from page 2 gives 0 and PREV from 0 gives 2.
		// Landing on the last page with lastPageCount > 0 shows only that many cells; for 14 items
		// and pageCount 6, page 2 shows 2.
		if (turnPageType.equals(NEXT_PAGE)) {
			myCurrentPage++;
			if (myCurrentPage >= totlePageCount) {
				myCurrentPage = 0;
			}
			if (myCurrentPage+1 == totlePageCount && lastPageCount > 0) {
				getCurrentPage().initMetroLayoutItemState(lastPageCount);
			} else {
				getCurrentPage().initMetroLayoutItemState(pageCount);
			}
		} else if (turnPageType.equals(PREV_PAGE)) {
			myCurrentPage--;
			if (myCurrentPage < 0) {
				myCurrentPage = totlePageCount - 1;
			}	
			if (myCurrentPage == totlePageCount - 1 && lastPageCount > 0) {
				getCurrentPage().initMetroLayoutItemState(lastPageCount);
			} else {
				getCurrentPage().initMetroLayoutItemState(pageCount);
			}
		}
		Log.v("movie_platform_lgx", "result  befor  !!!!myCurrentPage =  " + myCurrentPage);
		Message msg = handler.obtainMessage(0);
		msg.arg1 = myCurrentPage;
		handler.sendMessage(msg);
		List<OrderList> lists = getOrderListAt(myCurrentPage, pageCount);
		// Passes -1 so the data refresh leaves focus alone; setTurnPageFocuseItem places it for
		// the flip.
		refreshCurrentPageData(lists, myCurrentPage, totalSize, -1);
	}

	public List<OrderList> getOrderListAt(int page,int pageSize) {
		List<OrderList> list = null;
		try {
			list = new ArrayList<OrderList>();
			// Page 2 with pageSize 6 and totalSize 14 gives start 12 and end 18. 14 is below 18
			// but above 12, so items 12 and 13 are returned. Page 3 gives start 18 and an empty
			// list.
			int start = page*pageSize;
			int end = (page+1)*pageSize;
			if (totalSize >= end) {
				for (int i = 0; i < pageSize; i++) {
					list.add(allDatas.get(start+i));
				}
			}else if (totalSize <= start) {
				list = new ArrayList<OrderList>();
			}else {
				for (int i = 0; i < (totalSize-start); i++) {
					list.add(allDatas.get(start+i));
				}
 			}
		} catch (Exception e) {
			list = new ArrayList<OrderList>();
		}
		return list;
	}
	


	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				break;

			default:
				break;
			}
		};
	};
	

	// 处理翻页后的焦点
	private void setTurnPageFocuseItem() {

		 // After NEXT, focus goes to 10 only if the old focus id was above 5 and more than 6 cells
		 // show; otherwise it goes to 0. After PREV from id 0, focus goes to 5 when more than 6
		 // cells show, else to the last shown cell. For example, with 4 shown, focus goes to 3.
		 int currentItemCount = getCurrentPage().getVisibleItemCount();

		if (turnPageType.equals(NEXT_PAGE)) {
			if (lastFocusID > 5) {
				if (currentItemCount > 6) {
					getCurrentPage().setItemFocus(10);
				} else {
					getCurrentPage().setItemFocus(0);
				}
			} else {
				getCurrentPage().setItemFocus(0);
			}
		} else if (turnPageType.equals(PREV_PAGE)) {
			if (lastFocusID == 0) {
				if (currentItemCount > 6) {
					getCurrentPage().setItemFocus(5);
				} else {
					getCurrentPage().setItemFocus(currentItemCount - 1);
				}
			} else if (lastFocusID == 10) {
				// After PREV from id 10: with pageCount 12 and 9 shown, focus goes to 9 + 3 = 12;
				// with pageCount 8 and 6 shown, it goes to 6 + 5 = 11; with fewer cells shown, it
				// goes to the last shown cell. Other pageCount values and other old ids leave
				// focus unmoved.
				if (pageCount == 12) {
					if (currentItemCount > 6) {
						getCurrentPage().setItemFocus(currentItemCount+3);
					} else {
						getCurrentPage().setItemFocus(currentItemCount - 1);
					}
				} else if (pageCount == 8) {
					if (currentItemCount > 4) {
						getCurrentPage().setItemFocus(currentItemCount+5);
					} else {
						getCurrentPage().setItemFocus(currentItemCount - 1);
					}
				}
			}
		}
	}

	@Override
	public boolean onAnimEnd() {
		// Releases any PageDataThread waiting on this flip.
		animIsStop = true;
		return false;
	}

	@Override
	public boolean showNextPage(int id, int currentPage, boolean isTouch) {
		Log.v("movieplatform_lgx", "showNextPage~~!!!!!!~~~~");
		int edgeId;
		// With two rows, the right edge is id pageCount/2-1 or edgeId. edgeId is the visible count
		// plus 6 when more than 3 items show, and the last visible index otherwise. For example, 9
		// visible gives 15, and 3 visible gives 2.
		int currentItemCount = getCurrentPage().getVisibleItemCount();
		if (rowSize == 2) {
			if (currentItemCount > 3) {
				edgeId = currentItemCount + 6;
			} else {
				edgeId = currentItemCount - 1;
			}

			// On the last page an edge key still returns true without flipping, so the key is
			// consumed and focus stays. A non-edge key returns false.
			if (id == pageCount / 2 - 1 || id == edgeId) {
				if (currentPage != totlePageCount - 1) {
					getNextPage().setDefultPageData();
					// Direction and old focus id are stored before the flip, because the start
					// callback reads both.
					turnPageType = NEXT_PAGE;
					lastFocusID = id;
					pageContent.showNextView();
				}
				return true;
			}
		}

		if (rowSize == 1) {
			edgeId = currentItemCount - 1;
			if (id == edgeId) {
				if (currentPage != totlePageCount - 1) {
					getNextPage().setDefultPageData();
					turnPageType = NEXT_PAGE;
					lastFocusID = id;
					pageContent.showNextView();
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean showPrePage(int id, int currentPage, boolean isTouch) {

		Log.v("movieplatform_lgx", "~!~~~~showPrePage~!!!!~~~~");
		// On page 0 it returns false, so the key is not consumed.
		if (id == 0 || id == 10) {
			if (currentPage != 0) {
				// Blanks the other page, which becomes the shown page after the flip.
				getNextPage().setDefultPageData();
				turnPageType = PREV_PAGE;
				lastFocusID = id;
				pageContent.showPreView();
				return true;
			}
		}
		return false;
	}

	// 点击边缘上下键事件处理
	@Override
	public boolean releasPageFocus_KeyUp(int id) {
		// These handlers all return false, so up, down, menu and back keys keep their default
		// handling.
		return false;
	}

	@Override
	public boolean releasPageFocus_KeyDown(int id) {
		return false;
	}

	@Override
	public boolean enterOnKeyEvent(BaseItemView item) {
		return false;
	}

	@Override
	public boolean onItemOnKeyBack() {
		return false;
	}

	@Override
	public void onItemFocusEvent(final View v) {
		// Runs later from the view's message queue, reading the cell's bounds at that time. The
		// frame grows by the scaled 47 plus 13 on every side: at unit scale, a cell at left 200
		// and 300 wide gives x 140 and width 420.
		v.post(new Runnable() {
			
			@Override
			public void run() {
				int x = v.getLeft()
						- SkyScreenParams.getInstence(mContext)
								.getResolutionValue(47)
						- SkyScreenParams.getInstence(mContext)
								.getResolutionValue(13);
				int y = v.getTop()
						- SkyScreenParams.getInstence(mContext)
								.getResolutionValue(47)
						- SkyScreenParams.getInstence(mContext)
								.getResolutionValue(13);
				int width = v.getWidth()
						+ SkyScreenParams.getInstence(mContext)
								.getResolutionValue(47)
						* 2
						+ SkyScreenParams.getInstence(mContext)
								.getResolutionValue(13)
						* 2;
				int height = v.getHeight()
						+ SkyScreenParams.getInstence(mContext)
								.getResolutionValue(47)
						* 2
						+ SkyScreenParams.getInstence(mContext)
								.getResolutionValue(13)
						* 2;
				focusView.changeFocusPos(x, y, width, height);
			}
		});
	}

}

/*
 * Shows the user's order list as a paged grid. onCreate reads the token from the "token_id" extra,
 * puts a full-screen loading view into a FrameLayout, and posts INIT_PAGE with a 200 ms delay.
 * That handler case builds the page layout and the tip text, then either asks OrderLoader for the
 * list or, when offline, shows the network tip. recvOrderList stores the list and posts
 * REFRESH_PAGE or NO_DATA, so all view changes happen inside the handler. onActivityResult merges
 * an order sent back from a detail page into both the visible items and curDatas.
 */
package com.obbetia.skyshopping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.skyshopping.loader.OrderLoader;
import com.obbetia.skyshopping.util.LoadingView;
import com.obbetia.skyshopping.view.orderform_manager.BaseItemView;
import com.obbetia.skyshopping.view.orderform_manager.MetroView;
import com.obbetia.skyshopping.view.orderform_manager.SkyPageContentLayout;
import com.obbetia.skyshopping.webservice.LogisticsInfo;
import com.obbetia.skyshopping.webservice.OrderDetail;
import com.obbetia.skyshopping.webservice.OrderList;
import com.obbetia.util.SkyScreenParams;
import com.tianci.net.api.NetApiForCommon;

import java.util.List;

/**
 * 订单主页
 */
public class OrderFormManagerActivity extends BaseActivity implements OrderLoader.OrderListInfoListener {
	
	private static final int REFRESH_PAGE = 0;			//刷新大布局和各分页数据
	private static final int INIT_PAGE = 1;				//初始化页面
	private static final int NO_DATA = 2;				//没有数据
	private static final int REFRESH_DATA_NULL = -1;

	/**
	 * onActivityResult only merges a result that carries this request code together with
	 * RESULT_OK.
	 */
	public static final int REQUEST = 1001;			//跳转另外一个页面请求码
	
	private SkyPageContentLayout contentLayout;
	private FrameLayout mainLayout;
	/**
	 * Last non-empty order list received from OrderLoader; stays null until recvOrderList gets at
	 * least one order, and onActivityResult walks it.
	 */
	private List<OrderList> curDatas;
	private TextView tipView;
	private LoadingView loadingView;
	
	/**
	 * Starts as the "token_id" extra and is replaced by any non-null token that recvOrderList
	 * receives.
	 */
	private String tokenId = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		tokenId = intent.getStringExtra("token_id");
		System.out.print(intent.getStringExtra("token_id"));
		mainLayout = new FrameLayout(this);
		setContentView(mainLayout);
		loadingView = new LoadingView(this);
		mainLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// contentLayout and tipView are null until INIT_PAGE runs, so every other handler case and
		// onActivityResult depend on INIT_PAGE having run first.
		handler.sendEmptyMessageDelayed(INIT_PAGE, 200L);
	}
	
	/**
	 * 从订单详情页返回来数据刷新页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST && resultCode == RESULT_OK) {
			// The "result" extra holds a serialized OrderList; if decoding gives null, neither
			// loop below finds a match.
			OrderList returnedOrder = SkyObjectByteSerialzie.toObject(data.getByteArrayExtra("result"), OrderList.class);
			// Only items on the current page are updated in place, matched by order id.
			List<MetroView> views = contentLayout.getCurrentPage().getCurItems();
			if (views != null && views.size() > 0) {
				for (int i = 0; i < views.size(); i++) {
					BaseItemView itemView = (BaseItemView) views.get(i);
					OrderList orderList = itemView.getCurData();
					if (orderList != null && returnedOrder != null) {
						if (orderList.id .equals(returnedOrder.id)) {
							itemView.setViewText(returnedOrder);
							itemView.updateViewData(returnedOrder);
						}
					}
				}
			}
			
			// The backing list is also updated, so refreshAllPageData redraws every page with the
			// returned order; for example, if order id 7 comes back changed, both its tile and
			// curDatas entry 7 now hold it.
			for (int i = 0; i < curDatas.size(); i++) {
				if(returnedOrder != null && (curDatas.get(i).id).equals(returnedOrder.id)){
					curDatas.set(i, returnedOrder);
				}
			}
			contentLayout.refreshAllPageData(curDatas, -1, null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void recvOrderDetail(String id, OrderDetail detail) {
		
	}

	/**
	 * 获取到OrderList数据
	 */
	@Override
	public void recvOrderList(String tokenId, List<OrderList> datas) {
		// A null list and an empty list both lead to the no-data page.
		if(datas != null && datas.size() > 0){
			curDatas = datas;
			handler.sendEmptyMessage(REFRESH_PAGE);
		}else{
			handler.sendEmptyMessage(NO_DATA);
		}
		// A null token from the loader keeps the token already held.
		if(tokenId != null){
			this.tokenId = tokenId;
		}
	}

	@Override
	public void recvLogisticsInfo(String id, List<LogisticsInfo> datas) {
		
	}
	
	/**
	 * Created while the activity is constructed, so it runs on the main thread; loader callbacks
	 * post here instead of touching views directly.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_PAGE:
				// Fills all pages with the full list, then shows items 0 to size on the first page
				// and puts the page indicator on page 0.
				contentLayout.refreshAllPageData(curDatas, curDatas.size(),tokenId);
				contentLayout.refreshCurrentPageData(curDatas, 0, curDatas.size(), 0);
				contentLayout.initDotViews(0);
				tipView.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				break;
			case INIT_PAGE:
				// All sizes are scaled to the screen through SkyScreenParams; the layout stays
				// hidden until data or the no-data page is ready.
				contentLayout = new SkyPageContentLayout(OrderFormManagerActivity.this, SkyScreenParams.getInstence(OrderFormManagerActivity.this).getResolutionValue(497),SkyScreenParams.getInstence(OrderFormManagerActivity.this).getResolutionValue(220),2, 6, SkyScreenParams.getInstence(OrderFormManagerActivity.this).getResolutionValue(60));
				contentLayout.setVisibility(View.INVISIBLE);
				mainLayout.addView(contentLayout);
				tipView = new TextView(OrderFormManagerActivity.this);
				tipView.setTextColor(Color.WHITE);
				tipView.setTextSize(SkyScreenParams.getInstence(OrderFormManagerActivity.this).getTextDpiValue(50));
				tipView.setVisibility(View.INVISIBLE);
				mainLayout.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				NetApiForCommon netApi = new NetApiForCommon(SkyContext.getListener());
				// When offline no load starts, so no REFRESH_PAGE or NO_DATA ever follows and the
				// tip replaces the loading view.
				if(netApi.isConnect()){
					OrderLoader.getInstance().loadOrderList(tokenId, OrderFormManagerActivity.this);
				}else{
					loadingView.setVisibility(View.INVISIBLE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText(R.string.check_net_tips);
				}
				break;
			case NO_DATA:
				// On this path tipView stays hidden; the empty message comes from contentLayout
				// itself.
				contentLayout.setNoDataPage();
				loadingView.setVisibility(View.INVISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
}

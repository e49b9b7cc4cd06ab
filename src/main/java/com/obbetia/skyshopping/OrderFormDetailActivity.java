/*
 * Shows one order's details and lets the user repay, cancel or track shipping. onCreate reads the
 * orderId and tokenId extras, shows a loading view and posts INIT_PAGE; the handler builds the
 * detail layout and tip view and requests the detail from OrderLoader. Loader callbacks and the
 * purchase callback pBack either post handler messages or reload the detail. curDetail, set on
 * each successful load, feeds all three button actions. After a successful cancel or payment,
 * needResult is set and the reloaded detail is copied into an OrderList, which onBackPressed
 * returns serialized under "result".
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

import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.skyshopping.loader.OrderLoader;
import com.obbetia.skyshopping.util.LoadingView;
import com.obbetia.skyshopping.view.oderform_detail.OrderFormDetailMainLayout;
import com.obbetia.skyshopping.webservice.LogisticsInfo;
import com.obbetia.skyshopping.webservice.OrderDetail;
import com.obbetia.skyshopping.webservice.OrderList;
import com.obbetia.util.SkyScreenParams;
import com.tianci.net.api.NetApiForCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class OrderFormDetailActivity extends BaseActivity implements
		OrderLoader.OrderListInfoListener, OrderFormDetailMainLayout.OnDetailClickListener,
		OrderLoader.OrderActionListener, CcApi.PurchaseCallBack, OrderLoader.PayBackUrlListener {
	/**
	 * Message codes; REFRESH_DIALOG carries logistics entries, REFRESH_PAGE an OrderDetail.
	 */
	private static final int REFRESH_PAGE = 0;
	private static final int INIT_PAGE = 1;
	private static final int REFRESH_DIALOG = 2;
	private static final int REFRESH_DATA_NULL = -1;
	
	private OrderFormDetailMainLayout detailLayout;
	/**
	 * Last non-null detail from recvOrderDetail. The button handlers and REFRESH_DIALOG read its
	 * fields, so they assume a detail has loaded.
	 */
	private OrderDetail curDetail;
	private LoadingView loadingView;
	private TextView tipView;

	/**
	 * Both are taken from the launching intent's extras and are null if an extra is absent.
	 */
	private String orderId = null;
	private String tokenId = null;

	private FrameLayout mainLayout;
	/**
	 * Set true by a successful cancel or payment and false by a failed one. resultData is only
	 * built while it is true.
	 */
	private boolean needResult = false;
	private OrderList resultData;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case REFRESH_PAGE:
				OrderDetail data = (OrderDetail) msg.obj;
				detailLayout.refreshOrderDetail(data);

				tipView.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				detailLayout.setVisibility(View.VISIBLE);

				break;

			case INIT_PAGE:
				detailLayout = new OrderFormDetailMainLayout(
						OrderFormDetailActivity.this);
				detailLayout
						.setOnDetailClickListener(OrderFormDetailActivity.this);
				detailLayout.setVisibility(View.INVISIBLE);
				mainLayout.addView(detailLayout);

				// detailLayout was added after loadingView, so raising loadingView keeps it above
				// the page when the pay or cancel buttons show it again.
				loadingView.bringToFront();
				tipView = new TextView(OrderFormDetailActivity.this);
				tipView.setTextColor(Color.WHITE);
				tipView.setTextSize(SkyScreenParams
						.getInstence(OrderFormDetailActivity.this)
						.getTextDpiValue(50));
				tipView.setVisibility(View.INVISIBLE);
				mainLayout.addView(
						tipView,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

				// 请求网路
				NetApiForCommon api = new NetApiForCommon(SkyContext
						.getListener());
				if (api.isConnect()) {
					OrderLoader.getInstance().loadOrderDetail(tokenId, orderId,
							OrderFormDetailActivity.this);
				} else {
					loadingView.setVisibility(View.INVISIBLE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText(R.string.check_net_tips);
				}
				break;

			case REFRESH_DIALOG:
				List<LogisticsInfo> infos = (List<LogisticsInfo>) msg.obj;
				// The logistics view is only filled when the order has a shipping name.
				String title = curDetail.shippingName;
				if (title != null) {
					detailLayout.showLogisticsView(infos, title);
				}

				break;

			case REFRESH_DATA_NULL:
				loadingView.setVisibility(View.INVISIBLE);
				tipView.setVisibility(View.VISIBLE);
				// Shows only the part of check_net_tips after its first comma.
				tipView.setText(getResources().getString(R.string.check_net_tips).split(",")[1]);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		mainLayout = new FrameLayout(this);
		setContentView(mainLayout);
		loadingView = new LoadingView(this);
		mainLayout.addView(loadingView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// orderId is sent in analytics and as the trade id, while tokenId goes with every detail
		// and cancel request.
		Intent data = this.getIntent();
		orderId = data.getStringExtra("orderId");
		tokenId = data.getStringExtra("tokenId");
		// 初始化页面
		handler.sendEmptyMessageDelayed(INIT_PAGE, 200);

	}

	@Override
	public void onBackPressed() {
		// With nothing changed, setResult is never called, so the caller receives Android's
		// default RESULT_CANCELED.
		if (needResult) {
			Intent backData = new Intent();
			backData.putExtra("result", SkyObjectByteSerialzie.toBytes(resultData));
			setResult(RESULT_OK, backData);
		}
		super.onBackPressed();
	}

	@Override
	public void onFirstBtnClick() {
		loadingView.setVisibility(View.VISIBLE);
		// Repay flow: first fetch the back URL, then getPayBackUrl starts the purchase.
		OrderLoader.getInstance().loadPayBackUrl(orderId, this);
	}

	@Override
	public void onSecondBtnClick(boolean isCancelBtn) {
		// The same second button either cancels the order or shows logistics, depending on
		// isCancelBtn.
		if (isCancelBtn) {
			loadingView.setVisibility(View.VISIBLE);
			// 取消订单
			OrderLoader.getInstance().cancelOrder(tokenId, curDetail.id, this);
			//统计
			HashMap<String , String> valus = new HashMap<>();
			// Concatenating with "" turns a null orderId into the text "null" rather than passing
			// null.
			valus.put("orderId", "" + orderId);
			valus.put("goodsName", curDetail.goodsName);
			valus.put("goodsPrice", curDetail.goodsAmount);
			MobclickAgent.onEvent(this, "cancel_order", valus);
		} else {
			String code = curDetail.shippingCode;
			String title = curDetail.shippingName;
			String id = curDetail.invoiceNo;
			// Opens the logistics view empty with its title right away; REFRESH_DIALOG fills it
			// once recvLogisticsInfo returns a non-null list.
			detailLayout.showLogisticsView(null, title);
			// 请求物流信息
			OrderLoader.getInstance().loadLogisticInfo(code, id, this);
			//统计
			HashMap<String , String> valus = new HashMap<>();
			valus.put("shippingCode", "" + code);
			valus.put("shippingName", title);
			valus.put("shippingId", id);
			MobclickAgent.onEvent(this, "logistics_info", valus);

		}
	}

	@Override
	public void recvOrderList(String id, List<OrderList> datas) {

	}

	@Override
	public void recvOrderDetail(String id, OrderDetail detail) {
		if (detail != null) {
			curDetail = detail;
			Message msg = handler.obtainMessage(REFRESH_PAGE);
			msg.obj = detail;
			handler.sendMessage(msg);
			// Only reloads after a successful cancel or payment get here with needResult true. For
			// example, a cancel sets the flag, reloads by orderSn, and this copies the new status,
			// with orderSn stored as the list item's id.
			if(needResult ){
				resultData = new OrderList();
				resultData.addTime = detail.addTime;
				resultData.goodsAmount = detail.goodsAmount;
				resultData.goodsName = detail.goodsName;
				resultData.goodsThumb = detail.goodsImg;
				resultData.id = detail.orderSn;
				resultData.orderStatus = detail.orderStatus;
			}
		}else{
			// A null detail hides the loading view and shows the tip.
			handler.sendEmptyMessage(REFRESH_DATA_NULL);
		}
	}

	@Override
	public void saveOrderResult(String goodsId, String orderId, String backUrl) {

	}

	@Override
	public void cancelOrderResult(String orderId, boolean result) {
		// Reloads by curDetail.orderSn; the REFRESH_PAGE that follows hides the loading view.
		if (result) {
			needResult = true;
			// 刷新页面
			OrderLoader.getInstance().loadOrderDetail(tokenId, curDetail.orderSn,
					this);
		}else{
			needResult = false;
			// View.post queues the hide on the UI thread, just as the handler messages do.
			loadingView.post(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	@Override
	public void recvLogisticsInfo(String postid, List<LogisticsInfo> infos) {
		if (infos != null) {
			Message msg = handler.obtainMessage(REFRESH_DIALOG);
			msg.obj = infos;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void pBack(int resultstatus, String tradeId, String userlever, String resultmsg,
			double balance, String purchWay, String address) {
		// Only status 0 counts as paid and triggers a reload. Any other status clears needResult
		// without touching the page.
		if (resultstatus == 0) {
			needResult = true;
			// 刷新页面
			OrderLoader.getInstance().loadOrderDetail(tokenId, curDetail.orderSn,
					this);
		}else{
			needResult = false;
		}
	}

	@Override
	public void getPayBackUrl(String url) {
		// Builds the purchase request from curDetail. goodsAmount and goodsNum must be numeric
		// strings: "99.00" becomes 99.0 and "2" becomes 2, while other text throws
		// NumberFormatException.
		CcApi api = new CcApi(this);
		OrderData orderdata = new OrderData();
		orderdata.setappcode("4027");
		orderdata.setProductName(curDetail.goodsName);
		orderdata.setProductsubName("");
		orderdata.setProductType("实体");
		orderdata.setSpecialType(url);
		orderdata.setTradeId(orderId);
		orderdata.setamount(Double.valueOf(curDetail.goodsAmount));
		orderdata.setImgUrl(curDetail.goodsImg);
		orderdata.setCount(Integer.valueOf(curDetail.goodsNum));
		orderdata.setSpec(curDetail.goodsProperty);
		api.purchase(orderdata, this);

		// The loading view is hidden as soon as the purchase is started; the outcome arrives later
		// through pBack.
		loadingView.post(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.INVISIBLE);
			}
		});
		//统计
		HashMap<String , String> valus = new HashMap<>();
		// Analytics event for a repayment attempt; it is sent whatever the purchase result turns
		// out to be.
		valus.put("orderId", "" + orderId);
		valus.put("goodsName", curDetail.goodsName);
		valus.put("goodsPrice", curDetail.goodsAmount);
		valus.put("goodsSpe", curDetail.goodsProperty);
		MobclickAgent.onEvent(this, "repay", valus);
	}

}

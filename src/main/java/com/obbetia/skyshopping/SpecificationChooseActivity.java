/*
 * Lets the user choose specs and a quantity for a goods item, then places the order and starts
 * payment. onCreate decodes the goods from the "goods" extra and posts INIT_PAGE after 200 ms to
 * build SpeChooseMainLayout. The layout calls onNextEvent, which needs a logged-in user: it shows
 * the loading view and asks OrderLoader to save an order for the goods id of the chosen spec.
 * saveOrderResult then starts a CcApi purchase and logs an analytics event, or shows a failure
 * toast. pBack opens goods detail on status 0 and order detail otherwise, and finishes this screen
 * either way.
 */
package com.obbetia.skyshopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.skyshopping.data.GoodsInfoData;
import com.obbetia.skyshopping.loader.OrderLoader;
import com.obbetia.skyshopping.util.LoadingView;
import com.obbetia.skyshopping.view.spechoose.SpeChooseMainLayout;
import com.obbetia.skyshopping.webservice.GoodsProperty;
import com.obbetia.ui.api.SkyToastView;
import com.tianci.user.api.SkyUserApi;
import com.tianci.user.data.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 规格选择详情 activity
 */
public class SpecificationChooseActivity extends BaseActivity implements SpeChooseMainLayout.OnChooseOnClickListener, OrderLoader.OrderActionListener, CcApi.PurchaseCallBack  {
	
	private static final int INIT_PAGE = 1;				//初始化页面
	private static final int REFRESH_PAGE = 0;			//刷新布局
	private static final int REFRESH_DATA_NULL = -1;	//刷新布局时数据为空
	/**
	 * HIND_LOADING hides the loading view, both START cases navigate and then finish this screen,
	 * and FAIL_TO_ORDER hides loading and shows a toast.
	 */
	private static final int HIND_LOADING = 2,START_ORDER_DETAIL=3,START_SHOPPING_DETAIL=4,FAIL_TO_ORDER=5;
	
	private SpeChooseMainLayout chooseLayout;
	private FrameLayout mainLayout;
	private GoodsInfoData data;
	private SkyToastView mToast;
	private LoadingView loadingView;
	/**
	 * Set by onNextEvent (userId, tokenId) and by pay (orderId); START_ORDER_DETAIL passes orderId
	 * and tokenId on.
	 */
	String userId, tokenId,orderId;
	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = SkyObjectByteSerialzie.toObject(getIntent().getByteArrayExtra("goods"), GoodsInfoData.class);
		mainLayout = new FrameLayout(this);
		setContentView(mainLayout);
		loadingView = new LoadingView(this);
		// Stays hidden until onNextEvent starts an order.
		loadingView.setVisibility(View.INVISIBLE);
		mainLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if(data != null){
			Message msg = handler.obtainMessage(INIT_PAGE);
			msg.obj = data;
			handler.sendMessageDelayed(msg, 200L);
		}else{
			// REFRESH_DATA_NULL does nothing, so goods that fail to decode leave an empty frame.
			handler.sendEmptyMessage(REFRESH_DATA_NULL);
		}
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_PAGE:
				mToast = new SkyToastView(SpecificationChooseActivity.this);
				chooseLayout = new SpeChooseMainLayout(SpecificationChooseActivity.this);
				chooseLayout.setOnChooseOnClickListener(SpecificationChooseActivity.this);
				mainLayout.addView(chooseLayout);
				// chooseLayout was added after the loading view and would cover it; bringing the
				// loading view forward keeps it on top.
				loadingView.bringToFront();
				chooseLayout.refreshPageData(data);
				break;
			case HIND_LOADING:
				loadingView.setVisibility(View.INVISIBLE);
				break;
				
			case START_ORDER_DETAIL:
				Intent intent_order = new Intent(SpecificationChooseActivity.this, OrderFormDetailActivity.class);
				intent_order.putExtra("orderId", orderId);
				intent_order.putExtra("tokenId", tokenId);
				intent_order.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent_order);
				finish();
				break;
			case START_SHOPPING_DETAIL:
				Intent intent = new Intent(SpecificationChooseActivity.this, ShoppingDeailActivity.class);
				intent.putExtra("goodsId", data.getGoodsId());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
			case FAIL_TO_ORDER:
				loadingView.setVisibility(View.INVISIBLE);
				mToast.setTostString(getResources().getString(R.string.fail_to_order));
				mToast.showToast(SkyToastView.ShowTime.SHOTTIME, null);
				break;
			case REFRESH_DATA_NULL:
				break;
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mToast != null && mToast.isShowing()) {
			mToast.dismiss();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onNextEvent(String num) {
		SkyUserApi userApi=new SkyUserApi(SkyContext.getListener());
		UserInfo info=userApi.getCurUserInfo();
		// With no current user, the account manager opens and no order is saved; nothing retries,
		// so the user has to press next again.
		if(info!=null){
			loadingView.setVisibility(View.VISIBLE);
			userId = info.userId;
			tokenId = userApi.getToken("ACCESS");
			String newId = getNewGoodsId();
			OrderLoader.getInstance().saveOrder(userId, tokenId, newId, num, this);
		}else{
			SkyUserApi.showAccountManager(this, true);
		}
	}

	/**
	 * Joins the chosen property ids with commas, for example ids 12 and 34 give "12,34", and lets
	 * data map that to the goods id of that spec; with nothing chosen it uses the base goods id.
	 */
	private String getNewGoodsId() {
		List<GoodsProperty> goodsPropertys = chooseLayout.getCurChoosPropertys();
		if(goodsPropertys != null && goodsPropertys.size() > 0){
			String newId = "";
			for(int j = 0 ; j < goodsPropertys.size() ; j++){
				if(j == 0){
					newId = newId+goodsPropertys.get(j).id;
				}else{
					newId = newId+","+goodsPropertys.get(j).id;
				}
			}
			return data.getNewId(newId);
		}else{
			return data.getGoodsId();
		}
	}

	private void pay(String orderId,String url) {
		// A null id or url starts no purchase.
		if(orderId != null && url != null){
			this.orderId = orderId;
			CcApi api=new CcApi(this);
			OrderData orderData=new OrderData();
			orderData.setappcode("4027");
			orderData.setProductName(data.getTitle());
			orderData.setProductsubName(data.getGoodsBrief());
			orderData.setProductType("实体");
			orderData.setSpecialType(url);
			orderData.setTradeId(orderId);
			// Unit price parsed from a string times the count, for example "19.9" and 3 give about
			// 59.7; a price that is not numeric throws NumberFormatException.
			orderData.setamount(Double.valueOf(data.getGoodsPrice()) * chooseLayout.getPayCount());
			if(data.getImageList() != null && data.getImageList().size()>0){
				// The first image, if any, is used as the product image.
				orderData.setImgUrl(data.getImageList().get(0));
			}
			orderData.setCount(chooseLayout.getPayCount());
			orderData.setSpec(chooseLayout.getSpeChoose());
			api.purchase(orderData, this);
		}
	}
	/**
	 * 保存订单返回结果
	 */
	@Override
	public void saveOrderResult(String goodId, String orderId,String url) {
		// Both orderId and url must be non-empty; otherwise the failure toast shows and no payment
		// starts.
		if(orderId != null && !orderId.equals("") && url != null && !url.equals("")){
			Log.v("lgx", "goodsId == "+goodId);
			Log.v("lgx", "orderId == "+orderId);
			Log.v("lgx", "url == "+url);
			pay(orderId, url);
			// Loading is hidden once the purchase has been requested; the payment outcome comes
			// back later through pBack.
			handler.sendEmptyMessage(HIND_LOADING);
			HashMap<String, String> dataMap = new HashMap<String, String>();
			// The "pay_next" event records the goods, price, count, order id and chosen spec.
			dataMap.put("goodsId", ""+data.getGoodsId());
			dataMap.put("goodsName", data.getTitle());
			dataMap.put("goodsPrice", data.getGoodsPrice());
			dataMap.put("payCount", ""+chooseLayout.getPayCount());
			dataMap.put("orderId", ""+orderId);
			dataMap.put("orderSpe", ""+chooseLayout.getSpeChoose());
			MobclickAgent.onEvent(this, "pay_next", dataMap);
		}else{
			handler.sendEmptyMessage(FAIL_TO_ORDER);
		}
	}
	
	/**
	 * 取消订单返回结果
	 * 
	 */
	@Override
	public void cancelOrderResult(String orderId, boolean isCanceled) {
		
	}

	/**
	 * 支付返回结果
	 */
	@Override
	public void pBack(int resultstatus, String tradeId, String userlever,
			String resultmsg, double balance, String purchWay, String address) {
		Log.v("lgx", "resultstatus == "+resultstatus);
		Log.v("lgx", "tradeId == "+tradeId);
		Log.v("lgx", "userlever == "+userlever);
		Log.v("lgx", "resultmsg == "+resultmsg);
		Log.v("lgx", "balance == "+balance);
		Log.v("lgx", "purchWay == "+purchWay);
		Log.v("lgx", "address == "+address);
		// Status 0 returns to goods detail; any other status opens order detail using the orderId
		// stored by pay and the token taken in onNextEvent.
		if(resultstatus == 0){
			handler.sendEmptyMessage(START_SHOPPING_DETAIL);
		}else{
			handler.sendEmptyMessage(START_ORDER_DETAIL);
		}
	}
}

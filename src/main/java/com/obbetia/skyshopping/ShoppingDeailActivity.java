/*
 * Shows the details of one goods item. The item's id comes from the "goodsId" extra, or from the
 * intent data URI's goodsId query parameter when a URI is present. onCreate shows a loading view
 * and posts INIT_PAGE after 200 ms; that case builds the hidden detail layout and the tip view,
 * then requests goods info from GoodsLoader or shows the network tip. recvGoodsInfo posts
 * REFRESH_PAGE with the data when it matches the current id, and REFRESH_DATA_NULL otherwise.
 * onNewIntent reuses the same screen for a new id and reloads into the existing layout.
 */
package com.obbetia.skyshopping;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.obbetia.skyshopping.data.GoodsInfoData;
import com.obbetia.skyshopping.loader.GoodsLoader;
import com.obbetia.skyshopping.util.LoadingView;
import com.obbetia.skyshopping.view.detail.DetailMainLayout;
import com.obbetia.util.SkyScreenParams;
import com.tianci.net.api.NetApiForCommon;

/**
 * 购物详情
 */
public class ShoppingDeailActivity extends BaseActivity implements GoodsLoader.GoodsInfoListener {
	
	private static final int INIT_PAGE = 1;				//初始化页面
	private static final int REFRESH_PAGE = 0;			//刷新布局
	private static final int REFRESH_DATA_NULL = -1;	//刷新布局时数据为空
	
 	private DetailMainLayout detailLayout;
 	private FrameLayout mainLayout;
 	private String goodsId;
 	private GoodsInfoData data;
 	private TextView tipView;
 	private LoadingView loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// When a data URI is present, its query parameter overrides this extra; a URI without
		// goodsId leaves goodsId null.
		goodsId = intent.getStringExtra("goodsId");
		if (intent != null) {
		    Uri uri = intent.getData();
		    if (uri != null) {
		    	goodsId = uri.getQueryParameter("goodsId");
		    }
		}
		mainLayout = new FrameLayout(this);
		setContentView(mainLayout);
		loadingView = new LoadingView(this);
		mainLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		handler.sendEmptyMessageDelayed(INIT_PAGE, 200L);
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_PAGE:
				// The data arrives in msg.obj, set by recvGoodsInfo.
				data = (GoodsInfoData) msg.obj;
				detailLayout.refreshPageData(data);
				tipView.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				detailLayout.setVisibility(View.VISIBLE);
				break;
			case INIT_PAGE:
				detailLayout = new DetailMainLayout(ShoppingDeailActivity.this);
				detailLayout.setVisibility(View.INVISIBLE);
				mainLayout.addView(detailLayout);
				tipView = new TextView(ShoppingDeailActivity.this);
				tipView.setTextColor(Color.WHITE);
				tipView.setTextSize(SkyScreenParams.getInstence(ShoppingDeailActivity.this).getTextDpiValue(50));
				tipView.setVisibility(View.INVISIBLE);
				mainLayout.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
				NetApiForCommon netApi = new NetApiForCommon(SkyContext.getListener());
				if(netApi.isConnect()){
					GoodsLoader.getInstance().loadGoodsInfo(goodsId,ShoppingDeailActivity.this);
				}else{
					loadingView.setVisibility(View.INVISIBLE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText(R.string.check_net_tips);
				}
				break;
			case REFRESH_DATA_NULL:
				loadingView.setVisibility(View.INVISIBLE);
				tipView.setVisibility(View.VISIBLE);
				String tip = getResources().getString(R.string.check_net_tips);
				// Shows only the second comma-separated part of check_net_tips, so that string
				// must contain a comma, or index 1 throws.
				tipView.setText(tip.split(",")[1]);
				break;
			}
		}
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		goodsId = intent.getStringExtra("goodsId");
		if (intent != null) {
		    Uri uri = intent.getData();
		    if (uri != null) {
		    	goodsId = uri.getQueryParameter("goodsId");
		    }
		}
		// Only a non-empty id triggers a reload; the offline branch uses tipView and loadingView,
		// which exist only after INIT_PAGE has run.
		if (goodsId != null && goodsId.length() > 0) {
			NetApiForCommon netApi = new NetApiForCommon(SkyContext.getListener());
			if(netApi.isConnect()){
				GoodsLoader.getInstance().loadGoodsInfo(goodsId,this);
			}else{
				loadingView.setVisibility(View.INVISIBLE);
				tipView.setVisibility(View.VISIBLE);
				tipView.setText(R.string.check_net_tips);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void recvGoodsInfo(String id, GoodsInfoData data) {
		// A reply for another id counts as missing data: if goodsId changed from A to B through
		// onNewIntent, a late reply for A posts REFRESH_DATA_NULL.
		if (null != data && id.equals(goodsId)) {
			// The data travels in the message so that the view update runs in the handler.
			Message msg = handler.obtainMessage(REFRESH_PAGE);
			msg.obj = data;
			handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(REFRESH_DATA_NULL);
		}
	}
}

/*
 * Builds the main shopping page inside a FrameLayout. onCreate shows only a loading view and posts
 * INIT_PAGE; the handler then creates the page layout and tip text and, if the network is
 * connected, asks AdPushLoader for ad data with this activity as listener. recvAdPushInfo passes
 * the result back as REFRESH_PAGE or REFRESH_DATA_NULL, then REFRESH_USER, so every view change
 * happens in handleMessage. onResume refreshes the user item whenever the current user id differs
 * from the cached one.
 */
package com.obbetia.skyshopping;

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
import com.obbetia.skyshopping.loader.AdPushLoader;
import com.obbetia.skyshopping.util.LoadingView;
import com.obbetia.skyshopping.view.mainpage.MainPageLayout;
import com.obbetia.skyshopping.webservice.AdPushInfo;
import com.obbetia.util.SkyScreenParams;
import com.tianci.net.api.NetApiForCommon;
import com.tianci.user.api.SkyUserApi;
import com.tianci.user.data.UserInfo;

import java.util.List;

public class MainActivity extends BaseActivity implements AdPushLoader.AdPushInfoListener {
	/**
	 * Message codes for the handler; each message sets which of the loading view, tip text and
	 * page is visible.
	 */
	private static final int REFRESH_DATA_NULL = -1;
	private static final int REFRESH_PAGE = 0;
	private static final int INIT_PAGE = 1;
	private static final int REFRESH_USER = 2;
	

	private MainPageLayout pageLayout;
	private UserInfo curUserInfo = null;
	private LoadingView loadingView;
	private TextView tipView;

	private FrameLayout mainLayout;

	/**
	 * Callbacks do no view work themselves and send messages here instead, so views are only
	 * touched in handleMessage.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA_NULL:
				loadingView.setVisibility(View.INVISIBLE);
				tipView.setVisibility(View.VISIBLE);
				String tip = getResources().getString(R.string.check_net_tips);
				// Shows only the text after the first comma of check_net_tips, while the offline
				// branch of INIT_PAGE shows the whole string.
				tipView.setText(tip.split(",")[1]);
				break;
			
			case REFRESH_PAGE:
				List<AdPushInfo> datas = (List<AdPushInfo>) msg.obj;
				// pageLayout is already built here, because the ad load that leads to REFRESH_PAGE
				// is only started from INIT_PAGE.
				pageLayout.refreshPageData(datas);

				loadingView.setVisibility(View.INVISIBLE);
				tipView.setVisibility(View.INVISIBLE);
				pageLayout.setVisibility(View.VISIBLE);
				break;
				
			case INIT_PAGE:
				pageLayout = new MainPageLayout(MainActivity.this);
				pageLayout.setVisibility(View.INVISIBLE);
				mainLayout.addView(pageLayout);
				
				tipView = new TextView(MainActivity.this);
				tipView.setTextColor(Color.WHITE);
				tipView.setTextSize(SkyScreenParams.getInstence(MainActivity.this).getTextDpiValue(50));
				tipView.setVisibility(View.INVISIBLE);
				mainLayout.addView(tipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				
				NetApiForCommon api = new NetApiForCommon(SkyContext.getListener());
				if(api.isConnect()){
					// The loading view stays visible until recvAdPushInfo answers.
					AdPushLoader.getInstance().loadAdPushInfo(MainActivity.this);
				}else{
					loadingView.setVisibility(View.INVISIBLE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText(R.string.check_net_tips);
				}
				
				break;
			case REFRESH_USER:
				if(pageLayout != null){
					pageLayout.refreshUserItem(curUserInfo);
				}
				
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainLayout = new FrameLayout(this);
		setContentView(mainLayout);

		loadingView = new LoadingView(this);
		mainLayout.addView(loadingView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// 初始化页面
		handler.sendEmptyMessageDelayed(INIT_PAGE, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(SkyContext.getListener() != null){
			SkyUserApi userapi = new SkyUserApi(SkyContext.getListener());
			UserInfo info = userapi.getCurUserInfo();
			// The user item is refreshed only when the user id changes. If pageLayout does not
			// exist yet, the refresh is skipped, and recvAdPushInfo covers it later.
			if(curUserInfo != null){
				if(!info.userId.equals(curUserInfo.userId)){
					curUserInfo = userapi.getCurUserInfo();
					if(pageLayout != null){
						pageLayout.refreshUserItem(curUserInfo);
					}
				}
			}else{
				curUserInfo = userapi.getCurUserInfo();
				if(pageLayout != null){
					pageLayout.refreshUserItem(curUserInfo);
				}
			}
		}
	}

	@Override
	public void recvAdPushInfo(List<AdPushInfo> datas) {
		// A null list means the load failed and shows the tip instead of the page.
		if (datas != null) {
			Message msg = handler.obtainMessage(REFRESH_PAGE);
			msg.obj = datas;
			handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(REFRESH_DATA_NULL);
		}
		
		// The user is read again after every ad result and REFRESH_USER is queued behind the page
		// message. This way the user item is filled in even when onResume ran before pageLayout
		// existed.
		SkyUserApi userapi = new SkyUserApi(SkyContext.getListener());
		curUserInfo = userapi.getCurUserInfo();
		handler.sendEmptyMessage(REFRESH_USER);
	}
}

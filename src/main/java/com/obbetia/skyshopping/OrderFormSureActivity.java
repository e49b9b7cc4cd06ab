/*
 * Shows the order confirmation screen. onCreate sets no content of its own and posts INIT_PAGE
 * after 200 ms. That handler case builds OrderFormSureMainLayout and makes it the content view.
 * The REFRESH_PAGE and REFRESH_DATA_NULL cases do nothing.
 */
package com.obbetia.skyshopping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obbetia.skyshopping.view.orderform_sure.OrderFormSureMainLayout;

/**
 * 订单确认页
 */
public class OrderFormSureActivity extends BaseActivity {
	
	private static final int REFRESH_PAGE = 0;			//刷新大布局和各分页数据
	private static final int INIT_PAGE = 1;				//初始化页面
	private static final int REFRESH_DATA_NULL = -1;
	
	private OrderFormSureMainLayout sureLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler.sendEmptyMessageDelayed(INIT_PAGE, 200L);
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_PAGE:
				break;
			case INIT_PAGE:
				sureLayout = new OrderFormSureMainLayout(OrderFormSureActivity.this);
				setContentView(sureLayout);
				break;
			case REFRESH_DATA_NULL:
				break;
			}
		}
	};
}

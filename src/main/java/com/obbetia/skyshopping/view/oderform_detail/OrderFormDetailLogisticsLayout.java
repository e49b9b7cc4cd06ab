/*
 * Shows an order's logistics as a dialog panel on a half-transparent black backdrop. The panel
 * holds a caption, a title value, a scrollable list of OrderFormDetailLogisticsItem rows, a
 * scroll-bar background image and a bottom shading strip. setLogisticsValue rebuilds the list from
 * LogisticsInfo entries. After layout, it shows the scroll bar and its background only when the
 * list is taller than the scroll view. The scroll view requests focus once it has been laid out.
 */
package com.obbetia.skyshopping.view.oderform_detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.webservice.LogisticsInfo;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;

public class OrderFormDetailLogisticsLayout extends LinearLayout {
	private Context mContext;
	private FrameLayout contentLayout;
	private TextView LogisticsNameText;
	private ImageView scrollBarBgView;
	private TextView LogisticsValueText;
	private LinearLayout shaderLayout;
	private ScrollView mScrollView;
	/**
	 * The panel is enlarged by shaderSize on each side and padded by it, so the children sit
	 * inside an area of getResolutionValue(1066) by 496.
	 */
	private int shaderSize;
	private List<OrderFormDetailLogisticsItem> items;
	private LinearLayout listContent;
	public OrderFormDetailLogisticsLayout(Context context) {
		super(context);
		mContext = context;
		shaderSize = SkyScreenParams.getInstence(mContext).getResolutionValue(85);
		items = new ArrayList<OrderFormDetailLogisticsItem>();
		setGravity(Gravity.CENTER);
		initView();
		// 0x7f000000 is black at alpha 127 of 255, roughly half transparent.
		setBackgroundColor(0x7f000000);
	}

	private void initView(){
		LinearLayout mainLayout = new LinearLayout(mContext);
		mainLayout.setGravity(Gravity.CENTER);
		addView(mainLayout, new LinearLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(1920), 
				SkyScreenParams.getInstence(mContext).getResolutionValue(1080)));
		contentLayout = new FrameLayout(mContext);
		contentLayout.setBackgroundResource(R.drawable.ui_sdk_dialog_bg);
		LinearLayout.LayoutParams c_p = new LinearLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(1066) + shaderSize * 2,
				SkyScreenParams.getInstence(mContext).getResolutionValue(496) + shaderSize * 2);
		mainLayout.addView(contentLayout, c_p);
		// The bottom gets an extra getResolutionValue(3). FrameLayout measures its children's
		// margins from inside this padding, so the margins below are offsets within the inner
		// area.
		contentLayout.setPadding(shaderSize, shaderSize, shaderSize, shaderSize + SkyScreenParams.getInstence(mContext).getResolutionValue(3));

		LogisticsNameText = new TextView(mContext);
		LogisticsNameText.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(33));
		SkyScreenParams.getInstence(mContext).settextAlpha(LogisticsNameText, 127, "ffffff");
		LogisticsNameText.setText(R.string.order_logistics_name);
		FrameLayout.LayoutParams name_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		name_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(72);
		name_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(52);
		contentLayout.addView(LogisticsNameText, name_p);

		LogisticsValueText = new TextView(mContext);
		LogisticsValueText.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		LogisticsValueText.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams name_value_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		name_value_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(272);
		name_value_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(49);
		contentLayout.addView(LogisticsValueText, name_value_p);

		scrollBarBgView = new ImageView(mContext);
		scrollBarBgView.setBackgroundResource(R.drawable.logistics_scoll_bg);
		FrameLayout.LayoutParams scroll_bg_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT , 
				SkyScreenParams.getInstence(mContext).getResolutionValue(357));
		scroll_bg_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(996);
		scroll_bg_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(137);
		contentLayout.addView(scrollBarBgView, scroll_bg_p);

		View scrollContent = View.inflate(mContext, R.layout.logistics_scroll, null);
		FrameLayout.LayoutParams sc_p = new FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(930), 
				SkyScreenParams.getInstence(mContext).getResolutionValue(358));
		sc_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(72);
		sc_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(138);
		contentLayout.addView(scrollContent, sc_p);
		//底部阴影
		shaderLayout = new LinearLayout(mContext);
		shaderLayout.setBackgroundResource(R.drawable.logistics_shader);
		FrameLayout.LayoutParams shader_p = new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(1066), LayoutParams.WRAP_CONTENT);
		shader_p.gravity = Gravity.BOTTOM;
		contentLayout.addView(shaderLayout, shader_p);

		// The ScrollView comes from the inflated logistics_scroll layout. listContent becomes its
		// child, because a ScrollView takes a single direct child to hold the rows.
		mScrollView = (ScrollView)scrollContent.findViewById(R.id.myLogisticsScroll);
		listContent = new LinearLayout(mContext);
		listContent.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(listContent);
		// Posted so that focus is requested only after the view is attached and laid out.
		mScrollView.post(new Runnable() {

			public void run() {
				mScrollView.requestFocus();
			}
		});
	}

	/**
	 * A null infos list changes nothing, and a null title keeps the previous title. Otherwise the
	 * old rows are dropped and one row per entry is built from ftime and context, in list order.
	 */
	public void setLogisticsValue(List<LogisticsInfo> infos,String title){
		if(infos != null){
			if(title != null){
				LogisticsValueText.setText(title);
			}
			listContent.removeAllViews();
			items.clear();
			int size = infos.size();
			for(int i = 0;i<size;i++){
				OrderFormDetailLogisticsItem item = new OrderFormDetailLogisticsItem(mContext);
				String ftime = infos.get(i).ftime;
				String context = infos.get(i).context;
				item.setItemValue(ftime, context);
				listContent.addView(item);
				items.add(item);
			}
			// Heights are known only after layout, hence the post. A list measuring 500 in a
			// scroll view of 358 enables the scroll bar and shows its background; a list of 300
			// hides both.
			listContent.post(new Runnable() {
				public void run() {
					if(listContent.getHeight() > mScrollView.getHeight()){
						mScrollView.setVerticalScrollBarEnabled(true);
						scrollBarBgView.setVisibility(View.VISIBLE);
					}else{
						mScrollView.setVerticalScrollBarEnabled(false);
						scrollBarBgView.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}
}

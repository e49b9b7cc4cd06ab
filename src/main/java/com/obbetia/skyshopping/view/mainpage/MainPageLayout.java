/*
 * Builds the main page: a MainMetroLayout grid of five MainItemView tiles and one MainUserItem
 * tile, a title text, and a MyFocusFrame overlay. The frame is added last, so it draws above the
 * grid. Every tile reports focus changes to focusChangeListener, which moves the frame around the
 * focused tile. initView also posts one early placement of the frame around the first tile once
 * layout has run. Callers then fill the tiles with refreshPageData and refreshUserItem.
 */
package com.obbetia.skyshopping.view.mainpage;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.webservice.AdPushInfo;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.tianci.user.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainPageLayout extends FrameLayout {
	private Context mContext;
	private MainMetroLayout mainLayout;	
	private List<MainItemView> items;
	private MainUserItem userItem;
	private TextView titleView;
	private MyFocusFrame focusView;//焦点框
	/**
	 * How far the focus frame reaches past a tile on every side, on top of getResolutionValue(4);
	 * the same value is passed to the MyFocusFrame constructor.
	 */
	private int shaderSize;
	public MainPageLayout(Context context) {
		super(context);
		mContext = context;
		shaderSize = SkyScreenParams.getInstence(mContext).getResolutionValue(47);
		mainLayout = new MainMetroLayout(mContext);
		addView(mainLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		items = new ArrayList<MainItemView>();
		
		// initView fills the items list, so that list must already exist here; focusChangeListener
		// is also set by now, because field initializers run before the constructor body.
		initView();
		
		titleView = new TextView(mContext);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(46));
		SkyScreenParams.getInstence(mContext).settextAlpha(titleView, 127, "ffffff");
		titleView.setText(R.string.main_page_title);
		
		Paint tPaint =  titleView.getPaint();
		tPaint.setFakeBoldText(true);
		LayoutParams title_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(183);
		// Raises the title by half of |ascent - |descent||: ascent -40 and descent 10 give (-40 -
		// 10)/2 = -25, so 25 pixels come off getResolutionValue(136). The metrics depend on the
		// text size set above.
		title_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(136) - (int)Math.abs(((tPaint.ascent() - Math.abs(tPaint.descent()))/2));
		addView(titleView, title_p);
		
		focusView = new MyFocusFrame(mContext, shaderSize); 
		focusView.setInterpolator(new AccelerateDecelerateInterpolator());
		focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
		// Stays hidden until the runnable posted in initView has placed it around the first tile.
		focusView.setVisibility(View.INVISIBLE);
		addView(focusView);
	}
	
	private void initView(){
		mainLayout.removeAllViews();
		mainLayout.cleanContainer();
		mainLayout.setSize(2, 
				SkyScreenParams.getInstence(mContext).getResolutionValue(23), 
				SkyScreenParams.getInstence(mContext).getResolutionValue(183),
				SkyScreenParams.getInstence(mContext).getResolutionValue(244));
		mainLayout.setFocusable(false);
		userItem = new MainUserItem(mContext, SkyScreenParams.getInstence(mContext).getResolutionValue(279), SkyScreenParams.getInstence(mContext).getResolutionValue(270));
		userItem.setTag("userItem");
		userItem.setOnItemFocusChangeListener(focusChangeListener);
		// The first two tiles get the large size (getResolutionValue(755) by 402); the other three
		// get the small size (396 by 272).
		for(int i=0;i<5;i++){
			MainItemView item;
			if(i<2){
				item = new MainItemView(mContext, SkyScreenParams.getInstence(mContext).getResolutionValue(755), SkyScreenParams.getInstence(mContext).getResolutionValue(402));
			}else{
				item = new MainItemView(mContext, SkyScreenParams.getInstence(mContext).getResolutionValue(396), SkyScreenParams.getInstence(mContext).getResolutionValue(272));
			}
			item.setOnItemFocusChangeListener(focusChangeListener);
			items.add(item);
		}
		// Six slots hold five items plus userItem. i 0 and 1 put items 0 and 1 at (0,0) and (0,1);
		// i 2 puts userItem at (1,0); i 3 to 5 put items 2 to 4 at (1,1), (1,2) and (1,3), which
		// is why the offsets i-1 and i-2 are used.
		for(int i=0;i<6;i++){
			if(i<2){
				mainLayout.addSubView(items.get(i), 0,i);
			}else if(i==2){
				mainLayout.addSubView(userItem, 1,0);
			}else{
				mainLayout.addSubView(items.get(i-1), 1,i-2);
			}
		}
		//初始化焦点框的位置
			items.get(0).post(new Runnable() {
				public void run() {
					// Runs after the tile has been laid out; before that, getLocationInWindow and
					// getWidth would not give its final place and size. The first placement uses
					// initStarPosition rather than changeFocusPos.
					int[] location = new int[2];  
					View v = items.get(0);
					v.getLocationInWindow(location);
					int x = location[0] - shaderSize - SkyScreenParams.getInstence(mContext).getResolutionValue(4);
					int y = location[1] - shaderSize - SkyScreenParams.getInstence(mContext).getResolutionValue(4);
					int width = v.getWidth()+shaderSize*2+SkyScreenParams.getInstence(mContext).getResolutionValue(8);
					int height = v.getHeight()+shaderSize*2+SkyScreenParams.getInstence(mContext).getResolutionValue(8);
					focusView.initStarPosition(x, y, width, height);
					if(focusView.getVisibility() != View.VISIBLE){
						focusView.setVisibility(View.VISIBLE);
					}
				}
			});
	}
	
	/**
	 * Fills the tiles in order from datas, at most five because items holds five. With fewer
	 * entries, the remaining tiles keep their earlier content. datas must not be null.
	 */
	public void refreshPageData(List<AdPushInfo> datas){
		int size = datas.size();
		if(size>5){
			size = 5;
		}
		for(int i=0;i<size;i++){
			items.get(i).setItemValue(datas.get(i)); 
			items.get(i).setItemClickEvent(datas.get(i));
		}
	}
	
	/**
	 * A null info shows the default name and icon; the click listener is set again on every call
	 * either way.
	 */
	public void refreshUserItem(UserInfo info){
		if(info != null){
			userItem.setItemValue(info);
		}else{
			userItem.setDefultValue();
		}
		userItem.setItemClickEvent();
	}
	
	/**
	 * Assigned as a field, so it exists before the constructor calls initView. The tag check picks
	 * out the user tile, whose name is selected only while it has focus. Losing focus leaves the
	 * frame where it is; the next focus gain moves it.
	 */
	MainMetroView.OnItemFocusChangeListener focusChangeListener = new MainMetroView.OnItemFocusChangeListener() {
		public void onItemFocusEvent(View view, boolean hasFocus) {
			if(view.getTag() != null && view.getTag().equals("userItem")){
				((MainUserItem)view).setNameSelect(hasFocus);
			}
			if(hasFocus){
				int[] location = new int[2];  
				view.getLocationInWindow(location);
				// Uses the same frame geometry as the first placement. If a tile at x 200 is 755
				// wide, shaderSize is 47 and getResolutionValue returns 4 and 8, this gives x 149
				// and width 755 + 94 + 8 = 857.
				int x = location[0] - shaderSize - SkyScreenParams.getInstence(mContext).getResolutionValue(4);
				int y = location[1] - shaderSize - SkyScreenParams.getInstence(mContext).getResolutionValue(4);
				int width = view.getWidth()+shaderSize*2+SkyScreenParams.getInstence(mContext).getResolutionValue(8);
				int height = view.getHeight()+shaderSize*2+SkyScreenParams.getInstence(mContext).getResolutionValue(8);
				focusView.changeFocusPos(x, y, width, height);
			}
		}
	};
}

/*
 * Builds an order-detail screen in code as a FrameLayout whose children sit at fixed margins
 * scaled by SkyScreenParams. The constructor creates every child in a fixed order.
 * refreshOrderDetail then fills the text fields, chooses which action buttons show from the
 * numeric order status, and starts a Picasso load of the goods image into a rounded frame. Both
 * buttons share one click listener, told apart by tag, and one focus listener, which moves
 * focusView and uses a delayed Handler message to clear the focused button's background. Clicks go
 * out through OnDetailClickListener, and logistics entries are shown in a Dialog that is built
 * once at construction.
 */
package com.obbetia.skyshopping.view.oderform_detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.util.BitmapHelp;
import com.obbetia.skyshopping.util.OrderStatus;
import com.obbetia.skyshopping.util.PictrueGet;
import com.obbetia.skyshopping.webservice.LogisticsInfo;
import com.obbetia.skyshopping.webservice.OrderDetail;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Needed because the price row is right-aligned with Gravity.RIGHT rather than Gravity.END, which
 * lint flags for right-to-left layouts.
 */
@SuppressLint("RtlHardcoded")
public class OrderFormDetailMainLayout extends FrameLayout {
	
	/**
	 * Target size of the goods image and of the loading placeholder. Both stay 0 until the
	 * constructor sets them, which it does before initLoadLayout and initIconView read them.
	 */
	private int iconWidth = 0;
	private int iconHeight = 0;
	
    //控件
	private TextView orderNumText;
	private TextView orderNumValueText;
	private ImageView numLine;
	private TextView orderPersonText;
	private TextView orderPersonValueText;
	private TextView orderPhoneText;
	private TextView orderAddressText;
	private ImageView personLine;
	private TextView orderListText;
	private TextView orderCountText;
	private TextView orderTotalPriceText;
	private TextView orderListValueText;
	private TextView orderCountValueText;
	private TextView orderTotalPriceValueText;
	private ImageView listLine;
	private TextView orderDateText;
	private TextView orderDateValueText;
	private TextView orderStateText;
	private TextView orderStateValueText;
	private ImageView iconView;
	private ImageView loadIconView;
	private LinearLayout iconLayout;
	private TextView titleView;
	private ImageView titleLineView;
	private LinearLayout loadLayout;
	private TextView firstBtn;
	private TextView secondBtn;
	
	private MyFocusFrame focusView;
	
	
	private OrderStatus orderStatus;
	private Context mContext;
	/**
	 * May be null; both click paths check it before calling, so clicks made before
	 * setOnDetailClickListener are ignored.
	 */
	public OnDetailClickListener mListener;
	
	/**
	 * Written only by setPageStatuUI: true for status 0 (second button cancels) and false for
	 * status 5 (second button shows logistics). For any other status it keeps its previous value.
	 * It is handed to onSecondBtnClick so the receiver knows which of the two meanings was
	 * clicked.
	 */
	private boolean isCancelBtn = false;
	
	//监听
    View.OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag "firstBtn" is set in initBtnView; every other view using this listener is
			// treated as the second button. getTag() must be non-null, which holds for both
			// buttons built here.
			if(v.getTag().toString().equals("firstBtn")){
				if(mListener!=null){
					mListener.onFirstBtnClick();
				}
			}else{
				if(mListener!=null){
					mListener.onSecondBtnClick(isCancelBtn);
				}
			}
		}
	};
	
	/**
	 * Shared by both buttons. Gaining focus moves focusView onto the button and makes it visible;
	 * losing focus undoes the pending background clear for that button.
	 */
	View.OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				focusView.changeFocusPos(v);
				if(focusView.getVisibility()!=View.VISIBLE)
					focusView.setVisibility(View.VISIBLE);
				// 延迟清除获得焦点按钮的背景
				Message msg = handler.obtainMessage(3);
				msg.obj = v;
				// The view travels as msg.obj so that removeMessages(3, v) on focus loss cancels
				// only this button's pending clear. After 120 ms, case 3 of the handler removes
				// the background.
				handler.sendMessageDelayed(msg, 120);
			}else{
				// Restored at once on focus loss, and its pending clear dropped, so an unfocused
				// button never appears without a background.
				handler.removeMessages(3, v);
				v.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
			}
		}
	};

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this layout, which is the UI thread here. All view changes in handleMessage therefore happen
	 * on that thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//图片加载
			case 1:
				// Cases 1 and 2 do the same thing: they take an ItemData from msg.obj and show its
				// bitmap center-cropped in its ImageView.
				ItemData data = (ItemData)msg.obj;
				Bitmap bitmap = data.bitmap;
				ImageView view = data.imageView;
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setImageBitmap(bitmap);
				break;
				
			//图片加载
			case 2:
				ItemData itemData=(ItemData)msg.obj;
				Bitmap btitmap=itemData.bitmap;
				ImageView iconview=itemData.imageView;
				iconview.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iconview.setImageBitmap(btitmap);
				break;
				
			case 3:
				// Removes the ui_sdk_btn_unfocuse background that initBtnView set; the focus
				// listener restores it when the button loses focus.
				View v = (View) msg.obj;
				v.setBackground(null);
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * focusView is added first, so FrameLayout draws it beneath every child added later, including
	 * the two buttons.
	 */
	public OrderFormDetailMainLayout(Context context) {
		super(context);
		mContext = context;
		focusView = new MyFocusFrame(mContext,
				SkyScreenParams.getInstence(mContext).getResolutionValue(47));
		focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse);
		focusView.setInterpolator(new AccelerateDecelerateInterpolator());
		focusView.setVisibility(View.INVISIBLE);
		addView(focusView);
		
		// Must run before the init calls below. initLoadLayout passes these values to
		// Bitmap.createBitmap, which throws on a width or height of 0.
		iconWidth = 
        		 SkyScreenParams.getInstence(context).getResolutionValue(527);
         iconHeight = 
        		 SkyScreenParams.getInstence(context).getResolutionValue(398);
		 
 		// Adding loadLayout before iconLayout makes the icon frame draw over the placeholder. The
 		// placeholder sits inside the frame: the frame at (1145,220) sized 563×434 and the
 		// placeholder at (1163,238) sized 527×398 leave 18 units on every side.
 		initLoadLayout();
		initTitleView();
		initIconView();
		initNumView();
		initPersonView();
		initListView();
		initDateView();
		initBtnView();
		// The logistics dialog is only constructed here; it is shown later by showLogisticsView.
		initLogisticsView();
	}
	
	public void setOnDetailClickListener(OnDetailClickListener listener){
		this.mListener = listener;
	}

	
	private void initTitleView(){
		titleView = new TextView(mContext);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(60));
        SkyScreenParams.getInstence(mContext).settextAlpha(titleView, 51,"ffffff");
        titleView.setText(R.string.order_detail);
        Paint tPaint = titleView.getPaint();
        tPaint.setFakeBoldText(true);
        LayoutParams title_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(90);
        // Places the vertical centre of the text at y=100 (scaled). ascent is negative, so ascent
        // − |descent| is minus the text height; half of its absolute value is subtracted. With
        // ascent −40 and descent 10, that gives |−50|/2 = 25, so topMargin = 100 − 25. The same
        // centring formula is used for every text row below.
        title_p.topMargin = 
        		SkyScreenParams.getInstence(mContext).getResolutionValue(100)-
        		(int)(Math.abs((tPaint.ascent()-Math.abs(tPaint.descent()))/2));
        addView(titleView, title_p);
        
        titleLineView = new ImageView(mContext);
        titleLineView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
        // The title divider has no left margin, so it starts at the left edge and runs 657 units
        // wide, just under the title.
        LayoutParams title_line_p = new LayoutParams(SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(657), LayoutParams.WRAP_CONTENT);
        title_line_p.topMargin = 
        		SkyScreenParams.getInstence(mContext).getResolutionValue(156);
        addView(titleLineView, title_line_p);
	}
	

	private void initIconView(){
		iconLayout = new LinearLayout(mContext);
		iconLayout.setGravity(Gravity.CENTER);
		iconLayout.setBackgroundResource(R.drawable.order_detail_icon_bg);
		
		LayoutParams i_l_p = new LayoutParams(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(563), SkyScreenParams.getInstence(mContext)
				.getResolutionValue(434));
		i_l_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(1145);
		i_l_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(220);
		
		addView(iconLayout, i_l_p);
		
		
		iconView = new ImageView(mContext);
		
		// Fixed at the target image size and centred by the parent's Gravity.CENTER, so the frame
		// background shows around it.
		LinearLayout.LayoutParams icon_p = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		iconLayout.addView(iconView, icon_p);
	}
	
	private void initLoadLayout(){
		loadLayout = new LinearLayout(mContext);
		loadLayout.setGravity(Gravity.CENTER);
		
		LayoutParams load_p = new LayoutParams(iconWidth, iconHeight);
		load_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(1163);
		load_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(238);
		
		addView(loadLayout, load_p);
		
		loadIconView = new ImageView(mContext);
		loadIconView.setImageResource(R.drawable.load_icon);
		
		loadLayout.addView(loadIconView);
		
		// The placeholder background is a solid colour bitmap at icon size, passed to BitmapHelp
		// with 15 as the corner argument, the same value the loaded image uses.
		Bitmap load_bg = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(load_bg);
		canvas.drawColor(0xff475c74);
		Bitmap disBitmap = BitmapHelp.getInstance(mContext).createRoundConerImage(load_bg, iconWidth, iconHeight,15);
		
		loadLayout.setBackground(new BitmapDrawable(getResources(),disBitmap));
	}
	
	
	private void initNumView(){
		orderNumText = new TextView(mContext);
		orderNumText.setText(R.string.order_num);
		orderNumText.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		SkyScreenParams.getInstence(mContext).settextAlpha(orderNumText, 127, "ffffff");
		Paint tPaint = orderNumText.getPaint();
		LayoutParams num_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		num_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(227);
		// Label and value share the anchor y=300; labels start at x=227 and values at x=425, and
		// every later row uses the same two columns.
		num_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(300)
				- (int)(Math.abs((tPaint.ascent() - Math.abs(tPaint.descent())) / 2));
		
		
		addView(orderNumText, num_p);
		
		orderNumValueText = new TextView(mContext);
		orderNumValueText.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		SkyScreenParams.getInstence(mContext).settextAlpha(orderNumValueText, 255, "ffffff");
		Paint tvPaint = orderNumValueText.getPaint();
		LayoutParams num_value_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		num_value_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(425);
		num_value_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(300)
				- (int)(Math.abs((tvPaint.ascent() - Math.abs(tvPaint.descent())) / 2));
		
		addView(orderNumValueText,num_value_p);
		
		numLine = new ImageView(mContext);
		numLine.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
		
		// Row dividers start at x=217, 10 units left of the labels, and are 800 wide, so they end
		// before the image frame at x=1145.
		LayoutParams num_line_p = new LayoutParams(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(800),LayoutParams.WRAP_CONTENT);
		num_line_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(217);
		num_line_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(358);
		
		addView(numLine, num_line_p);
	}
	
	
	private void initPersonView(){
		orderPersonText = new TextView(mContext);
        orderPersonText.setText(R.string.order_person);
        orderPersonText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderPersonText, 127,"ffffff");
        Paint tPaint = orderPersonText.getPaint();
        LayoutParams person_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        person_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(227);
        person_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(413)-(int) (Math.abs(tPaint.ascent() - Math.abs(tPaint.descent())) / 2); 
        addView(orderPersonText,person_p);
        
        
        orderPersonValueText = new TextView(mContext);
        orderPersonValueText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderPersonValueText, 255,"ffffff");
        Paint tvPaint = orderPersonValueText.getPaint();
        LayoutParams person_value_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        person_value_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(425);
        person_value_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(413)-(int) (Math.abs(tvPaint.ascent() - Math.abs(tvPaint.descent())) / 2);
        addView(orderPersonValueText,person_value_p);
        
        
        // The phone and address lines have no label of their own; they sit under the consignee
        // value in the x=425 column at y=476 and y=536.
        orderPhoneText = new TextView(mContext);
        orderPhoneText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderPhoneText, 255,"ffffff");
        Paint tpPaint = orderPhoneText.getPaint();
        LayoutParams phone_value_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phone_value_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(425);
        phone_value_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(476)-(int) (Math.abs(tpPaint.ascent() - Math.abs(tpPaint.descent())) / 2);
        addView(orderPhoneText,phone_value_p);
        
        
        orderAddressText = new TextView(mContext);
        orderAddressText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderAddressText, 255,"ffffff");
        Paint taPaint = orderAddressText.getPaint();
        // The address gets a fixed 585×95 box, so long text wraps within that width instead of
        // widening the view.
        LayoutParams address_value_p = new LayoutParams(SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(585), SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(95));
        address_value_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(425);
        address_value_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(536)-(int) (Math.abs(taPaint.ascent() - Math.abs(taPaint.descent())) / 2);
        addView(orderAddressText,address_value_p);
        
        
        personLine = new ImageView(mContext);
        personLine.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
        LayoutParams person_line_p = new LayoutParams(SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(800), LayoutParams.WRAP_CONTENT);
        person_line_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(217);
        person_line_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(641);
        addView(personLine, person_line_p);
	}
	
	
	private void initListView(){
		orderListText = new TextView(mContext);
        orderListText.setText(R.string.order_list);
        orderListText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderListText, 127,"ffffff");
        Paint tPaint = orderListText.getPaint();
        LayoutParams list_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        list_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(227);
        list_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(698)-(int) (Math.abs(tPaint.ascent() - Math.abs(tPaint.descent())) / 2);
        addView(orderListText,list_p);
        
        
        orderListValueText = new TextView(mContext);
        orderListValueText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderListValueText, 255, "ffffff");
        Paint tlPaint = orderListValueText.getPaint();
        LayoutParams list_value_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        list_value_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(425);
        list_value_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(698)-(int) (Math.abs(tlPaint.ascent() - Math.abs(tlPaint.descent())) / 2);
        addView(orderListValueText,list_value_p);
        
        
        orderCountText = new TextView(mContext);
        orderCountText.setText(R.string.order_count);
        orderCountText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderCountText, 127, "ffffff");
        Paint tpPaint = orderCountText.getPaint();
        LayoutParams count_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        count_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(1010);
        count_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(698)-(int) (Math.abs(tpPaint.ascent() - Math.abs(tpPaint.descent())) / 2);
        addView(orderCountText, count_p);
        
        
        orderCountValueText = new TextView(mContext);
        orderCountValueText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderCountValueText, 255, "ffffff");
        Paint tcPaint = orderCountValueText.getPaint();
        LayoutParams count_value_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        count_value_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(1122);
        count_value_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(698)-(int) (Math.abs(tcPaint.ascent() - Math.abs(tcPaint.descent())) / 2);
        addView(orderCountValueText, count_value_p);
        
        
        // The price label and value sit in one horizontal row pinned to the right edge with a
        // 211-unit right margin. A longer value pushes the label leftward instead of overflowing
        // the screen.
        LinearLayout priceLayout = new LinearLayout(mContext);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.setGravity(Gravity.CENTER);
        LayoutParams price_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With Gravity.RIGHT in FrameLayout.LayoutParams, only rightMargin positions the row
        // horizontally; no leftMargin is set.
        price_p.gravity = Gravity.RIGHT;
        price_p.rightMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(211);
        
        orderTotalPriceText = new TextView(mContext);
        orderTotalPriceText.setText(R.string.order_total_price);
        orderTotalPriceText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderTotalPriceText, 127, "ffffff");
        priceLayout.addView(orderTotalPriceText);
        Paint ttPaint = orderTotalPriceText.getPaint();
        // The vertical centring uses only the label's paint, which is enough because the value has
        // the same text size of 36.
        price_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(698)
				- (int)(Math.abs((ttPaint.ascent() - Math.abs(ttPaint.descent())) / 2));
        addView(priceLayout,price_p);
        
        
        orderTotalPriceValueText = new TextView(mContext);
        orderTotalPriceValueText.setTextSize(SkyScreenParams.getInstence(mContext)
        		.getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(orderTotalPriceValueText, 255, "ffffff");
        priceLayout.addView(orderTotalPriceValueText);
        
        
        listLine = new ImageView(mContext);
        listLine.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
        LayoutParams list_line_p = new LayoutParams(SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(1507), LayoutParams.WRAP_CONTENT);
        list_line_p.leftMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(217);
        list_line_p.topMargin = SkyScreenParams.getInstence(mContext)
        		.getResolutionValue(765);
        addView(listLine, list_line_p);
	}
	
	private void initDateView(){
		orderDateText = new TextView(mContext);
		orderDateText.setText(R.string.order_date);
		orderDateText.setTextSize(SkyScreenParams
				.getInstence(mContext).getTextDpiValue(36));
		SkyScreenParams.getInstence(mContext).settextAlpha(orderDateText, 127, "ffffff");
		Paint dPaint = orderDateText.getPaint();
		LayoutParams date_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		date_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(227);
		date_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(817)
				- (int)(Math.abs((dPaint.ascent() - Math.abs(dPaint.descent())) / 2));
		addView(orderDateText, date_p);
		
		orderDateValueText = new TextView(mContext);
		orderDateValueText.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(36));
		SkyScreenParams.getInstence(mContext).settextAlpha(orderDateValueText, 255,
				"ffffff");
		Paint dvPaint = orderDateValueText.getPaint();
		LayoutParams date_value_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		date_value_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(425);
		date_value_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(817)
				- (int)(Math.abs((dvPaint.ascent() - Math.abs(dvPaint.descent())) / 2));
		
		addView(orderDateValueText, date_value_p);
		
		orderStateText = new TextView(mContext);
		orderStateText.setText(R.string.order_state);
		orderStateText.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(42));
		SkyScreenParams.getInstence(mContext).settextAlpha(orderStateText, 255,
				"ffffff");
		Paint sPaint = orderStateText.getPaint();
		sPaint.setFakeBoldText(true);
		LayoutParams state_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		state_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(227);
		state_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(897)
				- (int)(Math.abs((sPaint.ascent() - Math.abs(sPaint.descent())) / 2));
		addView(orderStateText, state_p);
		
		orderStateValueText = new TextView(mContext);
		orderStateValueText.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(42));
		SkyScreenParams.getInstence(mContext).settextAlpha(orderStateValueText, 255,
				"ff9c01");
		Paint svPaint = orderStateValueText.getPaint();
		svPaint.setFakeBoldText(true);
		LayoutParams state_value_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		state_value_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(425);
		state_value_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(897)
				- (int)(Math.abs((svPaint.ascent() - Math.abs(svPaint.descent())) / 2));

		addView(orderStateValueText, state_value_p);
	}
	
	private void initBtnView(){
		// Both buttons start INVISIBLE; setPageStatuUI reveals them once an order status is known.
		firstBtn = new TextView(mContext);
		firstBtn.setTag("firstBtn");
		firstBtn.setFocusable(true);
		firstBtn.setGravity(Gravity.CENTER);
		firstBtn.setFocusableInTouchMode(true);
		firstBtn.setOnClickListener(clickListener);
		firstBtn.setOnFocusChangeListener(focusChangeListener);
		
		firstBtn.setTextColor(Color.WHITE);
		firstBtn.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
		firstBtn.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		LayoutParams first_p = new LayoutParams(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(324), SkyScreenParams.getInstence(mContext).getResolutionValue(96));
		// Each button is 324×96. The second starts at 1374, leaving a 39-unit gap (1374 − 1011 −
		// 324).
		first_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(1011);
		first_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(835);
		addView(firstBtn, first_p);
		firstBtn.setVisibility(View.INVISIBLE);
		
		secondBtn = new TextView(mContext);
		secondBtn.setTag("secondBtn");
		secondBtn.setFocusable(true);
		secondBtn.setGravity(Gravity.CENTER);
		secondBtn.setFocusableInTouchMode(true);
		secondBtn.setOnClickListener(clickListener);
		secondBtn.setOnFocusChangeListener(focusChangeListener);
		
		secondBtn.setTextColor(Color.WHITE);
		secondBtn.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
		secondBtn.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		LayoutParams second_p = new LayoutParams(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(324), SkyScreenParams.getInstence(mContext).getResolutionValue(96));
		second_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(1374);
		second_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(835);
		addView(secondBtn, second_p);
		secondBtn.setVisibility(View.INVISIBLE);
		
		// Posted so it runs on the UI thread after the current work. It tries to give firstBtn
		// initial focus and places focusView at it through initStarPosition.
		firstBtn.post(new Runnable() {
			@Override
			public void run() {
				if (!firstBtn.hasFocus()) {
					firstBtn.requestFocus();
				}
				focusView.initStarPosition(firstBtn);
			}
		});
	}
	/**
	 * Created once and reused, so every showLogisticsView call refills the same layout.
	 */
	private Dialog mDialog;
	private OrderFormDetailLogisticsLayout logisticsLayout;
	private void initLogisticsView(){
		logisticsLayout = new OrderFormDetailLogisticsLayout(mContext);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(logisticsLayout);
	}
	
	/**
	 * Shows the dialog only if it is not already visible, then always passes the new entries, so
	 * repeated calls update the open dialog in place.
	 */
	public void showLogisticsView(List<LogisticsInfo> infos,String title){
		if(!mDialog.isShowing()){
			mDialog.show();
		}
		logisticsLayout.setLogisticsValue(infos, title);
	}
	
	/**
	 * A null argument is ignored, leaving the previous values on screen. orderStatus must be a
	 * decimal integer string, or Integer.valueOf throws NumberFormatException. Button setup runs
	 * before the text fields are filled.
	 */
	public void refreshOrderDetail(OrderDetail data){
		if(data!=null){
			setPageStatuUI(Integer.valueOf(data.orderStatus));
			orderStatus=OrderStatus.getStatueValue(mContext,Integer.valueOf(data.orderStatus));
			setIconValue(data.goodsImg);
			orderNumValueText.setText(data.orderSn);
			orderPersonValueText.setText(data.consignee);
			orderPhoneText.setText(data.mobile);
			orderAddressText.setText(data.address);
			orderListValueText.setText(data.goodsName);
			orderCountValueText.setText(data.goodsNum);
			// The total is shown as the raw amount followed by "元", with no number formatting.
			orderTotalPriceValueText.setText(data.goodsAmount+"元");
			
			// addTime is parsed as a seconds timestamp by getDateShort, so the same parse rules
			// apply.
			orderDateValueText.setText(getDateShort(data.addTime));
			orderStateValueText.setTextColor(orderStatus.getColor());
			orderStateValueText.setText(orderStatus.getStatus());
			
		}
	}
	
	/**
	 * Status 0 shows pay and cancel. Statuses 1 to 4 hide both buttons and focusView. Status 5
	 * shows only the second button, as logistics. Any other value leaves the buttons, their text
	 * and isCancelBtn as they were.
	 */
	private void setPageStatuUI(int status){
		switch (status) {
		  
		case 0:
			isCancelBtn = true;
			firstBtn.setText(R.string.order_btn_pay);
			secondBtn.setText(R.string.order_btn_cancel);
			
			firstBtn.setVisibility(View.VISIBLE);
			secondBtn.setVisibility(View.VISIBLE);
		
			break;

			
			
			
		case 1:
			firstBtn.setVisibility(View.INVISIBLE);
			secondBtn.setVisibility(View.INVISIBLE);
            focusView.setVisibility(View.INVISIBLE);
            break;
            
            
            
		case 2:			
			firstBtn.setVisibility(View.INVISIBLE);
			secondBtn.setVisibility(View.INVISIBLE);
            focusView.setVisibility(View.INVISIBLE);
            break;
			
            
		
		case 3:
			
			firstBtn.setVisibility(View.INVISIBLE);
			secondBtn.setVisibility(View.INVISIBLE);
            focusView.setVisibility(View.INVISIBLE);
           
			break;
			
		case 4:
			
			firstBtn.setVisibility(View.INVISIBLE);
			secondBtn.setVisibility(View.INVISIBLE);
            focusView.setVisibility(View.INVISIBLE);
            break;	
			
		// Unlike cases 1 to 4, focusView is not hidden here, because secondBtn stays visible and
		// can hold focus.
		case 5:
			isCancelBtn = false;
			secondBtn.setText(R.string.order_btn_logistics);
			
			firstBtn.setVisibility(View.INVISIBLE);
			secondBtn.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 获取简单日期字符串（time 为秒级时间戳）
	 */
	private static String getDateShort(String time) {
        // The seconds are multiplied by 1000 to get the milliseconds that Date expects, so "86400"
        // becomes 86400000. A null or non-numeric string throws NumberFormatException. The
        // formatter is built on each call and uses the default locale and time zone.
        long l_time = Long.valueOf(time);
		Date currentTime = new Date(l_time * 1000);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);
	}
	
	
	
	/**
	 * A null url starts no load; iconView keeps whatever it showed before, and the placeholder
	 * beneath stays visible.
	 */
	private void setIconValue(String url){
		
		if (url != null) {
			Picasso.with(mContext)
			.load(url)
			.resize(iconWidth, iconHeight)
			.transform(new Transformation() {
				@Override 
				public Bitmap transform(Bitmap bitmap) { 
					
					Bitmap disBitmap = null ;
		     		// resize has already scaled toward iconWidth×iconHeight. An image at least
		     		// that large in both dimensions is cut down with extractMiniThumb; a smaller
		     		// one is scaled up with zoomBitmap. Either result is then rounded with the
		     		// same corner argument of 15.
		     		if (bitmap.getWidth() >= iconWidth &&bitmap.getHeight() >= iconHeight) {
		     			Bitmap extractBitmap=PictrueGet.extractMiniThumb(bitmap, iconWidth, iconHeight, false);
						 disBitmap = BitmapHelp.getInstance(mContext).createRoundConerImage(extractBitmap, iconWidth, iconHeight ,15);
		
		     		}else{
		     			Bitmap bmp = PictrueGet.zoomBitmap(bitmap,iconWidth,  iconHeight);
		     			 disBitmap = BitmapHelp.getInstance(mContext).createRoundConerImage(bmp, iconWidth, iconHeight ,15);
		     								
		     			}
					// Picasso requires a transformation that returns a new bitmap to recycle its
					// input. The check avoids recycling the bitmap being returned.
					if (bitmap != disBitmap) 
					{ 
						bitmap.recycle(); 
					} 
					return disBitmap; 
				} 

				@Override 
				public String key() { 
					// Picasso folds this key into its cache key. Because it is constant, every
					// instance of this transformation is treated as producing the same output for
					// a given request.
					return "square()"; 
				} 

			})
			.into(iconView);			
		}
	}
	  
    
    /**
     * Pairs a bitmap with the ImageView it should go into, carried as msg.obj for handler cases 1
     * and 2. The four-argument setValue also stores a source bitmap and an animation.
     */
    class ItemData{
    	public Bitmap bitmap;
		public ImageView imageView;
		public Bitmap srcBitmap;
		public Animation anim;
		
		public void setValue(Bitmap bm,ImageView view){
			this.bitmap = bm;
			this.imageView = view;
		}
		
		public void setValue(Bitmap bm,Bitmap srcbm,ImageView view ,Animation anim){
			this.bitmap = bm;
			this.srcBitmap = srcbm;
			this.imageView = view;
			this.anim = anim;
		}
    }
    
    /**
     * onFirstBtnClick fires from the pay button (status 0). onSecondBtnClick receives true when
     * the second button means cancel and false when it means logistics.
     */
    public interface OnDetailClickListener{
    	void onFirstBtnClick();
    	void onSecondBtnClick(boolean isCancel);
    }
}

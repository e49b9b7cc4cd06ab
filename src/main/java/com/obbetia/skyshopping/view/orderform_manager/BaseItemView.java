/*
 * Builds one focusable order tile: a rounded placeholder block, a thumbnail, a one-line title, a
 * price row, a coloured status label and a full-size shade layer on top. setViewText fills the
 * text from an OrderList and updateViewData loads the thumbnail through Picasso into the same spot
 * as the placeholder. Focus changes hide or show the shade and switch the title between a
 * scrolling marquee and an end ellipsis. setViewClickEvent binds a click that opens the order
 * detail screen and records an analytics event, but only while SkyPageFlipper.isKeyEffective is
 * set.
 */
package com.obbetia.skyshopping.view.orderform_manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.OrderFormDetailActivity;
import com.obbetia.skyshopping.OrderFormManagerActivity;
import com.obbetia.skyshopping.util.BitmapHelp;
import com.obbetia.skyshopping.util.OrderStatus;
import com.obbetia.skyshopping.util.PictrueGet;
import com.obbetia.skyshopping.webservice.OrderList;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tianci.media.api.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressLint("RtlHardcoded")
public class BaseItemView extends MetroView {
	/**
	 * Kept for building child views, for the Picasso and BitmapHelp calls, and cast to
	 * OrderFormManagerActivity on click.
	 */
	private Context mContext;
	private ImageView iconView;
	private LinearLayout shaderLayout;
	private TextView titleView;
	private TextView priceFlagView;
	private TextView priceUnitView;
	private TextView priceView;
	private TextView itemStateView;
	private LinearLayout loadLayout;
	private ImageView loadIconView;
	/**
	 * Thumbnail size in screen pixels, set in initLoadLayout and shared by the placeholder, the
	 * icon view and the Picasso resize and transform.
	 */
	private int iconWidth, iconHeight;
	/**
	 * Last order passed to setViewText with a non-null value; a null call leaves it as it was.
	 */
	private OrderList curData;
	
	private OnItemFocusChangListener itemFocusListener;
	
	private int realW, realH;
	
	/**
	 * Children are added in stacking order: placeholder, icon, texts, then the shade last so it
	 * covers the whole tile. initLoadLayout must run first because it sets iconWidth and
	 * iconHeight, which initContentView uses for the icon's layout size.
	 */
	public BaseItemView(Context context, int w, int h) {
		super(context, w, h);
		mContext = context;
		realW = w;
		realH = h;
		initLoadLayout();
		initContentView(w, h);
		setFocusable(true);
		setBackgroundResource(R.drawable.order_form_item_bg);
	}
	
	/**
	 * Lets a container learn which tile gained focus; it is called from onFocusChange only on
	 * gain, not on loss.
	 */
	public interface OnItemFocusChangListener
	{
		public void itemFocusEvent(View v);
	}
	
	public void setOnItemFocusChangListener(OnItemFocusChangListener listener){
		itemFocusListener = listener;
	}
	
	/**
	 * index is not read here; data and tokenId are captured by the listener, so each call replaces
	 * the earlier binding.
	 */
	public void setViewClickEvent(final OrderList data, final int index, final String tokenId)
	{
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored while this flag is false, so no activity starts and no event
				// is logged.
				if(SkyPageFlipper.isKeyEffective)
				{
					Intent intent = new Intent(mContext, OrderFormDetailActivity.class);
					intent.putExtra("orderId", data.id);
					intent.putExtra("tokenId", tokenId);
					// The context must be an OrderFormManagerActivity or the cast below throws;
					// the result comes back to that activity under its REQUEST code.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((OrderFormManagerActivity)mContext).startActivityForResult(intent, OrderFormManagerActivity.REQUEST);
					
					//取item绑定数据并统计
					HashMap<String, String> valus = new HashMap<String, String>();
					valus.put("orderId", "" + data.id);
					valus.put("goodsName", data.goodsName);
					valus.put("goodsPrice", data.goodsAmount);
					valus.put("addTime", data.addTime);
					valus.put("orderStatus", data.orderStatus);
					// goodsAmount is logged under the key goodsPrice; the event id order_item
					// groups all tile clicks.
					MobclickAgent.onEvent(mContext, "order_item", valus);
				}
			}
		});
		
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(SkyPageFlipper.isKeyEffective)
				{
				}
				// Returning true consumes every touch event, so the view's own onTouchEvent does
				// not run for touches.
				return true;
			}
		});
	}
	
	private void initContentView(int realW, int realH) {
		// 初始化图标
		iconView = new ImageView(mContext);
		FrameLayout.LayoutParams img_p = new FrameLayout.LayoutParams(
				iconWidth, iconHeight);
		img_p.gravity = Gravity.CENTER_VERTICAL;
		// Same size, gravity and left margin as the placeholder block, so the loaded thumbnail
		// draws exactly over it.
		img_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(10*2);
		addView(iconView, img_p);
		
		titleView = new TextView(mContext);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(33));
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		
		Paint titlePaint = titleView.getPaint();
		FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(245), LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(110*2);
		title_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(55) -
				(int)(Math.abs(titlePaint.ascent() - Math.abs(titlePaint.descent()))/2);
		addView(titleView, title_p);
		
		LinearLayout priceLayout = new LinearLayout(mContext);
		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		priceLayout.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams price_p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		price_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(110*2);
				
		priceFlagView = new TextView(mContext);
		priceFlagView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(21));
		SkyScreenParams.getInstence(mContext).settextAlpha(priceFlagView, 204, "ffffff");
		priceLayout.addView(priceFlagView);
		
		priceView = new TextView(mContext);
		priceView.setTextColor(Color.WHITE);
		priceView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(30));
		Paint pricePaint = priceView.getPaint();
		priceLayout.addView(priceView);
		
		
		// Uses the price text's metrics, so the whole price row is placed by its largest text; the
		// row is added only after its three parts are in place.
		price_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(50*2) -
				(int)(Math.abs(pricePaint.ascent() - Math.abs(pricePaint.descent()))/2);
		
		priceUnitView = new TextView(mContext);
		priceUnitView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(24));
		SkyScreenParams.getInstence(mContext).settextAlpha(priceUnitView, 204, "ffffff");
		priceLayout.addView(priceUnitView);
		addView(priceLayout, price_p);
		
		itemStateView = new TextView(mContext);
		itemStateView.setTextColor(Color.WHITE);
		itemStateView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(33));
		Paint statePaint = itemStateView.getPaint();
		FrameLayout.LayoutParams state_p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right gravity pins the status label to the tile's right edge, with its top set by the
		// same centring formula as the title.
		state_p.gravity = Gravity.RIGHT;
		state_p.rightMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(10*2);
		state_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(175) -
				(int)(Math.abs(statePaint.ascent() - Math.abs(statePaint.descent()))/2);
		addView(itemStateView, state_p);
		
		shaderLayout = new LinearLayout(mContext);
		shaderLayout.setBackgroundResource(R.drawable.order_form_item_unfocus_shader);
		// Sized to the full tile and added last so it dims every other child until focused hides
		// it.
		FrameLayout.LayoutParams shader_p = new FrameLayout.LayoutParams(realW, realH);
		addView(shaderLayout, shader_p);
		
	}
	
	private void initLoadLayout(){
		iconWidth = SkyScreenParams.getInstence(mContext).getResolutionValue(185);
		iconHeight = SkyScreenParams.getInstence(mContext).getResolutionValue(140);
		
		loadLayout = new LinearLayout(mContext);
		loadLayout.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams load_p = new FrameLayout.LayoutParams(
				iconWidth, iconHeight);
		load_p.gravity = Gravity.CENTER_VERTICAL;
		load_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(10*2);
		addView(loadLayout, load_p);
		
		loadIconView = new ImageView(mContext);
		loadIconView.setImageResource(R.drawable.load_icon);
		loadLayout.addView(loadIconView);
		
		// A solid-colour bitmap the size of the thumbnail is drawn, then given 5-pixel rounded
		// corners, so the placeholder has the same shape as the loaded icon.
		Bitmap load_bg = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(load_bg);
		canvas.drawColor(0xFF475C74);
		
		Bitmap disBitmap = BitmapHelp.getInstance(mContext).createRoundConerImage(load_bg, iconWidth, iconHeight, 5);
		loadLayout.setBackground(new BitmapDrawable(getResources(), disBitmap));
	}
	
	public OrderList getCurData(){
		return curData;
	}
	
	/**
	 * A null order blanks all text but leaves the status colour and curData unchanged. orderStatus
	 * must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
	 */
	public void setViewText(OrderList data){
		if(data != null){
			curData = data;
			titleView.setText(data.goodsName);
			priceFlagView.setText("￥ ");
			priceUnitView.setText(" 元");
			priceView.setText(data.goodsAmount);
			OrderStatus orderStatus = OrderStatus.getStatueValue(mContext, Integer.valueOf(data.orderStatus));
			itemStateView.setTextColor(orderStatus.getColor());
			itemStateView.setText(orderStatus.getStatus());
		}else {
			titleView.setText("");
			priceFlagView.setText("");
			priceUnitView.setText("");
			priceView.setText("");
			itemStateView.setText("");
		}
	}
	
	/**
	 * Loading is asynchronous: Picasso resizes the image to the icon size, applies the transform
	 * below off the main thread, then sets the result on iconView. A null order clears the icon so
	 * the placeholder behind it shows.
	 */
	public void updateViewData(final OrderList data){
		if(data != null){
			String url = data.goodsThumb;
			
			Picasso.with(mContext).load(url).resize(iconWidth, iconHeight)
			.transform(new Transformation() {

				@Override
				public Bitmap transform(Bitmap bitmap) {
					Bitmap resultBitmap;
					// An image at least as large as the icon in both directions is cut down with
					// extractMiniThumb; anything smaller in either direction is scaled by
					// zoomBitmap. Both branches then round the corners with radius 5.
					if(bitmap.getWidth() >= iconWidth && bitmap.getHeight() >= iconHeight)
					{
						resultBitmap = BitmapHelp.getInstance(mContext)
								.createRoundConerImage(PictrueGet
										.extractMiniThumb(bitmap, iconWidth, iconHeight, false),
										iconWidth, iconHeight, 5);
					}else {
						resultBitmap = BitmapHelp.getInstance(mContext)
								.createRoundConerImage(PictrueGet
										.zoomBitmap(bitmap, iconWidth, iconHeight),
										iconWidth, iconHeight, 5);
					}
					
					// Picasso expects a transform that returns a new bitmap to recycle its input;
					// the input is kept when the helpers return the same object.
					if(bitmap != resultBitmap)
					{
						bitmap.recycle();
					}
					return resultBitmap;
				}
				
				@Override
				public String key() {
					// Picasso adds this key to its cache key, so every tile's transformed images
					// are cached under the same transformation name.
					return "square()";
				}
			}).into(iconView);
		}else {
			iconView.setImageBitmap(null);
		}
	}
	
	public void unFocused() {
		if (shaderLayout != null) {
			shaderLayout.setVisibility(View.VISIBLE);
		}
		if(titleView != null){
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setSelected(false);
		}
	}

	@Override
	public void focused() {
		if (shaderLayout != null) {
			shaderLayout.setVisibility(View.INVISIBLE);
		}
		if(titleView != null){
			// A repeat limit of -1 makes the marquee scroll without end, and setSelected(true) is
			// what starts it; unFocused undoes both.
			titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleView.setMarqueeRepeatLimit(-1);
			titleView.setSelected(true);
		}
	}
	
	/**
	 * Replaces MetroView's handler, which the base constructor registers as this view's focus
	 * listener, so this version runs on every focus change.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
				
		if (hasFocus) {
			Log.v("uiviewservice_search", "onFocusChange focus id == "+v.getId());
			focused();
			if(itemFocusListener != null)itemFocusListener.itemFocusEvent(v);
		} else {
			unFocused();
		}
	}
	
	/**
	 * Built with the no-argument constructor, it posts to the looper of the thread that creates
	 * the tile. Messages 1 and 2 carry an ItemData and both show its bitmap centre-cropped in its
	 * ImageView; other codes are ignored.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
            switch(msg.what){
            
            case 1:
            	{
            		ItemData data = (ItemData) msg.obj;
                    Bitmap bitmap = data.bitmap;
                    ImageView currView = data.imageView;
                    currView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    currView.setImageBitmap(bitmap);
                    break;
            	}
            case 2:
            	{
            		ItemData data = (ItemData) msg.obj;
                    Bitmap bitmap = data.bitmap;
                    ImageView currView = data.imageView;
                    currView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    currView.setImageBitmap(bitmap);
                    break;
            	}
            default:
            	break;
            }
		}
	};
	
	/**
	 * Message payload for the handler; only bitmap and imageView are read there.
	 */
	class ItemData
	{
		public Bitmap bitmap;
		public Bitmap srcBitmap;
		public ImageView imageView;
		public Animation anim;
		
        public void setValue(Bitmap bm, ImageView view) {
            bitmap = bm;
            imageView = view;
        }
        
        public void setValue(Bitmap bm, Bitmap srcbm, ImageView view, Animation anim) {
            bitmap = bm;
            srcBitmap = srcbm;
            imageView = view;
            this.anim = anim;
        }
	}
}

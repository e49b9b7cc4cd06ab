/*
 * Builds one tile of the main page grid: a rounded-corner placeholder at the back and an ImageView
 * on top that Picasso fills from the item's picture URL. setItemValue loads the picture and
 * reshapes it to exactly the tile size with rounded corners. setItemClickEvent makes a click open
 * the goods detail screen and report an analytics event. The width and height passed to the
 * constructor drive every bitmap the tile makes.
 */
package com.obbetia.skyshopping.view.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.ShoppingDeailActivity;
import com.obbetia.skyshopping.util.BitmapHelp;
import com.obbetia.skyshopping.util.PictrueGet;
import com.obbetia.skyshopping.webservice.AdPushInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MainItemView extends MainMetroView {
	
	private ImageView iconView;
	private ImageView loadIconView;
	private int iconWidth;
	private int iconHeight;
	private Context mContext;
	private LinearLayout loadLayout;
	
	public MainItemView(Context context, int w, int h) {
		super(context, w, h);
		mContext = context;
		
		// These must be stored before initLoadLayout, which sizes its placeholder bitmap from
		// them.
		iconWidth = w;
		iconHeight = h;
		initLoadLayout();
		// Added after the load layout so the loaded picture covers the placeholder.
		iconView = new ImageView(mContext);
		addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
	}

	private void initLoadLayout() {
		loadLayout = new LinearLayout(mContext);
		loadLayout.setGravity(Gravity.CENTER);
		addView(loadLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		loadIconView = new ImageView(mContext);
		loadIconView.setImageResource(R.drawable.load_icon);
		loadLayout.addView(loadIconView);
		
		Bitmap load_bg = Bitmap.createBitmap(iconWidth, 
				iconHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(load_bg);
		canvas.drawColor(0xff475c74);
		
		// The solid-filled background is rounded with radius 15, the same as the loaded picture,
		// so both share one outline.
		Bitmap disBitmap = BitmapHelp.getInstance(mContext).createRoundConerImage(load_bg, iconWidth,
				iconHeight, 15);
		
		loadLayout.setBackground(new BitmapDrawable(getResources(), disBitmap));
	}
	
	/**
	 * Each call replaces the click listener; goodsId travels as a string extra.
	 */
	@Override
	public void setItemClickEvent(final AdPushInfo info) {
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ShoppingDeailActivity.class);
				System.out.print(info.goodsId+"");
				intent.putExtra("goodsId", info.goodsId+"");
				// Needed because mContext is only a Context and may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				
				// After launching, records a "goods" event carrying the item's goodsId and type.
				HashMap<String, String> valus = new HashMap<String, String>();
				valus.put("goodsId", info.goodsId+"");
				valus.put("type", info.type+"");
				MobclickAgent.onEvent(mContext,"goods",valus );
			}
		});
	}
	
	/**
	 * A null info leaves the tile unchanged. Picasso first resizes to iconWidth by iconHeight,
	 * then the transformation below picks a path.
	 */
	@Override
	public void setItemValue(AdPushInfo info) {
		if (info != null) {
			String url = info.picUrl;
			
			Picasso.with(mContext).load(url).resize(iconWidth, iconHeight)
					.transform(new Transformation() {
						@Override
						public String key() {
							return "square()";
						}

						// Pictures at least as large as the tile on both sides go through
						// extractMiniThumb, others through zoomBitmap, both aimed at iconWidth by
						// iconHeight. The result is then rounded with radius 15, and the source is
						// recycled when a new bitmap comes back, as Picasso expects.
						@Override
						public Bitmap transform(Bitmap bitmap) {
							Bitmap disBitmap;
							if (bitmap.getWidth() >= iconWidth
									&& bitmap.getHeight() >= iconHeight) {
								disBitmap = BitmapHelp.getInstance(mContext).createRoundConerImage(PictrueGet.extractMiniThumb(bitmap, iconWidth,
										iconHeight, false), iconWidth, iconHeight, 15);
							} else {
								disBitmap = BitmapHelp.getInstance(mContext).createRoundConerImage(PictrueGet.zoomBitmap(bitmap, iconWidth,
										iconHeight), iconWidth, iconHeight, 15);
							}
							if (bitmap != disBitmap) {
								bitmap.recycle();
							}
							return disBitmap;
						}
					}).into(iconView);
		}
		
	}

	/**
	 * Codes 1 and 2 do the same thing: set CENTER_CROP and show the bitmap from msg.obj in its
	 * view; other codes are ignored.
	 */
	Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1: 
					ItemData data = (ItemData) msg.obj;
					Bitmap bitmap = data.bitmap;
					ImageView view = data.imageView;
					view.setScaleType(ScaleType.CENTER_CROP);
					view.setImageBitmap(bitmap);
					break;
					
				case 2: 
					ItemData data2 = (ItemData) msg.obj;
					Bitmap bitmap_2 = data2.bitmap;
					ImageView view_2 = data2.imageView;
					view_2.setScaleType(ScaleType.CENTER_CROP);
					view_2.setImageBitmap(bitmap_2);
					break;
					
				default:
					break;
				}
			}
	};
	
	/**
	 * Holds what a handler message carries; one setValue overload fills only the bitmap and view,
	 * the other also the source bitmap and an animation.
	 */
	class ItemData {
		public Bitmap bitmap;
		public Bitmap srcBitmap;
		public ImageView imageView;
		public Animation anim;
		
		public void setValue(Bitmap bitmap,ImageView imageView) {
			this.bitmap = bitmap;
			this.imageView = imageView;
		}
		
		public void setValue(Bitmap bitmap,Bitmap srcbm,ImageView imageView,Animation anim) {
			this.bitmap = bitmap;
			this.srcBitmap = srcbm;
			this.imageView = imageView;
			this.anim = anim;
		}
	}

}

/*
 * Draws the user tile of the main page: an icon near the top and a single-line name near the
 * bottom that can scroll as a marquee. It is filled either from a UserInfo or with the default
 * text and drawable. Remote icons are loaded with Picasso, resized to the icon size, cut to a
 * circle by the inline Transformation, and set into iconView. MainPageLayout calls setNameSelect
 * on focus changes, which starts or stops the name's marquee.
 */
package com.obbetia.skyshopping.view.mainpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.util.BitmapHelp;
import com.obbetia.skyshopping.util.PictrueGet;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tianci.user.api.SkyUserApi;
import com.tianci.user.data.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class MainUserItem extends MainMetroView {
	private Context mContext;
	private ImageView iconView;
	private TextView nameView;
	/**
	 * iconWidth and iconHeight are set only after initView, at the end of the constructor, and
	 * getUserIcon reads them when loading. The height equals the width, so the icon is square.
	 */
	private int iconWidth = 0;
	private int iconHeight = 0;
	public MainUserItem(Context context, int width, int height) {
		super(context, width, height);
		mContext = context;
		initView();
		setBackgroundResource(R.drawable.main_page_user_item_bg);
		iconWidth = SkyScreenParams.getInstence(mContext).getResolutionValue(150);
		iconHeight = iconWidth;
	}
	
	private void initView(){
		iconView = new ImageView(mContext);
		FrameLayout.LayoutParams il_p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		il_p.gravity = Gravity.CENTER_HORIZONTAL;
		il_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(21);
		addView(iconView, il_p);
		
		nameView = new TextView(mContext);
		nameView.setTextColor(Color.WHITE);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
		// -1 repeats the marquee without limit; it scrolls only while the view is selected, see
		// setNameSelect.
		nameView.setMarqueeRepeatLimit(-1); 
		nameView.setGravity(Gravity.CENTER);
		nameView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(34));
		FrameLayout.LayoutParams name_p = new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(183), FrameLayout.LayoutParams.WRAP_CONTENT);
		name_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		name_p.bottomMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(18);
		addView(nameView, name_p);
	}
	
	/**
	 * info must not be null. A non-null nickname is shown; otherwise the real name is shown, even
	 * if it is null. Only an icon string starting with "http" is fetched; any other value,
	 * including null, shows the not-logged-in drawable.
	 */
	public void setItemValue(UserInfo info){
		if(info.userNickName != null){
			nameView.setText(info.userNickName);
		}else{
			nameView.setText(info.userRealName);
		}
		if(info.userIcon != null && info.userIcon.startsWith("http")){
			Log.v("MainUserItem","icon url ==    " + info.userIcon);
			getUserIcon(info.userIcon);
		}else{
			iconView.setImageResource(R.drawable.main_page_user_unlogin);
		}
	}
	
	public void setNameSelect(boolean selected){
		nameView.setSelected(selected);
	}
	
	public void setDefultValue(){
		nameView.setText(getResources().getString(R.string.user_item_defult));
		iconView.setImageResource(R.drawable.main_page_user_unlogin);
	}
	
	/**
	 * Replaces any earlier listener. A click opens the account manager and records a "goods" event
	 * labelled "userItem" through MobclickAgent.
	 */
	public void setItemClickEvent(){
		this.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SkyUserApi.showAccountManager(mContext, false);
				MobclickAgent.onEvent(mContext, "goods", "userItem");
			}
		});
	}
	
	class ItemData{
		public Bitmap bitmap;
		public ImageView imageView;
		public Animation anim;
		public void setValue(Bitmap bm,ImageView view){
			bitmap = bm;
			imageView = view;
		}
	}
	
	/**
	 * Message what 1 carries an ItemData, whose bitmap is shown center-cropped in its imageView;
	 * other what values are ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				ItemData data = (ItemData)msg.obj;
				Bitmap bitmap = data.bitmap;
				ImageView view = data.imageView;
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setImageBitmap(bitmap);
				break;
			}
		};
	};
	private void getUserIcon(String url){
		Picasso.with(mContext)
        .load(url)
        .resize(iconWidth, iconHeight)
        .transform(new Transformation() {
        	
			public Bitmap transform(Bitmap bitmap) {
				Bitmap disBitmap;
				// Bitmaps at least as large as the icon in both dimensions go through
				// extractMiniThumb, smaller ones through zoomBitmap. Either result is then cut to
				// a circle of radius iconWidth / 2, for example 75 when iconWidth is 150.
				if (bitmap.getWidth() >= iconWidth && bitmap.getHeight() >= iconHeight) {
					Bitmap bm = PictrueGet.extractMiniThumb(bitmap, iconWidth, iconHeight, true);
					disBitmap = BitmapHelp.getInstance(mContext).createCircleImage(bm, iconWidth / 2, iconWidth, iconHeight);
				} else {
					Bitmap bm = PictrueGet.zoomBitmap(bitmap,iconWidth, iconHeight);
					disBitmap = BitmapHelp.getInstance(mContext).createCircleImage(bm, iconWidth / 2, iconWidth, iconHeight);
				}
				return disBitmap;
			}

			// Picasso adds this key to the request's cache key. It is a constant, so it does not
			// change with iconWidth or iconHeight.
			public String key() {
				return "square()";
			}
		}).into(iconView);
	}
}

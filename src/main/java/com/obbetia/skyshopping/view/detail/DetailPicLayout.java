/*
 * Builds a full-size frame that shows a column of product detail pictures in a vertical
 * ScrollView, with a loading placeholder drawn underneath and a bottom-anchored shade layer on
 * top. The constructor stacks the children in back-to-front order. refreshImgIcons recycles the
 * bitmaps of the current image views, discards those views and creates one ImageView per URL.
 * Picasso then fills each of them asynchronously. Focus and click events of the ScrollView are
 * passed on to the OnDetailEventListener, if one is set.
 */
package com.obbetia.skyshopping.view.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.util.PictrueGet;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class DetailPicLayout extends FrameLayout {

	private ScrollView mScrollView;
	private LinearLayout imgContextLayout;
	public Context mContext;
	private List<ImageView> mImageViews;
	private LinearLayout loadLayout;
	private int iconWidth;
	
	private ImageView loadIconView;
    
	public DetailPicLayout(Context context) {
		super(context);
		mContext = context;
		
		// Must be set before initLoadLayout, which sizes the placeholder bitmap with it; the image
		// transformation in refreshImgIcons reads it too.
		iconWidth = SkyScreenParams.getInstence(mContext).getResolutionValue(1205);
		
		// The load layout is added before the scroll content, so it sits behind the pictures and
		// shows only where they do not cover it.
		initLoadLayout();
		init();
	}

	private OnDetailEventListener mListener;

	public void setOnDetailEventListener(OnDetailEventListener listener) {
		mListener = listener;
	}

	private void initLoadLayout() {
		loadLayout = new LinearLayout(mContext);
		loadLayout.setGravity(Gravity.CENTER);
		addView(loadLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		loadIconView = new ImageView(mContext);
		loadIconView.setImageResource(R.drawable.load_icon);
		loadLayout.addView(loadIconView);
		
		// The placeholder background is a bitmap filled with one solid color, its height taken
		// from the same screen scaling helper.
		Bitmap load_bg = Bitmap.createBitmap(iconWidth, 
				SkyScreenParams.getInstence(mContext).getResolutionValue(1080), Config.ARGB_8888);
		Canvas canvas = new Canvas(load_bg);
		canvas.drawColor(0xff475c74);
		
		loadLayout.setBackground(new BitmapDrawable(getResources(), load_bg));
	}

	private void init() {
		mImageViews = new ArrayList<ImageView>();

		View scrollContent = View.inflate(mContext, R.layout.scroll, null);

		LayoutParams content_p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		addView(scrollContent, content_p);

		// Added after the scroll content, so this shade layer is drawn above it along the bottom
		// edge.
		LinearLayout shaderLayout = new LinearLayout(mContext);
		shaderLayout.setBackgroundResource(R.drawable.detail_pic_bg);
		addView(shaderLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		mScrollView = (ScrollView) scrollContent.findViewById(R.id.myScroll);
		// The scroll bar starts hidden; changeListener shows it only while the ScrollView holds
		// focus.
		mScrollView.setVerticalScrollBarEnabled(false);

		imgContextLayout = new LinearLayout(mContext);
		imgContextLayout.setFocusable(false);
		imgContextLayout.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(imgContextLayout);

		// Posted so the focus request runs after the view has been attached and laid out, rather
		// than during construction.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.requestFocus();
			}
		});
		
		mScrollView.setOnFocusChangeListener(changeListener);
		mScrollView.setOnClickListener(clickListener);
	}

	// ===============interface========================================//

	public interface OnDetailEventListener {
		/**
		 * Receives the ScrollView focus state each time it changes.
		 */
		public void onDetalFocusChangeListener(boolean hasFocus);
		public void onDetailOnClickEvent();
	}

	
	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			mScrollView.setVerticalScrollBarEnabled(hasFocus);
			
			if (mListener != null) {
				mListener.onDetalFocusChangeListener(hasFocus);
			}
		}
	};
	
	OnClickListener clickListener  = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (mListener != null) {
				mListener.onDetailOnClickEvent();
			}
		}
	};
	

	// ===============show icon in scrollview========================================//

	public void recycleAllBitmap() {
		// Nothing happens before init has created the list; each view is handled by recycleBitmap.
		if (mImageViews != null) {
			int size = mImageViews.size();
			for (int i = 0; i < size; i++) {
				recycleBitmap(mImageViews.get(i));
			}
		}
	}

	private void recycleBitmap(ImageView view) {
		try {
			if (view.getDrawable() != null) {
				if (view.getDrawable() instanceof BitmapDrawable) {
					Bitmap oldBm = ((BitmapDrawable) (view.getDrawable()))
							.getBitmap();
					// The view is cleared before the bitmap is recycled, so it never tries to draw
					// a recycled bitmap. Drawables that are not BitmapDrawable are left as they
					// are, and any exception is dropped so the loop in recycleAllBitmap goes on.
					view.setImageBitmap(null);
					if (oldBm != null) {
						oldBm.recycle();
						System.gc();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A null list leaves the current pictures untouched, while an empty list clears them all.
	 * Views are added in URL order, and a null entry still gets an empty ImageView, keeping
	 * positions aligned with the list.
	 */
	public void refreshImgIcons(List<String> urls) {

		if (urls != null) {
			recycleAllBitmap();
			mImageViews.clear();
			imgContextLayout.removeAllViews();
			final int count = urls.size();
			for (int i = 0; i < count; i++) {
				ImageView iconView = new ImageView(mContext);
				iconView.setFocusable(false);
				mImageViews.add(iconView);
				imgContextLayout.addView(iconView, new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
				if (urls.get(i) != null) {
					// Kept out of Picasso's memory cache: recycleAllBitmap recycles what these views
					// show, so the cache must not hand it out again.
					Picasso.with(mContext).load(urls.get(i))
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.transform(new Transformation() {

						// The key is the fixed name this transformation reports to Picasso.
						@Override
						public String key() {
							return "square()";
						}

						// Widens only pictures narrower than iconWidth, passing the original
						// height: a 600 by 2000 source becomes zoomBitmap(bitmap, iconWidth,
						// 2000), while a wider one is returned unchanged. When a new bitmap is
						// made the source is recycled, as Picasso expects of a transformation that
						// returns a different bitmap.
						@Override
						public Bitmap transform(Bitmap bitmap) {
							
							Bitmap disBitmap;
							if (bitmap.getWidth() < iconWidth) {
								disBitmap = PictrueGet.zoomBitmap(bitmap, iconWidth, bitmap.getHeight());
							} else {
								disBitmap = bitmap;
							}

							if (bitmap != disBitmap) {
								bitmap.recycle();
							}

							return disBitmap;
						}
					}).into(iconView);
				}
			}
		}
	}
	
	/**
	 * Pairs a view with the bitmap that handler should put into it.
	 */
	class IconData {
		public ImageView view;
		public Bitmap bitmap;
	}
	
	/**
	 * Bound to the thread that builds the view, so its messages run there; what 0 shows the bitmap
	 * from msg.obj in its view, and other codes do nothing.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				IconData data = (IconData) msg.obj;
				data.view.setImageBitmap(data.bitmap);
				break;

			default:
				break;
			}
		}
		
	};
	
}

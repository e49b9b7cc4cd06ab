/*
 * Combines a title button with a drop-down list of GoodsProperty values below it, and merges the
 * events of both into one OnChooseItemListener. setScolleValue fills the list and shows its first
 * entry as the title, and a click in the list updates the title. Key presses on list rows are
 * filtered here: up on the first row and down on the last are swallowed, and left, right and back
 * are passed on. Other keys fall through to default focus handling.
 */
package com.obbetia.skyshopping.view.spechoose;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.skyshopping.webservice.GoodsProperty;
import com.obbetia.util.SkyScreenParams;

import java.util.List;

public class ChooseItemMainLayout extends FrameLayout {

	private ChooseItem chooseItem;
	private ChooseItemScoll chooseScoll;
	private Context mContext;

	public ChooseItemMainLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private OnChooseItemListener mListener;

	public void setOnChooseItemListener(OnChooseItemListener listener) {
		mListener = listener;
	}

	private void initView() {
		chooseItem = new ChooseItem(mContext);
		chooseItem.setOnItemEventListener(itemEventListener);
		// The title button is 212 by 78 units, and the list is 306 by 325 with a 63-unit top
		// margin, so the list starts 15 units (78 - 63) above the title's bottom edge.
		LayoutParams item_p = new LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(212),
				SkyScreenParams.getInstence(mContext).getResolutionValue(78));
		item_p.gravity = Gravity.CENTER_HORIZONTAL;
		addView(chooseItem, item_p);

		chooseScoll = new ChooseItemScoll(mContext);
		chooseScoll.setOnChooseEventListener(chooseEventListener);
		LayoutParams scoll_p = new LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(306),
				SkyScreenParams.getInstence(mContext).getResolutionValue(325));
		scoll_p.gravity = Gravity.CENTER_HORIZONTAL;
		scoll_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(63);
		addView(chooseScoll, scoll_p);
	}

	/**
	 * Set to the first property by setScolleValue or directly by callers; list clicks change only
	 * the title, not this value.
	 */
	private GoodsProperty curProperty;

	public void setCurProperty(GoodsProperty property) {
		curProperty = property;
	}

	public GoodsProperty getCurProperty() {
		return curProperty;
	}

	/**
	 * Does nothing until the list has values; id is a row's position, because row ids equal their
	 * list index.
	 */
	public void setScollItemFocus(int id) {
		if (chooseScoll.getScollValue() != null) {
			chooseScoll.setItemFocus(id);
		}
	}

	public void showChooseScoll() {
		if (chooseScoll.getScollValue() != null) {
			chooseScoll.showScoll();
		}
	}

	public void dismissChooseScoll() {
		chooseScoll.dismissScoll();
	}

	/**
	 * Mirrors the caption given to the title button, including null, which the button itself
	 * ignores.
	 */
	private String curChooseScollItem;

	public void setItemTitle(String title) {
		curChooseScollItem = title;
		chooseItem.setItemTitle(curChooseScollItem);
	}

	public String getChooseTitle() {
		return curChooseScollItem;
	}

	public void setScolleValue(List<GoodsProperty> propertys) {
		// A null or empty list is ignored, and the previous property, title and list stay.
		if (propertys != null && propertys.size() > 0) {
			setCurProperty(propertys.get(0));
			setItemTitle(propertys.get(0).propertyName);
			chooseScoll.setValue(propertys);
		}
	}

	public interface OnChooseItemListener {
		public void onTitleItemFocusChange(View v, boolean hasFocus);

		public void onTitleItemClickEvent(View v);

		public void onScollItemFocusChange(View v, boolean hasFocus);

		public void onScollItemClickEvent(View v, GoodsProperty property);

		public void onScollItemOnKeyEvent(View v, int keyCode);
	}

	ChooseItemScoll.OnChooseEventListener chooseEventListener = new ChooseItemScoll.OnChooseEventListener() {

		@Override
		public boolean onItemOnKeyEvent(View v, int keyCode, int count) {
			boolean isOnkey = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (v.getId() == 0) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (v.getId() == count - 1) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mListener != null) {
					mListener.onScollItemOnKeyEvent(v, keyCode);
				}
				isOnkey = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mListener != null) {
					mListener.onScollItemOnKeyEvent(v, keyCode);
				}
				isOnkey = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				if (mListener != null) {
					// Back reports this layout rather than the focused row, so the receiver gets
					// the whole chooser.
					mListener.onScollItemOnKeyEvent(
							ChooseItemMainLayout.this, keyCode);
				}
				isOnkey = true;
				break;
			default:
				isOnkey = false;
				break;
			}

			return isOnkey;
		}

		@Override
		public void onItemFocusEvent(View v, boolean hasFocus) {
			if (mListener != null) {
				mListener.onScollItemFocusChange(v, hasFocus);
			}
		}

		@Override
		public void onItemClickEvent(View v, GoodsProperty property) {
			// The clicked property's name becomes the title, and the listener gets this layout
			// rather than the row view.
			setItemTitle(property.propertyName);
			if (mListener != null) {
				mListener.onScollItemClickEvent(ChooseItemMainLayout.this,
						property);
			}
		}

	};

	ChooseItem.OnItemEventListener itemEventListener = new ChooseItem.OnItemEventListener() {

		@Override
		public void onItemFocusChange(View v, boolean hasFocus) {
			if (mListener != null) {
				mListener.onTitleItemFocusChange(v, hasFocus);
			}
		}

		@Override
		public void onItemClickEvent(View v) {
			if (mListener != null) {
				// Clicks report this layout as the view, while focus changes pass the button
				// itself.
				mListener.onTitleItemClickEvent(ChooseItemMainLayout.this);
			}
		}

	};
}

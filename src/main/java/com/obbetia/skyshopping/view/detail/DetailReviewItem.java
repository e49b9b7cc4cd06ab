/*
 * Shows one review as two stacked text lines, a name over its content, both indented by the same
 * scaled left margin on a transparent background. setItemValue fills the lines and
 * setTextAttribute applies scaled text size, color and alpha.
 */
package com.obbetia.skyshopping.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.util.SkyScreenParams;

public class DetailReviewItem extends LinearLayout {

	private TextView nameView;
	private TextView contentView;
	private Context mContext;
	public DetailReviewItem(Context context) {
		super(context);
		mContext =  context;
		setFocusable(false);
		setOrientation(LinearLayout.VERTICAL);
		
		initView();
		setBackgroundColor(Color.TRANSPARENT);
	}

	private void initView() {
		nameView = new TextView(mContext);
		setTextAttribute(nameView, 30, "98acc0", 255);
		LayoutParams name_p = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		name_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(43);
		addView(nameView, name_p);
		
		contentView = new TextView(mContext);
		setTextAttribute(contentView, 30, "ffffff", 255);
		// The content line gets a fixed scaled width so long text wraps within it, while the name
		// line sizes to its text.
		LayoutParams content_p = new LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(530),LayoutParams.WRAP_CONTENT);
		content_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(43);
		addView(contentView, content_p);
	}

	/**
	 * A null argument leaves that line's previous text in place.
	 */
	public void setItemValue(String name,String content) {
		if (name != null) {
			nameView.setText(name);
		}
		
		if (content != null) {
			contentView.setText(content);
		}
	}

	private void setTextAttribute(TextView view, int size, String color,
			int alpha) {
			// The size is converted by getTextDpiValue before use; color and alpha are handed to
			// settextAlpha.
			view.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(
					size));
			SkyScreenParams.getInstence(mContext).settextAlpha(view, alpha, color);
	}

}

/*
 * Builds one row of a logistics timeline. On the left is a narrow column with a dot icon above a
 * line that stretches to the row's full height. On the right is a column with a time text above a
 * content text. OrderFormDetailLogisticsLayout creates one row per LogisticsInfo and fills it
 * through setItemValue.
 */
package com.obbetia.skyshopping.view.oderform_detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.util.SkyScreenParams;

public class OrderFormDetailLogisticsItem extends LinearLayout {
	private Context mContext;
	private LinearLayout timeLineLayout;
	private ImageView timeLineIcon;
	private ImageView timeLineLine;
	private TextView timeText;
	private TextView contentText;
	public OrderFormDetailLogisticsItem(Context context) {
		super(context);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		initView();
	}

	private void initView(){
		timeLineLayout = new LinearLayout(mContext);
		timeLineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		timeLineLayout.setOrientation(LinearLayout.VERTICAL);
		// The MATCH_PARENT height lets the line below run the whole height of the row, so the
		// lines of consecutive rows join into one timeline.
		addView(timeLineLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

		timeLineIcon = new ImageView(mContext);
		timeLineIcon.setBackgroundResource(R.drawable.logistics_time_icon);
		timeLineLayout.addView(timeLineIcon, new LinearLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(8), SkyScreenParams.getInstence(mContext).getResolutionValue(7)));
		timeLineLine = new ImageView(mContext);
		timeLineLine.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
		timeLineLayout.addView(timeLineLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// This bottom padding is the gap between consecutive entries. It counts toward the row
		// height, so the timeline line also spans it.
		contentLayout.setPadding(0, 0, 0, SkyScreenParams.getInstence(mContext).getResolutionValue(40));
		LinearLayout.LayoutParams c_p = new LinearLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(830), 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		timeText = new TextView(mContext);
		timeText.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(30));
		timeText.setTextColor(Color.WHITE);
		Paint tPaint =  timeText.getPaint();
		contentLayout.addView(timeText);
		c_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(26);
		// The paint is read after the text size is set, so its metrics match that size. The margin
		// is then reduced by half of |ascent - |descent||, the same correction MainPageLayout
		// applies to its title.
		c_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(10) - (int)Math.abs(((tPaint.ascent() - Math.abs(tPaint.descent()))/2));
		addView(contentLayout, c_p);

		contentText = new TextView(mContext);
		contentText.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(30));
		contentText.setTextColor(Color.WHITE);
		contentLayout.addView(contentText);
	}
	/**
	 * Both strings go straight to setText, so a null shows as empty text.
	 */
	public void setItemValue(String time, String content){
		timeText.setText(time);
		contentText.setText(content);
	}
}

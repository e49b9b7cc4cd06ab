/*
 * Builds the right-hand description column of a goods detail page: a bold title, rows for postage,
 * quality, seller phone and a star rating, then a framed, scrollable review box. The constructor
 * lays everything out once through initView. setDetailData later fills the texts, sets the rating
 * bar and rebuilds the review list from a GoodsInfoData. The review scroll view can take focus
 * only while reviews exist. Its focus changes go to an OnExplainEventListener together with the
 * framed box, so an outer layout can draw a highlight around it.
 */
package com.obbetia.skyshopping.view.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.data.GoodsInfoData;
import com.obbetia.util.SkyScreenParams;

import java.util.List;

public class DetailExplainLayout extends LinearLayout {

	/**
	 * Receives the review box, not the inner scroll view, each time the scroll view gains or loses
	 * focus.
	 */
	public interface OnExplainEventListener {
		void onExplainFocusEvent(View v, boolean hasFocus);
	}

	private TextView titleView;
	private LinearLayout reviewListLayout;

	private View scrollContent;
	private Context mContext;
	private TextView postageValueView;
	private SeekBar appraisalBar;
	private TextView sell_PhoneValueView;
	private ScrollView mScrollView;
	private TextView postageView;
	private TextView qualityView;
	private TextView sell_PhoneView;
	private TextView appraisalView;
	private TextView qualityValueView;
	private TextView tipsView;
	private LinearLayout detailLayout;

	/**
	 * Optional; focus changes are still handled without it, and only the callback is skipped.
	 */
	private OnExplainEventListener mListener;

	public DetailExplainLayout(Context context) {
		super(context);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		initView();
	}

	public void setOnExplainEventListener(OnExplainEventListener listener) {
		mListener = listener;
	}

	/**
	 * A null title, postage or quality value leaves whatever text that view already shows, so a
	 * reused layout can keep values from an earlier call.
	 */
	public void setDetailData(GoodsInfoData data) {
		if (data.getTitle() != null) {
			titleView.setText(data.getTitle());
		}
		if (data.getDistributionCharge() != null) {
			postageValueView.setText(data.getDistributionCharge());
		}
		if (data.getQA() != null) {
			qualityValueView.setText(data.getQA());
		}
		// The star level is truncated toward zero and the bar clamps it into 0..100. For example,
		// 87.9 becomes 87, which reveals 87 percent of the full-rating image.
		appraisalBar.setProgress((int) data.getStarLevel());

		List<GoodsInfoData.UserEvaluation> evaluations = data.getListUserEvaluation();
		// With reviews, the placeholder is hidden and the scroll view becomes focusable, so key
		// focus can enter it and scroll it.
		if (evaluations != null && evaluations.size() > 0) {
			tipsView.setVisibility(View.INVISIBLE);
			mScrollView.setFocusable(true);
			mScrollView.setFocusableInTouchMode(true);
			// Every item except the first uses this top margin, so the list starts flush with the top
			// of the box.
			LayoutParams item_p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			item_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(37);
			int size = evaluations.size();
			// Clearing first keeps repeated calls from stacking old review rows under the new
			// ones.
			reviewListLayout.removeAllViews();
			for (int i = 0; i < size; i++) {
				DetailReviewItem item = new DetailReviewItem(mContext);
				String user = evaluations.get(i).user;
				String content = evaluations.get(i).content;
				// Each row shows the user name followed by a full-width colon, then the review
				// text.
				item.setItemValue(user + "：", content);
				if (i != 0) {
					item.setLayoutParams(item_p);
				}
				reviewListLayout.addView(item);
			}
		} else {
			// With no reviews, the list is emptied, the placeholder text shows, and the scroll
			// view stops being focusable, so focus navigation skips the empty box.
			reviewListLayout.removeAllViews();
			tipsView.setVisibility(View.VISIBLE);
			mScrollView.setFocusable(false);
			mScrollView.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Children are added in vertical order: title, the container for the detail rows, then the
	 * review box. initDetailView must run after detailLayout exists, because it adds its rows into
	 * that container.
	 */
	private void initView() {
		titleView = new TextView(mContext);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.getPaint().setFakeBoldText(true);
		setTextAttribute(titleView, 46, "d0d3d3", 255);
		LayoutParams title_p = new LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(605), SkyScreenParams
				.getInstence(mContext).getResolutionValue(170));
		title_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(77);
		title_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(50);
		addView(titleView, title_p);

		detailLayout = new LinearLayout(mContext);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams detail_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		detail_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(77);
		detail_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(26);
		addView(detailLayout, detail_p);

		initDetailView();
		initReviewViewByScroll();
	}

	private void initReviewViewByScroll() {
		LayoutParams review_p = new LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(612), SkyScreenParams
				.getInstence(mContext).getResolutionValue(484));
		review_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(55);
		review_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(38);

		// The inflated layout is treated as a FrameLayout so the placeholder text can be layered,
		// centered, over the scroll view it contains.
		scrollContent = View.inflate(mContext, R.layout.scroll, null);
		scrollContent.setBackgroundResource(R.drawable.detail_review_bg);
		scrollContent.setPadding(0, SkyScreenParams.getInstence(mContext).getResolutionValue(20), 0, SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20));
		addView(scrollContent, review_p);

		tipsView = new TextView(mContext);
		tipsView.setText(R.string.no_raisal);
		// Starts hidden; setDetailData decides whether it shows.
		tipsView.setVisibility(View.INVISIBLE);
		tipsView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		SkyScreenParams.getInstence(mContext).settextAlpha(tipsView, 102, "ffffff");
		((FrameLayout) scrollContent).addView(tipsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mScrollView = (ScrollView) scrollContent.findViewById(R.id.myScroll);
		// Not focusable until setDetailData finds reviews.
		mScrollView.setFocusable(false);
		mScrollView.setFocusableInTouchMode(false);
		mScrollView.setVerticalScrollBarEnabled(false);

		reviewListLayout = new LinearLayout(mContext);
		reviewListLayout.setFocusable(false);
		reviewListLayout.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(reviewListLayout);
		// The scroll bar starts disabled and the listener toggles it, so it appears only while the
		// box has focus.
		mScrollView.setOnFocusChangeListener(listFocusChangeListener);
	}

	/** 详情ITEM布局 **/
	@SuppressLint("RtlHardcoded")
	private void initDetailView() {
		// Shared by the quality, seller phone and rating rows, so all three get the same top
		// margin once it is set below.
		LayoutParams detail_item_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		postageView = new TextView(mContext);
		postageView.setText(R.string.postage);
		setTextAttribute(postageView, 36, "a5b5bf", 255);

		postageValueView = new TextView(mContext);
		setTextAttribute(postageValueView, 36, "ffffff", 255);

		// Its own params, so the top margin set below for the later rows does not reach it.
		detailLayout.addView(creatDetailItem(postageView, postageValueView), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		detail_item_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(13);
		qualityView = new TextView(mContext);
		qualityView.setText(R.string.quality);
		setTextAttribute(qualityView, 36, "a5b5bf", 255);

		qualityValueView = new TextView(mContext);
		setTextAttribute(qualityValueView, 36, "ffffff", 255);
		detailLayout.addView(creatDetailItem(qualityView, qualityValueView), detail_item_p);

		sell_PhoneView = new TextView(mContext);
		sell_PhoneView.setText(R.string.sell_phone);
		setTextAttribute(sell_PhoneView, 36, "a5b5bf", 255);

		sell_PhoneValueView = new TextView(mContext);
		setTextAttribute(sell_PhoneValueView, 36, "ffffff", 255);
		sell_PhoneValueView.setText("12345678");
		detailLayout.addView(creatDetailItem(sell_PhoneView, sell_PhoneValueView), detail_item_p);

		appraisalView = new TextView(mContext);
		appraisalView.setText(R.string.appraisal);
		setTextAttribute(appraisalView, 36, "a5b5bf", 255);
		appraisalBar = new SeekBar(mContext);
		Drawable[] ratingLayers = new Drawable[2];
		// Layer 1 is the full-star image wrapped in a ClipDrawable, which reveals more of it from
		// the left as the progress level rises. Layer 0, the empty-star image, stays fully drawn
		// underneath.
		ratingLayers[1] = new ClipDrawable(getResources().getDrawable(R.drawable.rating_full), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		ratingLayers[0] = getResources().getDrawable(R.drawable.rating_empty);
		appraisalBar.setProgressDrawable(new LayerDrawable(ratingLayers));
		appraisalBar.setFocusable(false);
		// With no thumb and no focus, the bar serves only as a read-only rating display.
		appraisalBar.setThumb(null);
		appraisalBar.setMax(100);
		LayoutParams bar_p = new LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(210), LayoutParams.WRAP_CONTENT);
		appraisalBar.setLayoutParams(bar_p);
		detailLayout.addView(creatDetailItem(appraisalView, appraisalBar), detail_item_p);
	}

	/**
	 * The size is scaled through SkyScreenParams, then the alpha (0..255) and a hex color string
	 * without a leading # are passed to settextAlpha.
	 */
	private void setTextAttribute(TextView view, int size, String color, int alpha) {
		view.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(size));
		SkyScreenParams.getInstence(mContext).settextAlpha(view, alpha, color);
	}

	/**
	 * Builds one horizontal, centered row with the label first and its value after it.
	 */
	private LinearLayout creatDetailItem(TextView view, View valueView) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(view);
		layout.addView(valueView);
		return layout;
	}

	OnFocusChangeListener listFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The scroll bar shows only while the box is focused. The listener receives
			// scrollContent, so any highlight surrounds the whole background box.
			mScrollView.setVerticalScrollBarEnabled(hasFocus);
			if (mListener != null) {
				mListener.onExplainFocusEvent(scrollContent, hasFocus);
			}
		}
	};

}

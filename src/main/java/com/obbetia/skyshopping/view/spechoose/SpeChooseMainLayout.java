/*
 * Builds a full-screen panel for choosing the quantity and spec options of one goods item and then
 * moving on with a Next button. The constructor creates every child view at a fixed size and
 * margin taken from SkyScreenParams. refreshPageData then fills the views from a GoodsInfoData and
 * builds one ChooseItemMainLayout per property-map entry. Two focus frames show the focus:
 * focusFrame follows countView, nextBtn and the chooser titles, while chooseItemFocusFram follows
 * items inside an open chooser list, and the chooser listener swaps which of the two is visible.
 * D-pad left and right on countView change payCount and the shown total. Next reports the count to
 * OnChooseOnClickListener, and callers read the choices through getPayCount, getCurChoosPropertys
 * and getSpeChoose.
 */
package com.obbetia.skyshopping.view.spechoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.data.GoodsInfoData;
import com.obbetia.skyshopping.util.BitmapHelp;
import com.obbetia.skyshopping.webservice.GoodsProperty;
import com.obbetia.ui.api.CircleImageView;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Children sit in a FrameLayout and are placed only by their left and top margins. Draw order
 * follows add order, so focusFrame (added first) draws beneath everything and chooseItemFocusFram
 * (added last) draws above everything.
 */
public class SpeChooseMainLayout extends FrameLayout {

	private Context mContext;

	private MyFocusFrame focusFrame;
	private LinearLayout loadLayout;
	private ImageView loadIconView;
	private TextView titleView;
	private ImageView titleLineView;
	private CircleImageView iconView;
	private TextView iconTitleView;
	private TextView subTitleView;
	private TextView countView;
	private TextView priceView;
	private ImageView speLineView;
	private LinearLayout speChooseContent;
	private HorizontalScrollView chooseScrollView;
	private LinearLayout chooseLayout;
	private TextView nextBtn;
	/**
	 * Holds one chooser per property-map entry, in the same order as chooseLayout's children. The
	 * getters read them in this order.
	 */
	private List<ChooseItemMainLayout> chooseBtns;
	private MyFocusFrame chooseItemFocusFram;
	/**
	 * The quantity, never below 1: the left key stops at 1 and refreshPageData resets it to 1.
	 */
	private int payCount = 1;
	/**
	 * Passed to both focus frames and added on every side of each focus rectangle, so a frame
	 * covers its target plus this margin.
	 */
	private int shaderSize = 0;
	/**
	 * Set in initLoadLayout and reused by initTitleView for iconView, so initLoadLayout must run
	 * first.
	 */
	private int iconWidth;
	private int iconHeight;

	/**
	 * The last non-null data given to refreshPageData; refreshPayTotal takes the unit price from
	 * it.
	 */
	private GoodsInfoData curData;
	private OnChooseOnClickListener mListener;

	public SpeChooseMainLayout(Context context) {
		super(context);
		mContext = context;
		chooseBtns = new ArrayList<ChooseItemMainLayout>();
		shaderSize = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(47);
		focusFrame = new MyFocusFrame(mContext, shaderSize);
		focusFrame.setInterpolator(new AccelerateDecelerateInterpolator());
		focusFrame.setImgResourse(R.drawable.ui_sdk_btn_focuse);
		// Sized to nextBtn's 708 by 97 plus shaderSize on each side, with nextBtn's top margin of
		// 923 less shaderSize. The frame therefore starts out around the button before any focus
		// event.
		LayoutParams focus_p = new LayoutParams(SkyScreenParams.getInstence(
				mContext).getResolutionValue(708)
				+ shaderSize * 2, SkyScreenParams.getInstence(mContext)
				.getResolutionValue(97)
				+ shaderSize * 2);
		focus_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(606) - shaderSize;
		focus_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(923) - shaderSize;
		focusFrame.setLayoutParams(focus_p);
		addView(focusFrame);

		// Order matters: initLoadLayout sets iconWidth and iconHeight before initTitleView uses
		// them. iconView is added after loadLayout at the same place and size, so it draws over
		// the placeholder.
		initLoadLayout();
		initTitleView();
		initIconTitleView();
		initCountView();
		initNextBtn();
		initSpeView();

		// Hidden until a chooser's list is opened by onTitleItemClickEvent.
		chooseItemFocusFram = new MyFocusFrame(mContext, shaderSize);
		chooseItemFocusFram
				.setInterpolator(new AccelerateDecelerateInterpolator());
		chooseItemFocusFram
				.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
		chooseItemFocusFram.setVisibility(INVISIBLE);
		addView(chooseItemFocusFram);
	}

	public void setOnChooseOnClickListener(OnChooseOnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Builds the image placeholder: a centered load icon on a rounded, solid-colour background the
	 * size of the goods picture.
	 */
	private void initLoadLayout() {
		iconWidth = SkyScreenParams.getInstence(mContext).getResolutionValue(
				687);
		iconHeight = SkyScreenParams.getInstence(mContext).getResolutionValue(
				522);
		loadLayout = new LinearLayout(mContext);
		loadLayout.setGravity(Gravity.CENTER);
		LayoutParams load_p = new LayoutParams(iconWidth, iconHeight);
		load_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(120);
		load_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(250);
		addView(loadLayout, load_p);

		loadIconView = new ImageView(mContext);
		loadIconView.setImageResource(R.drawable.load_icon);
		loadLayout.addView(loadIconView);
		// Fills an icon-sized bitmap with one colour, then BitmapHelp rounds its corners with
		// radius 15.0f to make the placeholder background.
		Bitmap load_bg = Bitmap.createBitmap(iconWidth, iconHeight,
				Bitmap.Config.ARGB_8888);
		new Canvas(load_bg).drawColor(0xff475c74);
		Bitmap disBitmap = BitmapHelp.getInstance(mContext)
				.createRoundConerImage(load_bg, iconWidth, iconHeight, 15.0f);
		loadLayout.setBackground(new BitmapDrawable(getResources(), disBitmap));
	}

	private void initTitleView() {
		titleView = new TextView(mContext);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(60));
		SkyScreenParams.getInstence(mContext).settextAlpha(titleView, 51,
				"ffffff");
		titleView.setText(R.string.spe_title);
		Paint tPaint = titleView.getPaint();
		tPaint.setFakeBoldText(true);
		LayoutParams title_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(90);
		// Since ascent is negative, this subtracts half of |ascent| + descent. For example, ascent
		// -50 and descent 12 give 31, so the text box starts 31 above the 100 mark. The paint is
		// read after setTextSize, so the metrics match the final size.
		title_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(100)
				- (int) (Math.abs(tPaint.ascent() - Math.abs(tPaint.descent())) / 2);
		addView(titleView, title_p);

		titleLineView = new ImageView(mContext);
		titleLineView
				.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
		LayoutParams title_line_p = new LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(657),
				LayoutParams.WRAP_CONTENT);
		// No left margin, so the line starts at the panel's left edge.
		title_line_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(156);
		addView(titleLineView, title_line_p);

		iconView = new CircleImageView(mContext);
		iconView.setCornerRadiu(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(15));
		LayoutParams icon_p = new LayoutParams(iconWidth, iconHeight);
		icon_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(120);
		icon_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(250);

		addView(iconView, icon_p);
	}

	private void initIconTitleView() {
		iconTitleView = new TextView(mContext);
		iconTitleView.getPaint().setFakeBoldText(true);
		iconTitleView.setSingleLine(true);
		iconTitleView.setEllipsize(TextUtils.TruncateAt.END);
		iconTitleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(46));
		SkyScreenParams.getInstence(mContext).settextAlpha(iconTitleView, 255,
				"c3c8ce");
		// Fixed width of 910 together with single line and END ellipsize, so a long title is cut
		// off with an ellipsis instead of wrapping.
		LayoutParams iconTitle_p = new LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(910),
				LayoutParams.WRAP_CONTENT);
		iconTitle_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(880);
		iconTitle_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(267);
		addView(iconTitleView, iconTitle_p);

		subTitleView = new TextView(mContext);
		subTitleView.getPaint().setFakeBoldText(true);
		subTitleView.setSingleLine(true);
		subTitleView.setEllipsize(TextUtils.TruncateAt.END);
		subTitleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(32));
		SkyScreenParams.getInstence(mContext).settextAlpha(subTitleView, 127,
				"c3c8ce");
		LayoutParams sunTitle_p = new LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(910),
				LayoutParams.WRAP_CONTENT);
		sunTitle_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(880);
		sunTitle_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(353);
		addView(subTitleView, sunTitle_p);

	}

	private void initCountView() {
		// One horizontal row holding, in order: count label, left arrow, countView, right arrow,
		// price label and priceView. Only countView in this row takes focus; the arrows are plain
		// images.
		LinearLayout contentView = new LinearLayout(mContext);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams content_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		content_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(880);
		content_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(476);
		addView(contentView, content_p);

		TextView countTitleView = new TextView(mContext);
		countTitleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(countTitleView, 255,
				"b5babb");
		countTitleView.setText(R.string.spe_count);
		contentView.addView(countTitleView);
		ImageView leftArrow = new ImageView(mContext);
		leftArrow.setBackgroundResource(R.drawable.left);
		LinearLayout.LayoutParams left_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		left_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(50);
		contentView.addView(leftArrow, left_p);

		countView = new TextView(mContext);
		countView.setFocusable(true);
		countView.setTag("countView");
		// The shared focus and key listeners tell this view apart by its "countView" tag.
		countView.setOnFocusChangeListener(focusChangeListener);
		countView.setOnKeyListener(keyListener);
		countView.setText("" + payCount);
		countView.getPaint().setFakeBoldText(true);
		countView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(countView, 255,
				"ffffff");
		LinearLayout.LayoutParams count_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		count_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(90);
		contentView.addView(countView, count_p);

		ImageView rightArrow = new ImageView(mContext);
		rightArrow.setBackgroundResource(R.drawable.right);
		LinearLayout.LayoutParams right_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		right_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(90);
		contentView.addView(rightArrow, right_p);

		TextView priceTitleView = new TextView(mContext);
		priceTitleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(priceTitleView, 255,
				"b5babb");
		priceTitleView.setText(R.string.spe_price);
		LinearLayout.LayoutParams priceTitle_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceTitle_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(132);
		contentView.addView(priceTitleView, priceTitle_p);

		priceView = new TextView(mContext);
		priceView.getPaint().setFakeBoldText(true);
		priceView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(58));
		priceView.setTextColor(0xffff9b23);
		LinearLayout.LayoutParams payNum_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		payNum_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(40);
		contentView.addView(priceView, payNum_p);

		speLineView = new ImageView(mContext);
		speLineView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
		LayoutParams speLine_p = new LayoutParams(SkyScreenParams.getInstence(
				mContext).getResolutionValue(950), LayoutParams.WRAP_CONTENT);
		speLine_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(865);
		speLine_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(600);
		addView(speLineView, speLine_p);
	}

	/**
	 * Builds the spec row: a label followed by a fixed-width scroll view, whose inner chooseLayout
	 * is refilled by setSpeChooseItem.
	 */
	private void initSpeView() {
		speChooseContent = new LinearLayout(mContext);
		speChooseContent.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams content_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		content_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(880);
		content_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(650);
		addView(speChooseContent, content_p);

		TextView sepTitleView = new TextView(mContext);
		sepTitleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(sepTitleView, 255,
				"b5babb");
		sepTitleView.setText(R.string.spe_choose);
		LinearLayout.LayoutParams title_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20);
		speChooseContent.addView(sepTitleView, title_p);

		// The horizontal row of choosers scrolls sideways inside it, 854 wide.
		chooseScrollView = new HorizontalScrollView(mContext);
		chooseScrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams scroll_p = new LinearLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(854),
				LayoutParams.WRAP_CONTENT);
		speChooseContent.addView(chooseScrollView, scroll_p);

		chooseLayout = new LinearLayout(mContext);
		chooseLayout.setGravity(Gravity.CENTER_VERTICAL);
		chooseLayout.setOrientation(LinearLayout.HORIZONTAL);
		chooseScrollView.addView(chooseLayout);
	}

	/**
	 * Builds the centered Next button, which is the first view to get focus.
	 */
	private void initNextBtn() {
		nextBtn = new TextView(mContext);
		nextBtn.setFocusable(true);
		nextBtn.setText(R.string.spe_next);
		nextBtn.setTag("next");
		nextBtn.setGravity(Gravity.CENTER);
		nextBtn.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
		nextBtn.setOnClickListener(nextClickListener);
		nextBtn.setOnFocusChangeListener(focusChangeListener);
		nextBtn.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(36));
		nextBtn.setTextColor(Color.WHITE);
		LayoutParams next_p = new LayoutParams(SkyScreenParams.getInstence(
				mContext).getResolutionValue(708),
				SkyScreenParams.getInstence(mContext).getResolutionValue(97));
		next_p.gravity = Gravity.CENTER_HORIZONTAL;
		next_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(923);
		addView(nextBtn, next_p);
		// The posted runnable runs after the view is attached. It gives nextBtn focus and puts
		// focusFrame at its starting position on the button.
		nextBtn.post(new Runnable() {

			@Override
			public void run() {
				if (!nextBtn.hasFocus()) {
					nextBtn.requestFocus();
				}
				focusFrame.initStarPosition(nextBtn);
			}
		});

		// Requests focus again 200 ms later, so nextBtn holds focus even if another view took it
		// in between.
		nextBtn.postDelayed(new Runnable() {

			@Override
			public void run() {
				nextBtn.requestFocus();
			}
		}, 200);
	}

	/**
	 * Places focusFrame around v's on-screen rectangle, padded by shaderSize plus 40 horizontally
	 * and 12 vertically per side. For example, with those values at 47, 40 and 12, a view at x
	 * 1200 and 30 wide gives x 1113 and width 30+94+80 = 204.
	 */
	private void changFocusPositionToCountView(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0] - shaderSize
				- SkyScreenParams.getInstence(mContext).getResolutionValue(40);
		int y = location[1]
				- shaderSize
				- SkyScreenParams.getInstence(mContext)
						.getResolutionValue(12);

		int width = v.getWidth()
				+ shaderSize
				* 2
				+ SkyScreenParams.getInstence(mContext)
						.getResolutionValue(40) * 2;
		int height = v.getHeight()
				+ shaderSize
				* 2
				+ SkyScreenParams.getInstence(mContext).getResolutionValue(12)
				* 2;
		focusFrame.changeFocusPos(x, y, width, height);
	}

	/**
	 * Null data is ignored and the old content stays. Title, brief, price and picture are each
	 * replaced only when present, so a missing title keeps the previous goods' title on screen.
	 */
	public void refreshPageData(GoodsInfoData data) {
		if (data != null) {
			curData = data;
			// New goods start again at a count of 1.
			payCount = 1;
			countView.setText("" + payCount);
			if (data.getGoodsPrice() != null) {
				// payCount was just reset to 1, so the unit price is also the total shown.
				refreshPayNum(data.getGoodsPrice());
			}
			// Loads only the first image, and only when the list has one and it is non-null.
			if (data.getImageList().size() > 0
					&& data.getImageList().get(0) != null) {
				setIconValue(data.getImageList().get(0));
			}
			if (data.getTitle() != null) {
				iconTitleView.setText(data.getTitle());
			}
			if (data.getGoodsBrief() != null) {
				subTitleView.setText(data.getGoodsBrief());
			}
			Map<String, List<GoodsProperty>> propertys = data
					.getGoodsProperty();
			// A null or empty property map hides the chooser row and removes the choosers already
			// built.
			if (propertys != null && !propertys.isEmpty()) {
				speChooseContent.setVisibility(VISIBLE);
				setSpeChooseItem(propertys);
			} else {
				speChooseContent.setVisibility(GONE);
				chooseLayout.removeAllViews();
				chooseBtns.clear();
			}
		}
	}

	/**
	 * Rebuilds all choosers in the map's iteration order, each filled with that entry's property
	 * list. Every chooser after the first shares item_p, whose negative left margin of 60 pulls it
	 * left onto its neighbour.
	 */
	private void setSpeChooseItem(Map<String, List<GoodsProperty>> propertys) {
		LinearLayout.LayoutParams item_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		item_p.leftMargin = -SkyScreenParams.getInstence(mContext)
				.getResolutionValue(60);
		int i = 0;
		chooseLayout.removeAllViews();
		chooseBtns.clear();
		for (Map.Entry<String, List<GoodsProperty>> entry : propertys
				.entrySet()) {
			List<GoodsProperty> value = entry.getValue();
			ChooseItemMainLayout chooseItemMainLayout = new ChooseItemMainLayout(
					mContext);
			chooseItemMainLayout.setOnChooseItemListener(chooseItemListener);
			chooseItemMainLayout.setScolleValue(value);
			if (i != 0) {
				chooseItemMainLayout.setLayoutParams(item_p);
			}
			chooseLayout.addView(chooseItemMainLayout);
			chooseBtns.add(chooseItemMainLayout);
			i++;
		}
	}

	public int getPayCount() {
		return payCount;
	}

	/**
	 * Returns one entry per chooser, in display order. chooseBtns is set in the constructor and
	 * never reassigned, so the result is a list, empty when there are no choosers.
	 */
	public List<GoodsProperty> getCurChoosPropertys() {
		List<GoodsProperty> curPropertys = null;
		if (chooseBtns != null) {
			curPropertys = new ArrayList<GoodsProperty>();
			for (int i = 0; i < chooseBtns.size(); i++) {
				curPropertys.add(chooseBtns.get(i).getCurProperty());
			}
		}
		return curPropertys;
	}

	/**
	 * Joins every chooser's title with commas, e.g. titles "Red" and "XL" give "Red,XL"; with no
	 * choosers the result is "".
	 */
	public String getSpeChoose() {
		String spe = "";
		if (chooseBtns != null) {
			for (int i = 0; i < chooseBtns.size(); i++) {
				if (i == 0) {
					spe += chooseBtns.get(i).getChooseTitle();
				} else {
					spe += "," + chooseBtns.get(i).getChooseTitle();
				}
			}
		}
		return spe;
	}

	/**
	 * Shows the given amount prefixed with "￥"; used for both the unit price and the total.
	 */
	private void refreshPayNum(String price) {
		priceView.setText("￥" + price);
	}

	/**
	 * The total is the count times the price, exact in decimal: a price of "89.9" and a count of 3
	 * shows "269.7". Without goods data or a price the total is left as it is.
	 */
	private void refreshPayTotal() {
		if (curData != null && curData.getGoodsPrice() != null) {
			// new BigDecimal throws NumberFormatException if the price string is not a decimal
			// number.
			refreshPayNum(new BigDecimal(curData.getGoodsPrice()).multiply(new BigDecimal(payCount)) + "");
		}
	}

	/**
	 * Picasso loads the picture asynchronously and sets it on iconView when it arrives.
	 */
	private void setIconValue(String url) {
		Picasso.with(mContext).load(url).into(iconView);
	}

	/**
	 * Reports countView's text, which always equals payCount as a string, because both are updated
	 * together.
	 */
	View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onNextEvent(countView.getText().toString());
			}
		}
	};

	/**
	 * When Next gains focus, the frame moves at once and message 3 clears the button's background
	 * 120 ms later. When it loses focus, that pending message is removed and the unfocused
	 * background restored, so passing through quickly never leaves the button blank.
	 */
	OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only countView and nextBtn use this listener, and both get their tags in their init
			// methods.
			String tag = v.getTag().toString();
			if (hasFocus) {
				if (tag.equals("countView")) {
					changFocusPositionToCountView(v);
				} else if (tag.equals("next")) {
					Message msg = handler.obtainMessage(3);
					msg.obj = v;
					handler.sendMessageDelayed(msg, 120);
					focusFrame.changeFocusPos(v);
				}

			} else {
				if (tag.equals("next")) {
					handler.removeMessages(3, v);
					v.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
				}
			}
		}
	};

	/**
	 * Handles only key-down on countView. Left stops at 1 but still consumes the key, so focus
	 * does not move left from countView. Right adds one each press. The reposition is posted so it
	 * runs after the new text is laid out, because the width can change, as from 9 to 10.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				String tag = v.getTag().toString();
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (tag.equals("countView")) {
						if (payCount > 1) {
							payCount--;
							countView.setText(payCount + "");
							refreshPayTotal();
							countView.post(new Runnable() {

								@Override
								public void run() {
									changFocusPositionToCountView(countView);
								}
							});
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (tag.equals("countView")) {
						payCount++;
						countView.setText(payCount + "");
						refreshPayTotal();
						countView.post(new Runnable() {

							@Override
							public void run() {
								changFocusPositionToCountView(countView);
							}
						});
						return true;
					}
					break;
				}
			}
			// Key-up events and all other keys fall through, so normal focus navigation still
			// works.
			return false;
		}
	};

	/**
	 * Coordinates the two frames with each chooser. Opening a chooser's list hides focusFrame and
	 * shows chooseItemFocusFram; Back or a click on an item reverses this and closes the list.
	 */
	ChooseItemMainLayout.OnChooseItemListener chooseItemListener = new ChooseItemMainLayout.OnChooseItemListener() {

		@Override
		public void onTitleItemClickEvent(View v) {
			// Opens the list and focuses its first item, then switches to the inner frame.
			ChooseItemMainLayout view = (ChooseItemMainLayout) v;
			view.showChooseScoll();
			view.setScollItemFocus(0);
			focusFrame.setVisibility(INVISIBLE);
			chooseItemFocusFram.setVisibility(VISIBLE);
		}

		@Override
		public void onTitleItemFocusChange(View v, boolean hasFocus) {
			// Moves the main frame to the title and sets the inner frame's start there, so the
			// inner frame begins from the title when a list opens.
			if (hasFocus) {
				focusFrame.changeFocusPos(v);
				chooseItemFocusFram.initStarPosition(v);
			}
		}

		@Override
		public void onScollItemOnKeyEvent(View v, int keyCode) {
			// v is the chooser itself (it is cast to ChooseItemMainLayout), so focus returns to
			// its title area before the list closes.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				v.requestFocus();
				focusFrame.setVisibility(VISIBLE);
				chooseItemFocusFram.setVisibility(INVISIBLE);
				((ChooseItemMainLayout) v).dismissChooseScoll();
			}
		}

		@Override
		public void onScollItemFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				chooseItemFocusFram.changeFocusPos(v);
			}
		}

		@Override
		public void onScollItemClickEvent(View v, GoodsProperty property) {
			// Stores the picked property on the chooser, then restores focus and frames the same
			// way as Back.
			v.requestFocus();
			((ChooseItemMainLayout) v).setCurProperty(property);
			focusFrame.setVisibility(VISIBLE);
			chooseItemFocusFram.setVisibility(INVISIBLE);
			((ChooseItemMainLayout) v).dismissChooseScoll();
		}

	};

	/**
	 * Carries a bitmap and its target ImageView inside handler messages 1 and 2.
	 */
	class ItemData {
		public Bitmap bitmap, srcBitmap;
		public Animation anim;
		public ImageView imageView;

		public void setValue(Bitmap bm, ImageView view) {
			bitmap = bm;
			imageView = view;
		}

		public void setValue(Bitmap bm, Bitmap srcbm, ImageView view,
				Animation anim) {
			bitmap = bm;
			srcBitmap = srcbm;
			imageView = view;
			this.anim = anim;
		}
	}

	/**
	 * Created with no Looper argument, so it is bound to the creating thread's Looper, here the
	 * thread that builds the view. Messages 1 and 2 show a bitmap center-cropped; message 3 clears
	 * a view's background.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ItemData msdata = (ItemData) msg.obj;
				Bitmap bitmap = msdata.bitmap;
				ImageView view = msdata.imageView;
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setImageBitmap(bitmap);

				break;
			case 2:
				ItemData data = (ItemData) msg.obj;
				Bitmap bitmap1 = data.bitmap;
				ImageView view1 = data.imageView;
				view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view1.setImageBitmap(bitmap1);
				break;
			case 3:
				View v = (View) msg.obj;
				v.setBackground(null);
				break;
			}
		};
	};

	/**
	 * Receives the chosen count as text when Next is clicked.
	 */
	public interface OnChooseOnClickListener {
		void onNextEvent(String count);
	}
}

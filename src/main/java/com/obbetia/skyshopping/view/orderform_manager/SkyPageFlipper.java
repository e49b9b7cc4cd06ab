/*
 * Switches between SkyPageLayout pages with paired entering and leaving animations and reports
 * when a flip starts and ends. Pages are added with setChilds. showNextView and showPreView each
 * install one in/out animation pair loaded in the constructor and move by one page. The static
 * isKeyEffective flag is false while an entering animation runs and true otherwise, for other code
 * to read. setAnimListener must be called before the first flip because the animation callbacks
 * call the listener directly.
 */
package com.obbetia.skyshopping.view.orderform_manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.obbetia.commen.ui.R;

import java.util.List;

/**
 * 单元格容器，
 * 用于切换 SKYPageLayout
 */
public class SkyPageFlipper extends ViewFlipper {
	/**
	 * Static, so it is shared by every instance: a flip on any flipper clears it for all, and only
	 * an entering animation's end sets it back to true.
	 */
	public static boolean isKeyEffective = true;
	private Context mContext;
	private AnimListener mAnimListener = null;

	private Animation in_rightleft = null;
	private Animation in_leftright = null;
	private Animation out_rightleft = null;
	private Animation out_leftright = null;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			 if (msg.what==0) { 
				 
			 } 
		}
	};

	public interface AnimListener {
		boolean onAnimStart();
		boolean onAnimEnd();
	}

	public void setAnimListener(AnimListener listener) {
		this.mAnimListener = listener;
	}

	public SkyPageFlipper(Context context) {
		super(context);
		this.mContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		initLeft_RightAnimation();
	}

	private void initLeft_RightAnimation() {
		in_rightleft = AnimationUtils.loadAnimation(mContext,
				R.anim.in_rightleft);
		in_leftright = AnimationUtils.loadAnimation(mContext,
				R.anim.in_leftright);
		out_leftright = AnimationUtils.loadAnimation(mContext,
				R.anim.out_leftright);
		out_rightleft = AnimationUtils.loadAnimation(mContext,
				R.anim.out_rightleft);

		// Only the two entering animations get the listener, so each flip produces one start and
		// one end callback rather than two of each.
		in_rightleft.setAnimationListener(animListener);

		in_leftright.setAnimationListener(animListener);
	}

	Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

			isKeyEffective = false;
			mAnimListener.onAnimStart();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			isKeyEffective = true;
			mAnimListener.onAnimEnd();
		}
	};

	/**
	 * 装载多个layout
	 * 
	 * @param childs
	 */
	public void setChilds(List<SkyPageLayout> childs) {

		if (childs != null) {
			for (SkyPageLayout view : childs) {
				addView(view);
			}
		}

	}

	/**
	 * 每次添加一个view进容器
	 * 
	 * @param child
	 * @param index
	 */
	public void setChilds(SkyPageLayout child, int index) {
		if (child != null) {
			addView(child, index);
		}
	}

	public boolean showPreView() {
		clearAnimation();
		setInAnimation(in_leftright);
		setOutAnimation(out_leftright);
		showPrevious();
		return true;
	}

	public boolean showNextView() {
		clearAnimation();
		setInAnimation(in_rightleft);
		setOutAnimation(out_rightleft);
		showNext();
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException from the superclass detach is swallowed here, and
			// flipping is stopped instead of the exception propagating.
			stopFlipping();
		}
	}

}

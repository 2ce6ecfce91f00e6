/*
 * Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (not served
 * by any registry). Written for this project: only what BaseActivity and menuList call. The menu view
 * lies behind the content on the left; showing the menu slides the content right by the menu's width
 * (the screen width less the behind offset) and makes the menu visible. A tap on the content while
 * the menu shows brings the content back. No animation, no drag gesture.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * setMenu and setContent replace a child, with the menu added at index 0 so the content draws over
 * it; showMenu and showContent set mMenuShowing and the menu's visibility, and onLayout reads it
 * to shift the content.
 */
public class SlidingMenu extends ViewGroup {

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing;
	// width of the content left visible beside the open menu, in pixels
	private final int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
		// Fixed at 60 dp here; the library's SlidingMenu can change it through setBehindOffset.
		mBehindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	/** The view behind the content (the menu). */
	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		addView(mMenu, 0);
	}

	/** The view above the menu (the screen's own layout). */
	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(mContent);
	}

	public void showMenu() {
		mMenuShowing = true;
		if (mMenu != null) {
			mMenu.setVisibility(View.VISIBLE);
		}
		requestLayout();
	}

	public void showContent() {
		mMenuShowing = false;
		if (mMenu != null) {
			mMenu.setVisibility(View.INVISIBLE);
		}
		requestLayout();
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuWidth(int width) {
		return Math.max(0, width - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mMenu != null) {
			mMenu.layout(0, 0, menuWidth(width), height);
		}
		int x = mMenuShowing ? menuWidth(width) : 0;
		if (mContent != null) {
			mContent.layout(x, 0, x + width, height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// while the menu shows, the content only takes the tap that closes the menu
		return mMenuShowing && mContent != null && ev.getX() >= mContent.getLeft();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mMenuShowing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}

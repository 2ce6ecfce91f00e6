/*
 * Stand-in for com.guardian.android.ui.CountIndicatorView (a page-indicator view no registry serves).
 * Written for this project: a view for main.xml's @id/indicator that draws one dot per item in a row,
 * centred, and fills the selected one; HomeActivity and AccueilActivity drive it with
 * setNumberOfItems and setNumberSelected as the carousel moves.
 */
package com.guardian.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * setNumberOfItems remeasures and redraws, while setNumberSelected only redraws; onMeasure and
 * onDraw compute the same row width, so three dots span 36 dp (radius 4, gaps 6), and a selection
 * outside 0..count-1 fills no dot.
 */
public class CountIndicatorView extends View {

	private static final int DOT_COLOR = Color.rgb(0xBB, 0xBB, 0xBB);
	private static final int SELECTED_COLOR = Color.rgb(0x33, 0x33, 0x33);

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpacing;
	private int mNumberOfItems;
	private int mNumberSelected;

	public CountIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mSpacing = 6 * density;
	}

	public void setNumberOfItems(int numberOfItems) {
		mNumberOfItems = numberOfItems;
		requestLayout();
		invalidate();
	}

	public void setNumberSelected(int numberSelected) {
		mNumberSelected = numberSelected;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.ceil(mNumberOfItems * 2 * mRadius + Math.max(0, mNumberOfItems - 1) * mSpacing)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowWidth = mNumberOfItems * 2 * mRadius + Math.max(0, mNumberOfItems - 1) * mSpacing;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < mNumberOfItems; i++) {
			mPaint.setColor(i == mNumberSelected ? SELECTED_COLOR : DOT_COLOR);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpacing;
		}
	}
}

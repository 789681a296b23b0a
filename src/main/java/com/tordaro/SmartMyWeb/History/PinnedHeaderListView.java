/*
 * Draws a pinned header over the top of the list from a PinnedHeaderSource whose getters take no
 * position, so the source alone decides which view and state apply. onMeasure records the header's
 * measured size, onLayout places it at the top, and dispatchDraw draws it after the rows. A
 * visible header is drawn at the top and an invisible one is hidden. A pushed-up header slides
 * with the first row's bottom edge and fades.
 */
package com.tordaro.SmartMyWeb.History;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	private PinnedHeaderSource headerAdapter;
	private int headerHeight;
	private int headerWidth;
	private int alpha = 255;

	/**
	 * Only the AttributeSet constructors exist, so the list cannot be built from a Context alone.
	 */
	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Turns off the edge fade and stores the source; while none is set, every override skips the
	 * header.
	 */
	public final void setHeaderAdapter(PinnedHeaderSource adapter) {
		setFadingEdgeLength(0);
		headerAdapter = adapter;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (headerAdapter != null) {
			int firstVisibleItem = getFirstVisiblePosition();

			View header = headerAdapter.getHeaderView();
			if (header != null) {
				// The background must be null or a ColorDrawable, or this cast throws.
				ColorDrawable d = ((ColorDrawable) header.getBackground());
				
				switch (headerAdapter.getHeaderState()) {
						case PinnedHeaderSource.HEADER_VISIBLE:
							header.setVisibility(View.VISIBLE);
							if (d != null)
								header.getBackground().setAlpha(alpha);
							header.layout(0, 0, headerWidth, headerHeight);
							drawChild(canvas, header, getDrawingTime());
							break;
						
						case PinnedHeaderSource.HEADER_INVISIBLE:
							header.setVisibility(View.GONE);
							break;
						
						case PinnedHeaderSource.HEADER_PUSHED_UP:
							header.setVisibility(View.VISIBLE);
							View firstView = getChildAt(0);
							int bottom = firstView.getTop() + firstView.getHeight();
							int headerHeight = header.getHeight();
							int y;
							// Example: header height 50 and bottom 10 give y = -40, so heightValue
							// is 0.8, alpha becomes 255 - 204 = 51, and the header spans -40 to
							// 10.
							if (bottom <= headerHeight) {
								y = bottom - headerHeight;
								if (d != null) {
									// fade the header out as it is pushed up
									float heightOffset = (float) y * -1;
									float heightValue = heightOffset / header.getHeight();
									d.setAlpha(alpha - (int) (heightValue * alpha)); 
								}
								
								// The measured height is used, so the header's bottom edge follows
								// the first row's bottom.
								header.layout(0, y, headerWidth, y + this.headerHeight);
							} else {
								header.setVisibility(View.VISIBLE);
								if (d != null)
									header.getBackground().setAlpha(alpha);
								header.layout(0, 0, headerWidth, headerHeight);
							}
							drawChild(canvas, header, getDrawingTime());
							break;
						default:
							break;
					}
			}
		}
	}

	@Override
	public float getAlpha() {
		// The view's own opacity, 0 to 1; alpha runs 0 to 255.
		return super.getAlpha() * alpha / 255;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (headerAdapter != null) {
			getFirstVisiblePosition();
			View header = headerAdapter.getHeaderView();
			if (header != null) {
				header.layout(0, 0, headerWidth, headerHeight);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (headerAdapter != null) {
			getFirstVisiblePosition();
			View header = headerAdapter.getHeaderView();
			if (header != null) {
				// The header is measured with the list's own specs, so it can be as wide as the
				// list.
				measureChild(header, widthMeasureSpec, heightMeasureSpec);
				headerWidth = header.getMeasuredWidth();
				headerHeight = header.getMeasuredHeight();
			}
		}
	}

}

/*
 * Draws a section header pinned over the top of the list, taking it from a PinnedHeaderProvider
 * for the first visible position. onMeasure records the header's measured size and onLayout places
 * it at the top. dispatchDraw, after the rows are drawn, lays out and draws the header according
 * to the provider's state. In the pushed-up state the header slides up with the first row's bottom
 * edge and fades as it goes.
 */
package com.tordaro.SmartMyWeb.History;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class HistoryPinnedHeaderListView extends ListView {
	private PinnedHeaderProvider headerAdapter;
	/**
	 * The header's measured size from onMeasure, used as its layout box in every state.
	 */
	private int headerHeight;
	private int headerWidth;
	private int alpha = 255;

	public HistoryPinnedHeaderListView(Context context) {
		super(context);
	}

	public HistoryPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HistoryPinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * While no provider is set, the draw, layout and measure overrides skip the header.
	 */
	public final void setHeaderAdapter(PinnedHeaderProvider adapter) {
		setFadingEdgeLength(0);
		headerAdapter = adapter;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (headerAdapter != null) {
			int firstVisibleItem = getFirstVisiblePosition();

			View header = headerAdapter.getHeaderView(firstVisibleItem);
			if (header != null) {
				// The header's background must be null or a ColorDrawable, since any other
				// drawable makes this cast throw.
				ColorDrawable d = ((ColorDrawable) header.getBackground());
				
				switch (headerAdapter.getHeaderState(firstVisibleItem)) {
						case PinnedHeaderProvider.HEADER_VISIBLE:
							header.setVisibility(View.VISIBLE);
							if (d != null)
								header.getBackground().setAlpha(alpha);
							header.layout(0, 0, headerWidth, headerHeight);
							drawChild(canvas, header, getDrawingTime());
							break;
						
						case PinnedHeaderProvider.HEADER_INVISIBLE:
							header.setVisibility(View.GONE);
							break;
						
						case PinnedHeaderProvider.HEADER_PUSHED_UP:
							header.setVisibility(View.VISIBLE);
							View firstView = getChildAt(0);
							int bottom = firstView.getTop() + firstView.getHeight();
							// This local is the header's laid-out height and shadows the measured
							// field used for the layout below.
							int headerHeight = header.getHeight();
							int y;
							// Example: header height 40 and bottom 30 give y = -10, a quarter of
							// the height, so alpha becomes 255 - 63 = 192 and the header spans -10
							// to 30.
							if (bottom <= headerHeight) {
								y = bottom - headerHeight;
								if (d != null) {
									// fade the header out as it is pushed up
									float heightOffset = (float) y * -1;
									float heightValue = heightOffset / header.getHeight();
									d.setAlpha(alpha - (int) (heightValue * alpha)); 
								}
								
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
			View header = headerAdapter.getHeaderView(getFirstVisiblePosition());
			if (header != null) {
				header.layout(0, 0, headerWidth, headerHeight);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (headerAdapter != null) {
			View header = headerAdapter.getHeaderView(getFirstVisiblePosition());
			if (header != null) {
				measureChild(header, widthMeasureSpec, heightMeasureSpec);
				headerWidth = header.getMeasuredWidth();
				headerHeight = header.getMeasuredHeight();
			}
		}
	}

}

/*
 * Draws a floating section header over the top of the list. Once setPinnedHeaderAdapter has been
 * called, onMeasure measures the adapter's header view and records its size, and onLayout places
 * it at the top. On every draw, dispatchDraw paints the header over the children in the state the
 * adapter reports for the first visible row. In the pushed-up state, the header slides up with the
 * bottom of the first visible child and its background fades out.
 */
package com.tordaro.SmartMyWeb.Terms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class TermsPinnedHeaderListView extends ListView {

	private PinnedHeaderAdapter pinnedAdapter;
	private int headerWidth;
	private int headerHeight;
	/**
	 * Full header opacity on a 0 to 255 scale; the fade alpha is computed from it.
	 */
	private int headerAlpha = 255;

	public TermsPinnedHeaderListView(final Context context) {
		super(context);
	}

	public TermsPinnedHeaderListView(final Context context, final AttributeSet attribs) {
		super(context, attribs);
	}

	public TermsPinnedHeaderListView(final Context context, final AttributeSet attribs, final int defStyle) {
		super(context, attribs, defStyle);
	}

	public final void setPinnedHeaderAdapter(final PinnedHeaderAdapter adapter) {
		setFadingEdgeLength(0);
		pinnedAdapter = adapter;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Children are drawn first so that the header lands on top of them.
		super.dispatchDraw(canvas);

		if (pinnedAdapter != null) {
			final int curFirstVisibleItem = getFirstVisiblePosition();
			final View header = pinnedAdapter.getHeaderView(curFirstVisibleItem);
			if (header != null) {
				// The header background must be a ColorDrawable or null; HistoryListAdapter gives
				// it one through setBackgroundColor.
				ColorDrawable headerBgColor = (ColorDrawable) header.getBackground();

				final int state = pinnedAdapter.getHeaderState(curFirstVisibleItem);
				switch (state) {
				case PinnedHeaderAdapter.DONT_SHOW:
					header.setVisibility(View.GONE);
					break;
				case PinnedHeaderAdapter.SHOW:
					header.setVisibility(View.VISIBLE);
					if (headerBgColor != null)
						header.getBackground().setAlpha(headerAlpha);
					header.layout(0, 0, headerWidth, headerHeight);
					drawChild(canvas, header, getDrawingTime());
					break;
				case PinnedHeaderAdapter.PUSHED_UP:

					header.setVisibility(View.VISIBLE);
					final View firstView = getChildAt(0);
					final int bottom = firstView.getTop() + firstView.getHeight();
					final int viewHeight = header.getHeight();
					int y;

					// Once the first child's bottom rises to the header height or less, the header
					// moves up by the difference and fades in proportion. For example, with a 60px
					// header and the bottom at 45, y is -15 and alpha is 255 minus 63, which is
					// 192.
					if (bottom <= header.getHeight()) {
						y = bottom - viewHeight;
						int posAlphaVlauee = -1 * y;
						int alpha = headerAlpha - ((int) ((((float) posAlphaVlauee / (float) viewHeight)) * headerAlpha));

						if (headerBgColor != null)
							headerBgColor.setAlpha(alpha);

					} else {
						y = 0;
						header.setVisibility(View.VISIBLE);
						if (headerBgColor != null)
							header.getBackground().setAlpha(headerAlpha);
					}
					// The header keeps its measured height and is shifted by y, which is zero or
					// negative here.
					header.layout(0, y, headerWidth, headerHeight + y);
					drawChild(canvas, header, getDrawingTime());
					break;
				}
			}
		}

	}

	@Override
	public float getAlpha() {
		// The view's own opacity, 0 to 1; headerAlpha runs 0 to 255.
		return super.getAlpha() * headerAlpha / 255;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedAdapter != null) {
			final View header = pinnedAdapter.getHeaderView(getFirstVisiblePosition());
			if (header != null) {
				// Uses the size recorded in onMeasure; until a header has been measured, both
				// values are 0.
				header.layout(0, 0, headerWidth, headerHeight);
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedAdapter != null) {
			final View header = pinnedAdapter.getHeaderView(getFirstVisiblePosition());
			if (header != null) {
				// Measured with the list's own specs, so the header is sized under the same
				// constraints as the list.
				measureChild(header, widthMeasureSpec, heightMeasureSpec);
				headerWidth = header.getMeasuredWidth();
				headerHeight = header.getMeasuredHeight();
			}
		}
	}

}

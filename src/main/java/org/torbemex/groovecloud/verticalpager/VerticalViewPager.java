package org.torbemex.groovecloud.verticalpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose pages are stacked vertically, each as tall as the pager; a vertical swipe moves to
 * the page above or below. Pages are made by the adapter when the pager is first measured, so a
 * pager that is GONE makes none until it is shown. A child that calls
 * requestDisallowInterceptTouchEvent keeps its gesture: the pager then does not take it over.
 */
public class VerticalViewPager extends ViewGroup {
	private PagerAdapter adapter;
	/** The adapter's objects, one per page, indexed by position. */
	private final List<Object> items = new ArrayList<Object>();
	private final DataSetObserver observer = new PagerObserver();
	private final int touchSlop;
	private int currentItem = 0;
	private boolean inLayout = false;
	private boolean dragging = false;
	private float downX;
	private float downY;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		requestLayout();
	}

	/**
	 * Makes the pages the adapter has and this pager lacks, drops those past its count and marks
	 * the current page as the primary one.
	 */
	private void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		adapter.startUpdate(this);
		for (int p = items.size() - 1; p >= count; --p) {
			adapter.destroyItem(this, p, items.remove(p));
		}
		while (items.size() < count) {
			items.add(adapter.instantiateItem(this, items.size()));
		}
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		if (count > 0) {
			adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
		}
		adapter.finishUpdate(this);
	}

	private void setCurrentItem(int item) {
		item = Math.max(0, Math.min(item, items.size() - 1));
		if (item != currentItem) {
			currentItem = item;
			populate();
		}
		scrollTo(0, currentItem * getHeight());
	}

	/**
	 * The pages' fragments add their views while populate runs inside onMeasure; those are added
	 * without asking for another layout.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (inLayout) {
			addViewInLayout(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	private int positionOf(View child) {
		for (int p = 0; p < items.size(); ++p) {
			if (adapter.isViewFromObject(child, items.get(p))) {
				return p;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		inLayout = true;
		populate();
		inLayout = false;
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			int p = positionOf(child);
			int pageHeight = p < 0 ? height : (int) (height * adapter.getPageHeight(p));
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			int top = Math.max(0, positionOf(child)) * height;
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		if (!dragging) {
			scrollTo(0, currentItem * height);
		}
	}

	/**
	 * Takes over a gesture once it moves vertically farther than the touch slop and more than
	 * sideways, when there is another page to go to. Not called while a child disallows it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (items.size() < 2) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(ev.getY() - downY);
			if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	/**
	 * Follows the finger and, on release, settles on the next page when the swipe covered a
	 * quarter of the height, or else back on the current one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (items.size() < 2) {
			return false;
		}
		int height = getHeight();
		float delta = downY - ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) (currentItem * height + delta);
			scrollTo(0, Math.max(0, Math.min(y, (items.size() - 1) * height)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int step = 0;
			if (delta > height / 4) {
				step = 1;
			} else if (delta < -height / 4) {
				step = -1;
			}
			setCurrentItem(currentItem + step);
			break;
		}
		return true;
	}

	/**
	 * Lays the pages out again when the adapter's data changes; a count change adds or drops pages.
	 */
	private class PagerObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			requestLayout();
		}
	}
}

package org.torbemex.groovecloud.verticalpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose pages are stacked vertically, each as tall as the pager, the first one shown. Pages
 * are made by the adapter when the pager is first measured, so a pager that is GONE makes none
 * until it is shown.
 */
public class VerticalViewPager extends ViewGroup {
	private PagerAdapter adapter;
	/** The adapter's objects, one per page, indexed by position. */
	private final List<Object> items = new ArrayList<Object>();
	private final DataSetObserver observer = new PagerObserver();
	private boolean inLayout = false;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	 * the first page as the primary one.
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
		if (count > 0) {
			adapter.setPrimaryItem(this, 0, items.get(0));
		}
		adapter.finishUpdate(this);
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

// Replacement for the com.costum.android.widget pull-and-load list (library not served by any registry): the
// pull-to-refresh list that also asks for more rows once scrolling brings its last row into view.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullAndLoadListView extends PullToRefreshListView implements AbsListView.OnScrollListener {
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean loadingMore;
	private boolean lastRowShown;
	private int scrollState = SCROLL_STATE_IDLE;

	public PullAndLoadListView(Context context) {
		this(context, null);
	}

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/** Ends a load: the next scroll that reaches the last row asks again. */
	public void onLoadMoreComplete() {
		loadingMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean shown = totalItemCount > getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (shown && !lastRowShown && scrollState != SCROLL_STATE_IDLE && !loadingMore
				&& onLoadMoreListener != null) {
			loadingMore = true;
			onLoadMoreListener.onLoadMore();
		}
		lastRowShown = shown;
	}
}

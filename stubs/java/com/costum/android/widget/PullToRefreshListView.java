// Replacement for the com.costum.android.widget pull-to-refresh list (library not served by any registry): a
// ListView with a header row at position 0; pulling the list down at its top, or tapping the header, refreshes.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String PULL_TEXT = "PULL TO REFRESH";
	private static final String LOADING_TEXT = "LOADING...";

	private final TextView header;
	private final float pullThreshold;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		pullThreshold = 60 * density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		header.setText(PULL_TEXT);
		header.setOnClickListener(v -> startRefresh());
		// not selectable, so item listeners never get position 0
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Ends a refresh: the header asks for the next pull. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setText(PULL_TEXT);
	}

	private void startRefresh() {
		if (refreshing || onRefreshListener == null) {
			return;
		}
		refreshing = true;
		header.setText(LOADING_TEXT);
		onRefreshListener.onRefresh();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > pullThreshold && getFirstVisiblePosition() == 0) {
				startRefresh();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}

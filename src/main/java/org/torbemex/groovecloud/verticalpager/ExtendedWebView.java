/*
 * Adds a vertical scroll check built from the web view's own scroll offset, range and extent.
 */
package org.torbemex.groovecloud.verticalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Negative direction means up. With a range of 500, up is possible while offset > 0 and down
     * while offset < 499; a zero range means no scrolling either way.
     */
    public boolean canScrollVertical(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range -1;
        }
    }
}

/*
 * Puts a scaled thumb on one seek bar just before it is drawn. The listener's seek bar at index
 * gets the droidcore_hor_thumb bitmap scaled to half the given width and height. The listener then
 * unregisters itself, so this runs once per registration.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.listeners.SamplerLongPressListener;

public final class SamplerThumbPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final SamplerLongPressListener listener;
	private final int height;
	private final int index;
	private final int width;

	public SamplerThumbPreDrawListener(SamplerLongPressListener listener, int width, int height, int index) {
		super();
		this.listener = listener;
		this.width = width;
		this.height = height;
		this.index = index;
	}

	@Override public final boolean onPreDraw() {
		Resources resources = this.listener.boardActivity.getResources();
		// Width 80 and height 60 give a 40 by 30 bitmap; true turns on filtering while scaling.
		Bitmap scaled = Bitmap.createScaledBitmap(((BitmapDrawable) resources.getDrawable(R.drawable.droidcore_hor_thumb)).getBitmap(), this.width / 2, this.height / 2, true);
		Drawable thumb = new BitmapDrawable(resources, scaled);
		// The bounds match the scaled bitmap's intrinsic size.
		thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
		this.listener.seekBars[this.index].setThumb(thumb);
		this.listener.seekBars[this.index].getViewTreeObserver().removeOnPreDrawListener(this);
		// Returning true lets the pending draw go ahead with the new thumb.
		return true;
	}
}

/*
 * Sets the thumb of one mixer pan seek bar once that bar is about to be drawn, scaling the pan2
 * image to half the given width and height. After the first pass it removes itself, so the scaling
 * runs once.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class ThumbnailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MixerFragment mixerFragment;
    private final int width;
    private final int height;
    private final int index;

    public ThumbnailPreDrawListener(MixerFragment mixerFragment, int width, int height, int index) {
        this.mixerFragment = mixerFragment;
        this.width = width;
        this.height = height;
        this.index = index;
    }

    @Override
    public final boolean onPreDraw() {
        Resources res = this.mixerFragment.getResources();
        // Half of each given size: a width of 200 and a height of 80 give a 100 by 40 px thumb.
        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) res.getDrawable(R.drawable.pan2)).getBitmap(), this.width / 2, this.height / 2, true);
        Drawable dr = new BitmapDrawable(res, bitmap);
        // Bounds must be set to the bitmap's size, or the seek bar has no area in which to draw
        // the thumb.
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        this.mixerFragment.panSeekBars[index].setThumb(dr);
        // Removing the listener here is what makes it run once; otherwise every frame would
        // rebuild the bitmap.
        this.mixerFragment.panSeekBars[index].getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the current draw go ahead.
        return true;
    }
}

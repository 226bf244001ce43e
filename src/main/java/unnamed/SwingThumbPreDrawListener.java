/*
 * One-shot pre-draw listener that swaps the swing seek bar's thumb for a scaled copy of a drawable
 * resource just before the bar is first drawn.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import org.torbemex.groovecloud.R;

final class SwingThumbPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	final SwingPopupClickListener parent;
	private final int width;
	private final int height;
	private final SeekBar bar;
	
	SwingThumbPreDrawListener(SwingPopupClickListener parent, int w, int h, SeekBar sb)
	{
		this.parent = parent;
		this.width = w;
		this.height = h;
		this.bar = sb;
	}
	
	public final boolean onPreDraw() {
		
		final Resources res = parent.activity.getResources();
		Drawable drawable = res.getDrawable(R.drawable.droidcore_hor_thumb);
        // The resource must be a bitmap drawable for this cast; it is scaled to half the given
        // width and height, so 140 by 80 gives a 70 by 40 thumb.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width/2, height/2, true);
        drawable = new BitmapDrawable(res, scaled);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        bar.setThumb(drawable);
        // Removing the listener keeps the bitmap from being rebuilt on every frame; returning true
        // lets the pending draw go ahead.
        bar.getViewTreeObserver().removeOnPreDrawListener(this);
         
		
		return true;
	}

}

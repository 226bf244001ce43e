/*
 * Swaps a seek bar's default thumb for an icon scaled to the screen, before the bar is first
 * drawn. The width and height are the session's screen size divided by 36, so 1440 by 2560 gives
 * 40 by 71 pixels. The thumb uses that size as its bounds.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import org.torbemex.groovecloud.R;

final class SustainThumbListener implements ViewTreeObserver.OnPreDrawListener// set the custom thumb
	{
	
	private final SeekBar	thumbBar;
	
	final BoardTypeClickListener owner;
	
	SustainThumbListener(final BoardTypeClickListener boardTypeClickListener, final SeekBar Tseek)
		{
		owner = boardTypeClickListener;
		thumbBar = Tseek;
		}
	
	@Override
	public final boolean onPreDraw()
		{
		final Resources res = owner.button.activity.getResources();
		final Bitmap th = Bitmap.createScaledBitmap(((BitmapDrawable) res.getDrawable(R.drawable.ic_action_select_all)).getBitmap(), owner.button.activity.mainSession.screenWidth / 36, owner.button.activity.mainSession.screenHeight / 36, true);
		final Drawable thumb = new BitmapDrawable(res, th);
		// set bounds to new thumb
		thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
		thumbBar.setThumb(thumb);
		// The listener detaches itself so the thumb is built once; returning true lets this frame
		// draw.
		thumbBar.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
		}
	}

package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import org.torbemex.groovecloud.R;

/**
 * Sizes the seek bar thumb to the screen once, just before the bar is first drawn, then
 * unregisters itself.
 */
final class SeekBarThumbScalerSecond implements ViewTreeObserver.OnPreDrawListener {
    final BoardTypeClickListener owner;
    private final SeekBar seekBar;

    SeekBarThumbScalerSecond(BoardTypeClickListener boardtypeclicklistener,
                             SeekBar seekbar) {
        owner = boardtypeclicklistener;
        seekBar = seekbar;
    }

    @Override
    public final boolean onPreDraw() {
        Resources resources = owner.button.activity
                .getResources();
        // The drawable resource must be a bitmap image, or this cast fails.
        Bitmap bitmap = ((BitmapDrawable) resources
                .getDrawable(R.drawable.droidcore_hor_thumb)).getBitmap();
        // Each side is 1/36 of the screen, so a 1920x1080 screen gives a 53x30 thumb; sides under
        // 36 pixels give 0 and createScaledBitmap throws.
        bitmap = Bitmap.createScaledBitmap(bitmap,
                (owner.button.activity.mainSession.screenWidth / 36),
                (owner.button.activity.mainSession.screenHeight / 36), true);
        Drawable drawable = new BitmapDrawable(resources, bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        seekBar.setThumb(drawable);
        // Removing the listener makes this run once; returning true lets the current draw go
        // ahead.
        seekBar.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

}

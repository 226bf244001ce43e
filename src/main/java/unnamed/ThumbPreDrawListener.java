/*
 * Gives a slider a thumb made from the droidcore_hor_thumb bitmap scaled to the screen size, then
 * drops itself from the bar's observer so later passes skip it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import org.torbemex.groovecloud.R;

final class ThumbPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BoardTypeClickListener owner;
    private final SeekBar bar;

    ThumbPreDrawListener(BoardTypeClickListener boardTypeClickListener, SeekBar seekBar) {
        this.owner = boardTypeClickListener;
        this.bar = seekBar;
    }

    @Override
    public final boolean onPreDraw() {
        Resources resources = this.owner.button.activity.getResources();
        // The thumb is a 36th of each screen dimension with filtering on: 1920 × 1080 gives 53 ×
        // 30 px. The cast needs the resource to be a bitmap drawable.
        Bitmap scaleThumb = Bitmap.createScaledBitmap(((BitmapDrawable) resources.getDrawable(R.drawable.droidcore_hor_thumb)).getBitmap(), this.owner.button.activity.mainSession.screenWidth / 36, this.owner.button.activity.mainSession.screenHeight / 36, true);
        BitmapDrawable scaledThumb = new BitmapDrawable(resources, scaleThumb);
        scaledThumb.setBounds(0, 0, scaledThumb.getIntrinsicWidth(), scaledThumb.getIntrinsicHeight());
        this.bar.setThumb(scaledThumb);

        // Drops this listener from the bar's observer after the first run, so the bitmap is not
        // rebuilt on later passes.
        this.bar.getViewTreeObserver().removeOnPreDrawListener(this);

        // Returning true lets the pending draw go ahead.
        return true;
    }
}

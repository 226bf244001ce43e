/*
 * Copies the current view's content to the session clipboard when COPY is tapped. In song view it
 * copies the song given the current playlist measure, and in pattern view the current board of the
 * current pattern. The popup is closed only in these two views.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.sequencer.Session;

final class CopyListener implements View.OnClickListener {
	final ToolsPopupListener outer;

	CopyListener(ToolsPopupListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		if (outer.activity.mainSession.currentView == 0)   {
			outer.activity.mainSession.clipboard.copySong(outer.activity.mainSession.currentPlaylistMeasure);
			outer.activity.toolsPopup.dismiss();
			outer.activity.toolsPopupShowing = false;
			}
		if (outer.activity.mainSession.currentView == 1)   {
			outer.activity.mainSession.clipboard.copyPattern(outer.activity.mainSession.patterns[Session.currentPattern], outer.activity.mainSession.currentBoard);
			outer.activity.toolsPopup.dismiss();
			outer.activity.toolsPopupShowing = false;
			}
	}
}

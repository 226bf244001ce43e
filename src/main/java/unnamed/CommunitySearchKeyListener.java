/*
 * Re-runs the community sample search on each key event from the search field. It passes the
 * field's full current text and the current board's type to the updater shared with the dialog
 * that created this listener.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.torbemex.groovecloud.json.WSUpdater_CommSamples;

final class CommunitySearchKeyListener implements View.OnKeyListener {
	final CommunitySearchClickListener searchListener;
	private final WSUpdater_CommSamples samples;
	Typeface typeface;

	CommunitySearchKeyListener(CommunitySearchClickListener searchListener, WSUpdater_CommSamples samples) {
		super();
		this.searchListener = searchListener;
		this.samples = samples;
		this.typeface = Typeface.createFromAsset(this.searchListener.parent.listener.boardActivity.getAssets(), "Munro.ttf");
	}

	/**
	 * Returning false lets the EditText still handle the key itself, so the query may not yet
	 * include the character just typed.
	 */
	@Override public final boolean onKey(View v, int keyCode, KeyEvent event) {
		EditText editText = (EditText) v;
		editText.setTypeface(this.typeface);
		String query = editText.getText().toString();
		samples.requestUpdate(query, this.searchListener.parent.listener.boardActivity.mainSession.board_config[this.searchListener.parent.listener.boardActivity.mainSession.currentBoard].type);
		return false;
	}
}

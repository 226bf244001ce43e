/*
 * Runs on the UI thread after a click on the pattern control button. If the board pager is already
 * showing, it toggles the pattern popup: it either builds a drop-down of eight pattern buttons
 * under that control button or dismisses the open one. Otherwise it only switches to the board
 * pager. The activity's patternPopupShowing flag is shared with PatternSelectListener, which
 * clears it when a pattern is picked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.TestFragment;

final class TogglePatternPopupRunnable implements Runnable {

	final PatternButtonClickListener listener;
	private final View view;
	private final int buttonHeight;
	private final int buttonWidth;
	TogglePatternPopupRunnable(PatternButtonClickListener listener, View view, int buttonHeight, int buttonWidth) {
		this.listener = listener;
		this.view = view;
		this.buttonHeight = buttonHeight;
		this.buttonWidth = buttonWidth;
	}

	@Override
	public final void run() {

		View v = view;

		// Set right label

		String cp = String.valueOf(Session.currentPattern);

		String label = "";

		try {
			// A null session or pattern entry throws a NullPointerException, which is logged, and
			// the button keeps its old label.
			label = listener.activity.mainSession.patterns[Session.currentPattern].name.toUpperCase();

			listener.activity.controlButtons[5].setText(label);

		} catch (NullPointerException e) {
			System.out.println(e.getLocalizedMessage());
		}

		// A first click made from another pager only switches to the board pager; the popup
		// appears on the next click.
		if (listener.activity.verticalPager_board.getVisibility() == View.VISIBLE)
		{

			// Toggle popup
			if (!listener.activity.patternPopupShowing) {

				// TOGGLE PATTERN POPUP FOR SELECTING PATTERNS
				LayoutInflater layoutInflater
				= (LayoutInflater)listener.activity.getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
				// A new view and PopupWindow are made on every open. The activity keeps them so
				// that the dismiss branch and PatternSelectListener can close the popup.
				listener.activity.patternPopupView = layoutInflater.inflate(R.layout.pattern_popup, null);
				listener.activity.patternPopup = new PopupWindow(listener.activity.patternPopupView, 
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);

				// ANCHOR CONTENT

				LinearLayout patternsLayout = (LinearLayout)listener.activity.patternPopupView.findViewById(R.id.tempo_layout);

				// Exactly eight buttons are built, for indexes 0 to 7, so the session must hold at
				// least eight patterns.
				for (int i = 0; i < 8; i++) {

					Button patternButton = new Button(listener.activity);
					// Each button is one control button tall and two wide, minus two pixels each
					// way; for example, 60 and 100 give 58 by 198.
					patternButton.setHeight(buttonHeight - 2);
					patternButton.setWidth((buttonWidth * 2) - 2);
					patternButton.setBackgroundResource(R.drawable.lightbutton);
					patternButton.setText(listener.activity.mainSession.patterns[i].name.toUpperCase());
					patternButton.setTextColor(Color.BLACK);

					// SET PATTERN ID
					patternButton.setId(1200 + i);


					// Styles are applied in order: plain light, then white on the list style for
					// patterns with events, then the highlight for the current pattern, which wins
					// because it is applied last.
					if (listener.activity.mainSession.patterns[i].hasPatternEvents()) {
						patternButton.setTextColor(Color.WHITE);
						patternButton.setBackgroundResource(R.drawable.listbuttons);				
					}

					if (i == Session.currentPattern) {
						patternButton.setBackgroundResource(R.drawable.highlight_button);
						patternButton.setTextColor(Color.WHITE);	
					}

					// Every button gets a listener that points back to this runnable, through
					// which it reaches the activity.
					patternButton.setOnClickListener(new PatternSelectListener(this));
					// set font
					patternButton.setTypeface(Typeface.createFromAsset(listener.activity.getAssets(), "Munro.ttf"));
					patternButton.setGravity(Gravity.LEFT);
					// The font size is given in pixels, taken from the session's size helper for
					// the screen width.
					patternButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, listener.activity.mainSession.sizeHandler.getLittleFontSize(listener.activity.mainSession.screenWidth));

					patternsLayout.addView(patternButton);
				}

				// ANCHOR CONTENT END


				listener.activity.patternPopupShowing = true;
				// The flag is set when the popup opens, so the next click takes the dismiss branch
				// instead of building another popup.
				listener.activity.patternPopup.showAsDropDown(listener.activity.controlButtons[5], 0, 0);
			}
			else {
				// The popup reference stays on the activity after dismissing and is replaced the
				// next time the popup opens.
				listener.activity.patternPopup.dismiss();
				listener.activity.patternPopupShowing = false;
			}

		}
		else	{

			// This is the same switch to the board pager as in PatternSelectListener, but the
			// current pattern is not changed.
			listener.activity.verticalPager_mixer.setVisibility(View.GONE);
			listener.activity.verticalPager_lobby.setVisibility(View.GONE);
			listener.activity.verticalPager_main.setVisibility(View.GONE);
			listener.activity.verticalPager_board.setVisibility(View.VISIBLE);
			listener.activity.mainAdapter.stopAllBoards();
			listener.activity.lobbyAdapter.stopAllBoards();
			listener.activity.mixerAdapter.stopAllBoards();
			if (listener.activity.verticalPager_board.getVisibility() == View.VISIBLE) {
				listener.activity.boardsAdapter.startBoard(0);
			}

			listener.activity.mainSession.viewMode = 1;
			listener.activity.mainSession.currentView = 1;

			listener.activity.updateSelectionTransport(5);
			listener.activity.resetPopups();
			listener.activity.underlines_root_layout.invalidate();
			listener.activity.underlines_root_layout.refreshDrawableState();
			listener.activity.underlines_root_layout.requestLayout();

		}

		TestFragment.SampleSelectorResetAllFirstLevel(-1);

	}

}

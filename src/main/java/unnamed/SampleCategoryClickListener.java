/*
 * Toggles the second-level popup listing the built-in sounds of one category for the board at
 * boardIndex. A click first dismisses any third- or fourth-level popup. If the second level is
 * closed, it builds and shows a popup with one button per sound; if it is open, it dismisses that
 * popup. Each sound button gets a SampleClickListener that holds the same sound array and applies
 * the choice.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;
import org.torbemex.groovecloud.utils.FileHelper;

public final class SampleCategoryClickListener implements View.OnClickListener {
	final SampleSelectButtonListener listener;
	private final View anchor;
	private final int boardIndex;
	private final FileHelper helper;
	private final int position;

	public SampleCategoryClickListener(SampleSelectButtonListener listener, FileHelper fileHelper, int boardIndex, int position, View anchor) {
		super();
		this.listener = listener;
		this.helper = fileHelper;
		this.boardIndex = boardIndex;
		this.position = position;
		this.anchor = anchor;
	}

	@Override public final void onClick(View view) {
		// Category buttons have ids 5000 + index, so id 5001 selects category 1.
		int categoryIndex = view.getId() - 5000;
		this.listener.ClearButtonCategories(categoryIndex);
		if(this.listener.thirdLevelPopup != null) {
			this.listener.thirdLevelPopup.dismiss();
		}

		if(this.listener.fourthLevelPopup != null) {
			this.listener.fourthLevelPopup.dismiss();
		}

		if(!this.listener.secondLevelOpen) {
			view.setBackgroundResource(R.layout.toggle_cell);
			LayoutInflater inflater = ((LayoutInflater)this.listener.boardActivity.getBaseContext().getSystemService("layout_inflater"));
			this.listener.secondLevelView = inflater.inflate(R.layout.category_popup, null);
			// -2 is WRAP_CONTENT for both width and height.
			this.listener.secondLevelPopup = new PopupWindow(this.listener.secondLevelView, -2, -2);
		LinearLayout container = (LinearLayout)this.listener.secondLevelView.findViewById(R.id.category_layout);
		new LinearLayout(this.listener.boardActivity).setOrientation(0);
		new WindowManager.LayoutParams(-2, -2);
		// categories must be non-null and hold categoryIndex, and sounds must be non-null, since
		// both are used directly.
		String[] categories = this.helper.getSoundCategories(this.listener.session.board_config[this.boardIndex].type);
		String[] sounds = this.helper.getAllSoundsFromCategory(categories[categoryIndex], this.listener.session.board_config[this.boardIndex].type);
		for(int row = 0; row < sounds.length; row++) {
			Button sampleButton = new Button(this.listener.boardActivity);
			// The label drops every ".wav" occurrence and is uppercased: "kick_01.wav" shows as
			// "KICK_01".
			sampleButton.setText(sounds[row].replace(".wav", "").toUpperCase());
			sampleButton.setBackgroundResource(R.layout.sample_button);
			sampleButton.setWidth(this.listener.session.screenWidth / 18 * 2);
			sampleButton.setHeight(this.listener.session.screenHeight / 10);
			// Ids 4000 + row let SampleClickListener turn the clicked button back into an index
			// into sounds.
			sampleButton.setId(row + 4000);
			sampleButton.setTypeface(Typeface.createFromAsset(this.listener.boardActivity.getAssets(), "Munro.ttf"));
			sampleButton.setGravity(Gravity.LEFT);
			sampleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.listener.session.sizeHandler.getLittleFontSize(this.listener.session.screenWidth));
			sampleButton.setOnClickListener(new SampleClickListener(this, this.position, sounds));
			container.addView(sampleButton);
		}

		// The popup is raised by (position + 1) tenths of the screen height, e.g. position 0 on a
		// 1000 px screen gives -100.
		int offsetY = -this.position * (this.listener.session.screenHeight / 10) - this.listener.session.screenHeight / 10;
		// Opening this level marks the deeper levels closed and this one open; the return skips
		// the dismiss branch below.
		this.listener.fourthLevelOpen = false;
			this.listener.thirdLevelOpen = false;
			this.listener.secondLevelOpen = true;
			this.listener.secondLevelPopup.showAsDropDown(this.anchor, this.listener.session.screenWidth / 18 * 4, offsetY);
			return;
		}

		// Reached only when the level was already open, so this click just closes it.
		this.listener.secondLevelPopup.dismiss();
		this.listener.secondLevelOpen = false;
	}
}

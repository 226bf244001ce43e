/*
 * Toggles a fourth-level popup that lists the user's custom samples in one category. When that
 * level is closed, a click inflates the popup and fills it with one row per sound, each row
 * holding a name button and an X delete button, then shows it beside the anchor. When that level
 * is open, the click dismisses the popup instead. The popup and its open flag live on the shared
 * listener, so the next click on any custom category button closes it.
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
import org.torbemex.groovecloud.utils.FileHelper;

final class CustomSampleCategoryListener implements View.OnClickListener {
	final CommunitySampleClickListener parent;
	private final View anchor;
	private final int boardIndex;
	private final FileHelper helper;
	private final int position;

	CustomSampleCategoryListener(CommunitySampleClickListener parent, FileHelper fileHelper, int boardIndex, int position, View anchor) {
		super();
		this.parent = parent;
		this.helper = fileHelper;
		this.boardIndex = boardIndex;
		this.position = position;
		this.anchor = anchor;
	}

	@Override
	public final void onClick(View view) {
		// Custom category buttons have ids 15000 + index, so id 15002 gives categoryIndex 2; that
		// index must lie inside the categories array read below.
		int categoryIndex = view.getId() - 15000;
		this.parent.listener.ClearButtonCategoriesCustomUser(categoryIndex);
		// fourthLevelOpen picks between building and dismissing; it becomes true only after the
		// popup is shown.
		if(!this.parent.listener.fourthLevelOpen) {
			view.setBackgroundResource(R.layout.toggle_cell);
			LayoutInflater inflater = ((LayoutInflater)this.parent.listener.boardActivity.getBaseContext().getSystemService("layout_inflater"));
			View popupView = inflater.inflate(R.layout.category_popup, null);
			this.parent.listener.fourthLevelView = popupView;
			PopupWindow popup = new PopupWindow(this.parent.listener.fourthLevelView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			this.parent.listener.fourthLevelPopup = popup;
			LinearLayout container = (LinearLayout)this.parent.listener.fourthLevelView.findViewById(R.id.category_layout);
			new LinearLayout(this.parent.listener.boardActivity).setOrientation(LinearLayout.HORIZONTAL);
			new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// Categories come from the "userLibrary" custom set for the board at boardIndex; if
			// that is null, sounds stays null and the popup is shown with no rows.
			String[] categories = this.helper.getSoundCustomCategories(this.parent.listener.session.board_config[this.boardIndex].type, "userLibrary");
			String[] sounds = null;
			if(categories != null) {
				sounds = this.helper.getAllCustomSoundsFromCategory(categories[categoryIndex], this.parent.listener.session.board_config[this.boardIndex].type);
			}
			if(sounds != null) {
				int row=0; while (row < sounds.length){
					// Each entry is split on underscores: part 0 holds the path and id, and the
					// later parts are name words.
					String[] parts = sounds[row].split("_");
					parts[0].split("/");
					String label = "";
				// joins the name parts after the sample id, skipping empty ones
				for(int part=1; part < parts.length; part++) {
					// Example: "a/7_Big__Kick" splits to ["a/7", "Big", "", "Kick"] and yields
					// "Big Kick", because the empty part adds neither a space nor text.
					if(part != 1 && !parts[part].equalsIgnoreCase("")) {
						label = label + " ";
					}

					if(!parts[part].equalsIgnoreCase("")) {
						label = label + parts[part];
					}
				}

					Button sampleButton = new Button(this.parent.listener.boardActivity);
					sampleButton.setText(label.toUpperCase());
					// The name button is two eighteenths of the screen wide (1080 px gives 1080 /
					// 18 * 2 = 120) and one tenth of the screen tall.
					sampleButton.setWidth(this.parent.listener.session.screenWidth / 18 * 2);
					sampleButton.setHeight(this.parent.listener.session.screenHeight / 10);
					sampleButton.setBackgroundResource(R.layout.sample_button);
					// Id 44000 + row lets UserLibrarySampleClickListener recover the row; the
					// delete button uses 88000 + row the same way for CustomSampleDeleteListener.
					// Both listeners get this same sounds array.
					sampleButton.setId(44000 + row);
					Typeface typeface = Typeface.createFromAsset(this.parent.listener.boardActivity.getAssets(), "Munro.ttf");
					sampleButton.setTypeface(typeface);
					sampleButton.setGravity(Gravity.LEFT);
					sampleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.parent.listener.session.sizeHandler.getLittleFontSize(this.parent.listener.session.screenWidth));
					// position is passed on as the drum index that decides which sampler slot the
					// choice fills.
					sampleButton.setOnClickListener(new UserLibrarySampleClickListener(this, this.position, sounds));
					LinearLayout rowLayout = new LinearLayout(this.parent.listener.boardActivity);
					WindowManager.LayoutParams rowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
					rowLayout.setLayoutParams(rowParams);
					rowLayout.setGravity(Gravity.TOP);
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					Button deleteButton = new Button(this.parent.listener.boardActivity);
					deleteButton.setText("X");
					deleteButton.setBackgroundResource(R.layout.sample_button);
					deleteButton.setWidth(this.parent.listener.session.screenWidth / 18);
					System.out.println("BTN HEIGHT2" + this.parent.listener.session.screenHeight / 10);
					deleteButton.setId(88000 + row);
					deleteButton.setTypeface(typeface);
					deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.parent.listener.session.sizeHandler.getLittleFontSize(this.parent.listener.session.screenWidth));
					deleteButton.setOnClickListener(new CustomSampleDeleteListener(this, sounds));
					rowLayout.addView(sampleButton);
					rowLayout.addView(deleteButton);
					container.addView(rowLayout);
					++row;
				}
			}

			// The popup is raised by (position + 1) tenths of the screen height: position 2 on a
			// 1000 px screen gives -2 * 100 - 100 = -300.
			int offsetY = -this.position * (this.parent.listener.session.screenHeight / 10) - this.parent.listener.session.screenHeight / 10;
			this.parent.listener.fourthLevelOpen = true;
			// The x offset is six eighteenths of the width, e.g. 360 px on a 1080 px screen, which
			// places this level to the right of the earlier ones.
			this.parent.listener.fourthLevelPopup.showAsDropDown(this.anchor, this.parent.listener.session.screenWidth / 18 * 6, offsetY);
		}
		else {
			// A second click while the level is open only closes it; no rows are rebuilt.
			this.parent.listener.fourthLevelPopup.dismiss();
			this.parent.listener.fourthLevelOpen = false;
		}
	}
}

/*
 * Toggles the third-level "my sounds" popup for a board. Each click clears the custom category
 * buttons, closes any second- and fourth-level popups and builds a fresh "+" button that opens the
 * add-sample dialog. If the third level is closed, it inflates the popup, fills it with the "+"
 * button followed by one button per custom category that the FileHelper reports for the board
 * type, wires each to a CategoryClickListener, and shows it; if it is open, it closes it. The open
 * flags and popup references live on the shared SampleSelectButtonListener.
 */
package unnamed;

import android.content.Context;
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

public final class SampleSelectMySoundsClickListener implements View.OnClickListener {
    final SampleSelectButtonListener listener;
    private final FileHelper helper;
    /**
     * Board row index; sets the popup's vertical offset and is handed to the add-sample and
     * category listeners.
     */
    private final int boardIndex;
    /**
     * View the popup drops down from; also forwarded to each category listener.
     */
    private final View anchorView;
    /**
     * Not read here; forwarded to each CategoryClickListener.
     */
    private final int level;

    public SampleSelectMySoundsClickListener(SampleSelectButtonListener sp, FileHelper fh, int i, View view, int ival) {
        listener = sp;
        helper = fh;
        boardIndex = i;
        anchorView = view;
        level = ival;

    }

    @Override
    public final void onClick(View view) {
        System.out.println("SAMPLE MY SOUNDS SELECTED!");
        listener.ClearButtonCustomCategoriesMySounds(0);
        if (listener.secondLevelPopup != null) {
            listener.secondLevelPopup.dismiss();
        }
        listener.secondLevelOpen = false;
        if (listener.fourthLevelPopup != null) {
            listener.fourthLevelPopup.dismiss();
        }
        listener.fourthLevelOpen = false;

        // The + button is rebuilt on every click, even when the click only closes the popup, and
        // replaces the one stored on the shared listener.
        listener.spareButton = new Button(listener.boardActivity);
        listener.spareButton.setText("+");
        listener.spareButton.setBackgroundResource(R.drawable.button_padding_selector);
        // Integer division comes first: an 1800-pixel-wide screen gives 1800 / 18 = 100, times 2 =
        // 200 pixels; category buttons use the same size.
        listener.spareButton.setWidth(listener.session.screenWidth / 18 * 2);
        listener.spareButton.setHeight(listener.session.screenHeight / 10);
        Typeface font = Typeface.createFromAsset(listener.boardActivity.getAssets(), "Munro.ttf");
        listener.spareButton.setTypeface(font);
        listener.spareButton.setGravity(Gravity.LEFT);
        listener.spareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, listener.session.sizeHandler.getLittleFontSize(listener.session.screenWidth));
        listener.spareButton.setOnClickListener(new AddSampleClickListener(this, boardIndex));

        if (!listener.thirdLevelOpen) {
            view.setBackgroundResource(R.drawable.button_third_level_padding_selector);
            LayoutInflater inflater = (LayoutInflater) listener.boardActivity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listener.thirdLevelView = inflater.inflate(R.layout.third_level_select_layout, null);

            listener.thirdLevelPopup = new PopupWindow(listener.thirdLevelView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            LinearLayout mainLayout = (LinearLayout) listener.thirdLevelView.findViewById(R.id.layoutSlide2);
            LinearLayout linear_btn = new LinearLayout(listener.boardActivity);
            WindowManager.LayoutParams linear_LP = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            linear_btn.setOrientation(LinearLayout.HORIZONTAL);
            System.out.println("CURRENT_BOARD: " + listener.session.currentBoard + " TYPE: " + listener.session.board_config[listener.session.currentBoard].type);


            // Added before the category buttons, so + is always the first entry in the popup.
            mainLayout.addView(listener.spareButton);

            String[] targets = helper.getSoundCustomCategories(listener.session.board_config[listener.session.currentBoard].type, "mySounds");
            System.out.println("TOGGLING MY SOUNDS " + targets.length);
            // One slot more than there are categories; the loop fills only the first
            // targets.length, so the last slot stays null.
            listener.customCategoryButtons = new Button[targets.length + 1];
            for (int x = 0; x < targets.length; x++) {
                listener.customCategoryButtons[x] = new Button(listener.boardActivity);
                listener.customCategoryButtons[x].setText(targets[x].toUpperCase());
                listener.customCategoryButtons[x].setBackgroundResource(R.drawable.button_padding_selector);
                listener.customCategoryButtons[x].setWidth(listener.session.screenWidth / 18 * 2);
                listener.customCategoryButtons[x].setHeight(listener.session.screenHeight / 10);
                listener.customCategoryButtons[x].setTypeface(font);
                listener.customCategoryButtons[x].setGravity(Gravity.LEFT);
                listener.customCategoryButtons[x].setTextSize(TypedValue.COMPLEX_UNIT_PX, listener.session.sizeHandler.getLittleFontSize(listener.session.screenWidth));
                mainLayout.addView(listener.customCategoryButtons[x]);
                // IDs run from 15000 upward in category order, so the third category gets 15002.
                listener.customCategoryButtons[x].setId(15000 + x);
                listener.customCategoryButtons[x].setOnClickListener(new CategoryClickListener(this, helper, level, boardIndex, anchorView));
            }

            int dims2 = listener.session.screenHeight / 10;
            // Shifts the popup up by one row per board index plus one row: with screenHeight 1000
            // and boardIndex 2, dims2 is 100 and offsetY is -300.
            int offsetY = -(boardIndex * dims2) - dims2;
            System.out.println("SAMPLE MY SOUNDS TRYING TO PRINT POPUP");
            listener.thirdLevelOpen = true;
            // The x offset of screenWidth / 18 * 4 is twice the button width, 400 pixels on an
            // 1800-pixel screen.
            listener.thirdLevelPopup.showAsDropDown(anchorView, listener.session.screenWidth / 18 * 4, offsetY);
        } else {
            listener.thirdLevelPopup.dismiss();
            listener.thirdLevelOpen = false;
        }
    }
}

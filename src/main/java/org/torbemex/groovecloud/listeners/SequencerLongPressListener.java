/*
 * Handles a long press on a grid cell. It turns the view id into a row and a column, then builds
 * and shows a themed dialog for that row's pattern. The dialog has an editable name field watched
 * by a LongPressPatternNameWatcher and a row of length toggles that share one
 * PatternLengthToggleListener. OK goes to an OkClickListener. The name watcher and the OK listener
 * are both handed this listener, whose row, session and context fields are public, so row is set
 * before any of them is built.
 */
package org.torbemex.groovecloud.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.OkClickListener;
import unnamed.LongPressPatternNameWatcher;

/**
 * Opens a dialog to rename a pattern and choose its length.
 */
public class SequencerLongPressListener implements View.OnLongClickListener {
    Sequencer sequencer;
    public Session session;
    public Context context;

    int maxSteps = 8;

    int columnCount, rowCount;


    int viewId;
    public int row;
    int column;


    /**
     * Only the column count shapes the layout math. onLongClick divides view ids by it, so a zero
     * count throws ArithmeticException.
     */
    public SequencerLongPressListener(Sequencer sequencer, Session sessionData, Context context, int boardId, int cols, int rows) {
        this.sequencer = sequencer;
        this.columnCount = cols;
        this.context = context;
        this.rowCount = rows;
        this.session = sessionData;
    }

    @Override
    public boolean onLongClick(View v) {
        viewId = v.getId();

        // Derive row and column from view id.
        this.row = viewId / (columnCount);
        this.column = viewId % (columnCount);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this.context, R.style.AlertDialogCustom));
        Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // With a 1080x1920 display the buttons come out 60 wide and 192 high, and each toggle's
        // layout params ask for twice that width, 120.
        int screenWidth = display.getWidth();  // deprecated
        int screenHeight = display.getHeight();
        int btn_width = screenWidth / 18;
        int btn_height = screenHeight / 10;

        LinearLayout main_layout =  new LinearLayout(this.context);
        main_layout.setOrientation(LinearLayout.VERTICAL);
        EditText patternName = new EditText(this.context);
        // The field starts with the current name of this row's pattern.
        patternName.setText(this.session.patterns[this.row].name);

        // This clears the EditText's default background. Any exception is swallowed so the dialog
        // still builds.
        try {
            patternName.setBackground(null);
        }catch(Exception e){}
        main_layout.addView(patternName);


        LinearLayout param_layout = new LinearLayout(this.context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(2*btn_width,btn_height);
        param.setMargins(1,1,1,1);
        param_layout.setOrientation(LinearLayout.HORIZONTAL);
        param_layout.setGravity(Gravity.CENTER);

        // The font is loaded from the assets on each long press and shared by the name field, the
        // toggles and the OK button.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "Munro.ttf");
        patternName.setTypeface(tf);
        patternName.addTextChangedListener(new LongPressPatternNameWatcher(this));


        // The loop runs to btn.length, so only the first four of the five lengths get buttons: 1,
        // 2, 4 and 8.
        ToggleButton btn[] = new ToggleButton[4];
        int noteLengths[] = {1,2,4,8,16};
        // All toggles share this one listener. It receives the array before the loop below fills
        // it.
        PatternLengthToggleListener toggle = new PatternLengthToggleListener(this.sequencer, this.session,this.context, btn,this.row);

        for (int k = 0; k < btn.length; k++) {

            String label =  String.valueOf(noteLengths[k]);
            btn[k] = new ToggleButton(this.context);
            btn[k].setLayoutParams(param);
            btn[k].setText(label);
            btn[k].setWidth(btn_width);
            btn[k].setTypeface(tf);
            btn[k].setHeight(btn_height);
            btn[k].setPadding(10,10,10,10);
            btn[k].setOnClickListener(toggle);
            // Each toggle gets a distinct id of 2000000 plus its label, e.g. 2000004 for label 4.
            btn[k].setId(2000000 + noteLengths[k]);
            // highlight the button matching the pattern's current length
            if((this.session.patterns[this.row].length == (noteLengths[k]*16))) {

                btn[k].setBackgroundResource(R.drawable.highlight_button);
                btn[k].setSelected(true);
            }
            else {
                btn[k].setBackgroundResource(R.drawable.listbuttons);
                btn[k].setSelected(false);
            }



            param_layout.addView(btn[k]);

        }




        main_layout.addView(param_layout);

        alertDialog.setView(main_layout);
        alertDialog.setPositiveButton("OK", new OkClickListener(this));

        // Showing Alert Message
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // The positive button exists only after show(), so this lookup comes after it and still
        // checks for null.
        Button positive_btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
        if (positive_btn != null) {
            positive_btn.setBackgroundResource(R.layout.accent_button);
            positive_btn.setTypeface(tf);
        }

        // The long click is consumed, so releasing the press does not also toggle the cell.
        return true;
    }


}

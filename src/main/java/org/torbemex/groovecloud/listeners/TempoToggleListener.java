/*
 * Handles a tap on the tempo toggle by showing a small dialog with minus and plus buttons around
 * the current bpm. The toggle's text and the label are both set from the activity's
 * mainSession.bpm. The two buttons get BpmDecrementListener and BpmIncrementListener objects
 * holding this listener, the label and the toggle. All sizes come from the screen size stored on
 * the session. A view that is not a ToggleButton is logged and ignored.
 */
package org.torbemex.groovecloud.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.BpmDecrementListener;
import unnamed.BpmIncrementListener;
import unnamed.NoOpClickListener;

/*
  * associated with bpm button
 */
public class TempoToggleListener implements View.OnClickListener {
    public Sequencer sequencer;
    public BoardActivity activity;
    public Session session;
    int boardId;  // Each instance of this listener will be assigned an identifier

    int maxBoards = 8;



    public TempoToggleListener(Sequencer sequencer, Session data, BoardActivity activity) {
        this.sequencer = sequencer;
        this.activity = activity;
        this.session = data;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        int tracks = 0;

        int steps = 0;

        // boardId is never assigned in this class, so with tracks and steps also 0 the string is
        // "000", which parses to 0.
        String patternCellId = Integer.toString(boardId) + Integer.toString(tracks)
                + Integer.toString(steps);
        int patternId = Integer.parseInt(patternCellId);
        if (!(v instanceof ToggleButton)) {
            Log.e("SampleToggleListener", "Invalid View type: " + v.getClass());
            return;
        }
        final ToggleButton tb = (ToggleButton) v;

        // The toggle's text is refreshed from the current bpm on each tap, before the dialog
        // opens.
        tb.setText(String.valueOf(this.activity.mainSession.bpm));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));

        LinearLayout main_layout = new LinearLayout(this.activity);
        main_layout.setOrientation(LinearLayout.HORIZONTAL);
        main_layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 10, 10, 10);
        main_layout.setLayoutParams(param);
        Button dec_btn = new Button(this.activity);
        dec_btn.setText("-");

        final TextView bpmLabel = new TextView(this.activity);

        Button inc_btn = new Button(this.activity);
        dec_btn.setOnClickListener(new BpmDecrementListener(this, bpmLabel, tb));
        inc_btn.setOnClickListener(new BpmIncrementListener(this, bpmLabel, tb));
        inc_btn.setText("+");
        bpmLabel.setText(String.valueOf(this.activity.mainSession.bpm));
        // The label text is black while both buttons use white text on their drawables.
        bpmLabel.setTextColor(Color.BLACK);
        bpmLabel.setPadding(10,10,10,10);
        inc_btn.setPadding(10,10,10,10);
        dec_btn.setPadding(10,10,10,10);
        dec_btn.setBackgroundResource(R.drawable.listbuttons);
        inc_btn.setBackgroundResource(R.drawable.highlight_button);
        dec_btn.setTextColor(Color.WHITE);
        inc_btn.setTextColor(Color.WHITE);

        // Each of the three views is 2/18 of the screen width, so together they fill the 6/18
        // dialog width set below. The division is an integer one: width 1000 gives 1000/18 =
        // 55, times 2 = 110.
        inc_btn.setWidth(this.session.screenWidth / 18 * 2);
        dec_btn.setWidth(this.session.screenWidth / 18 * 2);
        bpmLabel.setWidth(this.session.screenWidth / 18 * 2);
        bpmLabel.setGravity(Gravity.CENTER);
        // Only the buttons get an explicit height, a tenth of the screen. The dialog below is four
        // tenths high.
        inc_btn.setHeight(this.session.screenHeight / 10);
        dec_btn.setHeight(this.session.screenHeight / 10);

        main_layout.addView(dec_btn);
        main_layout.addView(bpmLabel);
        main_layout.addView(inc_btn);

        alertDialog.setView(main_layout);
        alertDialog.setPositiveButton("Ok", new NoOpClickListener(this));


        // Showing Alert Message
        AlertDialog  d = alertDialog.create();
        d.show();
        // The window is sized after show(): 6/18 of the width by 4/10 of the height. A 1000x1920
        // screen gives 330 by 768.
        Window w = d.getWindow();
        w.setLayout(this.session.screenWidth / 18 * 6, this.session.screenHeight / 10 * 4);





    }
}

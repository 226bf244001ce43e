/*
 * Toggles the board-selection popup under the second control button. On opening, it inflates the
 * popup layout and fills it with eight buttons, one per board. Each button is labelled with a
 * two-digit number and either the board name or a custom sample name. Its style shows whether the
 * board has events in the current pattern and whether it is the current board, and it is wired to
 * a BoardItemClickListener. A tap while the popup is open dismisses it instead. The activity's
 * boardPopupShowing flag picks between the two cases, and BoardItemClickListener clears it too.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.TestFragment;

public final class BoardSelectorListener implements View.OnClickListener {
	final BoardActivity activity;
	/**
	 * Popup buttons are buttonHeight - 2 pixels tall and buttonUnit * 2 - 2 pixels wide.
	 */
	private final int buttonHeight;
	private final int buttonUnit;

	public BoardSelectorListener(BoardActivity activity, int buttonHeight, int buttonUnit) {
		this.activity = activity;
		this.buttonHeight = buttonHeight;
		this.buttonUnit = buttonUnit;
	}

		@Override
		public final void onClick(View v)  {
			String s = "";
			// A currentBoard of -1 means no board is chosen, and the control button label is then
			// left unchanged.
			if (activity.mainSession.currentBoard != -1)   {
				s = "0" + (activity.mainSession.currentBoard + 1) + " ";
				s += activity.mainSession.board_config[activity.mainSession.currentBoard].name.toUpperCase();
				activity.controlButtons[1].setText(s);
				}
			
			if (!activity.boardPopupShowing)   {
				LayoutInflater inflater =
				        (LayoutInflater) activity.getBaseContext()
				            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				activity.boardPopupView = inflater.inflate(R.layout.popup, null);
				activity.boardPopup = new PopupWindow(activity.boardPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				//GET LINEAR LAYOUT INSIDE THE POPUPWINDOW AND ADD BUTTONS!!!
				LinearLayout layout = (LinearLayout)activity.boardPopupView.findViewById(R.id.layout1);				
				// Eight buttons are built, so board_config must hold at least eight entries.
				Button[] b_Arry = new Button[8];
				
				for (int i=0; i<b_Arry.length; i++)   {
					b_Arry[i] = new Button(activity);
					
					b_Arry[i].setHeight(buttonHeight - 2);
					b_Arry[i].setWidth(buttonUnit * 2 - 2);
					b_Arry[i].setBackgroundResource(R.drawable.style4);
					String num;
					String btnText = "";
					
					// A custom sample on a type-1 board is labelled from its file name: parts
					// after the first underscore are joined with spaces and ".wav" removed, so
					// "kit_deep_bass.wav" gives "DEEP BASS", and a name with no underscore gives
					// an empty label.
					if(activity.mainSession.board_config[i].sampler[0].isCustom && activity.mainSession.board_config[i].type == 1)    {
						int oct = activity.mainSession.board_config[i].octave;
						try    {
							String[] lines = (activity.mainSession.board_config[i].sampler[0].sampleName).split("_");
						
							for (int k=1;k<lines.length;k++){
								if(k != 1)    {
									btnText += " "; }
								btnText += lines[k];
								}
							btnText = btnText.replace(".wav","");
							btnText = btnText.toUpperCase();
							}
						catch (ArrayIndexOutOfBoundsException e)     {  }
						
						}
					else    {
						btnText = activity.mainSession.board_config[i].name.toUpperCase();
						}
					// i + 1 is at most 8 here, so every label gets a leading zero, such as "01 ".
					num = (i+1) <= 9 ? "0" + (i+1) + " " : (i+1) + " ";
					b_Arry[i].setText(num + btnText);
					b_Arry[i].setTextColor(Color.BLACK);
					// BoardItemClickListener subtracts this 600 offset to recover the board index.
					b_Arry[i].setId(i + 600);
					if (activity.mainSession.patterns[Session.currentPattern].hasPatternEventsonBoard(i))	{
						b_Arry[i].setTextColor(Color.WHITE);
						b_Arry[i].setBackgroundResource(R.drawable.style1);
						}
					// This check runs after the events check, so the current board's style wins
					// when both apply.
					if (i == activity.mainSession.currentBoard)	{
						b_Arry[i].setTextColor(Color.WHITE);
						b_Arry[i].setBackgroundResource(R.drawable.style3);
						}

					b_Arry[i].setOnClickListener(new BoardItemClickListener(this));
					
					Typeface font = Typeface.createFromAsset(activity.getAssets(), "Munro.ttf");
					
					
					b_Arry[i].setTypeface(font);
					b_Arry[i].setGravity(Gravity.LEFT);
					b_Arry[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.mainSession.sizeHandler.getLittleFontSize(activity.mainSession.screenWidth));
					
					layout.addView(b_Arry[i]);
					}
				
				
				
				activity.boardPopupShowing = true;
				activity.boardPopup.showAsDropDown(activity.controlButtons[1], 0, 0);
				}
			else   {activity.boardPopup.dismiss(); activity.boardPopupShowing = false;}
			// This reset runs both when the popup opens and when it closes.
			TestFragment.SampleSelectorResetAllFirstLevel(-1);



			}

}

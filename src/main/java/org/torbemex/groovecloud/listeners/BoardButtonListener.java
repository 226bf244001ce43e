/*
 * Opens a two-tab popup dialog when a sample button is clicked. The dialog fills root-note,
 * scale-mode and sound spinners from the current board's entry in mainSession.board_config and
 * preselects the stored values. It then attaches listeners that write later selections back. The
 * clicked view's id gives the sample slot, and Session.currentBoard picks the board. Whether the
 * board's type is 0 decides between drums_list and instr_list as the sound choices.
 */
package org.torbemex.groovecloud.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.BoardRootNoteSelectedListener;
import unnamed.BoardModeSelectedListener;

import widgets.CustomSpinnerAdapter;

public class BoardButtonListener implements View.OnClickListener {
	
	/**
	 * Kept as a public field so the spinner listeners built with BoardButtonListener.this can
	 * reach the sequencer, activity and session.
	 */
	public Sequencer sequencer = null;
	int samplesPerBoard=8;
	/**
	 * Overwritten from session.currentBoard on every click.
	 */
	int boardIndex;
	public BoardActivity activity = null;
	public Session session =  null;
	/**
	 * The same object as activity, used wherever Android asks for a Context.
	 */
	Context context;
	
	public BoardButtonListener(Sequencer sequencer, Session mainSession, BoardActivity boardActivity)
	{
		this.sequencer = sequencer;	
		this.activity = boardActivity;
		this.session = mainSession;
		this.context =  activity;
	}

	@Override
	public void onClick(View v) {
		int i=0;
		
		// Assumes button ids of the form 10000 + slot, so id 10003 gives slot 3. For a kit the
		// slot indexes sampler[], so it must be inside that array.
		int sampleSlot = v.getId() - 10000; // sample slot from the button id

		
		// the board id
		boardIndex = session.currentBoard;
		
		String strBankId = Integer.toString(boardIndex) + Integer.toString(0) + Integer.toString(0); 	
		int bankId = Integer.parseInt(strBankId);
		StringBuilder titleBuilder = new StringBuilder();
		titleBuilder.append(activity.mainSession.bpm);
			
		 final Dialog dialog = new Dialog(context);
		
		 // Android requires requestWindowFeature to run before setContentView, or it throws.
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); 
		 // Integer division: a screen 1080 wide gives a dialog 540 wide.
		 params.width = session.screenWidth/2; 
		 dialog.getWindow().setAttributes(params);
		 dialog.setContentView(R.layout.board_menu_popup);
		 TabHost th = (TabHost) dialog.findViewById(R.id.tabhost1);
		 // A TabHost found by id needs setup() before tabs can be added.
		 th.setup();
		 
		 // root note selector		 
		 Spinner rootspinner =  (Spinner)  dialog.findViewById(R.id.board_root_note);
		 rootspinner.setBackgroundResource(R.drawable.spinner);
		 // The list position equals the semitone value stored in root_note, with C as 0 and B as
		 // 11. The setSelection call below depends on this order.
		 List<String> rootspinner_list = new ArrayList<String>();
		 rootspinner_list.add("C");
		 rootspinner_list.add("C#");
		 rootspinner_list.add("D");
		 rootspinner_list.add("D#");
		 rootspinner_list.add("E");
		 rootspinner_list.add("F");
		 rootspinner_list.add("F#");
		 rootspinner_list.add("G");
		 rootspinner_list.add("G#");
		 rootspinner_list.add("A");
		 rootspinner_list.add("A#");
		 rootspinner_list.add("B");
		 
		 CustomSpinnerAdapter adaptroot = new CustomSpinnerAdapter(context, android.R.layout.simple_spinner_item, rootspinner_list);												
		 adaptroot.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 rootspinner.setAdapter(adaptroot);		
		 // root_note must be between 0 and 11 to be a valid position.
		 rootspinner.setSelection(activity.mainSession.board_config[activity.mainSession.currentBoard].root_note);
		 rootspinner.setOnItemSelectedListener(new BoardRootNoteSelectedListener(BoardButtonListener.this));
		
				 
		 Spinner soundspinner =  (Spinner)  dialog.findViewById(R.id.board_sound_list);
		 soundspinner.setBackgroundResource(R.drawable.spinner);
		 
		 Spinner modespinner =  (Spinner)  dialog.findViewById(R.id.board_scale_mode);
		 modespinner.setBackgroundResource(R.drawable.spinner);
		 // Positions match the numbers in the trailing comments and the stored mode value, so
		 // reordering the list changes which scale a saved mode shows.
		 List<String> list = new ArrayList<String>();
		 /*0*/list.add("MINOR NATURAL");
		 /*1*/list.add("MINOR MELODIC");
		 /*2*/list.add("MINOR HARMONIC");
		 /*3*/list.add("MAJOR NATURAL");
		/*4*/  list.add("LYDIAN");
		/*5*/  list.add("MIXOLYDIAN");
		/*6*/  list.add("LOCRIAN");
		/*7*/list.add("DORIAN");
		/*8*/list.add("DIMINISHED");
		/*9*/list.add("BLUES");
		/*10*/list.add("AEOLIAN");
		/*11*/list.add("PRYGIAN");
		         
		 CustomSpinnerAdapter adapt = new CustomSpinnerAdapter(context, android.R.layout.simple_spinner_item, list);												
		 adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 modespinner.setAdapter(adapt);		
	 	 modespinner.setSelection(activity.mainSession.board_config[activity.mainSession.currentBoard].mode);
		 modespinner.setOnItemSelectedListener(new BoardModeSelectedListener(BoardButtonListener.this));
		 List<String> selectedsoundspinner_list = null;
		 	 	 
		 
		 // Only type 0 is treated as a kit. Every other type takes the instrument branch.
		 if (session.board_config[session.currentBoard].type == 0) // it's a kit
		 { 

			 	selectedsoundspinner_list = session.drums_list;
		 		// Stored kit names carry a "drums/" prefix. The prefix is stripped so the name can
		 		// match an entry in drums_list. If there is no match, i stays 0 and the first
		 		// sound is shown.
		 		String sampleName = activity.mainSession.board_config[activity.mainSession.currentBoard].sampler[sampleSlot].sampleName;
				int sampleIndx = session.drums_list.indexOf(sampleName.replace("drums/", ""));				
				if (sampleIndx != -1) {
					i = sampleIndx;
				}
			
		 }
		 else // instrument
		 {
			 	
			 	selectedsoundspinner_list = session.instr_list;
			 	// Instruments always read sampler[0], whatever slot was clicked, and strip
			 	// "instr/" before the lookup.
			 	int sampleIndx = session.instr_list.indexOf(activity.mainSession.board_config[activity.mainSession.currentBoard].sampler[0].sampleName.replace("instr/", ""));
				if (sampleIndx != -1) {
					i = sampleIndx;
				}
		 }	
			 

		 // The board and slot are captured now, so later selections go to this slot even if the
		 // current board changes.
		 soundspinner.setOnItemSelectedListener(new BoardOnSoundSelected(context, session.currentBoard, sampleSlot));
		 CustomSpinnerAdapter soundsel_adapt = new CustomSpinnerAdapter(context, android.R.layout.simple_spinner_item, selectedsoundspinner_list);												
		 soundsel_adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 soundspinner.setAdapter(soundsel_adapt);		 
		 soundspinner.setSelection(i);
		 
		 TextView sampleTabLabel = new TextView(context);
		 TextView boardTabLabel = new TextView(context);
		 
		 sampleTabLabel.setText("SAMPLE");
		 boardTabLabel.setText("BOARD");
		 // Integer division happens first: a width of 1080 gives 1080/18 = 60, times 3 = 180
		 // pixels.
		 sampleTabLabel.setWidth(session.screenWidth/18 * 3);
		 boardTabLabel.setWidth(session.screenWidth/18 * 3);
		 sampleTabLabel.setHeight(session.screenHeight/10);
		 boardTabLabel.setHeight(session.screenHeight/10);
		 
		 sampleTabLabel.setBackgroundColor(0xFFFFFFFF);
		 boardTabLabel.setBackgroundColor(0xFFFFFFFF);
		 sampleTabLabel.setTextColor(0xFF000000);
		 boardTabLabel.setTextColor(0xFF000000);
		 
		 		 		 
		 // Added first, so the sample tab is the one shown when the dialog opens. The tags "tab2"
		 // and "tab1" do not follow the display order.
		 TabHost.TabSpec sampleTab = th.newTabSpec("tab2");
		 sampleTab.setIndicator( sampleTabLabel);
		 

		 sampleTab.setContent(R.id.sampletab);
         th.addTab(sampleTab);
         // TAB 1
         TabHost.TabSpec boardTab = th.newTabSpec("tab1");
         boardTab.setIndicator(boardTabLabel);
         boardTab.setContent(R.id.boardpropertiestab);
         th.addTab(boardTab);	         
	
		 dialog.show();	
	       
		 
	}

}

/*
 * Builds one board's step-sequencer page in code rather than from XML: a column of eight
 * sample-select buttons beside an 8×16 grid of toggle cells, a header row with an edit button,
 * previous/next buttons and beat labels, and a progress bar drawn over the FrameLayout root.
 * newInstance puts the sequencer, session, context and activity into static fields, so every
 * instance reads whatever the latest call stored, while the board number stays per instance in
 * boardId and survives recreation through the saved-state bundle. onCreateView must call the
 * builders in a fixed order because each one adds into layouts made earlier. View refreshes are
 * posted to boardHandler as runnables, and a background thread started by startUpdateThread checks
 * isRunning, which goes false once onPause, onStop or stopFragment clears running.
 */
package org.torbemex.groovecloud.verticalpager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.ProgressBarView;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.TutorialDialog;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.listeners.BoardButtonListener;
import org.torbemex.groovecloud.listeners.BoardOnTypeSelectedButton;
import org.torbemex.groovecloud.listeners.NextToggleListener;
import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;
import org.torbemex.groovecloud.listeners.SamplerLongPressListener;
import org.torbemex.groovecloud.listeners.SamplerOnTouchListener;
import org.torbemex.groovecloud.listeners.SamplerToggleListener;
import org.torbemex.groovecloud.listeners.SequencerToggleListener;
import org.torbemex.groovecloud.listeners.SongModeToggleListener;
import org.torbemex.groovecloud.sequencer.Matrix;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.TestBpmTickerRunnable;
import unnamed.TestMeasureLabelUpdater;
import unnamed.TestToggleNoteRunnable;
import unnamed.SelectorLayoutRunnable;
import unnamed.BoardCellRunnable;

public final class TestFragment extends Fragment {
	public static Session session;
	static  Context context;
	public static Sequencer sequencer;
	public static BoardOnTypeSelectedButton typeListener;
	/**
	 * Overwritten by each newInstance call, so with several pages it holds the index of the page
	 * created last, not necessarily this one.
	 */
	public static int boardIndex;
	public static final int TOTAL_BOARDS =8;
	public static final int TOTAL_BEATS =16;
	public static final int TOTAL_SAMPLES = 8;
	/**
	 * Refilled with the same four colours on every onCreateView.
	 */
	private static int colors[] =new int[4];
	public static BoardActivity boardActivity=null;
	/**
	 * One listener per sample row, replaced each time a page runs buildSampleButtons; static so
	 * SampleSelectorResetAllFirstLevel can reach them without an instance.
	 */
	public static SampleSelectButtonListener[] soundListener = new SampleSelectButtonListener[TestFragment.TOTAL_SAMPLES];

	TutorialDialog tutorialDialog=null;
	/**
	 * Set by startUpdateThread and cleared by onPause, onStop and stopFragment; isRunning reads it
	 * together with tickerThread.
	 */
	private boolean running=false;
	
	FrameLayout rootLayout;
	LinearLayout contentLayout;
	LinearLayout boardsLayout;
	LinearLayout rowLayout;
	LinearLayout topRow;
	LinearLayout footerLayout;
	LinearLayout selectorLayout;
	LinearLayout sampleSelectLayout;
	
	LinearLayout[] boardRows = new LinearLayout[TOTAL_BOARDS];
	LinearLayout[] sampleRows = new LinearLayout[TOTAL_BOARDS];
	/**
	 * Eighteen header cells: cell 0 holds the edit button, 1 and 17 the arrows, 2 is left empty,
	 * and 3 to 16 hold beat labels.
	 */
	Button[] topButtons = new Button[TOTAL_BEATS+2];
	public Button editButton;
	public Matrix matrix;
	public TextView[] indexLabels = new TextView[TOTAL_BEATS+2];
	LinearLayout[] topCells = new LinearLayout[TOTAL_BEATS+2];
	/**
	 * Indexed [row][beat]; each cell's view id is row*TOTAL_BEATS+beat, so the ids run 0 to 127.
	 */
	public ToggleButton[][] cellButtons = new ToggleButton[TOTAL_BOARDS][TOTAL_BEATS];
	public Button[] sampleButtons = new Button[TOTAL_BOARDS];
	private Runnable updateRunnable;
	/**
	 * Volatile because the ticker thread compares itself with this field in isRunning while the UI
	 * thread may replace it.
	 */
	private volatile Thread tickerThread;
	ProgressBarView progressBar;
	public SamplerToggleListener samplerListener = null;
	public BoardButtonListener boardListener = null;
	public SequencerToggleListener sequencerListener=null;
	public SamplerLongPressListener samplerLongPressListener =null;
	public SamplerOnTouchListener samplerDragListener =null;
	public SongModeToggleListener songModeToggle =null;
	/**
	 * Set to the progress bar in buildCellGrid; setOnBPMListener can replace it afterwards.
	 */
	private OnBPMListener bpmListener;
	/**
	 * A Handler made without a Looper binds to the thread that constructs the fragment, so every
	 * runnable posted here runs on that thread.
	 */
	public Handler boardHandler = new Handler();
	/**
	 * Parsed with Integer.parseInt in several places, so it must hold a number before any of them
	 * run; newInstance or the restore in onCreate sets it.
	 */
	private String boardId ="???";
	private NextToggleListener previousToggleListener;
	private NextToggleListener nextToggleListener;

	public interface OnBPMListener{

		void onBPM(int bpm);
	}

	public static boolean isRunning(TestFragment frag){
		// Only the thread started last runs on; one started before, still asleep when the page
		// stopped and started again, ends when it wakes.
		return frag.running && Thread.currentThread() == frag.tickerThread;
	}

	public static OnBPMListener getBpmListener(TestFragment frag){
		return frag.bpmListener;
	}


	/**
	 * Posting with a 1 ms delay defers the update to the handler's thread instead of running it
	 * inline, which lets the other update methods also be called from off that thread.
	 */
	public void updateNavigationLayout(){
				boardHandler.postDelayed(new TestMeasureLabelUpdater(this),1);

		}

	/**
	 * A new runnable is created on every call, but a thread starts only when running is false; a
	 * thread started here becomes tickerThread, so an older thread still alive fails isRunning and
	 * ends.
	 */
	public void startUpdateThread(){
		updateRunnable = new TestBpmTickerRunnable(this);
		if(!running){
			running=true;
			tickerThread = new Thread(updateRunnable);
			tickerThread.start();
		}
	}

	
	/**
	 * The thread is not interrupted here; it only stops once it next checks isRunning.
	 */
	public void onPause(){
		super.onPause();
		running=false;
	}
	
	 /**
	  * For each of the TOTAL_SAMPLES listeners, dismisses the first level except at index and
	  * always dismisses the second level and clears the selection; typeListener's first level is
	  * dismissed on each pass. Passing -1, as cleanPopupMess does, dismisses every first level.
	  * Every soundListener entry and typeListener must already be set by buildSampleButtons and
	  * buildTopRow.
	  */
	 public static void SampleSelectorResetAllFirstLevel(int index){


		for(int i=0;i<TestFragment.TOTAL_SAMPLES;++i){
			if(i!=index){
				soundListener[i].dismissFirstLevel();
			}
				soundListener[i].dismissSecondLevel();
				soundListener[i].ClearButtonSelection();

				typeListener.dismissFirstLevel();
		}

	}
	
	public void onStop(){
		super.onStop();
		
		
		running =false;
	}
	
	public void stopFragment(){
		running=false;
	}
	
	/**
	 * startUpdateThread already sets running, so the assignment after it only matters when the
	 * page was already running.
	 */
	public void startFragment(){
		if(!running){
			startUpdateThread();
		}
		running=true;
	}
	
	/**
	 * Restarts the ticker that onPause or onStop let run out.
	 */
	public void onResume(){
		super.onResume();
		startFragment();
	}



	/**
	 * idx and beat are handed to TestToggleNoteRunnable, which runs later on the handler's thread.
	 */
	public void toggleBoard(int idx,int beat){

		boardHandler.postDelayed(new TestToggleNoteRunnable(this, idx, beat),1);
	}

	 public void updateSelectorLayout(){

			boardHandler.postDelayed(new SelectorLayoutRunnable(this),1);

	}

	public void updateBoardCell(){
		boardHandler.postDelayed(new BoardCellRunnable(this),1);
	}

	/**
	 * The shared session.currentBoard is set from this page's boardId on every call, shown or
	 * hidden; only when shown are the cell and selector refreshes posted and the ticker started.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
	        super.setUserVisibleHint(isVisibleToUser);
	        
	        session.currentBoard =Integer.parseInt(this.boardId);
	        
	        if (isVisibleToUser) {
				updateBoardCell();
				updateSelectorLayout();
	        	startUpdateThread();
	        	
	        	if(!isVisibleToUser){
	        		Log.d("MyFragment","Not visible anymore.  Stopping audio.");
	        	}
	        }
	}	
	
    /**
     * content is the board number as a string and must parse as an int; the static fields are
     * overwritten for all instances on each call.
     */
    public static TestFragment newInstance(String content,Context appContext,Sequencer sequencer,Session session,int pageCount,BoardActivity activity) {
        TestFragment fragment = new TestFragment();
        
        TestFragment.context = appContext;
        TestFragment.sequencer = sequencer;
        TestFragment.boardIndex = Integer.parseInt(content);
        TestFragment.session = session;
        TestFragment.boardActivity = activity;

        
        
        fragment.boardId =content;
        return fragment;
    }

    /**
     * setRetainInstance(true) keeps this instance, and with it boardId and the view arrays, across
     * configuration changes; the bundle restore covers the case where the fragment is rebuilt
     * anyway.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content")) {
        	this.boardId = savedInstanceState.getString("TestFragment:Content");
        }
        setRetainInstance(true);
    }

   

    
    /**
     * Header cells are screenWidth/18 wide and screenHeight/8 tall; on a 1080-pixel-wide screen a
     * cell is 60 px, the edit button 120 px and each arrow 60 px, both screenHeight/20 tall.
     */
    private void buildTopRow(){
		int height =(session.screenHeight+0) / 8;
		int width =session.screenWidth / (TOTAL_BEATS +2);
    	
    	topRow = new LinearLayout(getActivity());
    	
        topRow.setGravity(Gravity.TOP);
        topRow.setOrientation(LinearLayout.HORIZONTAL);

		editButton = new Button(getActivity());
		editButton.setBackgroundColor(Color.WHITE);
		editButton.setBackgroundResource(R.layout.board_button);
		// Loads from boardActivity's assets, so newInstance must have stored the activity before
		// this runs.
		Typeface pixel_font = Typeface.createFromAsset(boardActivity.getAssets(), "Munro.ttf");
		editButton.setTypeface(pixel_font);
		editButton.setTextColor(Color.BLACK);
		editButton.setTypeface(pixel_font);
		editButton.setGravity(Gravity.LEFT);
		editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
		LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(session.screenWidth / (TOTAL_BEATS + 2) * 2, session.screenHeight / 20);
		LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(session.screenWidth / (TOTAL_BEATS + 2), session.screenHeight / 20);
		int boardType = session.board_config[session.currentBoard].type;
		editButton.setText("EDIT");
		// Static and replaced by whichever page builds its header last, so
		// SampleSelectorResetAllFirstLevel acts on that page's edit listener.
		typeListener = new BoardOnTypeSelectedButton(getActivity(), session.currentBoard);
		editButton.setOnClickListener(typeListener);
		editLayoutParams.setMargins(0, 0, 0, 0);
		editButton.setGravity(Gravity.LEFT);
        
    	// cell 0 holds the edit button, cells 1 and 17 the previous/next buttons, the rest beat labels
    	for(int i=0;i<TOTAL_BEATS +2;++i){
    		topCells[i] = new LinearLayout(getActivity());
    		topCells[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    		topCells[i].setBackgroundColor(Color.WHITE);
    		topButtons[i] = new Button(getActivity());
			// Recreated on every pass, so only the last pair stays in the fields; the two differ
			// only in their fourth argument.
			previousToggleListener = new NextToggleListener(sequencer,session,boardActivity,0,1);
			nextToggleListener = new NextToggleListener(sequencer,session,boardActivity,1,1);
    		int cellBtnDrawable =R.layout.cell_button;
    		if(i==1 || i==17){
    			cellBtnDrawable =R.layout.toggle_cell;

				topButtons[i].setBackgroundColor(Color.WHITE);
				topButtons[i].setBackgroundResource(R.layout.board_button);
				topButtons[i].setTypeface(pixel_font);
				topButtons[i].setTextColor(Color.BLACK);
				topButtons[i].setTypeface(pixel_font);
				topButtons[i].setGravity(Gravity.CENTER);
				topButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
				if (i == 1)
					topButtons[i].setOnClickListener(previousToggleListener);
				if (i == 17)
					topButtons[i].setOnClickListener(nextToggleListener);

    		}
    		
    			
    			// Labels are shown only in cells 3 to 16, so the visible text runs from "2" (cell
    			// 3) to "15" (cell 16).
    			String idxLabel =(i-1)+"";
    			
   
    			indexLabels[i] = new TextView(getActivity());
        		indexLabels[i].setWidth(width);
        		indexLabels[i].setHeight(height);
        		indexLabels[i].setGravity(Gravity.TOP);
				indexLabels[i].setTypeface(pixel_font);
    			
    			if(i==1 || i==17) {
    				topButtons[i].setHeight(height / 2);
    				topButtons[i].setWidth(width);
    				if(i==1) {
    					topButtons[i].setText("<");
    				}
    				else {
    					topButtons[i].setText(">");
    				}
    			} else{

					if ((i - 1) % 4 == 1) {
						topButtons[i].setHeight(height / 4);
						topButtons[i].setWidth(5);
						indexLabels[i].setText(idxLabel);
						topButtons[i].setBackgroundResource(cellBtnDrawable);
					} else {
						topButtons[i].setHeight(height / 4);
						topButtons[i].setWidth(5);
						indexLabels[i].setText(idxLabel);
						topButtons[i].setHeight(height / 4);
						topButtons[i].setBackgroundResource(cellBtnDrawable);
					}
				}

    		topButtons[i].setTextColor(Color.BLACK);
    		// The 20000 offset keeps header ids apart from the sample buttons (10000+) and the
    		// grid cells (0 to 127).
    		topButtons[i].setId(20000 + i);
    		if(i==0){topCells[i].addView(editButton,editLayoutParams);}
    		else
    		if(i==1){topCells[i].addView(topButtons[i],arrowLayoutParams);}
    		else
    		if(i==2) {
    			// cell 2 stays empty
    		}
    		else
    		if(i==17){topCells[i].addView(topButtons[i],arrowLayoutParams);}
			else
				topCells[i].addView(indexLabels[i]);

    			topRow.addView(topCells[i]);



    	}
    	
    	// selectorLayout must already exist; onCreateView creates it before calling this method.
    	selectorLayout.addView(topRow);	
    }
    
    /**
     * Cell size comes from the default display: a 1920×1080 display gives rows 108 px tall and
     * cells 1920/18 = 106 px wide, so each sample button is 212 px wide.
     */
    private void buildSampleButtons(){
    	Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    	
		int height =display.getHeight();
		int width =display.getWidth();
		height =(height+0);
		height /= 10;
		
		width /= TOTAL_BEATS + 2;
		
		
		sampleSelectLayout.setOrientation(LinearLayout.VERTICAL);
		

		// The page's own board number, not the shared session.currentBoard that buildTopRow reads.
		int currentBoard=Integer.parseInt(boardId);
		int boardType = session.board_config[currentBoard].type;
		

    	for(int i=0;i<TOTAL_BOARDS;++i){

			if (boardType != 0) {
				int boardOctave = session.board_config[currentBoard].octave;

				int[][] board_scale_types = sequencer.scale_modes;

				int boardMode = session.board_config[currentBoard].mode;


				String[] NOTE_MAP = sequencer.noteScale;
			}
			sampleRows[i] = new LinearLayout(getActivity());
    		sampleRows[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    		sampleRows[i].setBackgroundColor(Color.WHITE);
    		sampleButtons[i] = new Button(getActivity());
			int sampleBtnDrawable =R.layout.sample_button;
			sampleButtons[i].setBackgroundResource(sampleBtnDrawable);
			sampleButtons[i].setText("");
			sampleButtons[i].setTextColor(Color.BLACK);

    		sampleButtons[i].setWidth(width*2);
    		sampleButtons[i].setHeight(height);
    		// Ids 10000 to 10007, one per sample row.
    		sampleButtons[i].setId(10000 + i);

    		// Replaced on every row, so the field keeps only the last instance.
    		boardListener = new BoardButtonListener(sequencer,session,boardActivity);
    		soundListener[i] = new SampleSelectButtonListener(sequencer,session,boardActivity);

			Typeface pixel_font = Typeface.createFromAsset(getActivity().getAssets(), "Munro.ttf");
			sampleButtons[i].setTypeface(pixel_font);
			sampleButtons[i].setGravity(Gravity.LEFT);
			sampleButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
			sampleButtons[i].setOnClickListener(soundListener[i]);
    		sampleRows[i].addView(sampleButtons[i]);


    		sampleSelectLayout.addView(sampleRows[i]);
    	}

    }

    /**
     * Uses the same cell size as buildSampleButtons, so the grid rows line up with the sample
     * rows.
     */
    private void buildCellGrid(){
    	Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	
		int height =display.getHeight();
		int width =display.getWidth();
		height =(height+0);
		height /= 10;
		
		width /= TOTAL_BEATS + 2;

		progressBar =new ProgressBarView(sequencer, this.getActivity(), display.getWidth(), display.getHeight(), width, 120,this.boardId);
		bpmListener=progressBar;
		// Added after contentLayout, so the FrameLayout draws the progress bar on top of the grid.
		rootLayout.addView(progressBar);
		// One instance of each listener serves all 128 cells; only the cell ids set below tell the
		// cells apart.
		samplerListener = new SamplerToggleListener(sequencer,session,this.getActivity(),TOTAL_BOARDS,TOTAL_BEATS,Integer.parseInt(boardId));
		samplerLongPressListener = new SamplerLongPressListener(sequencer,session,this.getActivity(),TOTAL_BOARDS,TOTAL_BEATS,Integer.parseInt(boardId));
		samplerDragListener =new SamplerOnTouchListener(sequencer,boardsLayout,this.getActivity(),TOTAL_BOARDS,TOTAL_BEATS,session,boardActivity);
    	for(int row=0;row<TOTAL_BOARDS;++row){
    		Log.d("Board", "Button width: "+ width);
    		
    		for(int beat=0;beat<TOTAL_BEATS;++beat){
    			cellButtons[row][beat] = new ToggleButton(getActivity());
    			cellButtons[row][beat].setTextOff("");
    			cellButtons[row][beat].setTextOn("");
    			// the first four beats of every group of eight get the highlighted background
    			if((beat%8==0)||(beat%8==1)||(beat%8==2)||(beat%8==3)){

        			cellButtons[row][beat].setBackgroundResource(R.layout.toggle_cell);

    			}

				int currentBoard =TestFragment.boardIndex;
    			cellButtons[row][beat].setText("");
        		cellButtons[row][beat].setWidth(width);
        		cellButtons[row][beat].setHeight(height);
        		cellButtons[row][beat].setId((row*TOTAL_BEATS)+beat);

        	
        		
        		cellButtons[row][beat].setOnClickListener(samplerListener);
				cellButtons[row][beat].setOnLongClickListener(samplerLongPressListener);

				cellButtons[row][beat].setOnTouchListener(samplerDragListener);
				cellButtons[row][beat].setSoundEffectsEnabled(false);
				// The grid shows a 16-step window of the current pattern starting at this offset;
				// with offset 16, beat 3 shows step 19.
				int stepOffset = session.currentStepMeasure[Session.currentPattern];
        		int boardIndex =Integer.parseInt(boardId);
				if(session.getPattern(Session.currentPattern).pattern[boardIndex][row][stepOffset+beat].note_ons!=0) {
        			cellButtons[row][beat].setChecked(true);
        		} else {
        			cellButtons[row][beat].setChecked(false);
        		}
        		// boardRows must be filled before this runs; onCreateView does that before calling
        		// buildCellGrid.
        		boardRows[row].addView(cellButtons[row][beat]);
    		}
    	}
    }
    

    /**
     * The preference under title is written before the dialog is shown, so each tutorial appears
     * only once even if dismissed at once; commit writes synchronously.
     */
    public void createTutorialDialog(String title, int images[]){
    	
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			
			String restoredText = prefs.getString(title, "none");
			// the tutorial is shown only the first time
			if(restoredText.equalsIgnoreCase("none")){
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(title, "OK");
				editor.commit();

		    	tutorialDialog = new TutorialDialog(getActivity(),images,session.screenWidth/(TOTAL_BEATS+2),session.screenHeight/10);
		    	tutorialDialog.show();
			}

    }
    
    /**
     * Order matters: buildSampleButtons fills sampleSelectLayout, the board rows must exist before
     * buildCellGrid, selectorLayout must exist before buildTopRow, and contentLayout must be in
     * rootLayout before buildCellGrid adds the progress bar over it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        colors[0]=Color.YELLOW;
        colors[1]=Color.GREEN;
        colors[2]=Color.BLUE;
        colors[3]=Color.WHITE;
        
    	
    	int height =session.screenHeight;

		height /= 10;
    	
    	rootLayout = new FrameLayout(getActivity());
    	contentLayout = new LinearLayout(getActivity());
    	contentLayout.setBackgroundColor(Color.WHITE);
    	
    	rowLayout = new LinearLayout(getActivity());
    	rowLayout.setOrientation(LinearLayout.HORIZONTAL);
    	
    	rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	sampleSelectLayout = new LinearLayout(getActivity());
    	
    	// Half of one row height, i.e. screenHeight/20.
    	LinearLayout.LayoutParams spacerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(height/2));
    	LinearLayout spacerLayout = new LinearLayout(getActivity());
    	spacerLayout.setLayoutParams(spacerLayoutParams);
    	spacerLayout.setBackgroundColor(Color.WHITE);
    	
    	contentLayout.addView(spacerLayout);

    	
    	boardsLayout = new LinearLayout(getActivity());
    	boardsLayout.setOrientation(LinearLayout.VERTICAL);
    	boardsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

    	buildSampleButtons();
    	
    	for(int i=0;i<TOTAL_BOARDS;++i){
    		boardRows[i] = new LinearLayout(getActivity());
    		boardRows[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    		boardRows[i].setBackgroundColor(Color.WHITE);
    		
    		boardsLayout.addView(boardRows[i]);
    	}
    	
    	rowLayout.addView(sampleSelectLayout);
    	
    	rowLayout.addView(boardsLayout);
 
    	
    	LinearLayout footerContainer = new LinearLayout(getActivity());
    	footerLayout = new LinearLayout(getActivity());
    	selectorLayout = new LinearLayout(getActivity());
    	
    	footerContainer.addView(selectorLayout);
    	
    	
    	
        buildTopRow();
        
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	contentLayout.setOrientation(LinearLayout.VERTICAL);
    	contentLayout.addView(rowLayout);
    	
    	contentLayout.addView(footerContainer);
    	rootLayout.addView(contentLayout);
    	
    	buildCellGrid();
    	// Starts the ticker as soon as the view exists, even if the page is not yet visible.
    	startUpdateThread();


		createTutorialDialog("PATTERN_EDITOR",new int[] {R.drawable.speed_up_down_help,R.drawable.pattern_up_down_help,R.drawable.play_help,R.drawable.pause_help,R.drawable.clear_help,R.drawable.swing_help,R.drawable.loop_help,R.drawable.stepview_help});

        return rootLayout;
    }
    
    


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putString("TestFragment:Content", boardId);
    }

	public void setOnBPMListener(OnBPMListener l){
		this.bpmListener=l;
	}
}

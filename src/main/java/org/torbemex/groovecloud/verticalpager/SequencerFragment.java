/*
 * Builds one sequencer page: a white frame holding a column of eight pattern buttons beside an
 * eight by sixteen grid of toggle cells, a header row of column labels with previous and next
 * arrow buttons below them, and a SequencerBarView laid over everything. onCreateView assembles
 * the layouts in a fixed order, because each builder adds into containers made before it, and then
 * starts a background thread built from BpmTickerRunnable. That thread, and any other caller,
 * changes the views only by posting runnables to boardHandler. The sequencer, session, activity
 * and context sit in static fields shared by every instance, while running and updateThread
 * together decide which background thread may keep going.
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

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.SequencerBarView;
import org.torbemex.groovecloud.TutorialDialog;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.listeners.NextToggleListener;
import org.torbemex.groovecloud.listeners.SamplerToggleListener;
import org.torbemex.groovecloud.listeners.SequencerLongPressListener;
import org.torbemex.groovecloud.listeners.SequencerOnTouchListener;
import org.torbemex.groovecloud.listeners.SequencerToggleListener;
import org.torbemex.groovecloud.listeners.SongModeToggleListener;
import org.torbemex.groovecloud.sequencer.Matrix;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.BpmTickerRunnable;
import unnamed.PatternSelectClickListener;
import unnamed.SequencerGridRefresher;
import unnamed.SequencerMeasureLabelUpdater;
import unnamed.ToggleNoteRunnable;

public final class SequencerFragment extends Fragment
{
	/**
	 * Callback for a tempo value; buildSequencerGrid installs the bar view as the fragment's
	 * listener, and setOnBPMListener can replace it.
	 */
	public interface OnBPMListener
	{
		void onBPM(int bpm);
	}

	/**
	 * Assigned in newInstance and onCreateView. Each new instance overwrites these values for every
	 * existing instance.
	 */
	static Context context;
	public static BoardActivity boardActivity = null;
	/**
	 * Parsed from the content text in newInstance, so text that is not an integer throws
	 * NumberFormatException there.
	 */
	public static int boardNumber;
	public static Sequencer sequencer;
	public static Session session;
	public Matrix matrix;
	TutorialDialog tutorialDialog = null;

	/**
	 * Cleared by onPause, onStop and stopFragment, and set only through startUpdateThread or
	 * startFragment; isRunning reads it together with updateThread.
	 */
	private boolean running = false;
	private Runnable updateRunnable;
	/**
	 * The most recently started update thread, volatile because the UI thread writes it while the
	 * background thread compares itself against it in isRunning.
	 */
	private volatile Thread updateThread;

	public static final int TOTAL_BEATS = 16; // number of notes per bar
	public static final int TOTAL_BOARDS = 8; // number of sounds
	public static final int TOTAL_SAMPLES = 8;

	private static int colors[] = new int[4];

	LinearLayout headerLayout;
	LinearLayout patternsLayout; // Contains all 8 pattern containers. Vertical
	LinearLayout contentLayout;
	LinearLayout boardsLayout;
	LinearLayout rowLayout; // Contains patterns and boards layout

	/**
	 * One horizontal row per sound, made in onCreateView before buildSequencerGrid fills each one
	 * with sixteen toggle cells.
	 */
	LinearLayout boardRows[] = new LinearLayout[TOTAL_BOARDS];

	/**
	 * Eighteen header columns: two blank leading columns, the previous arrow at index 2, beat
	 * labels at 3 to 16, and the next arrow at 17.
	 */
	Button headerButtons[] = new Button[TOTAL_BEATS + 2];
	public TextView headerLabels[] = new TextView[TOTAL_BEATS + 2];
	LinearLayout headerRows[] = new LinearLayout[TOTAL_BEATS + 2];

	/**
	 * Indexed [row][beat], and replaced with a fresh array each time buildSequencerGrid runs.
	 */
	public ToggleButton toggleButtons[][] = new ToggleButton[TOTAL_BOARDS][TOTAL_BEATS];
	public Button[] patternButtons = new Button[8];

	SequencerBarView barView;
	LinearLayout navigationLayout;

	// 8 LinearLayout that will contain pattern buttons
	LinearLayout[] patternContainers = new LinearLayout[8];

	public SamplerToggleListener samplerListener = null;
	public SequencerToggleListener sequencerListener = null;
	public SequencerLongPressListener sequencerLongPressListener = null;
	public SequencerOnTouchListener sequencerDragListener = null;
	public SongModeToggleListener songModeToggle = null;
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, so the runnables
	 * posted by toggleBoard, updateBoardCell and updateNavigationLayout run on that thread,
	 * whichever thread calls those methods.
	 */
	public Handler boardHandler = new Handler();
	private OnBPMListener bpmListener;
	/**
	 * Page name passed to the bar view and parsed as the board number in buildSequencerGrid; kept
	 * across recreation under the key written in onSaveInstanceState.
	 */
	private String contentName = "???";

	private NextToggleListener previousToggleListener;
	private NextToggleListener nextToggleListener;

	FrameLayout rootLayout;

	public static boolean isRunning(SequencerFragment fragment)
	{
		// Only the thread started last runs on; one started before, still asleep when the page
		// stopped and started again, ends when it wakes.
		return fragment.running && Thread.currentThread() == fragment.updateThread;
	}

	/**
	 * Static accessor for the tempo listener, which stays null until buildSequencerGrid or
	 * setOnBPMListener sets it.
	 */
	public static OnBPMListener getBpmListener(SequencerFragment fragment)
	{
		return fragment.bpmListener;
	}

	/**
	 * Posts a ToggleNoteRunnable for row ml and beat ms with a one millisecond delay instead of
	 * acting directly, so the change is made on the handler's thread.
	 */
	public final void toggleBoard(int ml, int ms) {
		boardHandler.postDelayed(new ToggleNoteRunnable(this, ml, ms), 1);
	}

	public final void updateBoardCell() {
		// Each call posts its own SequencerGridRefresher, so several calls in quick succession
		// queue several refreshes.
		boardHandler.postDelayed(new SequencerGridRefresher(this), 1);
	}

	public final void updateNavigationLayout() {
		boardHandler.postDelayed(new SequencerMeasureLabelUpdater(this), 1);
	}

	/**
	 * Lays out the header row and adds it to navigationLayout, so navigationLayout must exist
	 * before this runs. On a 1080 by 720 screen, adjustedHeight = 720 / 8 = 90 and adjustedWidth =
	 * 1080 / 18 = 60, and paramsA sizes each arrow button 60 wide by 720 / 10 / 2 = 36 high.
	 */
	private void buildHeaderLayout()
	{
		// Adjust value if button is overlapping
		int verticalSpace = 0;

		// 8 sample rows without counting the beat indicators
		int adjustedHeight = (session.screenHeight + verticalSpace) / TOTAL_BOARDS;

		// Width of one of the 18 header columns
		int adjustedWidth = session.screenWidth / (TOTAL_BEATS + 2);

		headerLayout = new LinearLayout(getActivity());
		headerLayout.setGravity(Gravity.TOP);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(session.screenWidth / 18 * 2, session.screenHeight / 10 / 2);
		LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(session.screenWidth / (TOTAL_BEATS + 2), session.screenHeight / 10 / 2);

		// Create one header cell per column holding either
		// an arrow button or a column label
		for (int index = 0; index < TOTAL_BEATS + 2; index++)
		{
			headerRows[index] = new LinearLayout(getActivity());
			headerRows[index].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			headerRows[index].setBackgroundColor(Color.WHITE);

			headerButtons[index] = new Button(getActivity());

			// Load the font
			Typeface mFont = null;

			// The fourth argument is 0 for the previous listener and 1 for the next one; index 2
			// and index 17 attach them below.
			previousToggleListener = new NextToggleListener(sequencer, session, boardActivity, 0, 0);
			nextToggleListener = new NextToggleListener(sequencer, session, boardActivity, 1, 0);

			mFont = Typeface.createFromAsset(boardActivity.getAssets(), "Munro.ttf");

			// Display the arrow buttons on the first row
			if (index == 2 || index == 17)
			{
				headerButtons[index].setBackgroundColor(Color.WHITE);

				headerButtons[index].setBackgroundResource(R.layout.board_button);

				headerButtons[index].setTypeface(mFont);
				headerButtons[index].setTextColor(Color.BLACK);
				headerButtons[index].setTypeface(mFont);
				headerButtons[index].setGravity(Gravity.CENTER);

				headerButtons[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));

				if (index == 2)
				{
					headerButtons[index].setOnClickListener(previousToggleListener);
				}

				if (index == 17)
				{
					headerButtons[index].setOnClickListener(nextToggleListener);
				}
			}
			// Labels show the column index minus one, so index 3 reads "2" and index 16 reads
			// "15"; columns 0 and 1 are blanked further down.
			String text = Integer.toString(index - 1);

			headerLabels[index] = new TextView(getActivity());
			headerLabels[index].setWidth(adjustedWidth);

			// Set custom height
			headerLabels[index].setHeight(adjustedHeight);

			// Position the text to top
			headerLabels[index].setGravity(Gravity.TOP);

			// Set font
			headerLabels[index].setTypeface(mFont);

			// Beat and blank columns give their button a small size, while columns 2 and 17 give
			// the arrow button a full cell of adjustedWidth by adjustedHeight.
			if (index != 2 && index != 17)
			{
				// Here (index - 1) % 4 == 1 holds for index 6, 10 and 14, since index 2 goes to
				// the arrow branch; both this branch and the next set the same label text.
				if ((index - 1) % 4 == 1)
				{
					headerButtons[index].setHeight(adjustedHeight / 4);
					headerButtons[index].setWidth(5);
					headerLabels[index].setText(text);
				}
				else if (!(index == 0 || index == 1))
				{
					headerButtons[index].setHeight(adjustedHeight / 4);
					headerButtons[index].setWidth(5);
					headerLabels[index].setText(text);
					headerButtons[index].setHeight(adjustedHeight / 4);
				}
				else
				{
					// Only index 0 and 1 reach this branch, and they keep an empty label.
					headerButtons[index].setHeight(adjustedHeight / 4);
					headerButtons[index].setWidth(5);
					headerLabels[index].setText("");
				}
			}
			else
			{
				headerButtons[index].setHeight(adjustedHeight);
				headerButtons[index].setWidth(adjustedWidth);

				if (index == 2)
				{
					headerButtons[index].setText("<");
				}
				else
				{

					headerButtons[index].setText(">");
				}
			}

			headerLabels[index].setTextColor(Color.BLACK);

			// Apply the same font color
			headerButtons[index].setTextColor(Color.BLACK);

			// Header button IDs run from 20000 to 20017.
			headerButtons[index].setId(20000 + index);

			// Arrow columns add their button with paramsA and beat columns add their label;
			// columns 0 and 1 add a blank label one column wide, so the beat labels start two
			// columns in.
			if (!(index == 0 || index == 1))
			{
				if (index == 2)
					headerRows[index].addView(headerButtons[index], paramsA);
				else if (index == 17)
					headerRows[index].addView(headerButtons[index], paramsA);
				else
					headerRows[index].addView(headerLabels[index]);
			}
			else
			{
				headerLabels[index].setWidth(adjustedWidth);
				headerButtons[index].setText("");
				headerRows[index].addView(headerLabels[index]);
			}

			headerLayout.addView(headerRows[index]);
		}
		navigationLayout.addView(headerLayout);
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		// When the page becomes visible, queues a grid refresh and a measure label update through
		// boardHandler.
		if (isVisibleToUser)
		{
			// Update the matrix container
			updateBoardCell();

			updateNavigationLayout();

			if (!isVisibleToUser)
			{
				// Stop audio here.
				Log.d("MyFragment", "Not visible anymore.  Stopping audio.");
			}
		}
	}

	/**
	 * Writes the shared static fields before returning, so the latest call sets them for every
	 * instance; contentText must parse as an integer.
	 */
	public static SequencerFragment newInstance(String contentText, Context cx, Sequencer seq, Session ses, int total, BoardActivity activity)
	{
		SequencerFragment f = new SequencerFragment();
		context = cx;
		sequencer = seq;
		boardNumber = Integer.parseInt(contentText);
		session = ses;
		boardActivity = activity;
		f.contentName = contentText;

		return f;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Restores the page name from the key written by onSaveInstanceState.
		if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content"))
		{
			this.contentName = savedInstanceState.getString("TestFragment:Content");
		}

		// A retained fragment survives configuration changes, so onCreate is not called again
		// then, while onCreateView is.
		this.setRetainInstance(true);
	}

	/**
	 * Builds eight pattern buttons into patternsLayout, which onCreateView must create first.
	 * Sizes come from the default display: on 1080 by 720, adjustedWidth = 60 and adjustedHeight =
	 * 72, so each container is 120 by 72 and its button 119 by 71.
	 */
	private void buildPatternButtons() {
		WindowManager manager = (WindowManager) SequencerFragment.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();

		int customHeight = 0;
		int total = display.getHeight() + customHeight;
		int adjustedHeight = total / 10;
		int adjustedWidth = display.getWidth() / 18;

		for (int index = 0; index < 8; index++) {
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(adjustedWidth * 2, adjustedHeight);
			patternsLayout.setOrientation(LinearLayout.VERTICAL);

			patternContainers[index] = new LinearLayout(getActivity());
			patternContainers[index].setGravity(Gravity.CENTER);
			patternContainers[index].setLayoutParams(containerParams);
			patternContainers[index].setBackgroundColor(Color.WHITE);

			patternButtons[index] = new Button(getActivity());
			patternButtons[index].setBackgroundResource(R.layout.board_button);
			patternButtons[index].setMinLines(2);
			// Labels run from "01" to "08", followed by a placeholder name on a second line.
			patternButtons[index].setText("0" + (index+1) + "\nPATTERN NAME");

			// Load and apply font
			Typeface mFont = null;
			mFont = Typeface.createFromAsset(getActivity().getAssets(), "Munro.ttf");
			patternButtons[index].setTypeface(mFont);

			patternButtons[index].setGravity(Gravity.LEFT);
			patternButtons[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
			// IDs equal the pattern index, 0 to 7, and each button gets its own
			// PatternSelectClickListener.
			patternButtons[index].setId(index);
			patternButtons[index].setTextColor(Color.BLACK);
			patternButtons[index].setWidth(adjustedWidth * 2 - 1);
			patternButtons[index].setHeight(adjustedHeight - 1);

			patternButtons[index].setOnClickListener(new PatternSelectClickListener(this));

			patternContainers[index].addView(patternButtons[index]);

			patternsLayout.addView(patternContainers[index]);
		}
	}

	/**
	 * running is set before start(), so the new thread sees true from its first step. Every call
	 * starts another thread, and a thread started before ends at its next step.
	 */
	public final void startUpdateThread() {
		// Start the background update loop
		this.updateRunnable = new BpmTickerRunnable(this);
		this.running = true;
		Thread contentThread = new Thread(updateRunnable);
		this.updateThread = contentThread;
		contentThread.start();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// Only clears the flag, and the update thread notices it at its next isRunning check.
		this.running = false;
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		// Same as onPause, so a fragment that reaches onStop also has the flag cleared.
		this.running = false;
	}

	public final void stopFragment() {
		this.running = false;
	}

	/**
	 * Starts a new update thread only when the flag is clear; otherwise the call just sets it
	 * again. onCreateView has already started a thread before the first onResume, so that resume
	 * starts none, while a resume after onPause starts a fresh one.
	 */
	public final void startFragment() {
		if (!this.running) {
			startUpdateThread();
		}

		this.running = true;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		this.startFragment();
	}

	/**
	 * Builds the bar view and the eight by sixteen cell grid, and needs rootLayout and boardRows
	 * from onCreateView; contentName must parse as an integer. The bar is added to rootLayout
	 * after contentLayout, so the FrameLayout draws it over the grid.
	 */
	private void buildSequencerGrid()
	{
		WindowManager manager = (WindowManager) SequencerFragment.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();

		int customHeight = 0;
		int total = display.getHeight() + customHeight;
		int adjustedHeight = total / 10;
		int adjustedWidth = display.getWidth() / 18;

		// Create the custom bar
		this.barView = new SequencerBarView(sequencer, getActivity(), display.getWidth(), display.getHeight(), adjustedWidth, 120, contentName);
		// The bar stays the tempo listener until setOnBPMListener replaces it.
		bpmListener = this.barView;

		// Add the bar to root layout
		this.rootLayout.addView(barView);

		// All 128 cells share these three listener instances.
		sequencerListener = new SequencerToggleListener(sequencer, session, getActivity(), TOTAL_BOARDS, TOTAL_BEATS, Integer.parseInt(contentName));
		sequencerLongPressListener = new SequencerLongPressListener(sequencer, session, getActivity(), TOTAL_BOARDS, TOTAL_BEATS, Integer.parseInt(contentName));
		sequencerDragListener = new SequencerOnTouchListener(sequencer, getActivity(), TOTAL_BOARDS, TOTAL_BEATS, session, boardActivity);

		this.toggleButtons = new ToggleButton[TOTAL_BOARDS][TOTAL_BEATS];

		for (int ml = 0; ml < SequencerFragment.TOTAL_BOARDS; ml++)
		{
			Log.d("Board", "Button width: " + adjustedWidth);
			for (int ms = 0; ms < SequencerFragment.TOTAL_BEATS; ms++)
			{
				toggleButtons[ml][ms] = new ToggleButton(getActivity());

				toggleButtons[ml][ms].setTextOff("");
				toggleButtons[ml][ms].setTextOn("");

				// Beats 0 to 3 and 8 to 11 get the toggle_cell background; for example ms = 10
				// gives 10 % 8 = 2 and takes it, while ms = 5 keeps the default background.
				if (ms % 8 == 0 || ms % 8 == 1 || ms % 8 == 2 || ms % 8 == 3)
					toggleButtons[ml][ms].setBackgroundResource(R.layout.toggle_cell);

				toggleButtons[ml][ms].setText("");

				toggleButtons[ml][ms].setWidth(adjustedWidth);
				toggleButtons[ml][ms].setHeight(adjustedHeight);
				// The ID encodes the cell: 37 means row 37 / 16 = 2 and beat 37 % 16 = 5.
				toggleButtons[ml][ms].setId(ml * TOTAL_BEATS + ms);
				toggleButtons[ml][ms].setOnClickListener(sequencerListener);

				// Set long press listener
				toggleButtons[ml][ms].setOnLongClickListener(sequencerLongPressListener);

				// Set on touch listener
				toggleButtons[ml][ms].setOnTouchListener(sequencerDragListener);

				toggleButtons[ml][ms].setSoundEffectsEnabled(false);

				boardRows[ml].addView(toggleButtons[ml][ms]);
			}
		}
	}

	/**
	 * Shows a tutorial the first time a given name is seen. The preference under that name is read
	 * as "none" while absent and is set to "OK" before the dialog appears, so later calls with the
	 * same name show nothing.
	 */
	public final void createTutorialDialog(String name, int[] images)
	{
		SharedPreferences shl = PreferenceManager.getDefaultSharedPreferences(getActivity());

		String record = shl.getString(name, "none");

		if (record.equalsIgnoreCase("none"))
		{
			// Update the string
			SharedPreferences.Editor editor = shl.edit();
			editor.putString(name, "OK");
			// commit writes synchronously, so the flag is stored before the dialog is shown.
			editor.commit();

			// The dialog is given the size of one grid cell, screenWidth / 18 by screenHeight /
			// 10.
			tutorialDialog = new TutorialDialog(getActivity(), images, session.screenWidth/18, session.screenHeight/10);

			// Display the tutorial dialog
			tutorialDialog.show();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		colors[0] = Color.YELLOW;
		colors[1] = Color.GREEN;
		colors[2] = Color.BLUE;
		colors[3] = Color.WHITE;

		// Also taken from this page's activity: a fragment kept or made again by the system gets no
		// newInstance call, and the fields may still hold an earlier activity's.
		boardActivity = (BoardActivity) getActivity();
		context = boardActivity.getApplicationContext();
		sequencer = boardActivity.sequencer;
		session = boardActivity.mainSession;

		// One tenth of the screen height; half of it becomes the white spacer above the rows.
		int total = session.screenHeight / 10;

		// Create the root layout here
		rootLayout = new FrameLayout(getActivity());

		// Create the content layout on where the rows will be shown
		contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, total / 2);
		LinearLayout emptyArea = new LinearLayout(getActivity());
		emptyArea.setLayoutParams(rootParams);
		emptyArea.setBackgroundColor(Color.WHITE);

		rootLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.addView(emptyArea);

		this.rowLayout = new LinearLayout(getActivity());
		this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Created here because buildPatternButtons, called below, adds into it and reads the
		// static context set above.
		patternsLayout = new LinearLayout(getActivity());
		this.boardsLayout = new LinearLayout(getActivity());
		this.boardsLayout.setOrientation(LinearLayout.VERTICAL);
		this.boardsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		buildPatternButtons();

		// Create k sets of LinearLayout that contain the rows
		for (int k = 0; k < (TOTAL_BOARDS); k++)
		{
			this.boardRows[k] = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.boardRows[k].setLayoutParams(params);
			this.boardRows[k].setBackgroundColor(Color.WHITE);

			this.boardsLayout.addView(this.boardRows[k]);
		}

		// Add the pattern and boards into the same row
		this.rowLayout.addView(patternsLayout);
		this.rowLayout.addView(boardsLayout);

		LinearLayout tempLayout = new LinearLayout(getActivity());

		// Build and add to temp
		this.navigationLayout = new LinearLayout(getActivity());
		// navigationLayout is attached here, before buildHeaderLayout fills it.
		tempLayout.addView(navigationLayout);

		this.buildHeaderLayout();

		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.addView(this.rowLayout);
		this.contentLayout.addView(tempLayout);

		this.rootLayout.addView(this.contentLayout);

		// Build the sequencer grid
		this.buildSequencerGrid();

		// Start the update thread
		this.startUpdateThread();

		// These three images are shown once, under the preference key "SEQUENCER".
		int[] imagesID = { R.drawable.patternview_tut, R.drawable.partview_tut, R.drawable.boardview_tut };

		// Create and display the tutorial here
		this.createTutorialDialog("SEQUENCER", imagesID);

		return rootLayout;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Must match the key read back in onCreate.
		outState.putString("TestFragment:Content", contentName);
	}

	/**
	 * Replaces the listener set by buildSequencerGrid; a later onCreateView sets the bar again.
	 */
	public final void setOnBPMListener(OnBPMListener listener)
	{
		this.bpmListener = listener;
	}
}

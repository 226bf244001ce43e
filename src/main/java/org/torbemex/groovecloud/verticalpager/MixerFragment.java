/*
 * Fragment that builds a mixer page entirely in code: eight board strips and a master strip. Each
 * strip has a volume knob, a level bar and a name button; board strips add reverb and delay-send
 * knobs and a pan slider, and the master strip adds reverb time/size and delay length/feedback
 * knobs. Sizes come from the display and from session.screenWidth, and starting volume and pan
 * positions are read from the sequencer. The sequencer, session, activity and context sit in
 * static fields shared by every instance; newInstance sets them, and onCreateView sets them again
 * from the hosting activity. A background thread running MixerUpdateThread is tied to the running
 * flag: onCreateView and onResume start it, and onPause, onStop and stopFragment clear the flag.
 * updateMixer posts a MixerViewRefresher to boardHandler, and a tutorial dialog appears once per
 * stored id.
 */
package org.torbemex.groovecloud.verticalpager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.RoundKnobButton;
import org.torbemex.groovecloud.TutorialDialog;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.listeners.MixerPanOnSeekBarChangeListener;
import org.torbemex.groovecloud.listeners.MixerVolumeOnSeekBarChangeListener;
import org.torbemex.groovecloud.sequencer.Matrix;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.BoardDelaySendKnobListener;
import unnamed.BoardVolumeKnobListener;
import unnamed.DelayFeedbackKnobListener;
import unnamed.DelayLengthKnobListener;
import unnamed.MixerKnobListener;
import unnamed.MixerUpdateThread;
import unnamed.MixerViewRefresher;
import unnamed.ReverbRoomsizeKnobListener;
import unnamed.ReverbTimeKnobListener;
import unnamed.ThumbnailPreDrawListener;

public final class MixerFragment extends Fragment
{
	/**
	 * Callback that receives a new BPM value; setOnBPMListener stores the one to use.
	 */
	public interface OnBPMListener
	{
		void onBPM(int newBPM);
	}

	private static int[] unusedInts = new int[4];
	
	   private Runnable updateRunnable;
	   /**
	    * Volatile so that isRunning, read on the update thread, sees the thread reference that
	    * startUpdateThread writes on another thread.
	    */
	   private volatile Thread updateThread;
	   private boolean running = false;
	   private OnBPMListener bpmListener;

	   /**
	    * Static accessor for the running flag of the given fragment, true only on the update thread
	    * started last: one started before, still asleep when the page stopped and started again,
	    * ends when it wakes.
	    */
	   public static boolean isRunning(MixerFragment fragment)
	 {
	   return fragment.running && Thread.currentThread() == fragment.updateThread;
	 }
	   
	   public final void setUserVisibleHint(boolean visible)
	 {
	   super.setUserVisibleHint(visible);
	   if ((visible) && (!visible)) {
	     Log.d("MyFragment", "Not visible anymore.  Stopping audio.");
	   }
	 }
	/**
	 * Board strips use indexes 0 to 7; the control arrays in buildBoards hold TOTAL_BOARDS + 1 = 9
	 * entries, with index 8 the master strip.
	 */
	public static final int TOTAL_BOARDS = 8;
	public static final int TOTAL_SAMPLES = 8;
	public static final int TOTAL_BEATS = 16;
	LinearLayout[] channelLayouts = new LinearLayout[TOTAL_BOARDS];
	/**
	 * Static and assigned in newInstance and onCreateView, so the latest call applies to every
	 * MixerFragment.
	 */
	public static Sequencer sequencer;
	public static Session session;
	public static BoardActivity boardActivity = null;
	public Matrix matrix;

	/**
	 * Created without a looper argument, so it posts to the looper of the thread that constructed
	 * the fragment; updateMixer posts through it.
	 */
	public Handler boardHandler = new Handler();

	/**
	 * Set in newInstance and replaced in onCreateView with the application context; buildBoards
	 * reads it for the views, the font asset and the window manager.
	 */
	static Context context;

	FrameLayout rootLayout;

	LinearLayout boardsLayout;

	/**
	 * Set by newInstance, saved in onSaveInstanceState and read back in onCreate under the key
	 * "TestFragment:Content".
	 */
	private String content = "???";

	TutorialDialog tutorialDialog = null;

	public SeekBar[] panSeekBars;

	public RoundKnobButton[] volumeKnobs;
	public ProgressBar[] progressBars;

	public RoundKnobButton[] reverbKnobs;
	public RoundKnobButton[] delaySendKnobs;

	public Button[] buttons;

	public RoundKnobButton timeKnob;
	public RoundKnobButton sizeKnob;
	public RoundKnobButton lengthKnob;
	public RoundKnobButton feedKnob;

	/**
	 * Parsed from content in newInstance, so non-numeric content throws NumberFormatException
	 * there; MixerFragmentAdapter passes "0", giving 0.
	 */
	static int contentIndex;

	public static MixerFragment newInstance(String content, Context c, Sequencer s, Session se, int numberOfBoards, BoardActivity b)
	{
		MixerFragment f = new MixerFragment();
		context = c;
		sequencer = s;
		contentIndex = Integer.parseInt(content);
		session = se;
		boardActivity = b;

		// Only content belongs to the new instance; the other arguments went to the static fields
		// above.
		f.content = content;

		return f;
	}

	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// The saved value wins only when the bundle holds the key, so a first creation keeps what
		// newInstance set.
		if ((bundle != null) && (bundle.containsKey("TestFragment:Content"))) {
			this.content = bundle.getString("TestFragment:Content");
		}
		// A retained instance survives a configuration change without a second onCreate, but
		// onCreateView still runs and rebuilds the views, taking the statics from the new
		// activity.
		setRetainInstance(true);
	}

	private void buildBoards(){

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// On a 1920 by 1080 display, buttonHeight is 1080 / 10 = 108 and buttonWidth is 1920 / 18
		// - 2 = 104; the knob and strip sizes below are multiples of these.
		int w = display.getWidth();
		int h = display.getHeight();
		int b = 2;
		int buttonHeight = h/10;
		int buttonWidth = w/18-b;

		//Create and set up our boards.
		progressBars = new ProgressBar[TOTAL_BOARDS+1];

		panSeekBars = new SeekBar[TOTAL_BOARDS+1];

		volumeKnobs = new RoundKnobButton[TOTAL_BOARDS+1];
		reverbKnobs = new RoundKnobButton[TOTAL_BOARDS+1];
		delaySendKnobs = new RoundKnobButton[TOTAL_BOARDS+1];

		buttons = new Button[TOTAL_BOARDS+1];

		// Loaded once per build and shared by every label and button in all nine strips.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "Munro.ttf");

		// Runs for i = 0 to TOTAL_BOARDS inclusive: eight board strips, then the master strip at i
		// = 8.
		for(int i = 0; i<=TOTAL_BOARDS; i++)
		{
			SeekBar.OnSeekBarChangeListener panSeekBarChangeListener = new MixerVolumeOnSeekBarChangeListener(sequencer, session, this.getActivity());
			// This pan listener is the one attached to the pan slider further down.
			panSeekBarChangeListener = new MixerPanOnSeekBarChangeListener(sequencer, session, this.getActivity());
			//controls
			LinearLayout channelLayout = new LinearLayout(context);
			LinearLayout masterLayout = new LinearLayout(context);
			
			LinearLayout controlLayout = new LinearLayout(context);
			LinearLayout lenFeedLayout = new LinearLayout(context);
			LinearLayout timeSizeLayout = new LinearLayout(context);
			
			channelLayout.setOrientation(LinearLayout.VERTICAL);
			masterLayout.setOrientation(LinearLayout.VERTICAL);
			controlLayout.setOrientation(LinearLayout.VERTICAL);
			lenFeedLayout.setOrientation(LinearLayout.HORIZONTAL);
			timeSizeLayout.setOrientation(LinearLayout.VERTICAL);
			
			timeSizeLayout.setGravity(Gravity.CENTER);
			int p = buttonWidth/10;
			timeSizeLayout.setPadding(p,p,p,p);
			controlLayout.setPadding(0,0,0,0);
			
			// Each strip is a ninth of session.screenWidth less b, so nine strips take about that
			// width: with 1920 that is 213 - 2 = 211. The height, buttonHeight * 9, is nine tenths
			// of the display height.
			LayoutParams row2 = new LayoutParams((session.screenWidth/9)-b, buttonHeight*9);

			//For sliders
			LayoutParams px = new LayoutParams((buttonWidth*2)-b, buttonHeight);

			LayoutParams controlParams = new LayoutParams(buttonWidth*2, buttonHeight/2);

			channelLayout.setGravity(Gravity.BOTTOM);
			channelLayout.setBackgroundResource(R.drawable.fxframe);
			controlLayout.setGravity(Gravity.CENTER);
				
			// Inflated with channelLayout as parent but not attached, so the views get
			// LinearLayout params; they are added to the strip later, in a set order.
			progressBars[i] = (ProgressBar)boardActivity.getLayoutInflater().inflate(R.layout.audioengine_drawer_bitmap_progress_custom,channelLayout,false);
			panSeekBars[i] = (SeekBar)boardActivity.getLayoutInflater().inflate(R.layout.audioengine_drawer_bitmap_seekbar_custom,channelLayout,false);
			Rect r = panSeekBars[i].getProgressDrawable().getBounds();
			panSeekBars[i].getProgressDrawable().setBounds(r);
			
			
			
		    ViewTreeObserver vto = panSeekBars[i].getViewTreeObserver(); 
		    vto.addOnPreDrawListener(new ThumbnailPreDrawListener(this, buttonWidth, buttonHeight, i) );
		
			panSeekBars[i].setLayoutParams(px);
			row2.setMargins(1, 1, 1, 1);
			
			LayoutParams buttonLayout = new LayoutParams((buttonWidth*2), buttonHeight/2);

			buttons[i] = new Button(context);
			buttons[i].setLayoutParams(buttonLayout);
			buttons[i].setTextColor(Color.WHITE);
			buttons[i].setGravity(Gravity.TOP);
			// Text size comes from session.sizeHandler for the screen width, the same size every
			// label here uses.
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
			buttons[i].setBackgroundResource(R.drawable.mixer_clear_button);

			if(i<TOTAL_BOARDS) //Column for normal boards
			{
				String boardName = "";
				//If the primary sample is custom and the board type is 1, build the name from the sample's file name.
				//Otherwise, just print the preset board name
				if(session.board_config[i].sampler[0].isCustom == true && session.board_config[i].type == 1)
				{
					int octave = session.board_config[i].octave;
					boardName = "";
					try{
						// The label is the underscore-separated tokens after the first, joined by
						// spaces, with ".wav" removed and uppercased: "kit_deep_kick.wav" gives
						// "DEEP KICK". A name with no underscore yields one token and so an empty
						// label.
						final String str[] = session.board_config[i].sampler[0].sampleName.split("_");
						for(int j = 1; j < str.length; j++){
							if(j!=1)
								boardName += " ";
							boardName += str[j]; //skip the first token
						}
						boardName = boardName.replace(".wav", "");
						boardName = boardName.toUpperCase();
					}catch(ArrayIndexOutOfBoundsException e){}
				}
				else
					boardName = session.board_config[i].name.toUpperCase();

				buttons[i].setText( boardName );
				
			}
			else //Add master controls
			{
				buttons[i].setText( "MASTER" );
				// Replaces the plain background set above, so only the master button is striped.
				buttons[i].setBackgroundResource(R.drawable.mixer_clear_button_striped);
			} 


			progressBars[i].setId(i);
			// Max 100 matches the scaling below, where the sequencer's volume is multiplied by
			// 100.
			progressBars[i].setMax(100);

			double volume = sequencer.getVolume(i);
			volume *=100;
			double pan = sequencer.getPan(i);
			pan *=100;
			// The cast truncates: a volume of 0.759 becomes 75.9 and progress 75; pan is scaled
			// the same way for the slider.
			progressBars[i].setProgress((int)volume);
			panSeekBars[i].setProgress((int)pan);

			progressBars[i].setId(i);
			panSeekBars[i].setId(i);

			progressBars[i].setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_horizontal_striped));
			panSeekBars[i].setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbarstyle));

			// Reverb and send knobs are 1.6 * buttonWidth - 8 square, truncated: with buttonWidth
			// 104, 166.4 - 8 = 158.4 gives 158.
			reverbKnobs[i] = new RoundKnobButton(context, channelLayout, R.drawable.knob_background_outlinenew, R.drawable.knob_indicator_vwide, R.drawable.knob_indicator_vwide, (int)((buttonWidth*1.6)-8), (int)((buttonWidth*1.6)-8), i);
			delaySendKnobs[i] = new RoundKnobButton(context, channelLayout, R.drawable.knob_background_outlinenew, R.drawable.knob_indicator_vwide, R.drawable.knob_indicator_vwide, (int)((buttonWidth*1.6)-8), (int)((buttonWidth*1.6)-8), i);

			//Set up the knobs
			reverbKnobs[i].SetListener(new MixerKnobListener(this));
			delaySendKnobs[i].SetListener(new BoardDelaySendKnobListener(this));

			TextView tvReverb = new TextView(context);
			TextView tvDelay = new TextView(context);

			tvReverb.setTypeface(tf);
			tvDelay.setTypeface(tf);

			tvReverb.setText("REVERB");
			tvReverb.setGravity(Gravity.CENTER);
			tvReverb.setTextColor(Color.BLACK);
			tvReverb.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));

			tvDelay.setText("DELAY");
			tvDelay.setGravity(Gravity.CENTER);
			tvDelay.setTextColor(Color.BLACK);
			tvDelay.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));

			timeSizeLayout.addView(tvReverb);
			
			// Knob frames are 2 * buttonWidth - 8 wide and 2 * buttonHeight - 8 tall; with 104 by
			// 108 that is 200 by 208.
			int knobSize = (buttonWidth*2)-8;
			LayoutParams verticalKnobSize = new LayoutParams(knobSize, (buttonHeight*2)-8);

			LinearLayout vl1 = new LinearLayout(context);
			vl1.setBackgroundResource(R.drawable.knob_background_outlinenew);
			vl1.setGravity(Gravity.CENTER);
			vl1.addView(reverbKnobs[i]);
			vl1.setLayoutParams(verticalKnobSize);

			LayoutParams verticalDelayKnobSize = new LayoutParams(knobSize, (buttonHeight*2)-8);

			LinearLayout vl2 = new LinearLayout(context);
			vl2.setBackgroundResource(R.drawable.knob_background_outlinenew);
			vl2.setGravity(Gravity.CENTER);
			vl2.addView(delaySendKnobs[i]);
			vl2.setLayoutParams(verticalKnobSize);

			timeSizeLayout.addView(vl1);
			timeSizeLayout.addView(tvDelay);
			timeSizeLayout.addView(vl2);

			LayoutParams vlParams = new LayoutParams(knobSize, LayoutParams.WRAP_CONTENT);
			vlParams.gravity = Gravity.CENTER;
			timeSizeLayout.setLayoutParams(vlParams);
			timeSizeLayout.setGravity(Gravity.CENTER);
			// Board and master volume knobs get the same size, 2 * buttonWidth - 8, e.g. 200.
			if (i < TOTAL_BOARDS) {
				
				volumeKnobs[i] = new RoundKnobButton(context, channelLayout, R.drawable.knob_background_outlinenew, R.drawable.knob_indicator_wide, R.drawable.knob_indicator_wide, (buttonWidth*2)-8, (buttonWidth*2)-8, i);
			} else {
				volumeKnobs[i] = new RoundKnobButton(context, channelLayout, R.drawable.knob_background_outlinenew, R.drawable.knob_indicator_wide, R.drawable.knob_indicator_wide, (buttonWidth*2)-8, (buttonWidth*2)-8, i);
			}
			
			panSeekBars[i].setOnSeekBarChangeListener(panSeekBarChangeListener);
			volumeKnobs[i].SetListener(new BoardVolumeKnobListener(this));
			
			LayoutParams ppx = new LayoutParams((buttonWidth*2)-2, buttonHeight/2);
			ppx.gravity = Gravity.CENTER;
			
			progressBars[i].setLayoutParams(ppx);
			//Now add our main controllers...
			
			//Only on the normal channels.
			if(i<TOTAL_BOARDS)
			{
				controlLayout.addView(timeSizeLayout);
				channelLayout.addView(controlLayout);
			}

			//If it's one of the normal sampler channels, add the pan SeekBar
			if(i<TOTAL_BOARDS)
			{
				channelLayout.addView(panSeekBars[i]);
				channelLayout.setBackgroundResource(R.drawable.fxframe);
			}

			// The master strip gets four knobs, each beside a label rotated -90 degrees: reverb
			// time and size under a "REVERB" label, and delay length and feedback under a "DELAY"
			// label. These knobs are 1.1 * buttonWidth, e.g. 114 for 104.
			if(i==TOTAL_BOARDS)
			{
				//Add custom controls for delay length, feedback, and reverb room size, time.
				channelLayout.setBackgroundResource(R.drawable.mastercontrolframe);

				//Our board frames
				LinearLayout timeLayout = new LinearLayout(context);
				LinearLayout sizeLayout = new LinearLayout(context);
				LinearLayout lenLayout = new LinearLayout(context);
				LinearLayout feedLayout = new LinearLayout(context);
				
				timeLayout.setOrientation(LinearLayout.HORIZONTAL);
				sizeLayout.setOrientation(LinearLayout.HORIZONTAL);
				lenLayout.setOrientation(LinearLayout.HORIZONTAL);
				feedLayout.setOrientation(LinearLayout.HORIZONTAL);
				
				// Padding is a tenth of buttonWidth on every side, e.g. 10 for 104.
				timeLayout.setPadding(buttonWidth/10,buttonWidth/10,buttonWidth/10,buttonWidth/10);
				sizeLayout.setPadding(buttonWidth/10,buttonWidth/10,buttonWidth/10,buttonWidth/10);
				lenLayout.setPadding(buttonWidth/10,buttonWidth/10,buttonWidth/10,buttonWidth/10);
				feedLayout.setPadding(buttonWidth/10,buttonWidth/10,buttonWidth/10,buttonWidth/10);

				timeKnob = new RoundKnobButton(context, timeLayout, R.drawable.knob_background_outlinenew, R.drawable.knob_indicator_vwide, R.drawable.knob_indicator_vwide, (int)((buttonWidth*1.1)), (int)((buttonWidth*1.1)), i); //adds the time knob
				timeKnob.SetListener(new ReverbTimeKnobListener(this));

				sizeKnob = new RoundKnobButton(context, sizeLayout, R.drawable.knob_background_outlinenew, R.drawable.knob_indicator_wide, R.drawable.knob_indicator_wide, (int)((buttonWidth*1.1)), (int)((buttonWidth*1.1)), i); //adds the size knob
				sizeKnob.SetListener(new ReverbRoomsizeKnobListener(this));

				lengthKnob = new RoundKnobButton(context, lenLayout, R.drawable.knob_background_outlinenew, R.drawable.knob_indicator_vwide, R.drawable.knob_indicator_vwide, (int)((buttonWidth*1.1)), (int)((buttonWidth*1.1)), i); //adds the delay length knob
				lengthKnob.SetListener(new DelayLengthKnobListener(this));
				
				feedKnob = new RoundKnobButton(context, feedLayout, R.drawable.knob_background_outlinenew, R.drawable.knob_indicator_wide, R.drawable.knob_indicator_wide, (int)((buttonWidth*1.1)), (int)((buttonWidth*1.1)), i); //adds the delay feedback knob
				feedKnob.SetListener(new DelayFeedbackKnobListener(this));

				LayoutParams vParamsKnobs = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				vParamsKnobs.gravity = Gravity.CENTER;
				
				TextView delayLabel = new TextView(context);
				delayLabel.setTypeface(tf);
				delayLabel.setTextColor(Color.BLACK);
				delayLabel.setText("DELAY");
				delayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
				
				TextView reverbLabel = new TextView(context);
				reverbLabel.setTypeface(tf);
				reverbLabel.setText("REVERB");
				reverbLabel.setTextColor(Color.BLACK);
				reverbLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
				
				channelLayout.addView(reverbLabel, vParamsKnobs);
				
				TextView tvTime = new TextView(context);
				TextView tvSize = new TextView(context);
				TextView tvLength = new TextView(context);
				TextView tvFeedback = new TextView(context);
				
				tvTime.setTypeface(tf);
				tvSize.setTypeface(tf);
				tvLength.setTypeface(tf);
				tvFeedback.setTypeface(tf);
				
				tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
				tvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
				tvLength.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
				tvFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));

				tvTime.setText("TIME");
				tvTime.setTextColor(Color.BLACK);
				tvTime.setRotation(-90);
				
				tvSize.setText("SIZE");
				tvSize.setRotation(-90);
				tvSize.setTextColor(Color.BLACK);
				
				tvLength.setText("LEN");
				tvLength.setRotation(-90);
				tvLength.setTextColor(Color.BLACK);
				
				tvFeedback.setText("FEED");
				tvFeedback.setRotation(-90);
				tvFeedback.setTextColor(Color.BLACK);

				timeLayout.addView(timeKnob, vParamsKnobs);
				timeLayout.addView(tvTime, vParamsKnobs);
				sizeLayout.addView(sizeKnob, vParamsKnobs);
				sizeLayout.addView(tvSize, vParamsKnobs);

				lenLayout.addView(lengthKnob, vParamsKnobs);
				lenLayout.addView(tvLength, vParamsKnobs);
				
				feedLayout.addView(feedKnob, vParamsKnobs);
				feedLayout.addView(tvFeedback, vParamsKnobs);
				
				channelLayout.addView(timeLayout, vParamsKnobs);
				channelLayout.addView(sizeLayout, vParamsKnobs);
				channelLayout.addView(delayLabel, vParamsKnobs);
				channelLayout.addView(lenLayout, vParamsKnobs);
				channelLayout.addView(feedLayout, vParamsKnobs);
				
			}

			channelLayout.requestDisallowInterceptTouchEvent(true);

			// Added last so the level bar, volume knob and name button always sit at the bottom of
			// every strip, the master included.
			channelLayout.addView(progressBars[i]);
			// The wrapper is 2 * buttonWidth - 2 square, 6 pixels wider than the 2 * buttonWidth -
			// 8 knob it centres, e.g. 206 around 200.
			LayoutParams p2 = new LayoutParams((buttonWidth*2)-2, (buttonWidth*2)-2);
			LinearLayout volumeWrapper = new LinearLayout(context);
			volumeWrapper.setBackgroundResource(R.drawable.knob_background_outlinenew);
			volumeWrapper.setLayoutParams(p2);
			volumeWrapper.setGravity(Gravity.CENTER);
			volumeWrapper.addView(volumeKnobs[i]);
			buttons[i].setTypeface(tf);
			channelLayout.addView(volumeWrapper);
			channelLayout.addView(buttons[i]);

			// Wraps each strip at the row2 size and appends it to the horizontal boardsLayout, so
			// strips run left to right by index with the master last; boardsLayout must exist
			// before buildBoards runs.
			masterLayout.addView(channelLayout,row2);
			boardsLayout.addView(masterLayout);
		}
	}
	public final void updateMixer(){
		// Posted with a 1 ms delay to boardHandler, so the refresh runs on that handler's looper
		// rather than on the calling thread.
		boardHandler.postDelayed(new MixerViewRefresher(this),1);
	}
	
	 /**
	  * Every call starts a new thread, and a thread started before ends at its next step. running is
	  * set before start, so it is already true when the thread begins.
	  */
	 public final void startUpdateThread()
	  {
	    this.updateRunnable = new MixerUpdateThread(this);
	    this.running = true;
	    this.updateThread = new Thread(this.updateRunnable);
	    this.updateThread.start();
	  }

	 /**
	  * Clearing running lets the next onResume start a fresh update thread through startFragment.
	  */
	 public final void onPause()
	 {
	   super.onPause();
	   this.running = false;
	 }

	 public final void onStop()
	 {
	   super.onStop();
	   this.running = false;
	 }
	 /**
	  * MixerFragmentAdapter.stopBoard calls this to halt updates on a page without any lifecycle
	  * change.
	  */
	 public final void stopFragment()
	 {
	   this.running = false;
	 }

	 public final void startFragment()
	 {
	   // A thread starts only when running is false. onCreateView starts one and sets running, so
	   // the onResume that follows starts none; after onPause the flag is false, and onResume
	   // starts a new one.
	   if (!this.running) {
	     startUpdateThread();
	   }
	   this.running = true;
	 }

	 public final void onResume()
	 {
	   super.onResume();
	   startFragment();
	 }

	public final void createTutorialDialog(String id, int[] drawables)
	{
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		// Shows only while the stored value for id is missing (defaulting to "none") or equals
		// "none" in any case. "OK" is committed first, so later calls with the same id skip the
		// dialog.
		if (defaultPrefs.getString(id, "none").equalsIgnoreCase("none"))
		{
			SharedPreferences.Editor editor = defaultPrefs.edit();
			editor.putString(id, "OK");
			editor.commit();
			// The dialog uses the same screen fractions as the strip controls: an eighteenth of
			// the width and a tenth of the height.
			this.tutorialDialog = new TutorialDialog(this.getActivity(), drawables, this.session.screenWidth/18, this.session.screenHeight/10);
		    this.tutorialDialog.show();
		}
	}
	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Also taken from this page's activity: a fragment kept or made again by the system gets no
		// newInstance call, and the fields may still hold an earlier activity's.
		boardActivity = (BoardActivity) this.getActivity();
		// The application context, not the activity, goes into the shared static field that
		// buildBoards uses.
		context = boardActivity.getApplicationContext();
		sequencer = boardActivity.sequencer;
		session = boardActivity.mainSession;

		rootLayout = new FrameLayout(this.getActivity());

		boardsLayout = new LinearLayout(this.getActivity());
		boardsLayout.setOrientation(LinearLayout.HORIZONTAL);
		boardsLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setBackgroundColor(Color.WHITE);

		LayoutParams row1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		boardsLayout.setLayoutParams(row1);
		boardsLayout.setGravity(Gravity.BOTTOM);

		// buildBoards reads the static fields just set and fills boardsLayout, so both must be
		// ready before this call.
		this.buildBoards();

		// Started only after buildBoards has filled the control arrays; it also sets running, so
		// the flag is already true when onResume then calls startFragment.
		this.startUpdateThread();

		createTutorialDialog("MIXER", new int[]{R.drawable.tutorial2});
		System.out.println("TEST!2");
		rootLayout.addView(boardsLayout);
		
		return rootLayout;
	}

	public final void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		// Stored under the key onCreate reads back.
		bundle.putString("TestFragment:Content", this.content);
	}

	 public final void setOnBPMListener(OnBPMListener l)
	  {
	    // Replaces any listener set before; passing null clears it.
	    this.bpmListener = l;
	  }
}

/*
 * Runs one collaborative sequencer session screen. onCreate fills a Session with placeholder
 * boards and builds a Sequencer. It then creates four pager adapters that all share that sequencer
 * and session, builds an 18-cell control row, and finally starts a SessionSyncTask on a background
 * thread. sendJson sends the events queued in mainSession.sequencer_sequence to the sync endpoint
 * and parses the reply as a list of updateEvent, while describeEvent turns an event type into
 * readable text. UI refreshes are posted as runnables to uiHandler, and the lifecycle callbacks
 * stop playback and reset the play button.
 */
package org.torbemex.groovecloud.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.TutorialDialog;
import org.torbemex.groovecloud.https.httpsser;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.SamplerLongPressListener;
import org.torbemex.groovecloud.listeners.SamplerOnTouchListener;
import org.torbemex.groovecloud.listeners.SamplerToggleListener;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.services.GlobalBroadcastReceiver_Service;
import org.torbemex.groovecloud.services.SoundFuse_SessionClass;
import org.torbemex.groovecloud.utils.FileHelper;
import org.torbemex.groovecloud.utils.Resamplor;
import org.torbemex.groovecloud.verticalpager.LobbyFragmentAdapter;
import org.torbemex.groovecloud.verticalpager.MixerFragmentAdapter;
import org.torbemex.groovecloud.verticalpager.SequencerFragmentAdapter;
import org.torbemex.groovecloud.verticalpager.TestFragmentAdapter;
import org.torbemex.groovecloud.verticalpager.VerticalViewPager;

import unnamed.UpdateEventListType;
import unnamed.ShowLobbyClickListener;
import unnamed.SwingPopupClickListener;
import unnamed.PlayStopClickListener;
import unnamed.SessionSyncTask;
import unnamed.KeyboardHider;
import unnamed.ShutDownClickListener;
import unnamed.BoardCancelDialogClickListener;
import unnamed.BoardUiRefresher;
import unnamed.HighlightBoardButtonRunnable;
import unnamed.ToolsPopupListener;
import unnamed.BoardSelectorListener;
import unnamed.PlayModeToggleListener;
import unnamed.SongButtonClickListener;
import unnamed.PatternButtonClickListener;
import unnamed.ShowMixerClickListener;

public class BoardActivity extends FragmentActivity {
	// --------------------------
	public static volatile int SYNC_LOCK=0;
	public static int DIRTY_LOCK=0;
	/**
	 * Static, so it is shared by every instance. onUserLeaveHint finishes the activity only while
	 * this is 0, and onActivityResult puts it back to 0.
	 */
	public static int keep_activity=0;
	// --------------------------------------------------------------------
	public final int TOTAL_BEATS = 16;
	public final int MAX_BEATS = 128;	
	public final int TOTAL_SAMPLES = 8;	
	public final int TOTAL_PATTERNS = 8;	
	public final int TOTAL_BOARDS = 8;	
	public final int SYNC_ON = 1;	
	/**
	 * Shared by reference with all four adapters, the clipboard and the sync task, so they all see
	 * one set of board and session fields.
	 */
	public Session mainSession;
	public Sequencer sequencer;
	// --------------------
	//  LAYOUT OBJECTS
	// --------------------
	public LinearLayout underlines_root_layout;
	public VerticalViewPager verticalPager_main;
	public VerticalViewPager verticalPager_board;
	public VerticalViewPager verticalPager_mixer;
	public VerticalViewPager verticalPager_lobby;
    public MixerFragmentAdapter mixerAdapter;
    public LobbyFragmentAdapter lobbyAdapter;
    public TestFragmentAdapter boardsAdapter;
	public SequencerFragmentAdapter mainAdapter;
	LinearLayout   contentLayout;
	TutorialDialog tutorialDialog=null;
			
	private String lastMessage="";
	int selectedIndex=0;
	/**
	 * 1 while the activity is live. onDestroy, shutDown and onUserLeaveHint set it to 0.
	 */
	public int runState=1;
	// controlPanel Object
	LinearLayout controlRow;
	/**
	 * Indexed by control column 0..17, with view ids 30000+index. Index 11 is the play/stop
	 * button, whose background the lifecycle methods swap.
	 */
	public ToggleButton[] controlButtons= new ToggleButton[18];
	LinearLayout[] controlCells= new LinearLayout[18];
	// Session loading thread
	private Runnable loaderTask;
	private Thread loaderThread;
	String logTag="BoardActivity";
	public MCrypt cryptor= new MCrypt();
	/**
	 * Set only in onDestroy and read through isActivityDestroyed, so code that holds a reference
	 * can tell the activity has gone.
	 */
	private boolean destroyed=false;

	// Popups
	public boolean boardPopupShowing=false;
	public View boardPopupView=null;
	public PopupWindow boardPopup=null;
	public boolean toolsPopupShowing=false;
	public View toolsPopupView=null;
	public PopupWindow toolsPopup=null;
	public boolean patternPopupShowing=false;
	public View patternPopupView=null;
	public PopupWindow patternPopup=null;
	public boolean swingPopupShowing=false;
	public View swingPopupView=null;
	public PopupWindow swingPopup=null;

	LinearLayout[] boardLayouts= new LinearLayout[8];
	public SamplerToggleListener samplerListener=null;
	public SamplerLongPressListener samplerLongPressListener=null;
	public SamplerOnTouchListener samplerDragListener=null;
	
	public static boolean isActivityDestroyed(BoardActivity activity) {
		return activity.destroyed;
		}

	public Sequencer getSequencer() {
		return sequencer;
	}
	
	/**
	 * Dismisses only the popups that exist but clears every flag, so it can be called before any
	 * popup has been built.
	 */
	public void resetPopups(){
		if (toolsPopup!=null){
			toolsPopup.dismiss();
		}
		toolsPopupShowing=false;
		if (boardPopup!=null){
		boardPopup.dismiss();
		}
		boardPopupShowing=false;
		if (toolsPopup!=null){
			toolsPopup.dismiss();
			}
			toolsPopupShowing=false;
		if (swingPopup!=null){
			swingPopup.dismiss();
			}
			swingPopupShowing=false;	
		if (patternPopup!=null){
			patternPopup.dismiss();
		}
		patternPopupShowing=false;
	}
	
	public final float getDisplayDensity() {
		return getResources().getDisplayMetrics().density;
	}

	// Builds a readable description of a sync event
	public static String describeEvent(BoardActivity activity, String eventType, int value){
		String logMessage="";
		if (eventType.equalsIgnoreCase("BOARD_EDIT_SAMPLE")){
		    logMessage+="changed the sound of board "+(value%8)+" to "+activity.mainSession.board_config[value%8].name;
		}
	
	if (eventType.equalsIgnoreCase("BOARD_UPDATE")){
	    logMessage+="modified the mix of "+(value%8)+": "+activity.mainSession.board_config[value%8].name;
	}

	if (eventType.equalsIgnoreCase("PATTERN_NOTE_REMOVE")){
	    logMessage+="removed a note from pattern "+(value%8);
	}
	if (eventType.equalsIgnoreCase("PATTERN_NOTE_UPDATED")){
	    logMessage+="updated a note on pattern "+(value%8);
	}
	if (eventType.equalsIgnoreCase("PATTERN_RESIZE")){
	    logMessage+="resized pattern "+(value%8);
	   
	}
	if (eventType.equalsIgnoreCase("SESSION_UPDATE")){
	   // Reports the session's current bpm when the text is built, not anything carried in value.
	   logMessage+="updated some fx or tempo parameters. The tempo is now "+(activity.mainSession.bpm);
	    }
	if (eventType.equalsIgnoreCase("SESSION_REFRESH")){
	    logMessage+="updated the track to the last edits";    
	   }
	if (eventType.equalsIgnoreCase("SONG_EDIT_UPDATE")){
	    logMessage+="added pattern "+(value%8)+" to the main arrangement";
	}
	if (eventType.equalsIgnoreCase("SONG_EDIT_REMOVE")){
	    logMessage+="removed pattern "+(value%8)+" from the main arrangement";
	}
	 
	
	return logMessage;
	}
	
	// Sends the pending sequencer events and returns the update events from the server
	public ArrayList<updateEvent> sendJson(){
 	    ArrayList<updateEvent> response = null;
	    String postData; 

	try {  
	    // SYNC_LOCK is 1 while the pending sequence is copied and serialized and while the sent
	    // events leave it (events queued meanwhile go to the backup list); it is 0 during the
	    // network request, so the lock never covers the HTTPS round trip.
	    SYNC_LOCK=1; 
	    
	    Gson gson = new Gson();		 
	    // The copy fixes exactly which events go out, so removeAll later removes those and not
	    // events added during the request.
	    ArrayList<updateEvent> sent = new ArrayList<updateEvent>(mainSession.sequencer_sequence);
	    postData=gson.toJson(sent);
	    SYNC_LOCK=0;
	    System.out.println("HTTPS-> Requesting...");
  	    String ret = httpsClient.HttpsRequest(updateUrl, postData);

	    System.out.println("HTTPS-> Done!");
	    // A null reply and any exception both return null, so callers must treat null as "no
	    // updates" and not as an empty list. The events sent then stay queued and go out again
	    // with the next call.
	    if (ret==null){
	    	return null;
	    }

	   System.out.println("GSON returned : "+ret);
	    
	    gson = new Gson();
        // Gson needs the full generic list type because erasure hides the element type at run
        // time. UpdateEventListType supplies it.
        Type listType = new UpdateEventListType(this).getType();            
        response = gson.fromJson( ret.toString(), listType);
        // Only the events sent leave the queue, once the server has answered with a list (a
        // failed request gives an empty reply, hence null); events queued meanwhile stay.
        if (response != null) {
            SYNC_LOCK=1;
            // sent holds the same object references as the queue, so removeAll matches them even
            // if updateEvent keeps identity equality.
            mainSession.sequencer_sequence.removeAll(sent);
            SYNC_LOCK=0;
        }
        return response;

		 } catch (Exception e1) {
				e1.printStackTrace();
				e1.printStackTrace();
				response=null;
			}
			
    return response;	
	}
	
	
	/**
	 * Endpoint that sendJson posts the event list to.
	 */
	String updateUrl="https://sync.example/api/1.1/update7.php";
	private Handler handler=new Handler();


// ****************************
// START OF THE BOARD CONTROLS
// *****************************

	
	public void updateControlLayout(){
		Runnable r =new BoardUiRefresher(this);
		uiHandler.postDelayed(r, 1);
	}

/**
 * The tutorial cell is 1/18 of the screen width and 1/10 of its height, matching the control row's
 * grid.
 */
public void createTutorialDialog(int[] instr, boolean showOnlyTutorial){
			tutorialDialog = new TutorialDialog(this, instr,mainSession.screenWidth/(TOTAL_BEATS+2),mainSession.screenHeight/10);
			tutorialDialog.show(); 
		
	}

	
    /**
     * Defers the highlight to uiHandler, so it runs after the caller returns and on the handler's
     * thread.
     */
    public void updateSelectionTransport(int index){
	     Runnable r =new HighlightBoardButtonRunnable(this,index);
		 uiHandler.postDelayed(r,1);
     }
  
   /**
    * Field initializers run in the order written, before any method is called, so it exists even
    * though it is declared after its first use.
    */
   private Handler uiHandler = new Handler(); 

  
    /**
     * Divides the screen into 18 columns and 10 rows; for example 1280x720 gives cells 71 pixels
     * wide and 72 high. Buttons take the cell size minus 2 to allow for the 1-pixel padding on
     * each side. It reads mainSession.name, bpm, playMode, sizeHandler and screenWidth, and needs
     * controlContainer to exist already.
     */
    private void buildControlLayout() {
      	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
     	int relative_height=display.getHeight()/10;
    	int relative_width=display.getWidth()/18;	
    	controlRow=new LinearLayout(this);
    	controlRow.setBackgroundColor(Color.WHITE);
    	controlRow.setOrientation(LinearLayout.HORIZONTAL);
       	LinearLayout.LayoutParams controlRowParams=new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
    	controlRowParams.setMargins(0,0,0,0);
    	controlRow.setLayoutParams(controlRowParams);
    	int relative_border=1;
        // Cells 0, 1, 4, 5, 6 and 7 hold double-width buttons and 9, 10 and 11 hold single-width
        // ones. Every other cell holds an empty TextView, and its ToggleButton is created but
        // never added to the row.
        for (int c=0; c<18; c++){
        	controlCells[c]=new LinearLayout(this);
        	LinearLayout.LayoutParams controlCellParams=
    				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        	controlCells[c].setPadding(relative_border, relative_border, relative_border, relative_border);
        	controlCells[c].setLayoutParams(controlCellParams);
     	    controlCells[c].setBackgroundColor(Color.WHITE);
            controlButtons[c]=new ToggleButton(this);
            controlButtons[c].setBackgroundResource(R.drawable.nothing);
   	        controlButtons[c].setText("Test");
            controlButtons[c].setTextColor(Color.WHITE);
            Typeface tf = Typeface.createFromAsset(getAssets(),"Munro.ttf");
            controlButtons[c].setTypeface(tf);
            controlButtons[c].setGravity(Gravity.LEFT);
            // For example the play/stop button in cell 11 gets id 30011.
            controlButtons[c].setId(30000+c);
            float fontsize=mainSession.sizeHandler.getLittleFontSize(mainSession.screenWidth);
            controlButtons[c].setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize);
            switch (c){
            case 0:
            {	controlButtons[c].setHeight(relative_height-2);
            	controlButtons[c].setWidth(relative_width*2-2);
            	controlButtons[c].setText(mainSession.name.toUpperCase());
            	controlButtons[c].setBackgroundResource(R.drawable.listbuttons);
           		controlButtons[c].setOnClickListener(new ToolsPopupListener(this, relative_height, relative_width));
            	controlCells[c].addView(controlButtons[c]);
            	break;
            }
            case 1:
            {	controlButtons[c].setHeight(relative_height-2);
            	controlButtons[c].setWidth(relative_width*2-2);
            	controlButtons[c].setText("PATTERN\nNAME");
            	controlButtons[c].setBackgroundResource(R.drawable.listbuttons);
            	controlButtons[c].setOnClickListener(new BoardSelectorListener(this, relative_height, relative_width));
            	controlCells[c].addView(controlButtons[c]);
            	break;
            }
          	
            case 5:
            {
            	controlButtons[c].setBackgroundResource(R.drawable.listbuttons);
                controlButtons[c].setHeight(relative_height-2);
            	controlButtons[c].setWidth(relative_width*2-2);
            	controlButtons[c].setText("PATTERN");
            	controlButtons[c].setOnClickListener(new PatternButtonClickListener(this,relative_height, relative_width));
            	controlCells[c].addView(controlButtons[c]);
            	break;
            }
            
            case 6:
            {
            	controlButtons[c].setHeight(relative_height-2);
            	controlButtons[c].setWidth(relative_width*2-2);
            	controlButtons[c].setText("MIXER");
            	controlButtons[c].setBackgroundResource(R.drawable.listbuttons);
            	controlButtons[c].setOnClickListener(new ShowMixerClickListener(this));
            	controlCells[c].addView(controlButtons[c]);
            	break;
            }
            
            case 7:
            {
            	controlButtons[c].setHeight(relative_height-2);
            	controlButtons[c].setWidth(relative_width*2-2);
            	controlButtons[c].setText("DASH");
            	controlButtons[c].setBackgroundResource(R.drawable.listbuttons);
            	controlButtons[c].setOnClickListener(new ShowLobbyClickListener(this));
            	controlCells[c].addView(controlButtons[c]);
            	break;
            }
            
            case 4:
            {
            	controlButtons[c].setBackgroundResource(R.drawable.listbuttons);
            	controlButtons[c].setHeight(relative_height-2);
            	controlButtons[c].setWidth(relative_width*2-2);
            	controlButtons[c].setText("SONG");
            	controlButtons[c].setOnClickListener(new SongButtonClickListener(this));
            	controlCells[c].addView(controlButtons[c]);
            	break;
            }
         
            case 9:
            {        	
            	// playMode 1 labels the button as pattern play; any other value labels it as song
            	// play.
            	if (mainSession.playMode==1)
            		controlButtons[c].setText("PATT\nPLAY");
            	else
            		controlButtons[c].setText("SONG\nPLAY");	
            	controlButtons[c].setBackgroundResource(R.drawable.borderbutton);
            	controlButtons[c].setHeight(relative_height-2);
            	controlButtons[c].setWidth(relative_width-2);
            	controlButtons[c].setOnClickListener(new PlayModeToggleListener(this));
            	controlCells[c].addView(controlButtons[c]);
            	break;
            }
            
            case 10:
            {	controlButtons[c].setHeight(relative_height-2);
            	controlButtons[c].setWidth(relative_width-2); 	
            	String bpm=String.valueOf(mainSession.bpm);
            	controlButtons[c].setText(bpm+"\nBPM");
            	controlButtons[c].setBackgroundResource(R.drawable.borderbutton);
            	// This listener takes width before height, the reverse of ToolsPopupListener,
            	// BoardSelectorListener and PatternButtonClickListener.
            	controlButtons[c].setOnClickListener(new SwingPopupClickListener(this,relative_width,relative_height));
            	controlCells[c].addView(controlButtons[c]);
            	break;
            	
            }
            case 11:
            {
            	// Cell 11 alone gets a fixed size, so the play image scaled below fills it
            	// exactly.
            	controlCellParams=
        				new LinearLayout.LayoutParams(relative_width,relative_height);
            	controlCells[c].setLayoutParams(controlCellParams);
            	
            	Resources resources = this.getResources();
            	Bitmap defaultbitmap = BitmapFactory.decodeResource(resources, R.drawable.play);
            	if (defaultbitmap == null){
            	System.out.println("BITMAP IS NULL ");
            	}
            	// Scales the play image to relative_width-2 by relative_height-3 with filtering
            	// on, and uses it as the button background.
            	Bitmap resized = Bitmap.createScaledBitmap(defaultbitmap, relative_width-2, relative_height-3, true);
            	Drawable d = new BitmapDrawable(resized);
            	controlButtons[c].setBackgroundDrawable(d);	
            	controlButtons[c].setHeight(relative_height-3);
            	controlButtons[c].setWidth(relative_width-2);
            	controlButtons[c].setText("");
            	controlButtons[c].setOnClickListener(new PlayStopClickListener(this));
            	controlCells[c].addView(controlButtons[c]);
            	 
            	break;
            }
            default:
            {
            	int dims=relative_height-2;
            	TextView dummy=new TextView(this);
            	dummy.setWidth(relative_width-2);
            	dummy.setHeight(dims);
            	dummy.setGravity(Gravity.CENTER);
            	controlButtons[c].setWidth(relative_width);
            	dummy.setText("");
            	controlButtons[c].setHeight(dims);
            	controlCells[c].addView(dummy);
            	break;
            }
            }
        	controlRow.addView(controlCells[c]);
        	
       	}
        // Queues an initial highlight with index 5; it runs only after this method returns, since
        // it goes through uiHandler.
        updateSelectionTransport(5);
        controlContainer.addView(controlRow);
     }

   LinearLayout controlContainer;
   
@Override
public void onDestroy(){
	runState=0;
	destroyed=true;
	sequencer.stop();
	 System.out.println("DESTROYING ALL!!!");
	try {
	        Thread.sleep(1000);
	    } catch (InterruptedException ie) {
	        Thread.currentThread().interrupt();
	    }
	sequencer.destroy();
	super.onDestroy();
}

@Override
/** Called when the activity is first created. */
public void onCreate(Bundle savedInstanceState) {
  // Created before super.onCreate, so mainSession is non-null during the superclass call.
  mainSession= new Session();
  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  super.onCreate(savedInstanceState);

  System.out.println("BOARD TEST STARTING");
  Intent intent = getIntent();		 
  String user=intent.getStringExtra("LIST_NAME_MESSAGE");
  String password= intent.getStringExtra("LIST_PASSWORD_MESSAGE");
  String mail=intent.getStringExtra("LIST_EMAIL_MESSAGE");
  // A missing session id defaults to 0 and a missing user id to -1. A missing string extra comes
  // back as null.
  int session_id=intent.getIntExtra("LIST_SESSION_MESSAGE", 0);
  mainSession.myUserId=intent.getIntExtra("LIST_USER_ID_MESSAGE", -1);
  String magic=intent.getStringExtra("LIST_MAGIC_MESSAGE");
  mainSession.user=user;
  mainSession.password=password;
  mainSession.email=mail;
  mainSession.magic=magic;
  httpsClient = new httpsser();
  httpsClient.setCtx(this);
  System.out.println("BOARD got session ID: "+session_id+" user "+user+"mainSession.userId "+mainSession.myUserId);

  // Board 0 gets type 0 and boards 1..7 get type 1. The names "--" and "Loading" remain until the
  // sync task replaces them.
  int[] sampleRemap={16, 16, 16, 16, 16, 16, 16, 16};
  int[] boardType={0, 1, 1, 1, 1, 1, 1, 1};
  String[] chName={"--", "--", "--", "--", "--", "--", "--", "--" };
  mainSession.initConfig(TOTAL_BOARDS, sampleRemap,105);
  mainSession.name="Loading";
  mainSession.bpm=105;
  mainSession.songLength=TOTAL_BEATS;
// init main sequencer
	sequencer=new Sequencer(this,this,8,TOTAL_BEATS);
	sequencer.setBpm(105);
	mainSession.bpm=105;
	mainSession.id=session_id;
	sequencer.initMap(TOTAL_PATTERNS*8);
	sequencer.initPlaylist(8);
	sequencer.initSong(TOTAL_BEATS);
	// Read sample list
	FileHelper fileHelper=new FileHelper(this); 
	mainSession.drums_list=fileHelper.getFastAssets(0);
	mainSession.instr_list=fileHelper.getFastAssets(1);
	// Create session
	for (int sm=0; sm<TOTAL_BOARDS; sm++) {
		mainSession.board_config[sm].setType(boardType[sm]);
		mainSession.board_config[sm].name=chName[sm];
	}
	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	mainSession.screenWidth=display.getWidth();
	mainSession.screenHeight=display.getHeight();
	
    // The cast works only if the application class is a SoundFuse_SessionClass; otherwise it
    // throws ClassCastException.
    SoundFuse_SessionClass sessionClass = (SoundFuse_SessionClass)getApplicationContext(); 
    Log.i(logTag, logTag+".Create( new Sequencer)");
    mainSession.clipboard.initClipBoard(mainSession, sequencer, this);        
    sessionClass.setBoardSequencer(sequencer);
	// Android requires requestWindowFeature before setContentView, so this has to stay above it.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	//----------------------------------
	setContentView(R.layout.empty_activity);
	// --------------------------------------------------------------------
	InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
	View v = getWindow().getDecorView();
	imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	// controlContainer must be attached here, before buildControlLayout adds controlRow to it.
	LinearLayout cl = (LinearLayout)findViewById(R.id.controlContainer);
	controlContainer = new LinearLayout(this);
	controlContainer.setBackgroundColor(Color.WHITE);
	cl.setBackgroundColor(Color.WHITE);
	cl.addView(controlContainer);
    
    // All four adapters share the same sequencer and session. Only the board pager starts visible;
    // the mixer, lobby and main pagers start GONE.
    mainAdapter = new SequencerFragmentAdapter(getSupportFragmentManager(),
    		getApplicationContext(), // parent activity's context
            sequencer,
            mainSession,
            8,this);
    // Board adapter
    boardsAdapter= new TestFragmentAdapter(getSupportFragmentManager(),
    		getApplicationContext(), // parent activity's context
            sequencer,
            mainSession,
            8,this);
    // Mixer adapter
    mixerAdapter= new MixerFragmentAdapter(getSupportFragmentManager(),
    		getApplicationContext(), // parent activity's context
            sequencer,
            mainSession,
            TOTAL_BOARDS, this);
    // Lobby adapter
    lobbyAdapter= new LobbyFragmentAdapter(getSupportFragmentManager(),
    		getApplicationContext(), // parent activity's context
            sequencer,
            mainSession,
            TOTAL_BOARDS, this);
	buildControlLayout();
     // Build Layout   
     underlines_root_layout= (LinearLayout)findViewById(R.id.linear_root);
  	 contentLayout = (LinearLayout)findViewById(R.id.content_frame);
  	 // Create first pager in dash
     verticalPager_board = (VerticalViewPager)findViewById(R.id.pager_board);
     verticalPager_board.setAdapter(boardsAdapter);
     verticalPager_board.setVisibility(View.VISIBLE);
     
     verticalPager_mixer = (VerticalViewPager)findViewById(R.id.pager_mixer);
     verticalPager_mixer.setAdapter(mixerAdapter);
     verticalPager_mixer.setVisibility(View.GONE);
     
     verticalPager_lobby = (VerticalViewPager)findViewById(R.id.pager_lobby);
     verticalPager_lobby.setAdapter(lobbyAdapter);
     verticalPager_lobby.setVisibility(View.GONE);
     
     verticalPager_main = (VerticalViewPager)findViewById(R.id.pager_main);
     verticalPager_main.setAdapter(mainAdapter);
     verticalPager_main.setVisibility(View.GONE);
     
     
  	 contentLayout.refreshDrawableState();
  	 // Started last, so every view, adapter and the control row exist before the sync task runs.
  	 loaderTask=new SessionSyncTask(this,user,password,mail,magic,this,fileHelper);
  	 loaderThread = new Thread(loaderTask);
  	 loaderThread.start();	
}
  
	@Override
	protected void onStart() {
		super.onStart();
		if (contentLayout!=null){
			contentLayout.invalidate();
			
		}
	}

    @Override
	public void onPause(){
	  super.onPause(); 
	  sequencer.stop();
	  mainSession.on=0;
  	  controlButtons[11].setBackgroundResource(R.drawable.play);
	}
	
	@Override
	public void onStop(){
	 super.onStop(); 
	 sequencer.stop();
	 mainSession.on=0;
	 controlButtons[11].setBackgroundResource(R.drawable.play);
	}
	
	@Override
	protected void onResume() {
		// Posts a control-row refresh, so labels changed while paused show again.
		super.onResume();
		updateControlLayout();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.option_menu, menu);
	    return true;
	}
	   
	/**
	 * Posting to the view's queue runs KeyboardHider once the view is processing its messages.
	 */
	public void hideKeyboard(View v) {
		v.post(new KeyboardHider(this));
	}


	// Call Back method to get the Message form other Activity
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    keep_activity=0;
	 
	    switch(requestCode) { 
	    case (0) : { 
	            if (resultCode == Activity.RESULT_OK) { 
	                    final String path = data.getStringExtra("path");
	                    Log.i("ANDROIDEXPLORER", "path: "+path);
	                    
	            }
	            break; 
	    } 
	    case (1) : { 
	            // Compares against the literal result code 1, not RESULT_OK. A stored bpm that is
	            // not an integer makes parseInt throw NumberFormatException.
	            if (resultCode == 1) { 
	            	 SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	            	 String newBpm=sharedPrefs.getString("bpm", "120");
	            	 Log.e("TEST","new bpm is "+Integer.parseInt(newBpm));
	            	 sequencer.setBpm(Integer.parseInt(newBpm));                        
	            }
	            break; 
	    } 
	    // Columns 
	    case (2) : { 
	            // A cancelled pick may deliver a null Intent, as in case 0.
	            if (data == null) break;
                Bundle extra = data.getExtras();
                // amount is only logged; no columns are added here.
                int amount = extra.getInt("amount");
                
	            if (requestCode == 2) { 
	            	Log.e("TEST","Adding "+amount+" columns");
	            }
	            break; 
	    } 
  } 
} 
	
boolean servicesStarted=false;
/**
 * servicesStarted is per instance, so repeated calls on one activity start the service once, and
 * the method always returns true.
 */
public boolean initServices(){
	Log.i("BoardActivity","BoardActivity.initServices");
	
	if (!servicesStarted){
	// Start global msg receiver
	Log.i("BoardActivity","BoardActivity.initServices  GlobalBroadcastReceiver_Service starting....");
	Intent bc_i= new Intent(this, GlobalBroadcastReceiver_Service.class);
	this.startService(bc_i);
	servicesStarted=true;
	Log.i("BoardActivity","BoardActivity.initServices  GlobalBroadcastReceiver_Service ....)started!");
	}
	return true;
}

httpsser     httpsClient;
private Resamplor	resampler=new Resamplor();
 
 /**
  * Calls the superclass back handling directly, which skips this class's confirmation dialog, then
  * finishes.
  */
 public void shutDown(){
 	super.onBackPressed();
 	runState=0; 	
 	finish();
 }
   
 @Override
 protected void onUserLeaveHint() {
	 super.onUserLeaveHint();
	 if (keep_activity==0){
	 	finish();
	 	runState=0;
	 }
	 else{
		  	controlButtons[11].setBackgroundResource(R.drawable.stop);
	 }

	 }
 	
 @Override
    public void onBackPressed() {
	 AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BoardActivity.this, R.style.AlertDialogCustom));
	     builder.setMessage("Click yes to exit!")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new ShutDownClickListener(this))
	           .setNegativeButton("No", new BoardCancelDialogClickListener(this));
	     AlertDialog alert = builder.create();
	     Typeface tf = Typeface.createFromAsset(getAssets(),"Munro.ttf");
	    
	     alert.show();
	     Button bPos = alert.getButton( DialogInterface.BUTTON_POSITIVE );
         if ( bPos != null )
         {
        	 bPos.setBackgroundResource( R.drawable.roundy_graphics);
        	 bPos.setTypeface(tf);
         }
         Button bNeg = alert.getButton( DialogInterface.BUTTON_NEGATIVE );
         if ( bNeg != null )
         {
        	 bNeg.setBackgroundResource( R.drawable.roundy_graphics);
        	 bNeg.setTypeface(tf);
         }
	 }

 /**
  * Downloads the file at fileURL and saves it to saveloc.
  */
 public static void downloadSample(String fileURL, String saveloc) {  
    	try {
    		URL smplUrl = new URL(fileURL);
    		
    		 DataInputStream dis = new DataInputStream(smplUrl.openStream());
    		 byte[] fileData = IOUtils.toByteArray(dis);
    		 dis.close();
    		 System.out.println("CUSTOM SAMPLE SAVING... " +saveloc);
    		 File fi = new File(saveloc);
    		 fi.getParentFile().mkdirs();
    		 fi.createNewFile();
    		 FileOutputStream fOut = new FileOutputStream(fi);
    		 fOut.write(fileData);
    		 fOut.flush();
    		 fOut.close();
        	 System.out.println("CUSTOM SAMPLE DOWNLOADED");
    		}
    	catch (FileNotFoundException e) {
    			e.printStackTrace();
    		}

    		catch (Exception e) {
    			e.printStackTrace();
    		}

    }

}

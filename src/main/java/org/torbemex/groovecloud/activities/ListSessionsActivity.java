/*
 * Shows a pull-to-refresh list of sessions and trades encrypted update events with a server.
 * onCreate reads the user and requested session from the launching intent, checks push
 * registration, wires the list and search controls to helper listener classes, and starts a first
 * ListSessionsRefreshTask. sendJson sends the updateEvent queue filled by updateEventList,
 * decrypts the reply and acts on each entry by its up_type code: filling the row arrays, opening a
 * session, or posting a dialog or refresh. Session launches and dialogs are posted to the UI
 * thread through the Handler or runOnUiThread.
 */
package org.torbemex.groovecloud.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.costum.android.widget.PullAndLoadListView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import org.torbemex.groovecloud.CustomAdapter;
import org.torbemex.groovecloud.FloatingActionButton;
import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.SessionDetails;
import org.torbemex.groovecloud.https.httpsser;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.utils.RandomNameGenerator;
import org.torbemex.groovecloud.utils.sizeUtils;

import unnamed.StartSplashFromListRunnable;
import unnamed.ListSessionsItemClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchKeyListener;
import unnamed.SearchToggleListener;
import unnamed.ListSessionsCreditsClickListener;
import unnamed.ListSessionsCreateSessionClickListener;
import unnamed.ModeMenuClickListener;
import unnamed.ExitDialogClickListener;
import unnamed.UpdateEventListToken;
import unnamed.ListSessionsCancelDialogClickListener;
import unnamed.ListSessionsGcmRegisterTask;
import unnamed.QuotaExceededRunnable;
import unnamed.ServersFullRunnable;
import unnamed.HelpMenuDialog;
import unnamed.ConnectionErrorDialog;
import unnamed.PushRegistrationRunnable;
import unnamed.ListSessionsRefreshListener;
import unnamed.ListSessionsLoadMoreListener;
import unnamed.ListSessionsRefreshTask;

public class ListSessionsActivity extends ListActivity {


    public ImageView searchIcon;
    /**
     * Endpoint that sendJson posts the encrypted event list to; its reply holds both session rows
     * and control codes.
     */
    String sessionsUrl = "https://beatshare.example/api/1.1/listSessions3.php";
    public boolean searchActive = false;
    public View searchPanel = null;
    /**
     * Last non-empty magic value seen in a session row; the session asked for by the intent is
     * opened only once this is set.
     */
    public String magic = "";
    public int currentOffset = 0;
    /**
     * The row arrays below start with sessionsToLoad+1 slots, 11 here, until the first reply in
     * sendJson reallocates them to the reply length.
     */
    public int sessionsToLoad = 10;
    public String[] songNames = new String[sessionsToLoad+1];
    public String[] userNames = new String[sessionsToLoad+1];
    public String[] times = new String[sessionsToLoad+1];
    public String[] descriptions = new String[sessionsToLoad+1];
    public int[] songIds = new int[sessionsToLoad+1];
    public String searchString = "";
    public int currentMode = 0;
    public boolean sessionsChanged = false;
    /**
     * Session id from the launching intent that is still waiting to be opened; zero means none is
     * pending.
     */
    int pendingSessionId = 0;
    public int myUserId = -1;
    int sessionId;
    public boolean busy = false;
    public RandomNameGenerator nameGenerator = new RandomNameGenerator();
    public String user;
    public String email;
    public String password;
    public int userIds[] = new int[sessionsToLoad+1];
    public PopupWindow popupWindow = null;
    public EditText searchBox = null;
    CustomAdapter adapter = null;
    public ArrayList<SessionDetails> sessions;
    public Spinner spinner;
    /**
     * Outgoing queue: updateEventList appends, and sendJson serializes the whole list, clearing it
     * only after a reply has been decrypted and parsed.
     */
    public ArrayList<updateEvent> sequencer_sequence = new ArrayList();
    public sizeUtils sizes= new sizeUtils();
    MCrypt crypto = new MCrypt();
    public String registerUrl = "https://beatshare.example/api/1.1/gcm/register.php";
    public String senderId = "YOUR_GCM_SENDER_ID";
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Preference key for the versionCode the registration id was saved under; startGCM throws the
     * stored id away when it differs from the running versionCode.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public GoogleCloudMessaging gcm;
    public Context context;
    public Context appContext;
    public String registrationId;
    ImageButton leftButton;
    public ImageButton rightButton;
    AtomicInteger counter = new AtomicInteger();
    private LinkedList<String> pendingNames;
    private LinkedList<Integer> pendingIds;
    Handler handler;
    int pageIndex = 0;
    public httpsser server;

    /**
     * The pending lists are private, so these static accessors let the listener and task classes
     * reach them; both return null until onCreate has created the lists.
     */
    public static LinkedList<String> getPendingNames(ListSessionsActivity activity) {
        return activity.pendingNames;
    }

    public static LinkedList<Integer> getPendingIds(ListSessionsActivity activity) {
        return activity.pendingIds;
    }

	/**
	 * setTextIsSelectable needs API 11, so older devices get TYPE_NULL raw input instead; either
	 * way the field stays focusable while the raw input type is changed.
	 */
	public void disableSoftInputFromAppearing(EditText editText) {

		if (Build.VERSION.SDK_INT >= 11) {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
			editText.setTextIsSelectable(true);
		} else {
			editText.setRawInputType(InputType.TYPE_NULL);
			editText.setFocusable(true);
		}

	}

	/**
	 * The Handler is created in onCreate on the UI thread, so StartSplashFromListRunnable runs
	 * there even when this is called from a worker; calling before onCreate has created the
	 * Handler would fail.
	 */
	public void launchSession(int id) {
		Runnable r = new StartSplashFromListRunnable(this,id);
	    handler.postDelayed(r, 1);

  }

	public void updateSessionList() {
	}

  /**
   * Only queues the event; nothing reaches the server until sendJson runs.
   */
  public void updateEventList(updateEvent ue ) {
  	
  	sequencer_sequence.add(ue);
  	
  	
  }
  
  public void sendJson(){
		
  	// Reset first, so updateSessionList at the end runs only if this reply holds a code 99 entry.
  	this.sessionsChanged = false;
		
		System.out.println("UPDATE: starting JSON");
		try {
		// The request body is built in three steps: the queue as Gson JSON, then MCrypt
		// encryption, then hex text.
		String  pre_json =new Gson().toJson(sequencer_sequence);
		String json;
		json =  MCrypt.bytesToHex(crypto.encrypt(pre_json));
		
		System.out.println("UPDATE: ENCRY");
		System.out.println("SESSION LIST GSON: " + json);
		String result;
		System.out.println("SERVER URL " + sessionsUrl);
		result = server.HttpsRequest(sessionsUrl, json);
		System.out.println("decrypted : " + result);

		// The reply is trimmed before and after decryption; a failure to decrypt or parse lands in
		// the catch block below.
		String decrypt = new String(crypto.decrypt(result.toString().trim())).trim();
						System.out.println("decrypted : " + decrypt);
						Gson gson = new Gson();
						// UpdateEventListToken supplies the generic list type, so Gson builds
						// updateEvent objects rather than untyped maps.
						ArrayList<updateEvent> rpl =
								gson.fromJson(decrypt, new UpdateEventListToken(this).getType());
						
						
						

            // Clearing happens only here, so an exception during the request, decryption or
            // parsing leaves the events queued for the next send.
            sequencer_sequence.clear();
		if ( decrypt!= null) {
			// Every row array is reallocated to the reply length, so slot i always matches reply
			// entry i. Entries that are not session rows leave null or 0 in their slots.
			songNames = new String[rpl.size()];
			songIds = new int[rpl.size()];
			userIds = new int[rpl.size()];
			userNames = new String[rpl.size()];
			times = new String[rpl.size()];
			descriptions = new String[rpl.size()];

			for (int i =0; i <  rpl.size() ; i++ ) {
				switch (rpl.get(i).up_type) {
                    // Opens the session named by this entry at once and drops any intent session
                    // still pending, so that one is not opened as well.
                    case 10:
                        pendingSessionId = 0;
                        launchSession(rpl.get(i).id);
                        break;
                    case 11:
                        // Posted through the Handler rather than run here, so the quota message
                        // runs on the UI thread.
                        Runnable r = new QuotaExceededRunnable(this);
                        handler.postDelayed(r, 1);
                        continue;
					// Codes 20, 21 and 22 are handled alike: each starts its own
					// ListSessionsRefreshTask, so a reply holding several of them starts several
					// refreshes.
					case 20:
                        ListSessionsRefreshTask refrTask20 = new ListSessionsRefreshTask(this, (byte) 0);
                        refrTask20.execute();
						continue;
					case 22:
                        ListSessionsRefreshTask refrTask22 = new ListSessionsRefreshTask(this, (byte) 0);
                        refrTask22.execute();
						continue;
					case 21:
                        ListSessionsRefreshTask refrTask21 = new ListSessionsRefreshTask(this, (byte) 0);
                        refrTask21.execute();
						continue;
					case 99:
						// Setting the flag makes updateSessionList run after the loop, as well as
						// posting the servers-full runnable.
						sessionsChanged = true;
                        Runnable r99 = new ServersFullRunnable(this);
                        handler.postDelayed(r99, 1);
						continue;
					case 30:
						// Only code 30 writes slot i; names and owners are stored upper-cased, and
						// the row's magic replaces the field only when non-empty.
						songNames[i]=rpl.get(i).name.toUpperCase();
						songIds[i]=rpl.get(i).id;
						userIds[i]=rpl.get(i).userId;
						userNames[i]=rpl.get(i).owner.toUpperCase();
						times[i]=rpl.get(i).time;

						if (rpl.get(i).magic != null&& rpl.get(i).magic.length()!=0) magic=rpl.get(i).magic;

						// An entry with bpm 120 and song_length 16 gives "bpm: 120 | song
						// length:16".
						descriptions[i]="bpm: " + rpl.get(i).bpm + " | song length:"
						+ rpl.get(i).song_length;

						System.out.println("USER ID "+rpl.get(i).userId +"session id: " +rpl.get(i).id+" name: " + rpl.get(i).name + " time " + rpl.get(i).time );

					// Both ids are zeroed before launchSession, so the intent's session is opened
					// at most once, even when later rows or replies also carry magic.
					if (pendingSessionId!=0 && magic != "") {
						int pendingIntId = pendingSessionId;
						pendingSessionId = 0;
						sessionId = 0;
						launchSession(pendingIntId);
					}
						continue;
					default:
						continue;

				}

			}

						if(sessionsChanged) updateSessionList();
		}
		} catch (Exception e) {
			// Any failure, including a network error or a bad reply, ends with the
			// connection-problem dialog.
			e.printStackTrace();
			System.out.println("GSON EXCEPTION" +e.getMessage());
			ShowConnectionProblemAlertDialog();
			e.printStackTrace();
		}

    
  }

	/**
	 * runOnUiThread lets this be called from a worker thread such as the one running sendJson.
	 */
	public void ShowCreditsAlertDialog() {
		Runnable r = new HelpMenuDialog(this);
		runOnUiThread(r);
	}

	public void ShowConnectionProblemAlertDialog() {
		Runnable r = new ConnectionErrorDialog(this);
		runOnUiThread(r);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("STARTING LIST  USER GOT ID " + myUserId + " EMAIL "
				+ email + " id " + sessionId);
		// setting display dimentions
		@SuppressWarnings("deprecation")
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		// On a 1080x1920 portrait screen: buttonWidth 60, buttonHeight 240, listItemWidth 270,
		// maxDimension 1920; these sizes drive the panels, search box and item listener below.
		int buttonWidth = display.getWidth() / 18;
		int buttonHeight = display.getHeight() / 8;
		int listItemWidth = display.getWidth() / 4;
		int windowWidth = display.getWidth();
		int windowHeigth = display.getHeight();
		int maxDimension = windowWidth > windowHeigth ? windowWidth : windowHeigth;
		// set layout

		View layout = getLayoutInflater().inflate(
				R.layout.activity_list_sessions, null, false);
		setContentView(layout);
		// receiving user data from the starting intent
		Intent intent = getIntent();
		user = intent.getStringExtra("NAME_MESSAGE");
		password = intent.getStringExtra("PASSWORD_MESSAGE");
		email = intent.getStringExtra("EMAIL_MESSAGE");
		myUserId = intent.getIntExtra("USER_ID_MESSAGE",-1);
		sessionId = intent.getIntExtra("SESSION_ID", 0);
		// pendingSessionId keeps the requested id; the intent's SESSION_ID is then set to 0, so a
		// later read of this same intent finds no session.
		pendingSessionId = sessionId;
		// clearing current session id
		intent.putExtra("SESSION_ID", 0);
		// initiate server
		server = new httpsser();
		server.setCtx(this);
		// Runs to completion here, so registrationId is already read from preferences (or empty)
		// before the push-registration thread starts.
		startGCM();
		

		PushRegistrationRunnable r  =  new PushRegistrationRunnable(this);
		Thread th = new Thread(r);
		th.start();


		FloatingActionButton actionButton = new FloatingActionButton.Builder(this)
		.withDrawable(getResources().getDrawable(R.drawable.add_session_icon))
		.withGravity(Gravity.BOTTOM | Gravity.RIGHT)
		.withMargins(0, 0, 16, 16)
		.create();

		//sessions list in listview and adapter
		pendingNames = new LinkedList<String>();
		// The lists are created before the adapter and listeners that use them; the casts below
		// need the layout's list view to be a PullAndLoadListView.
		sessions = new ArrayList<SessionDetails>();
		pendingIds = new LinkedList<Integer>();
		adapter = new CustomAdapter(sessions, this);
		setListAdapter(adapter);
    //Adding Listener
    ((PullAndLoadListView) getListView())
        .setOnRefreshListener(new ListSessionsRefreshListener(this));
    // set load more listenser
    ((PullAndLoadListView) getListView())
        .setOnLoadMoreListener(new ListSessionsLoadMoreListener(this));
    // The Handler is made here, so anything that posts to it (launchSession, sendJson codes 11 and
    // 99) must come after this point.
    context = this;
    handler = new Handler();
    // setting clicklistener
    ((PullAndLoadListView) getListView()).setOnItemClickListener(new ListSessionsItemClickListener(this, maxDimension,buttonWidth, listItemWidth));

		// seting bottom button panels and search fields depending on orientation

		LinearLayout controlsPanel = (LinearLayout) findViewById(R.id.sessions_controls_panel);
		controlsPanel.setBackgroundColor(Color.WHITE);
		LinearLayout bottomPanel = (LinearLayout) findViewById(R.id.buttons_bottom_panel);

		LinearLayout.LayoutParams lParams;

		// Portrait makes the bottom panel buttonWidth*2 tall (120 px in the 1080x1920 example);
		// landscape uses buttonHeight (1920x1080 gives 1080/8 = 135 px).
		if (windowWidth < windowHeigth) {
			lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, buttonWidth * 2);
			System.out.println("BUTTONWIDTH > BUTTONHEIGTH");
		} else {
			lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
			System.out.println("BUTTONHEIGTH > BUTTONWIDTH");
		}

		bottomPanel.setLayoutParams(lParams);

        leftButton = (ImageButton) findViewById(R.id.button_right);
	    rightButton = (ImageButton) findViewById(R.id.button_center3);

		searchBox = (EditText) layout.findViewById(R.id.autocomplete_filter);
		searchBox.setWidth((listItemWidth * 3));

		LinearLayout.LayoutParams boxParams;
		LinearLayout.LayoutParams spinnerParams;
		Typeface font;

		font = Typeface.createFromAsset(getAssets(), "Munro.ttf");
		searchBox.setTypeface(font);

		if (windowWidth < windowHeigth) {

			searchBox.setHeight(buttonWidth * 2);
			boxParams = new LinearLayout.LayoutParams((listItemWidth * 3),
					(buttonWidth * 2));
			spinnerParams = new LinearLayout.LayoutParams(buttonWidth * 2,
					buttonWidth * 2);

            leftButton.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonWidth * 2, buttonWidth * 2));

            rightButton.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonWidth * 2, buttonWidth * 2));
		} else {

			searchBox.setHeight(buttonHeight * 2);

			boxParams = new LinearLayout.LayoutParams((listItemWidth * 3),
					buttonHeight);

			spinnerParams = new LinearLayout.LayoutParams(buttonHeight,
					buttonHeight);

            leftButton.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonHeight, buttonHeight));

            rightButton.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonHeight, buttonHeight));
		}

		boxParams.setMargins(1, 1, 1, 1);
		spinnerParams.setMargins(1, 1, 1, 1);

		searchIcon = (ImageView) findViewById(R.id.search_icon);
		// This last height wins: portrait buttonWidth*2, landscape buttonHeight, not the
		// buttonHeight*2 set above.
		if(windowWidth <windowHeigth)
			searchBox.setHeight(buttonWidth*2);
		else
			searchBox.setHeight(buttonHeight);

		searchBox.setSingleLine();
		searchBox.setHint("SEARCH USER OR SONG");
		// The font size is chosen from the larger screen side, so it is the same in both
		// orientations.
		searchBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes.getMediumFontSize(maxDimension));
		searchBox.setLayoutParams(boxParams);

		
		
		
		

		// add listeners

		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		searchBox.setOnClickListener(new SearchClickListener(this));
		searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchBox.setOnKeyListener(new SearchKeyListener(this));

		leftButton.setOnTouchListener(new SearchToggleListener(this));

		searchIcon.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		buttonLayoutParams.setMargins(2, 2, 2, 2);
		searchIcon.setOnClickListener(new ListSessionsCreditsClickListener(this));
    actionButton.setOnClickListener(new ListSessionsCreateSessionClickListener(this));
    
		rightButton.setOnClickListener(new ModeMenuClickListener(this));


		         // Starts the first list load once every view and listener is in place.
		         ListSessionsRefreshTask refrTask = new ListSessionsRefreshTask(this, (byte) 0);
		        refrTask.execute();

		

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	@Override
	public void onBackPressed() {
		// The dialog is not cancelable, so the back key or a tap outside cannot dismiss it; only
		// Yes or No closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.FullscreenTheme));
		builder.setMessage("Logout?")
				.setCancelable(false)
			
				.setPositiveButton("Yes",new  ExitDialogClickListener(this))
				.setNegativeButton("No", new ListSessionsCancelDialogClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//GCM REGISTRATIONS
	// Check if Google Play Services is installed on device
	// If its installed, check if app is registered with GCM SERVER
	// register app on gcm server if its needed


	public void startGCM(){
		

		appContext = getApplicationContext();


    // Check device for Play Services APK.
    boolean checkPlayServices = false;

					// A recoverable Play Services problem shows the library's error dialog with
					// PLAY_SERVICES_RESOLUTION_REQUEST; an unrecoverable one only logs, and
					// registration is skipped in both cases.
					int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
					if (resultCode != ConnectionResult.SUCCESS) {
						if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
							GooglePlayServicesUtil.getErrorDialog(resultCode, this,
									PLAY_SERVICES_RESOLUTION_REQUEST).show();
						} else {
							Log.i("BeatShare GCM", "This device is not supported.");
						}
					} else {
						checkPlayServices=true;
					}
			
					
					if(checkPlayServices){
			
						gcm = GoogleCloudMessaging.getInstance(this);
						final SharedPreferences prefs = getClassPreferences();
						String storedId = prefs.getString(PROPERTY_REG_ID, "");
						// A stored id is reused only if it was saved under the running
						// versionCode; a missing version reads as Integer.MIN_VALUE and never
						// matches.
						if (storedId.isEmpty()) {
							Log.i("BeatShare GCM", "Registration not found.");
							storedId = "";
						} else if (prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE) != getAppVersion(this)) {
							// Check if app was updated; if so, it must clear the registration ID
							// since the existing regID is not guaranteed to work with the new
							// app version.
							Log.i("BeatShare GCM", "App version changed.");
							storedId = "";
						}
						registrationId = storedId;
				        System.out.println("GCM: REGISTERING N BACKGROUND? " + registrationId);
						// An empty id starts ListSessionsGcmRegisterTask in the background instead
						// of blocking onCreate.
						if (registrationId.isEmpty()) {
							System.out.println("GCM: LETS DOI IT");
							System.out.println("GCM: STARTING REGISTERING IN BACKGROUND");
							new ListSessionsGcmRegisterTask(ListSessionsActivity.this).execute(null, null, null);
						}	
						else System.out.println("GCM: NA-NA!");
							
					}
					else{
							System.out.println("GCM: no vlid GP services APK");
						    Log.i("BeatShare GCM", "No valid Google Play Services APK found.");
					
					}
				
	}
  
  /**
   * Stores the id together with the current versionCode, the pair that startGCM compares on the
   * next start.
   */
  public static void saveRegistrationId( ListSessionsActivity activity, Context context, String regId) {

		final SharedPreferences prefs =  activity.getClassPreferences();

		int appVersion = getAppVersion(context);

		Log.i("BeatShare GCM", "Saving regId on app version " + appVersion);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(PROPERTY_REG_ID, regId);

		editor.putInt(PROPERTY_APP_VERSION, appVersion);

		// commit writes synchronously before returning; its success flag is ignored.
		editor.commit();
  }
  
  /**
   * Returns the installed package's versionCode; a missing package is turned into a
   * RuntimeException.
   */
  private static int getAppVersion(Context context) 
  
  {
	
	try

	{

		PackageInfo packageInfo = context.getPackageManager()

				.getPackageInfo(context.getPackageName(), 0);

		return packageInfo.versionCode;

	}

	catch (PackageManager.NameNotFoundException e)

	{

		throw new RuntimeException("Could not get package name: " + e);

	}

  }

  private SharedPreferences getClassPreferences() 

  {

		// The preference file is named after the class's simple name, so renaming this class would
		// lose the stored registration id.
		return getSharedPreferences(ListSessionsActivity.class.getSimpleName(),

				Context.MODE_PRIVATE);

  }

  public static void placeholder () {
	  
  }
  /**
   * Sends a plain-text share intent holding a link built from the session id, through the system
   * chooser.
   */
  public static void shareSession (ListSessionsActivity activity, int idToShare) {


	  Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "http://beatshare.example/browse/getSession.php?id="+idToShare;
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this track on @theBeatShare!");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));

  }

}

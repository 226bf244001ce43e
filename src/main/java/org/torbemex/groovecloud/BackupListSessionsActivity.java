/*
 * Drives the screen that lists sessions. onCreate reads the login and session extras, calls
 * performGCM (which creates httpClient and sets up push registration), builds the list and its
 * three buttons, and starts a RefreshSessionsTask. sendJson sends the queued update events to the
 * server encrypted, then rebuilds the parallel session arrays from the decrypted reply. Server
 * event types trigger session launches or dialogs. Launches and dialogs reach the UI thread
 * through handler or runOnUiThread. The push registration id and the app version it belongs to are
 * kept in SharedPreferences private to this activity.
 */
package org.torbemex.groovecloud;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.costum.android.widget.PullAndLoadListView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import org.torbemex.groovecloud.https.httpsser;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.utils.RandomNameGenerator;
import org.torbemex.groovecloud.utils.sizeUtils;

import unnamed.SessionListLauncher;
import unnamed.BackupCreditsClickListener;
import unnamed.BackupCreateSessionClickListener;
import unnamed.ModePopupToggleListener;
import unnamed.FinishActivityListener;
import unnamed.CancelDialogListener;
import unnamed.BackupGcmRegisterTask;
import unnamed.UpdateEventListTypeToken;
import unnamed.QuotaExceededDialog;
import unnamed.ServersFullDialog;
import unnamed.AboutDialog;
import unnamed.ConnectionFailedDialog;
import unnamed.RefreshListener;
import unnamed.BackupLoadMoreListener;
import unnamed.SessionItemClickListener;
import unnamed.RefreshSessionsTask;

import widgets.CustomSpinnerAdapter;

public class BackupListSessionsActivity extends ListActivity {
	
	String listSessionsUrl="https://sessions-server.example/api/0.7/listSessions3.php"; 
	public String registerUrl="https://sessions-server.example/api/0.7/gcm/register.php";
	/**
	 * Outgoing queue of update events. updateEventList appends to it and sendJson sends the whole
	 * list as one JSON array. The list is cleared only after a reply has been decrypted and
	 * parsed, so a failed request leaves the events queued for the next call.
	 */
	public ArrayList<updateEvent> sequencer_sequence = new ArrayList<updateEvent>();
	public int currentOffset = 0;
	public int sessionsToLoad = 10;
	public httpsser httpClient;
	int sessionId;
	/**
	 * Session to open once the server has supplied a magic value. onCreate sets it from the
	 * SESSION_ID extra, and it goes back to 0 whenever sendJson starts a launch.
	 */
	int pendingSessionId = 0;
	Handler handler;
	TutorialDialog tutorialDialog;
	MCrypt crypt = new MCrypt();
	
	private LinkedList<Integer> sessionIds;
	private LinkedList<String> sessionNames;
	
	public Spinner spinner;
	public boolean sessionsUpdated = false;
	
	public Button leftButton;
	Button rightButton;
	Button middleButton;
	
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	
	public Context context;
	
	public int currentMode = 0;
	
	public String user;
	public String password;
	public String email;
	
	/**
	 * Sized sessionsToLoad+1, so 11 slots by default. sendJson reallocates them all to the reply
	 * size.
	 */
	public String[] songNames = new String[sessionsToLoad+1];
	/**
	 * Parallel to songNames: index i of every one of these arrays holds the fields of reply event
	 * i, so all six must be resized together.
	 */
	public String[] userNames = new String[sessionsToLoad+1];
	public String[] times = new String[sessionsToLoad+1];
	public String[] descriptions = new String[sessionsToLoad+1];
	public int[] songIds = new int[sessionsToLoad+1];
	public int[] userIds = new int[sessionsToLoad+1];
	public ArrayList<SessionDetails> sessions;
	
	/**
	 * Holds the latest non-empty magic from a type-30 reply and is kept across sendJson calls. A
	 * pending launch waits until it is set.
	 */
	public String magic = "";
	
	public RandomNameGenerator nameGenerator = new RandomNameGenerator(); 
	public int myUserId = -1;
	/**
	 * Screen units set in onCreate: width/18, height/8 and height/10 px. For example, 1080x1920
	 * gives 60, 240 and 192. Button heights and the tutorial dialog use them, so they are 0 until
	 * onCreate has computed them.
	 */
	int widthUnit = 0, heightUnit = 0, dialogHeightUnit = 0;
	public boolean loading = false;
	public View anchorView = null;
	public PopupWindow popupWindow = null;
	public sizeUtils sizeHelper = new sizeUtils();
	
	int gcmRetryCount = 0;
	int gcmMaxRetries = 5;
	
	public Context appContext;
	
	public String senderId = "YOUR_GCM_SENDER_ID";
	public GoogleCloudMessaging gcm;
	AtomicInteger requestCounter = new AtomicInteger();
	public String registrationId = null;
	
	int loadedCount = 0;
	
	// gives the listener classes access to the private session name list
	public static LinkedList<String> getSessionNames(BackupListSessionsActivity activity) {
		return activity.sessionNames;
	}
	
	// gives the listener classes access to the private session id list
	public static LinkedList<Integer> getSessionIds(BackupListSessionsActivity activity) {
		return activity.sessionIds;
	}
	
	/**
	 * Lets the text be selected without the soft keyboard. From API 11 it uses a plain text input
	 * type plus setTextIsSelectable, which needs that level and therefore sits behind the version
	 * check. Older devices get TYPE_NULL and stay focusable.
	 */
	@SuppressLint("NewApi")
    public void disableSoftInputFromAppearing(EditText editText) {
		  if (Build.VERSION.SDK_INT >= 11) {
	         editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
	         editText.setTextIsSelectable(true);
	    } else {
	         editText.setRawInputType(InputType.TYPE_NULL);
	         editText.setFocusable(true);
	   }
	}

	 public void updateSessionList()
	 {
	 }

	 
	 //schedules the session launch on the handler
	public void launchSession(int sessionId) {
				
		// The 1 ms delay only queues the launcher on handler, which onCreate creates on the main
		// thread. The launch therefore runs there, not on the caller's thread.
		handler.postDelayed(new SessionListLauncher(this, sessionId), 1);
	}
	
	public void updateEventList(updateEvent event)
    {
    	sequencer_sequence.add(event);
    }

    /**
     * One request/response round trip. The queued events go out as Gson JSON, encrypted by MCrypt
     * and hex-encoded. The trimmed reply is decrypted, trimmed again and parsed as a list of
     * updateEvent.
     */
    public void sendJson() {

        sessionsUpdated = false;
        try {
        	
            Gson gson = new Gson();
            
            String json = gson.toJson(sequencer_sequence);
            String encrypted = MCrypt.bytesToHex(crypt.encrypt(json));
               //send to server
            String response = httpClient.HttpsRequest(
            		    listSessionsUrl, encrypted);
               //receive from server
            String decoded = new String(crypt.decrypt(response.trim())).trim();
            ArrayList<updateEvent> events = gson.fromJson(
            		decoded, new UpdateEventListTypeToken(this).getType());

            // Reached only when parsing succeeds; any exception above jumps to the catch with the
            // queue intact.
            sequencer_sequence.clear(); //clear sequence after sent
            if(decoded != null)
            {

                // Each array is reallocated to the reply size so indices match events, and slots
                // for types other than 30 stay null or 0. Example: three session rows plus one
                // type-99 event give length 4, with index 3 empty.
                songNames = new String[events.size()];
                songIds = new int[events.size()];
                userIds = new int[events.size()];
                userNames = new String[events.size()];
                times = new String[events.size()];
                descriptions = new String[events.size()];
                for(int i=0; i < events.size(); i++)
                {

                    // Type 30 fills row i, 10 launches the given id at once, 11 posts the quota
                    // dialog and 99 posts the servers-full dialog; any other type is skipped.
                    switch(events.get(i).up_type) {
                        case 30:
                            songNames[i] = events.get(i).name.toUpperCase();
                            songIds[i] = events.get(i).id;
                            userIds[i] = events.get(i).userId;
                            userNames[i] = events.get(i).owner.toUpperCase();
                            times[i] = events.get(i).time;
                            // Only a non-null, non-empty magic replaces the stored one, so rows
                            // without it keep the earlier value.
                            if(events.get(i).magic != null && events.get(i).magic.length() != 0)
                            {
                                magic = events.get(i).magic;
                            }

                            descriptions[i] = "bpm: "+events.get(i).bpm+" | song length:"+events.get(i).song_length;
                            System.out.println("USER ID "+events.get(i).userId+"session id: "+events.get(i).id
                                    + " name: " + events.get(i).name + " time " + events.get(i).time);
                            // The pending launch fires on the first type-30 row seen once magic is
                            // set. Zeroing pendingSessionId before the call stops later rows from
                            // launching it again.
                            if(pendingSessionId != 0 && magic != "")
                            {
                                System.out.println("LAUNCH " + pendingSessionId + " MAGIC " + magic);
                                int tmpId = pendingSessionId;
                                pendingSessionId = 0;
                                sessionId = 0;
                                launchSession(tmpId);

                            }

                            break;
                        // A type-10 event drops any pending launch and opens its own id instead.
                        case 10: pendingSessionId = 0; launchSession(events.get(i).id); break;
                        case 11: handler.postDelayed(new QuotaExceededDialog(this), 1); break;
                        case 99: sessionsUpdated = true;  handler.postDelayed(new ServersFullDialog(this), 1); break;
                    }

                }
                // In this loop only a type-99 event sets the flag.
                if(sessionsUpdated)
                {
                    updateSessionList();
                }

            }

        } catch (Exception e) {
            // Any failure lands here and shows the connection-failed dialog, including a null
            // reply (trim throws) or JSON that does not parse.
            e.printStackTrace();
            System.out.println("GSON EXCEPTION"+e.getMessage());
            ShowConnectionProblemAlertDialog();
            e.printStackTrace();

        }
	}
	
	
	 
public void ShowCreditsAlertDialog(){

	// runOnUiThread lets callers on any thread show these dialogs.
	runOnUiThread(new AboutDialog(this));

			}

	
public void ShowConnectionProblemAlertDialog(){

	runOnUiThread(new ConnectionFailedDialog(this));

			}
	

/**
 * Shows a tutorial once per identifier. The first call finds no stored value ("none"), saves "OK"
 * with a synchronous commit, then shows the dialog; force shows it again regardless. It uses
 * widthUnit and dialogHeightUnit, so it must run after onCreate has set them.
 */
public void createTutorialDialog(String identifier, int[] resources, boolean force)
{
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	
	if(prefs.getString(identifier, "none").equalsIgnoreCase("none") || force)
	{
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(identifier, "OK");
		edit.commit();
		
	tutorialDialog = new TutorialDialog(this, resources, widthUnit, dialogHeightUnit);
	tutorialDialog.show();
	}
}




 /**
  * Creates httpClient, then runs startGCM, which sets registrationId. With a stored id, it posts
  * the email and that id as a form body to registerUrl. Every exception from the request is only
  * printed, so a failed re-registration does not stop onCreate.
  */
 public void performGCM(){
 httpClient = new httpsser();
 httpClient.setCtx(this);
	 startGCM();
	 
	 if (registrationId != null && registrationId != "") {
	     String body = "";  
		 	try {
				System.out.println("GCM RE-REGISTERING "+this.email + " req"+this.registrationId);
					body = 
							"email=" + URLEncoder.encode(email,
									"UTF-8") +
							"&regId=" + URLEncoder.encode(registrationId,
									"UTF-8");
					 	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		 	System.out.println("GSM request: "+ body);
					 
		 	
		 			try {
							httpClient.HttpsRequestNoJSon(registerUrl, body);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (KeyStoreException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
		catch (NullPointerException e) {
							e.printStackTrace();
						}catch (Exception e) {
							e.printStackTrace();
						}
	 }
	        
	 
 }
    /**
     * Order matters here: the extras must be read before performGCM, which needs email. handler
     * and the lists are created before the refresh task starts. The tutorial comes last, after the
     * size units exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("STARTING LIST  USER GOT ID " + myUserId + " EMAIL " + email + " id " + sessionId);
        setContentView(R.layout.activity_user_login);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int height = display.getHeight();
        heightUnit = display.getHeight()/8;
        dialogHeightUnit =  display.getHeight()/10;
        widthUnit = display.getWidth()/18;
        Intent previousIntent = getIntent();
        user = previousIntent.getStringExtra("NAME_MESSAGE");
        password = previousIntent.getStringExtra("PASSWORD_MESSAGE");
        email = previousIntent.getStringExtra("EMAIL_MESSAGE");
        myUserId = previousIntent.getIntExtra("USER_ID_MESSAGE", -1);
        sessionId = previousIntent.getIntExtra("SESSION_ID", 0);
        // Copies the requested session into the pending slot; sendJson launches it once a reply
        // brings magic.
        pendingSessionId = sessionId;
        // Resets the extra on this activity's intent, so later reads of SESSION_ID return 0.
        previousIntent.putExtra("SESSION_ID", 0);
        // Also creates httpClient, which sendJson needs, so it runs early in setup.
        performGCM();
        sessionNames = new LinkedList<String>();
        sessions = new ArrayList<SessionDetails>();
        sessionIds = new LinkedList<Integer>();
        new CustomSpinnerAdapter(this, R.layout.song_row_item, sessionNames);
        
        setListAdapter(new CustomAdapter(sessions, this));
        ((PullAndLoadListView) getListView()).setOnRefreshListener(new RefreshListener(this));
        ((PullAndLoadListView) getListView()).setOnLoadMoreListener(new BackupLoadMoreListener(this));
        context = this;

        handler = new Handler();
        
        ((PullAndLoadListView) getListView()).setOnItemClickListener(new SessionItemClickListener(this));
        LinearLayout layout = (LinearLayout) findViewById(R.id.sessionButtons);
        leftButton = (Button) findViewById(R.id.leftButton);
        middleButton = (Button) findViewById(R.id.middleButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        layout.setBackgroundColor(Color.WHITE);
        // Each button takes a quarter of the screen width and 1.5 width units of height. On a
        // 1080-wide screen that is 270 px wide and 90 px high.
        int buttonWidth = display.getWidth() / 4;
        int width = display.getWidth();
        // Font size uses the longer side; a 1080x1920 screen passes 1920 in either orientation.
        if (height > width)
            width = height;
        middleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeHelper.getMediumFontSize(width));
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeHelper.getMediumFontSize(width));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeHelper.getMediumFontSize(width));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(2,2,2,2);
        middleButton.setLayoutParams(params);
        leftButton.setLayoutParams(params);
        rightButton.setLayoutParams(params);
        middleButton.setBackgroundResource(R.drawable.redbuttonpng);
        leftButton.setBackgroundResource(R.drawable.yellowbuttonpng);
        rightButton.setBackgroundResource(R.drawable.yellowbuttonpng);
        leftButton.setTextColor(Color.WHITE);
        leftButton.setPadding(2, 2, 2, 2);
        rightButton.setPadding(2, 2, 2, 2);
        rightButton.setTextColor(Color.WHITE);
        middleButton.setTextColor(Color.WHITE);
        middleButton.setPadding(2, 2, 2, 2);
        middleButton.setWidth(buttonWidth);
        middleButton.setHeight((int)(widthUnit*1.5));
        leftButton.setWidth(buttonWidth);
        leftButton.setHeight((int)(widthUnit*1.5));
        rightButton.setWidth(buttonWidth);
        rightButton.setHeight((int)(widthUnit*1.5));
        rightButton.setOnClickListener(new BackupCreditsClickListener(this));
        middleButton.setOnClickListener(new BackupCreateSessionClickListener(this));
        leftButton.setOnClickListener(new ModePopupToggleListener(this));

        (new RefreshSessionsTask(this)).execute();
        // LIST_SESSION8 is the preference key. The three images show only on the first run under
        // that key, because force is false.
        createTutorialDialog("LIST_SESSION8", 
				new int[]{R.drawable.sessions_tutorial, R.drawable.sessions_tutorial_2, R.drawable.sessions_tutorial_3}, false);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_sessions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("TEST", "Menu item click");
        // Any menu item opens Preferences with request code 1; the item itself is not checked.
        startActivityForResult(new Intent(this.getBaseContext(), org.torbemex.groovecloud.Preferences.class), 1);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation in a dialog that cannot be cancelled; only Yes reaches
        // FinishActivityListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setMessage("Logout?")
        .setCancelable(false)
        .setPositiveButton("Yes", new FinishActivityListener(this))
        .setNegativeButton("No",  new CancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Called from performGCM on the UI thread; registration itself runs in BackupGcmRegisterTask.
     */
    public void startGCM() {
    			
    			appContext = getApplicationContext();
                // Check device for Play Services APK. If check succeeds, proceed with
                //  GCM registration.
                int ret = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    			System.out.println("GCM result code " + ret);
                boolean checkOK = false;
                if (ret == ConnectionResult.SUCCESS) {
                	checkOK=true;
                } else
                {
                    // 9000 is the request code handed to the Play Services error dialog.
                    if (GooglePlayServicesUtil.isUserRecoverableError(ret)) {
                        GooglePlayServicesUtil.getErrorDialog(ret, this,
                                9000).show();
                    } else {
                        Log.i("SessionList GCM", "This device is not supported.");

                    }
                	
                }

                if (checkOK)
                {
                gcm = GoogleCloudMessaging.getInstance(this);


                // Reads the activity-private preferences file that saveRegistrationId writes.
                SharedPreferences prefs = getPreferences();
                String registrationId = prefs.getString(PROPERTY_REG_ID, "");
                if (registrationId.isEmpty()) {
                    Log.i("SessionList GCM", "Registration not found.");
                    registrationId = "";
                }
                else
                {
                    // Check if app was updated; if so, clear the registration ID
                    int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
                    // A missing appVersion reads as Integer.MIN_VALUE, which counts as a change,
                    // so the stored id is dropped.
                    int currentVersion = getAppVersion(this);
                    if (registeredVersion != currentVersion) {
                        Log.i("SessionList GCM", "App version changed.");
                        registrationId = "";
                    }
                }
                // The local variable shadows the field; this copies the checked value into the
                // field, which performGCM reads next.
                this.registrationId = registrationId;
                // An empty id (none stored, or stored under another app version) starts a
                // background registration; a stored one is used as is.
                if (registrationId == null || registrationId.isEmpty())
                {
                	System.out.println("GCM: LETS DOI IT");
                	System.out.println("GCM: STARTING REGISTERING IN BACKGROUND");
                	new BackupGcmRegisterTask(this).execute(null, null, null);

                }
                else
                {
                	System.out.println("GCM: NA-NA!");
                }
                } else {
                	System.out.println("GCM: no vlid GP services APK");
                    Log.i("SessionList GCM", "No valid Google Play Services APK found.");
                }
                
            }



    /**
     * Stores the registration ID and the app versionCode in the activity's
     * {@code SharedPreferences}.
     */
    public static void saveRegistrationId(BackupListSessionsActivity list, Context context, String regid) {
        // Static, taking the activity, so callers outside the class can reach its private
        // getPreferences. commit writes synchronously.
        final SharedPreferences prefs = list.getPreferences();
        int appVersion = getAppVersion(context);
        Log.i("SessionList GCM", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regid);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }


    /**
     * Returns the installed versionCode. A package lookup failure is rethrown as an unchecked
     * RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * The file is named after this class's simple name. Renaming the class points startGCM and
     * saveRegistrationId at a new, empty file, so stored ids are lost.
     */
    private SharedPreferences getPreferences() {

    
        return this.getSharedPreferences(
        		BackupListSessionsActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }


    public static void resetState() {
    	
    }
    
}

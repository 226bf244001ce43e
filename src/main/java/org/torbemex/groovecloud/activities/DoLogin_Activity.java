/*
 * Runs the login entry screen: on creation it empties the on-disk cache folder once it passes 20
 * MB and reads a session id or channel from the launch link. It then either logs in with
 * credentials kept encrypted in preferences or builds the login and register form. Every server
 * request is an updateEvent appended to sequencer_sequence, with up_type 0 for login, 1 for
 * register, 2 for a session by channel and 3 for a user check. sendJson then starts a
 * LoginResponseRunnable thread on this activity. The dialog helpers go through runOnUiThread, and
 * static accessors expose the session id and channel.
 */
package org.torbemex.groovecloud.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.torbemex.groovecloud.LocalMCrypt;
import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.https.httpsser;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.utils.sizeUtils;

import unnamed.LoginResponseRunnable;
import unnamed.WrongPasswordDialogRunnable;
import unnamed.NoGoogleAccountDialogRunnable;
import unnamed.ConnectionProblemDialogRunnable;
import unnamed.UserSpinnerListener;
import unnamed.EulaCheckedListener;
import unnamed.RegisterButtonListener;
import unnamed.LoginButtonListener;

import widgets.CustomSpinnerAdapter;

/**
 * The listener and runnable classes are each built with this instance, so its public fields are
 * the state they can reach: the event queue, the credentials from the last login or register call,
 * and the views of the form.
 */
public class DoLogin_Activity extends Activity {
	
			public httpsser httpService;
			public Context context;
			public String registerUrl = "https://music-service.example/api/0.9/registerService3.php";
			/**
			 * Events are only appended here, and nothing in this class removes them.
			 */
			public ArrayList<updateEvent> sequencer_sequence = new ArrayList<updateEvent>();		
			public boolean eulaAccepted = false;
		    public LinearLayout loginLayout=null;
		    public LinearLayout registerLayout=null;
		    public EditText registerPasswordField = null;
		    public EditText passwordField = null;	
		    public MCrypt crypt = new MCrypt();
		    /**
		     * Decrypts the name, password and email stored in the default shared preferences in
		     * onCreate.
		     */
		    public LocalMCrypt localCrypt = new LocalMCrypt();
		    
		    /**
		     * onStart and onResume both set this back to false, so it is false after each return
		     * to the foreground.
		     */
		    public  boolean logged_in = false;
		    /**
		     * Stays 0 unless the launch link carries a numeric id or setSessionId is called.
		     */
		    private int sessionId = 0;
		    /**
		     * Stays empty unless the launch link carries a channel.
		     */
		    private String sessionChannel="";
		    
			public String user;
			public String password;
			public String email;
			public Spinner accountSpinner;
			public Intent listSessionsIntent;
		    
			
			   /**
			    * Static accessors that take the activity as an argument, giving other classes
			    * access to the private session fields.
			    */
			   public static int getSessionId(DoLogin_Activity dlact){
			    	return dlact.sessionId;
			    }
			    
			    public static void setSessionId(DoLogin_Activity dlact, int id){
			    	dlact.sessionId = id;
			    }
			    
			    public static String getSessionChannel(DoLogin_Activity dlact){
			    	return dlact.sessionChannel;
			    }
		
		
		 @Override
		    public void onStart() {
		        super.onStart();
		        // The activity is about to become visible.
		    logged_in = false;
		    }
		    @Override
		    public void onStop() {
		        super.onStop();
		        // The activity is no longer visible (it is now "stopped")
		    }
		   

		    
		    @Override
		    public void onResume() {
		        super.onResume();
		        // The activity has become visible (it is now "resumed").
		    logged_in = false;
		    }
		    @Override
		    protected void onSaveInstanceState(Bundle savedInstanceState) {
		        super.onSaveInstanceState(savedInstanceState);
		       // Always call the superclass so it can save the view hierarchy state
		    }
		    
		    
		    
		    /**
		     * Appends to the end, so events keep the order of the calls that queued them.
		     */
		    public void updateEventList(updateEvent updateEvent){
		    	sequencer_sequence.add(updateEvent);
		    }
		    
		    /**
		     * Each call starts a separate thread on a new LoginResponseRunnable built from this activity. Events are
		     * queued before the call, so that thread can see them.
		     */
		    protected void sendJson() {
		    	LoginResponseRunnable loginTask = new LoginResponseRunnable(
		    		DoLogin_Activity.this	    		
		    	);	
		        Thread thread = new Thread(loginTask);
		        thread.start();
		    }
		    
			/**
			 * Queues an up_type 3 event that carries only the email; user and password stay unset
			 * on the event.
			 */
			public void checkUser(String email){
				updateEvent activity_init_event =  new updateEvent();
	    		activity_init_event.up_type = 3;
	    	    activity_init_event.email =  email;
	    	    updateEventList(activity_init_event);
	    		System.out.println("CHECKING USER: "+email);	  
	    		sendJson();		
			}
		    
		    
		    /**
		     * Queues an up_type 0 event and copies name, password and email into the public fields
		     * before the request thread starts. The fourth argument is not put into the event.
		     */
		    public void loginUser(String name,String pass,String email,int lastUsedMix){
		    
	    		updateEvent activity_init_event =  new updateEvent();
	    		activity_init_event.up_type = 0;
	    	    activity_init_event.user =  name;
	    	    activity_init_event.password = pass;
	    	    activity_init_event.email = email;
	    	    
	    	    updateEventList(activity_init_event);
	    	    this.user = activity_init_event.user;
	    	    this.password = activity_init_event.password;
	    	    this.email = activity_init_event.email;
	    	    sendJson();	    
		    }
		    
		    /**
		     * The channel travels in the event's name field and the id in userId, with up_type 2.
		     */
		    public void getSessionFromCh(String channel,int id){
		    	
		    	updateEvent activity_init_event =  new updateEvent();
	    		activity_init_event.up_type = 2;
	    	    activity_init_event.name =  channel;
	    	    activity_init_event.userId = id;
	    	    updateEventList(activity_init_event);
	    	    sendJson();	    
		    	
		    	
		    }
		    
		    
		    
		    
		    /**
		     * runOnUiThread runs the dialog at once on the UI thread and posts it from any other
		     * thread, so these helpers can be called from the request thread.
		     */
		    public void ShowWrongPassAlertDialog(){
		   	     
		 		runOnUiThread(new WrongPasswordDialogRunnable(this));	

		  
		   }
		    public void ShowMissingAccountProblemAlertDialog(){
				
		 		runOnUiThread(new NoGoogleAccountDialogRunnable(this));	

		   }
		    
		    public void ShowConnectionProblemAlertDialog(){
		    	
		 		runOnUiThread(new ConnectionProblemDialogRunnable(this));	
		    	
		    	
		    } 
		    
		    
		    /**
		     * Same steps as loginUser but with up_type 1. The fields are copied before the event
		     * is queued, and both happen before sendJson.
		     */
		    public void registerUser(String name,String pass,String email){
		    	
		    	updateEvent activity_init_event =  new updateEvent();
		    	activity_init_event.up_type = 1;
		    	activity_init_event.user =  name;
		    	activity_init_event.password = pass;
		    	activity_init_event.email = email;
		    	
		    	this.user = activity_init_event.user;
		    	this.password = activity_init_event.password;
		    	this.email = activity_init_event.email;
		    	
		    	updateEventList(activity_init_event);
		    	sendJson();	  
		    	
		    }
		    
		    protected List<String> getAccounts() {
		        List<String> possibleEmails = new ArrayList<String>();
		        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		        AccountManager am = AccountManager.get(context);
		        Account[] accounts = am.getAccounts();
		        for(Account account : accounts){
		            if(emailPattern.matcher(account.name).matches()){
		                String possibleEmail = account.name;
		                System.out.println("ACCOUNTS "+possibleEmail);
		                if(possibleEmail.contains("gmail") || possibleEmail.contains("google"))
		                possibleEmails.add(possibleEmail);
		            }
		        }

		        return possibleEmails;
		    }		    
			/**
			 * Works depth first: each subfolder is emptied by recursion before path.delete() runs
			 * on it. Only the result for the top path is returned, and failures inside are
			 * ignored. A path that does not exist gives false.
			 */
			public  boolean deleteDirectory(File path) {

			    if( path.exists() ) {
			      File[] files = path.listFiles();
			      // A folder that cannot be listed gives null; its delete below then fails.
			      for(int i=0; files != null && i<files.length; i++) {
			         if(files[i].isDirectory()) {
			           deleteDirectory(files[i]);
			         }
			         else {
			           files[i].delete();
			         }
			      }
			    }
			    return( path.delete() );
			  } 
			
		    
		     /**
		      * Sums file lengths recursively, and a plain file gives its own length. For a folder
		      * holding a 3 MB file and a subfolder with a 2 MB file, it returns 5 MB. A missing
		      * path is not a directory, and File.length gives 0 for it.
		      */
		     public static long getFolderSize(File folder) {
		        long length;
		        if (folder.isDirectory()) {
		            File[] files = folder.listFiles();
		            length = 0;
		            // A folder that cannot be listed (e.g. no storage permission) gives null and
		            // counts as empty.
		            if (files == null)
		                return length;
		            for (File child : files) {
		                length = getFolderSize(child) + length;
		            }
		            return length;
		        }
		        length = folder.length();
		        return length;
		    }
		    
		    
	    
		    /**
		     * A tenth of the display height and an eighteenth of its width, set only when the form
		     * is built. A 1080x1920 portrait screen gives 192 and 60.
		     */
		    int heightUnit;
			int widthUnit;
		    
		    
		    
		 @Override
		 @SuppressWarnings("deprecation")
		protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);

		        
				
				// Must be set before getAccounts and the adapter below, which both read it.
				context = this;
				
			    String cachePath = Environment.getExternalStorageDirectory().toString() +"/GrooveCloud/cache/";
				File cacheFile = new File(cachePath);
			    
			    long folderSize = getFolderSize(cacheFile);
				
				// Integer division rounds down, so 21,500,000 bytes gives 20 and the cache is
				// kept. Clearing starts at 21 MB, and it removes the cache folder itself too.
				long sizeMb = folderSize/1024L/1024L;
				System.out.println("CACHE SIZE: "+sizeMb);
				if(sizeMb > 20){
					//lets clear the cache.
					deleteDirectory(cacheFile);
				}
		

				// The service gets this activity as its context before loginUser below can start a
				// request.
				this.httpService = new httpsser();

				
				
				
				this.httpService.setCtx(this);
				Intent launchIntent = getIntent(); 
				// Prepared and kept in a public field; this class itself never starts it.
				listSessionsIntent = new Intent(context,ListSessionsActivity.class);
				String data = "";
				// The link data is read with or without extras; an intent with no data URI is
				// logged as having no params.
				if(launchIntent!=null){
					if(launchIntent.getData() != null){
						Uri response = launchIntent.getData();
						

						
						if(response != null){
				        	
							data = response.toString();

							// The page prefix, on whichever host the link names (share, invite,
							// notification), is stripped, leaving a query such as "id=42" or
							// "ch=abc". The query's key decides, so a channel holding the letters
							// "id" is still a channel.
							String newLink = data.replaceAll("http://[^/]+/browse/getSession.php\\?", "");

							// "id=42" gives 42. A value such as "id=4x" fails to parse and
							// sessionId stays 0.
							if(newLink.startsWith("id=")){
								String idString = newLink.replaceAll("id=", "");
								try{
									this.sessionId = Integer.parseInt(idString.trim());
								}catch(NumberFormatException e){
									System.out.println("INVALID SESSION ID: "+idString);
								}
							}else if(newLink.contains("ch")){
								// Every "ch=" is removed, so "ch=abc" leaves "abc" as the channel.
								String chString = newLink.replaceAll("ch=", "");
								this.sessionChannel = chString;	
							}
							
						}
					}else{
						System.out.println("NO PARAMS ");	
					}
				}
				
				

				
				// "none" is the default for a missing key. Only the name decides between
				// auto-login and the form, so a missing password or email reaches decrypt as
				// "none".
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		    	String name = preferences.getString("name", "none");
		    	String pass = preferences.getString("password", "none");
		    	String email = preferences.getString("email", "none");
		    
		    	if(!name.equalsIgnoreCase("none")){
		    		

		    		// If one decrypt throws, the values before it are already decrypted and the
		    		// rest stay as stored, and login goes ahead with that mix.
		    		try{
		    			name = new String(localCrypt.decrypt(name));
		    			pass = new String(localCrypt.decrypt(pass));
		    			email = new String(localCrypt.decrypt(email));
		    		}catch(Exception e){
		    			e.printStackTrace();
		    		}
	 
		    		this.user = name.trim();
		    	    this.password = pass.trim();
		    	    this.email = email.trim();
	    	    
		    		System.out.println("LOGGING IN"+name +" EMAIL "+email);		    	
				// No content view is set in this branch and no listeners are attached.
				loginUser(name.trim(),pass.trim(),email.trim(),sessionId);
				
				
		    	}else{
		    

		        
		    	// First-use branch: builds the account choice and the login and register form.
		    	setContentView(R.layout.activity_dologin);
		    	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		         heightUnit = display.getHeight()/10;
		         widthUnit = display.getWidth()/18;		       
		         // max is the longer display side, so font sizes come out the same in either
		         // orientation; 1080x1920 gives 1920.
		         int max = 0;
		         
		        if(display.getWidth() < display.getHeight()){
		        	max = display.getHeight();
		        }else{
		        	max = display.getWidth();
		        }
		        
		
		         

			 List<String> emails = getAccounts();
			 // The dialog is posted, but setup continues with the empty list.
			 if (emails == null || emails.isEmpty()) {
			        	ShowMissingAccountProblemAlertDialog();
			 }
			
			 
			 accountSpinner = (Spinner) findViewById(R.id.email_spinner);
			 CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(context,
			         android.R.layout.simple_spinner_item, emails);
			 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 accountSpinner.setAdapter(dataAdapter);	
			 accountSpinner.setSelection(0);
			 accountSpinner.setBackgroundResource(R.drawable.default_orange);
			 accountSpinner.setOnItemSelectedListener(new  UserSpinnerListener(this)); 
			 

			
	        this.loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		    this.registerLayout = (LinearLayout) findViewById(R.id.register_layout);		
	   
		    // Both forms start hidden, and nothing in this class makes them visible.
		    this.loginLayout.setVisibility(View.GONE);
		    this.registerLayout.setVisibility(View.GONE);	
		   
		    	    
		    // The variable names and view ids are crossed: registerButton is the view with id
		    // login and gets RegisterButtonListener, while loginButton is submitRegister and gets
		    // LoginButtonListener.
		    Button registerButton = (Button) findViewById(R.id.login);
		    Button loginButton = (Button) findViewById(R.id.submitRegister);
		    // The view with id remember_me serves as the EULA checkbox.
		    CheckBox eulaCheckBox = (CheckBox) findViewById(R.id.remember_me);
		    eulaCheckBox.setOnCheckedChangeListener(new EulaCheckedListener(this));
		   
		    registerButton.setBackgroundResource(R.drawable.default_orange);
		    loginButton.setBackgroundResource(R.drawable.default_orange);
		    
		    // Every text size below is the same pixel value, from getMediumFontSize(max).
		    sizeUtils fontUtil = new sizeUtils();
		    eulaCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontUtil.getMediumFontSize(max));
		    TextView nicknameField = (TextView) findViewById(R.id.email_hint);
		    nicknameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontUtil.getMediumFontSize(max));
		    
		    // registerPasswordField holds the view with id email_edit.
		    registerPasswordField = (EditText) findViewById(R.id.email_edit);
		    registerPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontUtil.getMediumFontSize(max)); 
		    passwordField = (EditText) findViewById(R.id.password_edit);
		    passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontUtil.getMediumFontSize(max)); 
		    registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontUtil.getMediumFontSize(max)); 
		    
		    // The register listener also receives the view with id email_hint.
		    registerButton.setOnClickListener(new RegisterButtonListener(this,nicknameField));
		     
		    loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontUtil.getMediumFontSize(max)); 
		    
		    loginButton.setOnClickListener(new    LoginButtonListener(this) );	

		    
		    
		    	}
		}

		@Override
		    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		        super.onActivityResult(requestCode, resultCode, data);
		    }
			 @Override
				public void onNewIntent(Intent intent) {
			    	@SuppressWarnings("unused")
					Bundle extras = intent.getExtras();
			    }

		@Override
		    public boolean onCreateOptionsMenu(Menu menu) {
		        // Inflate the menu; this adds items to the action bar if it is present.
		        getMenuInflater().inflate(R.menu.main, menu);

		        // Returning true lets the inflated menu be shown.
		        return true;
		    }


}

/*
 * Builds and runs the lobby page of the pager: one row of three columns holding chat, history, and
 * a users-and-session panel, all sized in grid units of screen width/18 and height/10. Context,
 * sequencer, session, activity and lobby id live in static fields, so every LobbyFragment shares
 * them; newInstance sets them and onCreateView resets them from the attached activity. A running
 * flag is toggled by the lifecycle methods and read through isRunning, where only the thread
 * started last can see it true. Static helpers encode the rendered WAV to Ogg Vorbis and upload a
 * file by multipart POST.
 */
package org.torbemex.groovecloud.verticalpager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ideaheap.io.VorbisFileOutputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.torbemex.groovecloud.ChatCustomAdapter;
import org.torbemex.groovecloud.ChatDetails;
import org.torbemex.groovecloud.HistoryCustomAdapter;
import org.torbemex.groovecloud.HistoryDetails;
import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.TutorialDialog;
import org.torbemex.groovecloud.UserDetails;
import org.torbemex.groovecloud.UsersCustomAdapter;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Matrix;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.sequencer.WavFile;

import unnamed.LobbyRefreshRunnable;
import unnamed.KeyboardHideListener;
import unnamed.ChatSendListener;
import unnamed.LockButtonListener;
import unnamed.InviteClickListener;
import unnamed.RenderClickListener;
import unnamed.LobbyUpdateThread;
import unnamed.StorySharingListener;

public final class LobbyFragment
  extends Fragment
{
  /**
   * Callback type for a tempo value; a listener is registered through setOnBPMListener.
   */
  public interface OnBPMListener
  {
    void onBPM(int bpm);
  }

  /**
   * Sets the length of boardLayouts.
   */
  public static final int TOTAL_BOARDS = 8;
  public static final int TOTAL_BEATS = 16;
  public static final int TOTAL_SAMPLES = 8;
  public static boolean uploaded = false;
  /**
   * Static, so one value serves every LobbyFragment; newInstance sets these and onCreateView
   * overwrites them from the activity it is attached to.
   */
  public static Sequencer sequencer;
  public static Session session;
  public static Context context;
  public static BoardActivity boardActivity = null;
  static String usersUrl = "https://beatshare.example/api/0.7/getUsers.php";
  /**
   * Set only by newInstance, from the parsed content string.
   */
  static int lobbyId;
  public ArrayList<ChatDetails> chatMessages;
  public ArrayList<HistoryDetails> historyItems;
  public ArrayList<UserDetails> users;
  public ArrayList<UserDetails> inviteUsers;
  public ListView chatList;
  public ListView historyList;
  public ListView usersList;
  public ListView inviteList;
  /**
   * Handler() binds to the Looper of the thread that creates it: uiHandler gets the one running
   * onCreateView, the other two the one running the constructor.
   */
  public Handler uiHandler;
  public Handler recordingHandler;
  public Matrix matrix;
  public Button loadingButton;
  public Handler boardHandler;
  public AlertDialog alertDialog;
  public ProgressDialog progressDialog;
  public SocialAuthAdapter socialAuth;
  public SocialAuthAdapter socialAuthBackup;
  Button shareButton;
  Button inviteButton;
  TextView usersLabel;
  TextView sessionLabel;
  FrameLayout rootFrame;
  LinearLayout rootLayout;
  TutorialDialog tutorialDialog = null;
  MCrypt crypt = new MCrypt();
  protected String[] chat_userNames = new String[100];
  protected String[] chat_times = new String[100];
  protected String[] chat_descriptions = new String[100];
  protected String[] history_userNames = new String[100];
  protected String[] history_times = new String[100];
  protected String[] history_descriptions = new String[100];
  public ChatCustomAdapter chatAdapter = null;
  public HistoryCustomAdapter historyAdapter = null;
  public UsersCustomAdapter usersAdapter = null;
  public UsersCustomAdapter inviteAdapter = null;
  private static int[] slotBuffer = new int[4];
  private OnBPMListener bpmListener;
  private Runnable updateRunnable;
  /**
   * volatile so the write made in startUpdateThread is seen by the update thread's identity check
   * in isRunning.
   */
  private volatile Thread updateThread;
  /**
   * Cleared by onPause, onStop and stopFragment, set by startUpdateThread; other classes read it
   * only through isRunning.
   */
  private boolean running = false;
  /**
   * One slot per board, sized by TOTAL_BOARDS.
   */
  LinearLayout[] boardLayouts = new LinearLayout[TOTAL_BOARDS];
  
  /**
   * Lets other classes read the private running flag, true only on the update thread started
   * last: one started before, still asleep when the page stopped and started again, ends when it
   * wakes.
   */
  public static boolean isRunning(LobbyFragment fragment)
  {
    return fragment.running && Thread.currentThread() == fragment.updateThread;
  }
  
  public final void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    if ((isVisibleToUser) && (!isVisibleToUser)) {
      Log.d("MyFragment", "Not visible anymore.  Stopping audio.");
    }
  }
  
  /**
   * Writes the arguments into static fields, so each call replaces them for every existing
   * LobbyFragment. Only content is per instance. lobbyContent must parse as an int or
   * NumberFormatException is thrown.
   */
  public static LobbyFragment newInstance(String lobbyContent, Context appContext, Sequencer seq, Session ses, int pageCount, BoardActivity activity)
  {
    LobbyFragment fragment = new LobbyFragment();
    context = appContext;
    sequencer = seq;
    // Parsed after context and sequencer are stored, so a string that throws here leaves those two
    // statics already replaced while session and activity keep their older values.
    lobbyId = Integer.parseInt(lobbyContent);
    session = ses;
    boardActivity = activity;
    fragment.content = lobbyContent;
    return fragment;
  }
  
  public LobbyFragment()
  {
    progressDialog = null;
    // The no-argument Handler constructor throws on a thread without a Looper, so this fragment
    // has to be constructed on a thread that has one, such as the main thread.
    recordingHandler = new Handler();
    boardHandler = new Handler();
    alertDialog = null;
  }
  
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The key must match the one written in onSaveInstanceState; content is only restored when the
    // system re-creates the fragment.
    if ((savedInstanceState != null) && (savedInstanceState.containsKey("TestFragment:Content"))) {
      content = savedInstanceState.getString("TestFragment:Content");
    }
    // A retained fragment survives activity re-creation, so onCreate runs once while onCreateView
    // runs again for each new activity.
    setRetainInstance(true);
  }
  
  // Encodes the rendered WAV file into an Ogg Vorbis file named after the session.
  public static boolean encodeOgg()
  {
    FileInputStream wavStream = null;
    short[] samples = new short[2048];
    int[] readBuffer = new int[2048];
    // Two interleaved channels are assumed: each read asks for 1024 frames, which fill the
    // 2048-entry buffers.
    int nbSamplesPerChannel = 1024;
    File folder = new File(Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/");
    // The mkdirs result is ignored; when the folder can't be made, the failure surfaces as the
    // IOException from the output stream below.
    folder.mkdirs();
    String filePath = Environment.getExternalStorageDirectory().toString() + "/GrooveCloud/" + session.name + ".ogg";
    // -1 only forces the first pass; readFrames returns the number of frames read, and 0 ends the
    // loop.
    int totalFramesRead = -1;
    boolean encoded = true;
    VorbisFileOutputStream vorbisOut = null;
    try {
      vorbisOut = new VorbisFileOutputStream(filePath);
    } catch (IOException e1) {
      e1.printStackTrace();
      // Without the output file there is nothing to encode into.
      return false;
    }
    
    WavFile wavFile = new WavFile();
    try {
      // The source is render.wav at the storage root, not inside the GrooveCloud folder the output
      // goes to.
      wavStream = new FileInputStream(new File(Environment.getExternalStorageDirectory().toString() + "/render.wav"));
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    try {
      wavFile = WavFile.openWavFile(wavStream);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    
    // Ends after a read returns 0 frames or a read error forces 0; that last pass writes an empty
    // array.
    while (totalFramesRead != 0) {

      try
      {
        // Asks for up to 1024 frames; a smaller count means the end of the file was reached.
        totalFramesRead = wavFile.readFrames(readBuffer, 0,	nbSamplesPerChannel);
      }
      catch (IOException e) {
        e.printStackTrace();
        totalFramesRead = 0;
        encoded = false;
      }
      for (int i = 0; i < nbSamplesPerChannel * 2; i++) {
        // The int-to-short cast keeps the low 16 bits, so 40000 becomes -25536; the whole buffer
        // is copied each pass, and any tail left from an earlier pass is cut off by copyOf below.
        samples[i] = ((short)readBuffer[i]);
      }
      
      try {
        // Only the frames just read; the last read is short and the one returning 0 adds none.
        vorbisOut.write(Arrays.copyOf(samples, totalFramesRead * 2));
      } catch (IOException e) {
        e.printStackTrace();
        encoded = false;
      }
    }
     
    try {
      wavStream.close();
      vorbisOut.close();
    } catch (IOException e) {
      e.printStackTrace();
      encoded = false;
    }
    // False when a read, write or close above failed; those exceptions are printed.
    return encoded;
  }
  
  /**
   * Reads the whole file into memory, then sends it in one multipart POST as field "file" under
   * the given filename over plain HTTP. The request blocks the calling thread, and Android rejects
   * network calls on the main thread, so this belongs on a background thread.
   */
  public static void uploadFileServlet(String filePath, String filename)
  {
    try {
      FileInputStream fileStream = new FileInputStream(new File(filePath));
      try {
        byte[] fileBytes = IOUtils.toByteArray(fileStream);
        // Closed as soon as the bytes are in memory, before the network call.
        fileStream.close();
        
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(
          "http://beatshare.example/api/0.4/upload_ogg.php");
        
        // The body streams from the in-memory copy, so the file is no longer open during the
        // upload.
        InputStreamBody inputStreamBody = new InputStreamBody(new ByteArrayInputStream(fileBytes), filename);
        MultipartEntity multipartEntity = new MultipartEntity();
        multipartEntity.addPart("file", inputStreamBody);
        httpPost.setEntity(multipartEntity);
        // execute reports a network failure by throwing IOException, which the catch below prints;
        // a returned response is not inspected further.
        if (httpClient.execute(httpPost) == null) {
          System.out.println("UPLOAD_OGG FAILED");
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }
  
  public final void updateLobby()
  {
    // boardHandler belongs to the thread that constructed this fragment, so a background caller
    // can use this to run the refresh there; the 1 ms delay only queues it.
    boardHandler.postDelayed(new LobbyRefreshRunnable(this), 1L);
  }
  
  public final void startUpdateThread()
  {
    updateRunnable = new LobbyUpdateThread(this);
    running = true;
    
    Thread t = new Thread(updateRunnable);
    // Recorded before start, so isRunning already returns true inside the new thread; any older
    // thread now fails the identity check and sees false.
    updateThread = t;
    t.start();
  }
  
  public final void onPause()
  {
    super.onPause();
    // From here isRunning returns false for every thread; no thread is interrupted.
    running = false; }
  
  public final void onStop() {
    super.onStop();
    running = false;
  }
  
  public final void stopFragment()
  {
    running = false;
  }
  
  public final void startFragment() {
    // Skipped when a thread is already flagged, as after the start in onCreateView, so a normal
    // create-then-resume runs a single thread.
    if (!running) {
      startUpdateThread();
    }
    running = true;
  }
  
  public final void onResume()
  {
    super.onResume();
    startFragment();
  }
  
  public final void createTutorialDialog(String viewName, int[] imgIds, boolean force)
  {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // Shows the dialog the first time a viewName is seen, when its stored value is still the
    // "none" default, or whenever force is set.
    if ((sharedPref.getString(viewName, "none").equalsIgnoreCase("none")) || (force))
    {
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.putString(viewName, "OK");
      // commit writes the mark synchronously before the dialog appears, so later calls skip it
      // unless forced.
      editor.commit();
      // The dialog is sized in the same width/18 and height/10 units as the lobby grid.
      tutorialDialog = new TutorialDialog(getActivity(), imgIds, session.screenWidth / 18, session.screenHeight / 10);
      tutorialDialog.show();
    }
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    rootFrame = new FrameLayout(getActivity());
    rootFrame.setBackgroundColor(Color.WHITE);
    rootLayout = new LinearLayout(getActivity());
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.setGravity(Gravity.LEFT);
    uiHandler = new Handler();
    // The statics are also taken from this page's activity: a fragment kept or made again by the
    // system gets no newInstance call, and the fields may be unset or hold an earlier activity's.
    boardActivity = (BoardActivity) getActivity();
    context = boardActivity.getApplicationContext();
    sequencer = boardActivity.sequencer;
    session = boardActivity.mainSession;
    // Munro.ttf must exist in the assets; createFromAsset throws otherwise and no view is built.
    Typeface tf = Typeface.createFromAsset(context.getAssets(), "Munro.ttf");
    // Grid units in integer division: a 1080×1920 screen gives wunit 60 and hunit (1920 − 2) / 10
    // = 191.
    int wunit = session.screenWidth / 18;
    int hunit = (session.screenHeight - 2) / 10;
    // New lists and adapters on every call, since the retained fragment builds a fresh view for
    // each activity.
    chatMessages = new ArrayList();
    historyItems = new ArrayList();
    users = new ArrayList();
    inviteUsers = new ArrayList();
    
    chatAdapter = new ChatCustomAdapter(chatMessages, getActivity(), session);
    
    historyAdapter = new HistoryCustomAdapter(historyItems, getActivity(), session);
    
    usersAdapter = new UsersCustomAdapter(users, getActivity(), session);
    
    inviteAdapter = new UsersCustomAdapter(inviteUsers, getActivity(), session);
    

    // One params object shared by the invite, export and share buttons: editing it changes all
    // three, and its 1-pixel margins set their spacing.
    LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp5.setMargins(1, 1, 1, 1);
    // Chat column, 9 units high: label 1, this list 7 and the input row 1.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wunit * 6, hunit * 7);
    // The row spans all 18 width units, split into three 6-unit columns.
    LinearLayout.LayoutParams ll1Params = new LinearLayout.LayoutParams(wunit * 18, hunit * 9);
    LinearLayout.LayoutParams ll5Params = new LinearLayout.LayoutParams(wunit * 6, hunit * 9);
    LinearLayout.LayoutParams ll6Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams ll9Params = new LinearLayout.LayoutParams(wunit * 6, hunit * 9);
    // Users box, 5 units high: label 1, this list 3 and the invite button about 1.
    LinearLayout.LayoutParams ll11Params = new LinearLayout.LayoutParams(wunit * 6, hunit * 3);
    LinearLayout.LayoutParams ll14Params = new LinearLayout.LayoutParams(wunit * 6, hunit * 5);
    LinearLayout.LayoutParams ll2Params = new LinearLayout.LayoutParams(wunit * 6, hunit * 9);
    // One grid cell, used for each section label and for the chat input row.
    LinearLayout.LayoutParams tv13Params = new LinearLayout.LayoutParams(wunit * 6, hunit);
    
    chatList = new ListView(getActivity());
    chatList.setLayoutParams(lp);
    chatList.setAdapter(chatAdapter);
    chatList.setDivider(null);
    chatList.setDividerHeight(0);
    
    historyList = new ListView(getActivity());
    historyList.setLayoutParams(ll6Params);
    historyList.setAdapter(historyAdapter);
    historyList.setDivider(null);
    historyList.setDividerHeight(0);
    
    usersList = new ListView(getActivity());
    usersList.setLayoutParams(ll11Params);
    usersList.setAdapter(usersAdapter);
    usersList.setDivider(null);
    usersList.setDividerHeight(0);
    

    LinearLayout chat_layout1 = new LinearLayout(getActivity());
    // Horizontal, so the three columns sit side by side.
    chat_layout1.setOrientation(LinearLayout.HORIZONTAL);
    

    LinearLayout ll6 = new LinearLayout(getActivity());
    ll6.setPadding(1, 1, 1, 1);
    ll6.setOrientation(LinearLayout.VERTICAL);
    TextView historyLabel = new TextView(getActivity());
    historyLabel.setTypeface(tf);
    historyLabel.setText(" HISTORY");
    historyLabel.setPadding(1, 1, 1, 1);
    historyLabel.setBackgroundResource(R.drawable.spinner_bkg);
    historyLabel.setTextColor(Color.BLACK);
    
    // The size is screenWidth/72 from sizeUtils.
    historyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    historyLabel.setWidth(wunit);
    historyLabel.setHeight(hunit);
    ll6.addView(historyLabel, tv13Params);
    ll6.setBackgroundResource(R.layout.toggle_cell);
    ll6.addView(historyList);
    
    LinearLayout ll2 = new LinearLayout(getActivity());
    ll2.setBackgroundResource(R.layout.toggle_cell);
    ll2.setOrientation(LinearLayout.VERTICAL);
    ll2.setPadding(1, 1, 1, 1);
    
    TextView chatLabel = new TextView(getActivity());
    chatLabel.setTypeface(tf);
    chatLabel.setText(" CHAT");
    
    chatLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    chatLabel.setBackgroundResource(R.drawable.spinner_bkg);
    chatLabel.setTextColor(Color.BLACK);
    chatLabel.setWidth(wunit);
    ll2.addView(chatLabel, tv13Params);
    
    LinearLayout.LayoutParams ll3Params = new LinearLayout.LayoutParams(wunit * 6, hunit * 1);
    LinearLayout chat_layout2 = new LinearLayout(getActivity());
    chat_layout2.setOrientation(LinearLayout.HORIZONTAL);
    chat_layout2.setGravity(Gravity.CENTER);
    
    EditText chatInput = new EditText(getActivity());
    chatInput.setTypeface(tf);
    // Input 4 units plus the send button's 2 units fill the 6-unit chat column.
    chatInput.setWidth(wunit * 4);
    chatInput.setBackgroundResource(R.drawable.spinner_bkg);
    chatInput.setOnEditorActionListener(new KeyboardHideListener(this, chatInput));
    
    Button sendButton = new Button(getActivity());
    sendButton.setTypeface(tf);
    sendButton.setText("SEND");
    sendButton.setWidth(wunit * 2);
    sendButton.setBackgroundColor(Color.BLACK);
    sendButton.setHeight(hunit);
    sendButton.setTextColor(Color.WHITE);
    
    sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    sendButton.setGravity(Gravity.LEFT);
    sendButton.setOnClickListener(new ChatSendListener(this, chatInput));
    
    loadingButton = new Button(getActivity());
    loadingButton.setTypeface(tf);
    loadingButton.setText("LOADING");
    loadingButton.setWidth(wunit * 2);
    loadingButton.setBackgroundColor(Color.BLACK);
    loadingButton.setHeight(hunit);
    loadingButton.setTextColor(Color.WHITE);
    
    loadingButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    loadingButton.setGravity(Gravity.LEFT);
    loadingButton.setOnClickListener(new LockButtonListener(this));
    
    inviteButton = new Button(getActivity());
    inviteButton.setTypeface(tf);
    inviteButton.setText("INVITE");
    inviteButton.setTextColor(Color.WHITE);
    inviteButton.setGravity(Gravity.LEFT);
    inviteButton.setBackgroundColor(Color.BLACK);
    // Two pixels under the 6×1 cell, matching lp5's 1-pixel margin on each side.
    inviteButton.setWidth(wunit * 6 - 2);
    inviteButton.setHeight(hunit - 2);
    inviteButton.setLayoutParams(lp5);
    inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    inviteButton.setPadding(1, 1, 1, 1);
    inviteButton.setOnClickListener(new InviteClickListener(this));
    
    LinearLayout ll5 = new LinearLayout(getActivity());
    // ll5 is the third column, 6×9: the users box (5 units) stacked over the session box.
    ll5.setLayoutParams(ll9Params);
    
    LinearLayout ll9 = new LinearLayout(getActivity());
    ll9.setOrientation(LinearLayout.VERTICAL);
    ll9.setBackgroundResource(R.layout.toggle_cell);
    ll9.setPadding(1, 1, 1, 1);
    ll9.setLayoutParams(ll14Params);
    
    usersLabel = new TextView(getActivity());
    usersLabel.setTypeface(tf);
    usersLabel.setText(" USERS");
    usersLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    usersLabel.setPadding(1, 1, 1, 1);
    usersLabel.setTextColor(Color.BLACK);
    usersLabel.setBackgroundResource(R.drawable.spinner_bkg);
    
    sessionLabel = new TextView(getActivity());
    sessionLabel.setTypeface(tf);
    sessionLabel.setText(" SESSION");
    sessionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    sessionLabel.setPadding(1, 1, 1, 1);
    sessionLabel.setTextColor(Color.BLACK);
    sessionLabel.setBackgroundResource(R.drawable.spinner_bkg);
    

    ll9.addView(usersLabel, tv13Params);
    ll9.addView(usersList);
    ll9.addView(inviteButton);
    
    LinearLayout ll13 = new LinearLayout(getActivity());
    LinearLayout.LayoutParams ll13Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    ll13Params.setMargins(1, 1, 1, 1);
    ll13.setLayoutParams(ll13Params);
    ll13.setPadding(1, 1, 1, 1);
    ll13.setOrientation(LinearLayout.VERTICAL);
    
    Button exportButton = new Button(getActivity());
    exportButton.setTypeface(tf);
    exportButton.setText("EXPORT");
    exportButton.setTextColor(Color.WHITE);
    exportButton.setGravity(Gravity.LEFT);
    exportButton.setBackgroundColor(Color.BLACK);
    exportButton.setWidth(wunit * 6 - 4);
    exportButton.setHeight(hunit);
    exportButton.setPadding(1, 1, 1, 1);
    exportButton.setLayoutParams(lp5);
    exportButton.setOnClickListener(new RenderClickListener(this));
    
    shareButton = new Button(getActivity());
    shareButton.setTypeface(tf);
    shareButton.setText("SHARE\nSESSION");
    shareButton.setTextColor(Color.WHITE);
    shareButton.setGravity(Gravity.LEFT);
    shareButton.setBackgroundResource(R.drawable.listbuttons);
    shareButton.setWidth(wunit * 6 - 4);
    shareButton.setHeight(hunit);
    shareButton.setPadding(1, 1, 1, 1);
    shareButton.setLayoutParams(lp5);
    shareButton.setText("SHARE");
    shareButton.setTextColor(Color.WHITE);
    
    // The sharing listener gets this fragment; enable attaches the adapter to shareButton,
    // offering Facebook, email and MMS, and the button gets no click listener of its own here.
    socialAuth = new SocialAuthAdapter(new StorySharingListener(this, (byte) 0));
    socialAuth.addProvider(SocialAuthAdapter.Provider.FACEBOOK, 
      R.drawable.facebook);
    socialAuth.addProvider(SocialAuthAdapter.Provider.EMAIL, 
      R.drawable.mail);
    socialAuth.addProvider(SocialAuthAdapter.Provider.MMS, R.drawable.mms);
    socialAuth.enable(shareButton);
    
    exportButton.setPadding(1, 1, 1, 1);
    shareButton.setPadding(1, 1, 1, 1);
    loadingButton.setPadding(1, 1, 1, 1);
    

    exportButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
    
    // Session box order, top to bottom: label, export, share, loading button.
    ll13.addView(sessionLabel, tv13Params);
    ll13.addView(exportButton);
    ll13.addView(shareButton);
    ll13.addView(loadingButton);
    ll5.setOrientation(LinearLayout.VERTICAL);
    ll5.addView(ll9);
    ll5.addView(ll13);
    chat_layout2.setPadding(1, 1, 1, 1);
    chat_layout2.addView(chatInput);
    chat_layout2.addView(sendButton);
    ll2.addView(chatList);
    ll2.addView(chat_layout2, tv13Params);
    
    // Left to right: chat, history, then users and session.
    chat_layout1.addView(ll2, ll2Params);
    chat_layout1.addView(ll6, ll5Params);
    chat_layout1.addView(ll5, ll9Params);
    rootLayout.addView(chat_layout1, ll1Params);
    
    System.out.println("lobbies created!");
    // Starts unconditionally on each view creation; the startFragment call in onResume then finds
    // running true and adds no second thread.
    startUpdateThread();
    
    // The "LOBBY" preference key makes this show only on the first lobby visit.
    createTutorialDialog("LOBBY", new int[] { R.drawable.lobby_tutorial }, false);
    rootFrame.addView(rootLayout);
    return rootFrame;
  }
  
  /**
   * Per-instance page key from newInstance; survives re-creation through the saved-state bundle.
   */
  private String content = "???";
  
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    
    // Same key that onCreate reads back.
    outState.putString("TestFragment:Content", content);
  }
  
  public final void setOnBPMListener(OnBPMListener listener) {
    bpmListener = listener;
  }
}

/*
 * Opens and closes the sample picker for a track's select button. The first tap builds a popup
 * beside the button: MY SOUNDS, COMMUNITY, then one button per sound category for the current
 * board's type. The next tap dismisses it. Each of those buttons gets a click listener that
 * receives this instance, so deeper popup levels are driven through the public popup, view, flag
 * and list fields and the static accessors. loadDirectory fills the paired name and path lists
 * behind the second-level list. The Clear* methods reset button backgrounds to sample_button, some
 * keeping one button highlighted. uploadFileServlet sends a file as a multipart POST.
 */
package org.torbemex.groovecloud.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.torbemex.groovecloud.CommunitySoundCustomAdapter;
import org.torbemex.groovecloud.CommunitySoundDetails;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.utils.FileHelper;
import org.torbemex.groovecloud.verticalpager.TestFragment;

import unnamed.SampleSelectMySoundsClickListener;
import unnamed.CommunitySampleClickListener;
import unnamed.SampleCategoryClickListener;

import widgets.CustomFileListAdapter;

public class SampleSelectButtonListener implements View.OnClickListener {

	Sequencer sequencer;
	public BoardActivity boardActivity;
	public Session session;
	public AlertDialog firstLevelDialog = null;
	public ListView firstLevelList;
	private List<String> displayNames = null;
	private List<String> filePaths = null;
	public int selectedIndex = 0;
	/**
	 * Root of external storage; loadDirectory compares it to dirPath by string equality to decide
	 * whether to prepend navigation entries.
	 */
	private String rootPath = Environment.getExternalStorageDirectory().toString();
	/**
	 * Case-insensitive regex matched against the whole file name, so both "kick.wav" and
	 * "KICK.WAV" match.
	 */
	private String wavPattern = "(?i:.*.(wav))";
	Button[] categoryButtons;
	public Button[] customCategoryButtons;
	View firstLevelView = null;
	public PopupWindow firstLevelPopup = null;
	Button selectedButton;
	/**
	 * onClick toggles only firstLevelOpen; dismissSecondLevel resets the three deeper flags.
	 */
	public boolean firstLevelOpen = false;
	public boolean secondLevelOpen = false;
	public boolean thirdLevelOpen = false;
	public boolean fourthLevelOpen = false;
	public View secondLevelView = null;
	public View thirdLevelView = null;
	public View fourthLevelView = null;
	public PopupWindow secondLevelPopup = null;
	public PopupWindow thirdLevelPopup = null;
	public PopupWindow fourthLevelPopup = null;
	public ListView secondLevelList;
	private File currentDir = null;
	Button mySoundsButton;
	Button communityButton;
	public TextView titleView = null;
	public Button spareButton;
	public Button extraButton;
	int maxVisible = 8;
	public ArrayList<CommunitySoundDetails> communitySounds;
	public CommunitySoundCustomAdapter communityAdapter = null;
	private Runnable pendingAction;
	public Context context;

	@Override
	public void onClick(View view) {
		// Track buttons carry ids offset by 10000, so id 10003 gives track 3; the offset is also
		// used for the popup position below.
		int track = view.getId() - 10000;

		FileHelper fh = new FileHelper(boardActivity);

		TestFragment.SampleSelectorResetAllFirstLevel(track);

		// Remembered so ClearButtonSelection can restore this button's background when the popup
		// closes.
		selectedButton = (Button) view;

		// Captured at tap time and handed to the child listeners, so they keep this board even if
		// session.currentBoard changes later, for example by a swipe.
		int boardIndex = session.currentBoard;
		view.setBackgroundResource(R.layout.toggle_cell);

		lastBoard = session.currentBoard;

		// Each tap alternates open and close based on this flag, not on whether the popup is
		// actually showing.
		if (firstLevelOpen == false) {
			firstLevelView = ((LayoutInflater) boardActivity.getBaseContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.category_popup, null);
			// A fresh popup is built on every open and replaces any earlier one held in
			// firstLevelPopup.
			firstLevelPopup = new PopupWindow(firstLevelView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout catLayout = (LinearLayout) this.firstLevelView.findViewById(R.id.category_layout);

			LinearLayout linearLayout = new LinearLayout(boardActivity);

			linearLayout.setOrientation(LinearLayout.HORIZONTAL);


			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			System.out.println("CURRENT_BOARD: " + session.currentBoard + " TYPE: "
					+ session.board_config[session.currentBoard].type);
			String[] saCat = fh.getSoundCategories(session.board_config[session.currentBoard].type);
			fh.getSoundCustomCategories(session.board_config[session.currentBoard].type,
					"mySounds");
			// One more slot than there are categories; the last stays null, which is why every
			// loop over this array null-checks entries.
			categoryButtons = new Button[saCat.length + 1];
			Typeface CFont = Typeface.createFromAsset(boardActivity.getAssets(), "Munro.ttf");
			mySoundsButton = new Button(boardActivity);
			mySoundsButton.setText("MY SOUNDS");
			mySoundsButton.setBackgroundResource(R.layout.sample_button);
			// Width is two eighteenths of the screen width, e.g. 1080 px gives (int)60.0 * 2 = 120
			// px; height is a tenth of the screen height, e.g. 720 gives 72.
			mySoundsButton.setWidth((int) (session.screenWidth / (float) 18) * 2);
			mySoundsButton.setHeight((int) (session.screenHeight / (float) 10));
			mySoundsButton.setTypeface(CFont);
			mySoundsButton.setGravity(Gravity.LEFT);
			mySoundsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));

			communityButton = new Button(boardActivity);
			communityButton.setText("COMMUNITY");
			communityButton.setBackgroundResource(R.layout.sample_button);
			communityButton.setWidth((int) (session.screenWidth / (float) 18) * 2);
			communityButton.setHeight((int) (session.screenHeight / (float) 10));
			communityButton.setTypeface(CFont);
			communityButton.setGravity(Gravity.LEFT);
			communityButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));

			// Added before the category buttons, so these two sit at the top of the column.
			catLayout.addView(mySoundsButton);
			catLayout.addView(communityButton);
			mySoundsButton.setOnClickListener(new SampleSelectMySoundsClickListener(this, fh, track, view, boardIndex));

			communityButton.setOnClickListener(new CommunitySampleClickListener(this, track, fh, view, boardIndex));

			for (int i = 0; i < saCat.length; i++) {
				categoryButtons[i] = new Button(boardActivity);
				categoryButtons[i].setText(saCat[i].toUpperCase());
				categoryButtons[i].setBackgroundResource(R.layout.sample_button);
				categoryButtons[i].setWidth((int) (session.screenWidth / (float) 18) * 2);
				categoryButtons[i].setHeight((int) (session.screenHeight / (float) 10));
				categoryButtons[i].setTypeface(CFont);
				categoryButtons[i].setGravity(Gravity.LEFT);

				categoryButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));

				// Category i gets id 5000 + i, e.g. the third category is 5002.
				categoryButtons[i].setId(i + 5000);

				categoryButtons[i].setOnClickListener(new SampleCategoryClickListener(this, fh, boardIndex, track, view));
				catLayout.addView(categoryButtons[i]);

			}

			// With h = screenHeight / 10 this is -(track + 1) * h, e.g. h 72 and track 2 gives
			// -216, so the dropdown is raised by track + 1 rows.
			int heightOffsetPixels = -(track) * (int) (session.screenHeight / 10f) - (int) (session.screenHeight / 10f);
			// The horizontal offset equals one button width, so the popup opens just right of the
			// anchor.
			firstLevelOpen = true;
			firstLevelPopup.showAsDropDown(view, (int) (session.screenWidth / (float) 18) * 2, heightOffsetPixels);

		} else {
			// Only the first level is closed here; dismissFirstLevel also closes levels two to
			// four.
			firstLevelPopup.dismiss();
			firstLevelOpen = false;
			ClearButtonSelection();

		}

	}

	/**
	 * alertDialog is assigned outside this class and must be set before this is called.
	 */
	public void dismissAlertDialog() {
		alertDialog.dismiss();
	}

	/**
	 * Closes all four levels; each is null-checked because deeper popups exist only after their
	 * level was opened. Only firstLevelOpen is reset here.
	 */
	public void dismissFirstLevel() {


		if (firstLevelPopup != null)
			firstLevelPopup.dismiss();
		if (secondLevelPopup != null)
			secondLevelPopup.dismiss();
		if (thirdLevelPopup != null)
			thirdLevelPopup.dismiss();
		if (fourthLevelPopup != null)
			fourthLevelPopup.dismiss();
		firstLevelOpen = false;
		ClearButtonSelection();

	}

	/**
	 * Closes levels two to four and clears their flags while leaving the category popup open.
	 */
	public void dismissSecondLevel() {
		if (secondLevelPopup != null)
			secondLevelPopup.dismiss();
		if (thirdLevelPopup != null)
			thirdLevelPopup.dismiss();
		if (fourthLevelPopup != null)
			fourthLevelPopup.dismiss();
		secondLevelOpen = false;
		thirdLevelOpen = false;
		fourthLevelOpen = false;

	}

	/**
	 * Resets the category buttons and the tapped track button but leaves MY SOUNDS and COMMUNITY
	 * untouched.
	 */
	public void ClearButtonSelection() {
		if (categoryButtons != null) {
			for (int i = 0; i < categoryButtons.length; i++) {
				if (categoryButtons[i] != null)
					categoryButtons[i].setBackgroundResource(R.layout.sample_button);
			}
		}

		if (selectedButton != null) {
			selectedButton.setBackgroundResource(R.layout.sample_button);
		}


	}

	/**
	 * Keeps the button at index selected_table highlighted, e.g. 2 keeps categoryButtons[2].
	 * Requires categoryButtons to exist, so the popup must have been opened once.
	 */
	public void ClearButtonCategories(int selected_table) {
		if (mySoundsButton != null)
			mySoundsButton.setBackgroundResource(R.layout.sample_button);
		if (communityButton != null)
			communityButton.setBackgroundResource(R.layout.sample_button);
		for (int i = 0; i < categoryButtons.length; i++) {
			System.out.println("CLEARING BUTTON COLOR! " + i);
			if (categoryButtons[i] != null && i != selected_table)
				categoryButtons[i].setBackgroundResource(R.layout.sample_button);
		}
	}

	/**
	 * Same pattern for customCategoryButtons, which is filled outside this class and must be
	 * non-null here.
	 */
	public void ClearButtonCategoriesCustomUser(int selected_table) {

		for (int i = 0; i < customCategoryButtons.length; i++) {
			System.out.println("CLEARING BUTTON COLOR! " + i);
			if (customCategoryButtons[i] != null && i != selected_table)
				customCategoryButtons[i].setBackgroundResource(R.layout.sample_button);
		}
	}



	/**
	 * Highlights MY SOUNDS and resets every other first-level button; mySoundsButton must already
	 * exist.
	 */
	public void ClearButtonCustomCategoriesMySounds(int selected) {

		mySoundsButton.setBackgroundResource(R.layout.toggle_cell);

		if (communityButton != null)
			communityButton.setBackgroundResource(R.layout.sample_button);


		for (int i = 0; i < categoryButtons.length; i++) {
			if (categoryButtons[i] != null)
				categoryButtons[i].setBackgroundResource(R.layout.sample_button);
		}
	}

	/**
	 * Mirror of the MY SOUNDS case with COMMUNITY highlighted.
	 */
	public void ClearButtonCustomCategoriesCommunity(int selected) {

		communityButton.setBackgroundResource(R.layout.toggle_cell);

		if (mySoundsButton != null)
			mySoundsButton.setBackgroundResource(R.layout.sample_button);


		for (int i = 0; i < categoryButtons.length; i++) {
			if (categoryButtons[i] != null)
				categoryButtons[i].setBackgroundResource(R.layout.sample_button);
		}

	}

	// Lists sub-directories and .wav files of dirPath into the file picker list
	public static void loadDirectory(SampleSelectButtonListener s, String dirPath) {
		try {
			System.out.println("ENTERING PATH " + dirPath);
			// Both lists are rebuilt together, so position n in the list view always matches
			// filePaths.get(n).
			s.displayNames = new ArrayList<String>();
			s.filePaths = new ArrayList<String>();
			File f = new File(dirPath);
			// If dirPath is not a readable directory, listFiles gives null; it is then listed as
			// empty, so the new adapter matches the emptied lists.
			File[] files = f.listFiles();
			if (files == null)
				files = new File[0];
			// Below the root, entry 0 jumps back to the root and entry 1 ("../") to the parent,
			// ahead of the directory's own entries.
			if (!dirPath.equals(s.rootPath)) {
				s.displayNames.add(s.rootPath);
				s.filePaths.add(s.rootPath);

				s.displayNames.add("../");
				s.filePaths.add(f.getParent());

			}
			// Entries appear in listFiles order, which Java does not sort.
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				System.out.println("SCANNING PATH " + files[i].getName());

				// Sub-directories are listed with a trailing "/", except any named GrooveCloud in
				// any letter case; other files appear only if they match wavPattern.
				if (file.isDirectory()  && !file.getName().equalsIgnoreCase("GrooveCloud")) {
					s.filePaths.add(file.getPath());
					s.displayNames.add(file.getName() + "/");
				} else {
					if (file.getName().matches(s.wavPattern)) {
						s.filePaths.add(file.getPath());
						s.displayNames.add(file.getName());

					}
				}
			}

			// secondLevelList must be set before this call; otherwise the exception is caught
			// below and the list keeps its old adapter.
			CustomFileListAdapter adapter = new CustomFileListAdapter(s.context, R.layout.file_list_row, s.displayNames, s.session);
			s.secondLevelList.setAdapter(adapter);
		} catch (Exception e) {
			System.out.println("FILE PICKER EXCEPTIN!");
			e.printStackTrace();

		}

	}

	/**
	 * Reads the whole file into memory and posts it as part "file" under the given name; execute
	 * blocks the calling thread until the server answers.
	 */
	public static void uploadFileServlet(String filePath, String filename) {

		System.out.println("UPLOAD_OGG LOADING "+filename+" - PATH: "+filePath);
		InputStream fileInputStream = null;
		try {
			File file = new File(filePath);
			fileInputStream = new FileInputStream(file);

			byte[] bytes = IOUtils.toByteArray(fileInputStream);
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("http://sample-upload.example/api/1.0/upload_sample.php");

			InputStreamBody inputStreamBody = new InputStreamBody(new ByteArrayInputStream(bytes), filename);
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("file", inputStreamBody);

			httpPost.setEntity(multipartEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			System.out.println(httpResponse.toString());
			if(httpResponse!=null)System.out.println("UPLOAD_OGG SUXCESS");
			else System.out.println("UPLOAD_OGG FAILED ");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// closeQuietly accepts null, which covers the case where the FileInputStream
			// constructor threw.
			IOUtils.closeQuietly(fileInputStream);
		}
	}


	public AlertDialog alertDialog = null;
	int lastBoard;

	/**
	 * The activity doubles as the context used for adapters and views.
	 */
	public SampleSelectButtonListener(Sequencer s, Session session, BoardActivity boardActivity) {
		sequencer = s;
		this.boardActivity = boardActivity;
		this.session = session;
		this.context = boardActivity;
	}

	/**
	 * Returns the live list, which loadDirectory replaces on each call, so positions are valid
	 * only until the next load.
	 */
	public static List getFilePaths(SampleSelectButtonListener listener) {
		return listener.filePaths;
	}

	/**
	 * Only stored here; other code reads it back through getPendingAction and decides when to run
	 * it.
	 */
	public static void setPendingAction(SampleSelectButtonListener listener, Runnable r) {
		listener.pendingAction = r;
	}

	public static Runnable getPendingAction(SampleSelectButtonListener listener) {
		return listener.pendingAction;

	}

	/**
	 * Only stored and returned here; this class does not read it.
	 */
	public static void setCurrentDir(SampleSelectButtonListener listener, File f) {
		listener.currentDir = f;
	}

	public static File getCurrentDir(SampleSelectButtonListener listener) {
		return listener.currentDir;
	}




}

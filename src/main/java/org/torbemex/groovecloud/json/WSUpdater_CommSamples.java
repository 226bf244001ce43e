/*
 * Fetches community sound entries that match a search name from the getSounds endpoint and shows
 * them in a ListView. requestUpdate runs on a background thread and builds a two-element request:
 * first the session's encrypted credentials and id, then the search name and mode. It sends the
 * request through JasonRequest and passes the parsed reply to updateObjects, which rebuilds the
 * shared sounds list on the UI thread and tells the adapter to redraw.
 */
package org.torbemex.groovecloud.json;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.UUID;

import org.torbemex.groovecloud.CommunitySoundCustomAdapter;
import org.torbemex.groovecloud.CommunitySoundDetails;
import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Session;

public class WSUpdater_CommSamples
{
	Context ctx;
	int mode;
	ArrayList<CommunitySoundDetails> sounds;
	ListView soundList;

	MCrypt mcrypt = new MCrypt();
	
	CommunitySoundCustomAdapter soundsAdapter = null;
	
	Session mainSession;
	
	String URL = "https://service.example/api/1.1/getSounds.php";
	
	BoardActivity mainActivity;

	public WSUpdater_CommSamples(BoardActivity mainAct, Session session, Context MainContext,
			CommunitySoundCustomAdapter customAdap, ArrayList<CommunitySoundDetails> results, ListView list_view, int mode)
	{
		soundsAdapter = customAdap;
		sounds = results;
		soundList = list_view;
		mainSession = session;
		ctx = MainContext;
		mainActivity = mainAct;
		this.mode = mode;
		


	}

	final void updateObjects(ArrayList<updateEvent> events) {
	
		mainActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {
		
		// The list backs the adapter, so it is rebuilt only inside this UI-thread runnable;
		// entries with id 0 or below are skipped.
		sounds.clear();
		
		if ( events == null )
			return;
		
		for ( int i = 0; i < events.size(); i++ )
		{
			if ( events.get(i).id <= 0 )
				continue;
			
			CommunitySoundDetails sampleDetail = new CommunitySoundDetails();
			// Fields are copied by the names shown: icon and user id both come from owner_id, user
			// name from action, sid from message and category from magic.
			sampleDetail.setIcon(events.get(i).owner_id);
			sampleDetail.setUserId(events.get(i).owner_id);
			sampleDetail.setSampleId(events.get(i).id);
			sampleDetail.setName(events.get(i).name);
			sampleDetail.setUserName(events.get(i).action);
			sampleDetail.setSid(events.get(i).message);
			sampleDetail.setCategory(events.get(i).magic);
			
			
			System.out.println("GOT ID: " + events.get(i).id);
			sounds.add(sampleDetail);
			
		}	

		// Refresh the list
		soundList.setSelection(0);
		soundsAdapter.notifyDataSetChanged();
			}}));
		
		
	}

	public void requestUpdate(final String searchName, final int mode) {
		
		new Thread()
		{
			public void run()
			{
				Looper.prepare(); //For Preparing Message Pool for the child Thread
				JasonRequest req = new JasonRequest(URL,ctx);
				ArrayList<updateEvent> events = null;

				// Added first, so the JSON array sent starts with this up_type 100 credentials
				// element, followed by the up_type 0 query element.
				updateEvent ev = new updateEvent();
				
				ev.up_type = 100;
				
				// Random prefixes for the encrypted credentials
				
				String user_vector = UUID.randomUUID().toString();
				// Each UUID string is put in front of its value before encryption, so the
				// plaintext differs on every call even for the same session.
				String password_vector = UUID.randomUUID().toString();
				String email_vector = UUID.randomUUID().toString();
				String magic_vector = UUID.randomUUID().toString();

				
				// All four encryptions share one try, so if one throws, it and the fields after it
				// stay unassigned and the request is still sent.
				try {
					
					ev.user = MCrypt.bytesToHex(mcrypt.encrypt(user_vector+mainSession.user));
					ev.password = MCrypt.bytesToHex(mcrypt.encrypt(password_vector+mainSession.password));
					ev.email = MCrypt.bytesToHex(mcrypt.encrypt(email_vector + mainSession.email));
					ev.magic = MCrypt.bytesToHex(mcrypt.encrypt(magic_vector+mainSession.magic));

					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ev.sessionId = mainSession.id;
				
				System.out.println("UPDATE EVENT: SESSION ID " + ev.sessionId);
				
				req.addElement(ev);
			
				ev = new updateEvent();
				
				ev.up_type = 0;
				ev.name = searchName;
				// This is requestUpdate's mode parameter, which shadows the field set in the
				// constructor.
				ev.type = mode;
				
				req.addElement(ev);
				
				
				// Blocks this worker thread until the exchange ends; a null result still goes to
				// updateObjects, which then only clears the list.
				events = req.sendJson();
				
				updateObjects(events);
			}
		}.start();

	}
}

/*
 * Fetches users that match a search name from the getUsers endpoint and lists them in a ListView.
 * requestUpdate builds, on a background thread, a credentials element followed by a query element,
 * sends both through JasonRequest, and passes the reply to updateObjects. updateObjects then
 * rebuilds user_details on the UI thread and notifies the adapter.
 */
package org.torbemex.groovecloud.json;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.UUID;

import org.torbemex.groovecloud.UsersCustomAdapter;
import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.UserDetails;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Session;

public class WSUpdater_InviteUsers
{
	Context ctx;
	
	ArrayList<UserDetails> user_details;
	ListView userList;

	MCrypt mcrypt = new MCrypt();
	
	UsersCustomAdapter inviteuser_adapter = null;
	
	Session mainSession;
	
	String URL = "https://service.example/api/0.7/getUsers.php";
	
	BoardActivity mainActivity;

	public WSUpdater_InviteUsers(BoardActivity mainAct, Session session, Context MainContext,
			UsersCustomAdapter customAdap, ArrayList<UserDetails> results, ListView list_view)
	{
		inviteuser_adapter = customAdap;
		user_details = results;
		userList = list_view;
		mainSession = session;
		ctx = MainContext;
		mainActivity = mainAct;
		


	}

	final void updateObjects(ArrayList<updateEvent> events) {
	
		mainActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {
		
		// Changed only on the UI thread because it backs the adapter; entries with id 0 or below
		// are skipped.
		user_details.clear();
		
		if ( events == null )
			return;
		
		for ( int i = 0; i < events.size(); i++ )
		{
			if ( events.get(i).id <= 0 )
				continue;
			
			UserDetails userDetail = new UserDetails();
			// Both the icon and the user id come from the event's id.
			userDetail.setIcon(events.get(i).id);
			userDetail.setUserId(events.get(i).id);
			// Gives a two-line description: the name, then " last seen: " followed by the event's
			// time.
			userDetail.setDesc(events.get(i).name + "\n" + " last seen: " + events.get(i).time);
			
			System.out.println("GOT ID: " + events.get(i).id);
			
			user_details.add(userDetail);
			
		}	

		// Refresh the list
		userList.setSelection(0);
		inviteuser_adapter.notifyDataSetChanged();
			}}));
		
		
	}

	public void requestUpdate(final String searchName) {
		
		new Thread()
		{
			public void run()
			{
				Looper.prepare(); //For Preparing Message Pool for the child Thread
				JasonRequest req = new JasonRequest(URL,ctx);
				ArrayList<updateEvent> events = null;

				updateEvent ev = new updateEvent();
				
				ev.up_type = 100;
				
				// Random prefixes for the encrypted credentials
				
				String user_vector = UUID.randomUUID().toString();
				String password_vector = UUID.randomUUID().toString();
				String email_vector = UUID.randomUUID().toString();
				String magic_vector = UUID.randomUUID().toString();

				
				// If one encryption throws, it and the fields after it stay unassigned and the
				// request is still sent.
				try {
					
					ev.user = MCrypt.bytesToHex(mcrypt.encrypt(user_vector+mainSession.user));
					ev.password = MCrypt.bytesToHex(mcrypt.encrypt(password_vector+mainSession.password));
					ev.email = MCrypt.bytesToHex(mcrypt.encrypt(email_vector + mainSession.email));
					ev.magic = MCrypt.bytesToHex(mcrypt.encrypt(magic_vector+mainSession.magic));

					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ev.sessionId = mainSession.id;
				
				req.addElement(ev);
			
				ev = new updateEvent();
				
				// Unlike the sounds request, this query element sets no type, only the search
				// name.
				ev.up_type = 0;
				ev.name = searchName;
				
				req.addElement(ev);
				
				
				// Blocks this worker thread; a null result makes updateObjects only clear the
				// list.
				events = req.sendJson();
				
				updateObjects(events);
			}
		}.start();

	}
}

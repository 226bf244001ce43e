/*
 * Rebuilds the lobby fragment's chat, history and user lists from the session's newline-separated
 * string fields. Each list is cleared and then refilled by walking parallel arrays from the last
 * index to the first, skipping entries whose id is empty. After each list is filled it is scrolled
 * to its last row and its adapter is refreshed. Last, the lock button's label is set from the
 * session's lock flag.
 */
package unnamed;

import org.torbemex.groovecloud.ChatDetails;
import org.torbemex.groovecloud.HistoryDetails;
import org.torbemex.groovecloud.UserDetails;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class LobbyRefreshRunnable implements Runnable
{
	final LobbyFragment fragment;
	
	public LobbyRefreshRunnable(final LobbyFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void run()
	{
		fragment.chatMessages.clear();
		fragment.historyItems.clear();
		fragment.users.clear();
		String[] chat_message = LobbyFragment.session.chat_History.split("\n");
        String[] chat_message_id = LobbyFragment.session.chat_History_userId.split("\n");
        String[] chat_message_time = LobbyFragment.session.chat_History_time.split("\n");
	
        try {
        	 // Index t must exist in the id and time arrays too; a shorter array or a non-numeric
        	 // id ends this loop silently and keeps the items added so far.
        	 for (int t = chat_message.length - 1; t >= 0; t--)
        	 {
        		 // An empty history string splits into one empty element, and this id check skips
        		 // it.
        		 if ((chat_message_id[t] != null) && (!chat_message_id[t].equals("")))
        		 {
        			 System.out.println("chat id tokens " + chat_message_id[t]);
        			 ChatDetails item1 = new ChatDetails();
                	 item1.setIcon(Integer.parseInt(chat_message_id[t]));
                	 item1.setUserId(Integer.parseInt(chat_message_id[t]));
                	 item1.setTime(chat_message_time[t]);
                	 item1.setDesc(chat_message[t]);
                	 fragment.chatMessages.add(item1);
        		 }
        	 }
        } catch (Exception e)
        { }
	
        // With an empty adapter this asks for position -1.
        fragment.chatList.setSelection(fragment.chatAdapter.getCount() - 1);

        fragment.chatAdapter.notifyDataSetChanged();

        String[] session_message = LobbyFragment.session.log_History.split("\n");
        String[] session_message_id = LobbyFragment.session.log_History_userId.split("\n");
        String[] session_message_time = LobbyFragment.session.log_History_time.split("\n");
        
        try {
        	// Unlike the chat loop, this loop is bounded by the id array, so a shorter message or
        	// time array ends it through the catch.
        	for (int t = session_message_id.length - 1; t >= 0; t--)
        	{
        		if ((session_message_id[t] != null) && (!session_message_id[t].equals("")))
        		{
        			HistoryDetails item1 = new HistoryDetails();
        			item1.setIcon(Integer.parseInt(session_message_id[t]));
        			item1.setUserId(Integer.parseInt(session_message_id[t]));
        			item1.setTime(session_message_time[t]);
        			item1.setDesc(session_message[t]);
        			fragment.historyItems.add(item1);
        		}
        	}
        } catch (Exception e)
        { }
        fragment.historyList.setSelection(fragment.historyAdapter.getCount() - 1);
        
        fragment.historyAdapter.notifyDataSetChanged();
        
        String[] active_users = LobbyFragment.session.active_users.split("\n");
        String[] active_userid = LobbyFragment.session.active_userId.split("\n");
        
        try {
        
	        // The user loop is bounded by the names array, and each name must have an id at the
	        // same index.
	        for (int t = active_users.length - 1; t >= 0; t--)
	        {
	        	if ((active_userid[t] != null) && (!active_userid[t].equals("")))
	        	{
	        		UserDetails user_item = new UserDetails();
	        		user_item.setIcon((Integer.parseInt(active_userid[t])));
	        		user_item.setUserId(Integer.parseInt(active_userid[t]));
	        		user_item.setDesc(active_users[t]);
	        		fragment.users.add(user_item);
	        	}
	        }
	    } catch (Exception e)
		{ }
	    
	    fragment.usersList.setSelection(fragment.usersAdapter.getCount() - 1);
	    
	    fragment.usersAdapter.notifyDataSetChanged();
		
	    // The label is "LOCK" while locked is 0 and "UNLOCK" for any other value.
	    if (fragment.loadingButton != null)
	    {
	      	if (LobbyFragment.session.locked == 0)
	      	{
	      		fragment.loadingButton.setText("LOCK");
	      	}
	      	else
	      	{
	      		fragment.loadingButton.setText("UNLOCK");
		   	}
	      	fragment.loadingButton.invalidate();
	    }
	}
}

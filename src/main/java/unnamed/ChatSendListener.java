/*
 * Sends the typed chat text as a type-60 update event and clears the input field. It prepends the
 * message to the session's newline-separated chat history strings with user id 0 and time "NOW".
 * It then adds a matching ChatDetails row to the fragment's list and refreshes that list's
 * adapter.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import org.torbemex.groovecloud.ChatDetails;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class ChatSendListener implements View.OnClickListener
{
	final LobbyFragment fragment;
	private final EditText text;
	
	public ChatSendListener(LobbyFragment fragment, final EditText text)
	{
		this.fragment = fragment;
		this.text = text;
	}
	
	public final void onClick(final View v)
	{
		updateEvent paramEvent = new updateEvent();
		paramEvent.up_type = 60;
		paramEvent.sessionId = LobbyFragment.session.id;
		// The text is read before the field is cleared on the next line.
		paramEvent.message = text.getText().toString();
		text.setText("");
		
		LobbyFragment.session.updateEventList(paramEvent);
		// update local chat history
		LobbyFragment.session.chat_History = "ME: " + paramEvent.message + "\n" + LobbyFragment.session.chat_History;
		// The three history strings stay line-aligned, because each gains exactly one new first
		// line and index i then refers to the same message in all three.
		LobbyFragment.session.chat_History_userId = "" + 0 + "\n" + LobbyFragment.session.chat_History_userId;
		LobbyFragment.session.chat_History_time = "NOW" + "\n" + LobbyFragment.session.chat_History_time;
		// repost chat history
		ChatDetails item1 = new ChatDetails();
		item1.setIcon(0);
		item1.setUserId(0);
		item1.setTime("NOW");
		item1.setDesc(paramEvent.message);
		fragment.chatMessages.add(item1);
		fragment.chatAdapter.notifyDataSetChanged();
	}
	
}

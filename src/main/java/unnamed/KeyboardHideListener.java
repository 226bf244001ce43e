/*
 * Hides the soft keyboard for the chat field when an Enter key event reaches the editor action
 * callback.
 */
package unnamed;

import android.app.Service;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class KeyboardHideListener implements TextView.OnEditorActionListener
{
	final LobbyFragment fragment;
	private final EditText text;
	
	public KeyboardHideListener(LobbyFragment fragment, final EditText text)
	{
		this.fragment = fragment;
		this.text = text;
	}
	
	public final boolean onEditorAction(TextView v, int actionId, final KeyEvent event)
	{
		// Editor actions that arrive without a KeyEvent pass a null event and are ignored.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			((InputMethodManager) fragment.getActivity().getSystemService(Service.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(text.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the action unconsumed, so the default handling still runs.
		return false;
	}
	
}

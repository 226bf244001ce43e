/*
 * Gson TypeToken subclass that captures ArrayList<updateEvent>, so its getType() keeps the generic
 * element type Gson needs to turn a JSON array into a list of updateEvent.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.torbemex.groovecloud.activities.ListSessionsActivity;
import org.torbemex.groovecloud.json.updateEvent;

public final class UpdateEventListToken extends TypeToken<ArrayList<updateEvent>> {
	final ListSessionsActivity activity;

	public UpdateEventListToken(ListSessionsActivity listSessionsActivity) {
		activity = listSessionsActivity;
	}
}

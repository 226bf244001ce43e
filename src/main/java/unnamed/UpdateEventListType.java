/*
 * Gson TypeToken subclass that captures the generic type ArrayList<updateEvent>, so Gson can
 * convert JSON arrays of update events despite type erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;

public final class UpdateEventListType extends TypeToken<ArrayList<updateEvent>> {

	final BoardActivity activity;
	public UpdateEventListType(BoardActivity act)
	{
		super();
		this.activity = act;
	}
	
}

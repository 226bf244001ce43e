/*
 * Gson type token whose subclass keeps the generic type, an ArrayList of updateEvent, at runtime,
 * so Gson can read or write event lists with their element type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.json.updateEvent;

public final class UpdateEventListTypeToken extends TypeToken<ArrayList<updateEvent>> {
final BackupListSessionsActivity activity;
	public UpdateEventListTypeToken(BackupListSessionsActivity backupListSessionsActivity) {
	this.activity = backupListSessionsActivity;
}
}

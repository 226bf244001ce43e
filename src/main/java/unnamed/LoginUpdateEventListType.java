/*
 * Gson type token for a list of updateEvent, which LoginResponseRunnable uses to parse the server
 * reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.torbemex.groovecloud.json.updateEvent;

final class LoginUpdateEventListType extends TypeToken<ArrayList<updateEvent>> {

	final LoginResponseRunnable parent;

	LoginUpdateEventListType(LoginResponseRunnable parent) {
		this.parent = parent;
	}
    
}

package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.torbemex.groovecloud.json.updateEvent;

/**
 * Its superclass type carries ArrayList<updateEvent>, which Gson needs to parse lists.
 */
final class UpdateEventListType2 extends TypeToken<ArrayList<updateEvent>> {

	final LoginResponseRunnable parent;

	UpdateEventListType2(LoginResponseRunnable parent) {
		this.parent = parent;
	}
    
}

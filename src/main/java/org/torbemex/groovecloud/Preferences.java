/*
 * Builds the settings screen in code. Each preference's key ties it to a value in the default
 * shared preferences. onCreate records the bpm when the screen opens. finish() sets result code 1
 * if the bpm differs from that value and RESULT_CANCELED otherwise, so the caller acts only on a
 * tempo change.
 */
package org.torbemex.groovecloud;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;

/**
 * Settings kept in the default preferences: "notifications" (push notifications on or off) and
 * "bpm" (the tempo, a whole number as a string). Finishes with result code 1 when the bpm changed.
 */
public class Preferences extends android.preference.PreferenceActivity {

	private String startBpm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

		CheckBoxPreference notifications = new CheckBoxPreference(this);
		notifications.setKey("notifications");
		notifications.setTitle("NOTIFICATIONS");
		notifications.setSummary("Show a notification for session messages");
		notifications.setDefaultValue(true);
		screen.addPreference(notifications);

		EditTextPreference bpm = new EditTextPreference(this);
		bpm.setKey("bpm");
		bpm.setTitle("BPM");
		bpm.setSummary("Tempo in beats per minute");
		bpm.setDefaultValue("120");
		// The number keyboard limits what can be typed, but the value is still stored as a string.
		bpm.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		screen.addPreference(bpm);

		setPreferenceScreen(screen);
		// The fallback "120" matches the preference default, so an unsaved bpm and a saved "120"
		// compare as equal.
		startBpm = PreferenceManager.getDefaultSharedPreferences(this).getString("bpm", "120");
	}

	@Override
	public void finish() {
		String bpm = PreferenceManager.getDefaultSharedPreferences(this).getString("bpm", "120");
		// The comparison is on strings, so changing "120" to "0120" still returns 1.
		setResult(bpm.equals(startBpm) ? RESULT_CANCELED : 1);
		super.finish();
	}
}

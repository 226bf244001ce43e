/*
 * Plain data holder for one session update. Callers set only the fields that matter for the kind
 * of update and pass the object to Session.updateEventList. Every other field keeps its Java
 * default of 0, 0.0 or null.
 */
package org.torbemex.groovecloud.json;

public class updateEvent {

	public int sessionId;
	public String magic;
	public String password;
	public String owner;
	public int owner_id;
	public int object;
	public int id;
	public int value;
	public double volume;
	public int sample_id;
	public int template_id;
	public int beat_id;
	public int update_hash;
	public int sample_offset;
	public int note_on;
	public int note_offset_ticks;
	public int note_length_samples;
	public int note_off_samples;
	public int note_length_ticks;
	public int userId;
	public int pattern_number;
	public int pattern_length;
	public int pattern_id;
	public float lpf;
	public float lpq;
	public float hpf;
	public float hpq;
	public double attack;
	public double decay;
	public double sustain;
	public double release;
	public int board_id;
	public int pattern_offset;
	public String appVersion;
	public String name;
	public String message;
	/**
	 * In the listeners shown here this holds the board's kit (0) or instrument (1) value, not the
	 * update kind.
	 */
	public int type;
	public double velocity;
	public float reverb_roomsize;
	public float reverb_time;
	public int bpm;
	public double swing;
	public int song_length;
	public double pan;
	public double reverb_send;
	public double delay_send;
	public int user_free_slots;
	public int scale_mode;
	public int root_note;
	public int realroot;
	public String time;
	public int locked;
	public String user;
	public String email;
	public double ratio_attack;
	public double ratio_release;
	public int delay_length;
	public double delay_feedback;
	public String action;
	public int up_type;
	/**
	 * Writes the update kind to up_type and leaves type alone. The listeners here pass 20 when
	 * they send a board's full mixer, filter and envelope state, and 22 when they send a new
	 * sample name.
	 */
	public void setType(int type) {
			up_type= type;
		}
	
}

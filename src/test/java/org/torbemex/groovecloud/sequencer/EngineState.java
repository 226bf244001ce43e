package org.torbemex.groovecloud.sequencer;

/**
 * The tests' read-only door into the engine stand-in (stubs/native/groovecloud.c) that the app's
 * Sequencer has loaded: what the engine holds, which the Sequencer's own methods do not read back.
 */
public final class EngineState {

	/** The sample data in a slot (board * 8 + row), interleaved; null when empty. */
	public static native float[] sample(int slot);

	/** A playlist cell: 1 with the pattern placed at the measure, else 0; -1 past the song's end. */
	public static native int cell(int pattern, int measure);

	/** The song's length in measures. */
	public static native int songLength();

	/** A pattern's length in 16-step chunks. */
	public static native int chunks(int pattern);

	/** The pattern the engine loops in pattern play mode. */
	public static native int currentPattern();

	/** 1 when the engine holds the note (id, pattern, chunk, beat in chunk), else 0. */
	public static native int hasNote(int id, int pattern, int chunk, int beat);

	/** The playback ratio of a note the engine holds (id, pattern, chunk, beat in chunk); 0 without it. */
	public static native double pitch(int id, int pattern, int chunk, int beat);
}

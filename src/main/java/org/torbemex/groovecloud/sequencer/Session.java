/*
 * Holds the state of one sequencer session: patterns, per-board settings, a playlist grid of which
 * board plays in which column, dirty-flag arrays, user and chat strings, and queues of update
 * events. initConfig must run first, because it allocates the patterns, playlist, dirty arrays and
 * board configs that computeLoop, resizePlaylist and getPattern read. resizePlaylist later swaps
 * in new playlist grids and updates songLength to match. Update events enter through
 * updateEventList, which picks the main or backup list from BoardActivity.SYNC_LOCK, while
 * addSecurityHeader puts an event ahead of everything already queued.
 */
package org.torbemex.groovecloud.sequencer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.torbemex.groovecloud.UsersCustomAdapter;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.utils.sizeUtils;

public class Session {
	public static final int TOTAL_BOARDS = 8;
	public static final int TOTAL_SAMPLES_PER_BOARD = 8;
	public static final int TOTAL_PATTERNS = 8;
	public static final int TOTAL_BEATS_PER_PATTERN = 8;
	public static final int TOTAL_BEATS = 16;
	
	/**
	 * These dirty fields and currentPattern are static, so all Session instances share them,
	 * including the arrays initConfig assigns.
	 */
	public static int dirty_session = 0;
	public static int[] dirty_sampler;
	public static int[] dirty_mixer;
	public static int currentPattern = 0;
	
	public ArrayList<updateEvent> sequencer_sequence = new ArrayList<updateEvent>();
	public ArrayList<updateEvent> sequencer_backup_sequence = new ArrayList<updateEvent>();
	public ArrayList<updateEvent> subscripted_sounds = new ArrayList<updateEvent>();
	
	public sizeUtils sizeHandler = new sizeUtils();
	
	public String name = "";
	public int id = 1;
	public int myUserId;
	
	public int boards = 0;
	public Board[] board_config;
	public Pattern[] patterns;
	
	public int currentPlaylistMeasure = 0;
	/**
	 * Indexed [board][column]; computeLoop treats a cell equal to 1 as that board playing in that
	 * column, and songLength holds the column count.
	 */
	public int[][] playList;
	public int[][] dirty_playList;
	
	public int[][][][] dirty_steps;
	
	public int currentBoard = -1;
	public int locked = -1;
	public int session_owner = -1;
	
	public int bpm;
	public int songLength = 16;
	public int[] currentStepMeasure;
	public int screenWidth = 0;
	public int screenHeight = 0;
	public Note last_note;
	
	public String user;
	public String password;
	public String email;
	public String magic;
	
	public int playMode = 0;
	public int viewMode = 1;
	public int currentView = 1;
	public int on = 0;
	
	public int user_customUserSamples = 0;
	
	UsersCustomAdapter inviteUsersAdapter = null;
	
	public List<String> drums_list = null;
	public List<String> instr_list = null;
	
	public String chat_History = "";
	public String chat_History_userId = "";
	public String chat_History_time = "";
	public String log_History = "";
	public String log_History_userId = "";
	public String log_History_time = "";
	
	public String active_userId = "";
	public String active_userName = "";
	public String active_users = "";	

	public ClipBoard clipboard;
	
	/**
	 * Returns the last playlist column with any active board, plus the length of the longest
	 * active board's pattern (patterns indexed by board number) in whole TOTAL_BEATS units.
	 * Example: last active column 5 with pattern length 40 gives 5 + 40 / 16 = 7. With no active
	 * cell it returns patterns[0].length / 16.
	 */
	public int computeLoop() {
		int board = 0;
		int pos = 0;
		
		for (int column = 0; column < this.songLength; column++) {

						int longestBoard = 0;
                        int found = 0;
                        			for (int b = 0; b < this.boards; b++) {
                        					if (this.playList[b][column] == 1) {
                                                // found makes the first active board in a column win
                                                // before any length comparison; on equal lengths the
                                                // lower board number is kept.
                                                if (found == 0 || this.patterns[b].length > this.patterns[longestBoard].length) {
                                                        longestBoard = b;
                                                        found = 1;
                                                }
                                                else {
                                                found = 1;
                                                }
                                                }
                                        }

                                if (found == 1) {
                                        board = longestBoard;
                                        pos = column;
                                }
	}
		
		
		return  pos + (this.patterns[board].length / this.TOTAL_BEATS);
	}
	
	public void initConfig(int boards, int[] patternLength, int playMode) {
		
		// patternLength must hold at least TOTAL_PATTERNS entries, one per Pattern. The playlist
		// starts with TOTAL_PATTERNS rows by TOTAL_BEATS columns, and songLength is reset to
		// match.
		this.patterns = new Pattern[this.TOTAL_PATTERNS];
		this.playList = (int[][]) Array.newInstance(int.class, new int[] {this.TOTAL_PATTERNS, this.TOTAL_BEATS});
		this.dirty_mixer = new int[this.TOTAL_PATTERNS];
		this.dirty_sampler = new int[this.TOTAL_PATTERNS];
		this.dirty_playList = (int[][]) Array.newInstance(int.class, new int[] {this.TOTAL_PATTERNS, this.TOTAL_BEATS});
		this.dirty_steps = (int[][][][]) Array.newInstance(int.class, new int[] {this.TOTAL_PATTERNS, this.TOTAL_BOARDS, 64, 1 << 7});
		
		this.boards = boards;
		this.songLength = this.TOTAL_BEATS;		
		this.currentStepMeasure = new int[this.TOTAL_PATTERNS];
		
		this.board_config = new Board[this.boards];
		
		for (int b = 0; b < this.boards; b++) {			
			this.board_config[b] = new Board();
		}
			
		for (int i = 0; i < this.TOTAL_PATTERNS; i++) {
			this.patterns[i] = new Pattern();
			this.patterns[i].initPattern(this.boards, this.TOTAL_SAMPLES_PER_BOARD, patternLength[i]);
			this.currentStepMeasure[i] = 0;
		}
		
		// last_note is the default note template; for attacks, decays, sustains and releases, the
		// later assignments below, all 0.5, are the values it keeps.
		this.last_note = new Note();
		this.last_note.note_length_measures = 2;
		this.last_note.note_offset_measures = 0;
		this.last_note.note_length = 8000;
		this.last_note.note_ons = 0x01;
		this.last_note.vel = 0.8;
		this.last_note.attacks = 0.01;
		this.last_note.decays = 1.0;
		this.last_note.sustains = 1.0;
		this.last_note.releases = 0.1;
		this.last_note.targetratioA = 0.1;
		this.last_note.targetratioDR = 0.1;
		this.last_note.lpf = (float)0.5;
		this.last_note.lpq = (float)0.5;
		this.last_note.hpf = (float)0.5;
		this.last_note.hpq = (float)0.5;
		this.last_note.attacks = 0.5;
		this.last_note.decays = 0.5;
		this.last_note.sustains = 0.5;
		this.last_note.releases = 0.5;
		
		this.clipboard = new ClipBoard();
	}
	
	
	/**
	 * Builds a new boards-by-width grid, copying only nonzero playlist cells and their dirty flags
	 * from columns below the old songLength, so zero cells start clean. Example: growing from 16
	 * to 24 columns leaves columns 16 to 23 empty, and shrinking to 12 drops columns 12 to 15.
	 * boards must not exceed the old playlist's row count.
	 */
	public void resizePlaylist(int boards, int width) {
		int[][]	playListBridge = (int[][]) Array.newInstance(int.class, new int[] {boards, width});
		int[][]	dirty_playListBridge = (int[][]) Array.newInstance(int.class, new int[] {boards, width});

		for (int b = 0; b < boards; b++) {
			for (int p = 0; p < width; p++) {
				playListBridge[b][p] = 0;
				dirty_playListBridge[b][p] = 0;
				if ((p < this.songLength) && (this.playList[b][p] != 0)) {
					playListBridge[b][p] = this.playList[b][p];
					dirty_playListBridge[b][p] = this.dirty_playList[b][p];
				}
			}
		}
		
		// Both grids and songLength change together, keeping the column bound used by computeLoop
		// in step with the arrays.
		this.playList = playListBridge;
		this.dirty_playList = dirty_playListBridge;
		this.songLength = width;
	}
	
	public Pattern getPattern(int pos) {
		return this.patterns[pos];
	}
	
	public void addSecurityHeader(updateEvent update) {
		// Index 0 puts this event ahead of every event already queued.
		sequencer_sequence.add(0, update);
	}
	
	public void updateEventList(updateEvent update) {
		// While SYNC_LOCK is 1, events go to the backup list instead of the main sequence.
		if (BoardActivity.SYNC_LOCK != 1)
			sequencer_sequence.add(update);
		else
			sequencer_backup_sequence.add(update);
	}
}

/*
 * Bridges the app's session data and a native audio engine loaded from the groovecloud library.
 * WAV samples are decoded with WavFile, peak-normalised to floats and handed to native sample
 * slots, while refreshPatternBoard turns one board's notes in a session pattern into one native
 * addNotes call per note. play and render start a thread named Audio Thread that runs a playback
 * or an export runnable, and stop halts the native sequence. Cell edits live in a Matrix and are
 * exchanged with a remote server as JSON, with the server's reply replayed into the same cells.
 * initMap must run before setSample, and the board activity must be set, with its session loaded,
 * before any pattern, BPM or sync call.
 */
package org.torbemex.groovecloud.sequencer;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.SequencerMatrixElement;
import org.torbemex.groovecloud.services.SoundFuse_SessionClass;
import org.torbemex.groovecloud.utils.HTTPHelper;

import unnamed.AudioRenderRunnable;
import unnamed.ExportRunnable;
import unnamed.SequencerMatrixTypeToken;
import unnamed.SyncRemoteRunnable;

//###########################################################################//
//																	         //
//                         Sequencer class 							         //
//																	         //
//      - Loads audio samples									             //
//      - Basic audio management									         //
//      - Patterns and songs through the native library	                     //
//                          										         //
//###########################################################################//

public class Sequencer 
    {
        // Threads
        
    	private Runnable playbackTask;
    		
    	/**
    	 * Used as the Log tag and as the prefix of every message the sync methods log.
    	 */
    	public String logTag="Sequencer";
    	
    	// url of remote server
    	String updateUrl="http://sync.example/sequencer_update.php";
    	
        // Constants
        public final int TOTAL_BEATS = 16;// 	Total beats per bar 
        public final int MAX_BEATS   = 128;     //  Maximum beats available (8 screens of 16 beats each)
        /**
         * refreshPatternBoard scans this many rows per board, and on non-pitched boards row s of
         * board n goes to track n*8+s, so each board owns a block of eight consecutive tracks.
         */
        public final int TOTAL_SAMPLES =8;       //  Total samples available (8 per voice)
        public final int TOTAL_PATTERNS = 8;    //  Total patterns available     
        public final int TOTAL_BOARDS =8; 		// total boards    
        
        
        // Private and public variables
        private Context   context;
        /**
         * Set by play and render and cleared by stop; play starts a new audio thread only while it
         * is false, and toggle reads it to choose between stop and play.
         */
        public  boolean   playing = false;
        /**
         * trackCount and columnCount bound the track and beat of cells received from the server in
         * sendJson; columnCount also moves with addColumns and deleteColumns.
         */
        private int 	  trackCount;
        private int       columnCount;
        private int 	  ticksPerBeat;
        private int[] 	  trackStates;
        
        // semitone offsets of the scale degrees for each mode
        public  int[][]   scale_modes = {
                {0, 2, 3, 5, 7, 8, 10, 12},
                {0, 2, 3, 5, 7, 9, 11, 12},
                {0, 2, 3, 5, 7, 8, 11, 12},
                {0, 2, 4, 5, 7, 9, 11, 12},
                {0, 2, 4, 6, 7, 9, 11, 12},
                {0, 2, 4, 5, 7, 9, 10, 12},
                {0, 1, 3, 5, 6, 8, 10, 12},
                {0, 2, 3, 5, 7, 9, 10, 12},
                {0, 2, 3, 5, 6, 8, 9, 12},
                {0, 2, 3, 5, 6, 7, 10, 12},
                {0, 2, 3, 5, 7, 8, 10, 12},
                {0, 1, 3, 5, 7, 8, 10, 12}
        };
        /**
         * Note names in ascending semitone order, starting at C0.
         */
        public  String[]  noteScale = {"C0", "C0#", "D0", "D0#", "E0", "F0", "F#0", "G0", "G0#", "A0", "A0#", "B0", "C1",
                "C1#", "D1", "D1#", "E1", "F1", "F#1", "G1", "G1#", "A1", "A1#", "B1", "C2", "C2#", "D2", "D2#", "E2",
                "F2", "F#2", "G2", "G2#", "A2", "A2#", "B2", "C3", "C3#", "D3", "D3#", "E3", "F3", "F#3", "G3", "G3#",
                "A3", "A3#", "B3", "C4", "C4#", "D4", "D4#", "E4", "F4", "F#4", "G4", "G4#", "A4", "A4#", "B4", "C5",
                "C5#", "D5", "D5#", "E5", "F5", "F#5", "G5", "G5#", "A5", "A5#", "B5", "C6", "C6#", "D6", "D6#", "E6",
                "F6", "F#6", "G6", "G6#", "A6", "A6#", "B6", "C7", "C7#", "D7", "D7#", "E7", "F7", "F#7", "G7", "G7#",
                "A7", "A7#", "B7", "C8", "C8#", "D8", "D8#", "E8", "F8", "F#8", "G8", "G8#", "A8", "A8#", "B8", "C9",
                "C9#", "D9", "D9#", "E9", "F9", "F#9", "G9", "G9#", "A9", "A9#", "B9", "C10", "D10", "D10#", "E10",
                "F10", "F#10", "G10", "G10#", "A10", "A10#", "B10", "C11"};
        
        /**
         * Java-side slots for decoded samples, allocated by initMap; setSample fills a slot only
         * long enough to upload it and then nulls it again.
         */
        WavFile[] samples;	
        
        /**
         * Gives access to mainSession, whose patterns, board_config and bpm the pattern and tempo
         * methods read and write; those methods throw NullPointerException while this is null.
         */
        public BoardActivity boardActivity = null;
        
        // sync remote server
        public long lastSyncTime=System.currentTimeMillis();
        /**
         * Minimum gap between sync threads: 2000*2 = 4000 ms since lastSyncTime.
         */
        long syncIntervalMs=2000*2;
        /**
         * syncWithRemoteServer starts no thread while this is true; this class reads it and
         * lastSyncTime but never assigns either of them.
         */
        public boolean syncInProgress=false;
        
        
        // fullsynch step by step
        public boolean render_done=false;
        public boolean ogg_done=false;
        public boolean upload_done=false;
        
        /**
         * Grid of cell values written as 1 or 0 by enableCell and disableCell; both the server
         * reply and the local replay in the sync path go through those methods.
         */
        public Matrix matrix;
    

    /**
     * Keeps the context for asset loading and for the session lookup during sync, stores
     * trackCount and beats as the bounds for cells coming from the server, and sizes the matrix to
     * trackCount by beats. boardActivity may be null here, but it must be set before any method
     * that reads mainSession.
     */
    public Sequencer(Context context, BoardActivity ba, int trackCount , int beats)
    {
        this.context    =   context;
        this.boardActivity=	ba;	
        this.trackCount = trackCount;
        this.columnCount = beats;
        this.ticksPerBeat = 480;
        this.trackStates = new int[trackCount];
        
        // Create sequencer matrix
        matrix= new Matrix(context,trackCount,beats);
       
    } 
    
   // Load audio from RENDER
    public byte[] loadBytesfromRender( String filename)
	{
		// Reads filename from the file system rather than the assets and decodes it with WavFile
		// into a buffer sized for every interleaved sample.
		WavFile wavFile  = null;
		FileInputStream wavStream    = null;
	
		try
		{
			wavStream = new FileInputStream (new File(filename));
		}catch(IOException    e)
		{	e.printStackTrace();}
		
		try
		{
			wavFile = WavFile.openWavFile(wavStream);
		}catch(IOException    e)
		{	e.printStackTrace();}
		
		 wavFile.getNumFrames();
		 // One float per channel per frame: a 2-channel file of 1000 frames gets 2000 slots.
		 wavFile.sound   = new float[wavFile.getNumChannels() * (int)wavFile.getNumFrames()];
		
		try
		{
		    wavFile.readFrames((byte[]) null, 0, (int)wavFile.getNumFrames()*wavFile.getNumChannels() );
		}catch(IOException    e)
		{	e.printStackTrace();}
		
				 
		 return null;
	}
    
    // type 0 loads from the assets, type 1 from a file
    public WavFile loadAudio(Context context, AssetManager audioManager, String filename, int type)
	{
		// type 0 reads filename from the APK assets through the context's AssetManager, and type 1
		// opens it as a file path; any other type leaves the stream null.
		WavFile wavFile  = null;
		InputStream assetsfileInputStream= null;

		AssetManager assetManager = context.getAssets();
		//-------------------------------------------
		
		try	{   
			if(type==0)
			{
				assetsfileInputStream = assetManager.open(filename);
			}
		} catch (IOException e)	{	e.printStackTrace();	}  	
		
	    
		try	{
			if(type==1)
			assetsfileInputStream    = new FileInputStream (new File(filename));
		} catch (IOException e){		e.printStackTrace();	}
		     
		//-----------------------------------------
		  
			
		try
		{
			wavFile = WavFile.openWavFile(assetsfileInputStream);
			System.out.println("AUDIO LOADED. SR: "+wavFile.getSampleRate()+" channels "+wavFile.getNumChannels());
			
		} catch(IOException    e)
				 {	e.printStackTrace();		}
		
		// Allocate sample buffer for playing record (stereo)
		 long [] buffer= null;
		 
		 try	{   
			// The long buffer receives channels times frames interleaved integer samples, which
			// are then scaled into wavFile.sound.
			wavFile.sound   = new float[wavFile.getNumChannels() * (int)wavFile.getNumFrames()];
			buffer= new long[(int)wavFile.getNumFrames()*wavFile.getNumChannels()];
			wavFile.readFrames(buffer, 0, (int)wavFile.getNumFrames()*wavFile.getNumChannels() );
		} catch (IOException e){		e.printStackTrace();	} 
		
		// sorting for best gain, prevent clipping and whisper from drum sounds 
		if(buffer!=null)
		{
			
			    // gain ends as the largest absolute sample plus 0.2, because it is raised to
			    // |x|+0.2 only when a sample exceeds the current gain; dividing by it keeps each
			    // sample's magnitude below 1 for a file that is not silent. Example: a peak of
			    // 16000 gives a gain of 16000.2, so 16000 becomes about 0.99999 and 8000 about
			    // 0.49999.
			    float gain=0.0f;
				int frames = (int)wavFile.getNumFrames(); //size full buffer
				int chans  = wavFile.getNumChannels();
				int kBufferSize= frames*chans;
				for(int j=0;j<kBufferSize;j++)
					if(Math.abs(buffer[j])>(gain))	gain=Math.abs(buffer[j])+0.2f;
				for(int j=0;j<kBufferSize;j++)
					wavFile.sound[j]=buffer[j]/gain;
			
		}
		// Returns the WavFile whose sound array holds the normalised floats; setSample uploads
		// that array to native code.
		return    wavFile;
	}
    
    
       // rebuild every beat on a single voice for an entire pattern 
      public void refreshPatternBoard(int pattern, int boardID)
      {
    	    // temp array to store arguments
    	    double[] velocity = new double[1];
    	    // Every argument to addNotes is a one-element array, so each matching cell below
    	    // becomes its own addNotes call carrying exactly one note.
    	    int[] 	 active = new int[1];
    	    int[] 	 beatInBar = new int[1];
    	    int[] 	 length = new int[1];
    	    
    	    // quakes temp
    	    int[] 	 track = new int[1];
    	    int[] 	 note = new int[1];
    	    double[] attack = new double[1];
    	    double[] decay = new double[1];
    	    double[] sustain = new double[1];
    	    double[] release= new double[1];
    	    double[] attackRatio= new double[1];
    	    double[] decayReleaseRatio= new double[1];
    	    double[] pitchRatio= new double[1];
    	    
    	    // quakes temp
    	    float[] lpf = new float[1];
    	    float[] lpq = new float[1];
    	    float[] hpf = new float[1];
    	    float[] hpq = new float[1];
    	    
    	    // temp vars
    	    int noteHash=0;
    	    // A beat index is split into 16-beat bars: beat 37 gives chunk 37/16 = 2 and
    	    // beat-in-bar 37%16 = 5.
    	    int chunkID=0;
    	    
    	    // ricostruisci i beat attivi per il sequencer
    	    for(int b=0;b<boardActivity.mainSession.patterns[pattern].length;b++)			// BEAT in BAR
    	    	for(int s=0;s<TOTAL_SAMPLES;s++)				// RACK 8 SAMPLES in BEAT 
    	    		if(boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].note_ons==1)	// add note on to sequencer!
    	    		{
    	    			// Only cells with note_ons == 1 reach this point. The note id joins the
    	    			// decimal digits of pattern, board, row and beat and parses the result:
    	    			// pattern 2, board 3, row 5, beat 17 gives 23517, which is passed as
    	    			// note[0] and to removeNote.
    	    			System.out.println("FLUSH UPDATING BEAT "+b+" TOTAL LENGTH : "+boardActivity.mainSession.patterns[pattern].pattern.length);
    	    			// 1 get 3 args
    	    			noteHash=Integer.parseInt(Integer.toString(pattern)+Integer.toString(boardID)+Integer.toString(s)+    Integer.toString((b))   );
    	    			// chunk unique identifier 
    	    			chunkID=b/TOTAL_BEATS;
    	    			// The note length sent is note_length_measures times 5512, so a value of 2
    	    			// becomes 11024.
    	    			System.out.println("FLUSH UPDATE - REMOVE: "+noteHash+"  "+pattern+" "+chunkID);
    	    			
    	        	    // 2 get velocity
    	        	    velocity[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].vel;		   
    	        	    // 3 get active 
    	        	    active[0]=1;	
    	        	    // 4 get beat
    	        	    beatInBar[0]=b%TOTAL_BEATS;
    	        	    // 5 get len
    	        	    length[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].note_length_measures*5512;
    	        	    // 6  get track and pitch
    	        	    int octaveOffset=boardActivity.mainSession.board_config[boardID].octave*12;
    	        	    // Row s picks scale degree 7-s of the board's mode row, so row 0 takes the
    	        	    // top entry (12, the octave) and row 7 the first (0), and root_note shifts
    	        	    // the result in semitones.
    	        	    int scaleNote=scale_modes[boardActivity.mainSession.board_config[boardID].mode][7-s]+
                        			boardActivity.mainSession.board_config[boardID].root_note;
    	        	    // type 1 boards play every row on one track and vary the pitch; other
    	        	    // types give each row its own track at unity pitch.
    	        	    if(boardActivity.mainSession.board_config[boardID].type==1)
    	        	    {
    	        	    	// pitched board: one track, the scale degree sets the pitch
    	        	    	int baseNote=boardActivity.mainSession.board_config[boardID].base_note;
    	        	    	track[0]=boardID*8;
    	        	    	// Example with octave 0, root_note 0 and base_note 0 in mode 3
    	        	    	// ({0,2,4,5,7,9,11,12}): row 0 gives scaleNote 12 and a ratio of
    	        	    	// 2^(12/12) = 2.0, and row 3 gives 5 and 2^(5/12) ≈ 1.335.
    	        	    	pitchRatio[0]=Math.pow(2.0, (scaleNote+octaveOffset-(octaveOffset+baseNote))/12.0);
    	        	    }
    	        	    else
    	        	    {
    	        	    	// Board 2, row 5 maps to track 2*8+5 = 21.
    	        	    	track[0]=boardID*8+s;
    	        	    	pitchRatio[0]=1.0;
    	        	    }
                        		
    	        	    // 7 get note
    	        	    note[0]=noteHash;
    	        	   
    	        	    // quakes
    	        	    // 3 get attack quake 
    	        	    attack[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].attacks;
    	        	    
    	        	    // 4 get decay quake 
    	        	    decay[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].decays;	
    	        	    
    	        	    // 5 get sustain quake 
    	        	    sustain[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].sustains;
    	        	    
    	        	    // 6  get release  quake 
    	        	    release[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].releases;
    	        	    
    	        	    // 7 get note quaker
    	        	    // speed of attack from null/min
    	        	    attackRatio[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].targetratioA;				
    	        	    
    	        	    // get time to get to release fade 0.0001
    	        	    decayReleaseRatio[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].targetratioDR;
    	        	    
    	        	    // Called before addNotes for every note rebuilt, with the note id first,
    	        	    // then the pattern, the 16-beat chunk and the beat within that chunk.
    	        	    removeNote(noteHash, pattern,b/TOTAL_BEATS, b%TOTAL_BEATS);				// editing one note only 
    	        	    
    	        	    // quakes ends
    	        	    lpf[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].lpf  ;
    	        	    // Per-note filter values: low-pass frequency and resonance, then high-pass
    	        	    // frequency and resonance, copied from the cell like the envelope fields
    	        	    // above.
    	        	    lpq[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].lpq  ;
    	        	    hpf[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].hpf  ;
    	        	    hpq[0]=boardActivity.mainSession.patterns[pattern].pattern[boardID][s][b].hpq  ;

    	        	   
    	        	    // Sends the single note with its pattern, chunk and board ID; the board ID
    	        	    // goes in the track_id slot, while the track computed above travels in
    	        	    // track[0].
    	        	    addNotes(velocity, active, beatInBar, length, track, note,
                            attack,decay,sustain,release,attackRatio,decayReleaseRatio,pitchRatio, pattern,
                            b/TOTAL_BEATS, boardID, lpf,lpq,hpf,hpq);
        	    		}
 	
      }// rebuild 
   
	  
	  //-------------------------------\---------------------------------
	  
	  // Turns a cell ON/OFF 
	  public void enableDisableCell(int track , int beat , int value)
	  {
		  // Any positive value sets the cell to 1, and zero or a negative value sets it to 0, so
		  // values other than 0 and 1 from the server still land on one of the two states.
		  if(value>0)
	      	enableCell(track,  beat);
	      else
	      	disableCell(track, beat);
	  }
	  
	  
	  public void enableCell(int track , int beat )
	  {
	      matrix.setCellValue(track,beat,1);
	  }
	  
	  //-------------------------------------------------------------------
	  
	  public void disableCell(int track , int beat)
	  {
	      matrix.setCellValue(track,beat,0);
	  }
	  
	  
	  
	  //-------------------------------------------------------------------
	  
	  // Gets/sets current BPM
	  public int getBpm()
	  {
		  return boardActivity.mainSession.bpm;
	  }
	  
	  //-------------------------------------------------------------------
	  
	  public void setBpm( int bpm )
	  {
		// The native tempo is set first, then the session value that getBpm returns.
		setNewBpm( bpm );
		boardActivity.mainSession.bpm=bpm;
	  }
	  
	  //-------------------------------------------------------------------
	  
	  // Adds (n) columns to matrix 
	  public void addColumns( int columns )
	  {
	      // Only the count changes and the matrix is not touched; columnCount is the upper bound
	      // on beats accepted from the server in sendJson.
	      this.columnCount += columns;
	  }
	  
	  //-------------------------------------------------------------------
	  
	  // Deletes (n) columns from matrix
	  public void deleteColumns( int columns )
	  {
	      this.columnCount -= columns;
	  }
	  
	  /**
	   * Must run before setSample: it allocates the Java slot array and passes the same count to
	   * initSoundMap.
	   */
	  public void initMap(int samples)
	  {
		  this.samples= new WavFile[samples];
		  this.initSoundMap(samples); 
	  }
    
	 	
	/**
	 * Decodes one sample with loadAudio and, if that returns a WavFile, uploads its float buffer
	 * and channel count to slot sample. sample must be below the count given to initMap, or the
	 * array store throws ArrayIndexOutOfBoundsException.
	 */
	public void setSample(Context context,String filename, int sample, int type)
	{ 
		  AssetManager am =context.getAssets();
		  
		  this.samples[sample] =loadAudio(context,am,filename,type);
			
		  if(this.samples[sample]!=null)
			  setSample(this.samples[sample].sound, this.samples[sample].numChannels, sample);
		  // The slot is nulled after the upload, so this class does not keep a reference to the
		  // decoded buffer.
		  this.samples[sample]=null;
	}

	// Starts rendering on the audio thread
	public void render()
	{
		// Starts an ExportRunnable on a new thread named like the playback thread and sets
		// playing, so toggle and stop treat an export as playback.
		playbackTask = new ExportRunnable(this); 
		playing = true;		
		Thread scorePlayback = new Thread(playbackTask);
		scorePlayback.setName("Audio Thread");
		scorePlayback.start(); 		
	}
	
	// Starts playback on the audio thread
	public void play()
	{
		// The flag check keeps a second AudioRenderRunnable from starting while one is marked as
		// playing.
		if (!playing)
		{
			playbackTask = new AudioRenderRunnable(this); 
			playing = true;		
			Thread scorePlayback = new Thread(playbackTask);
			scorePlayback.setName("Audio Thread");
			scorePlayback.start(); 
		
		}
	}
	
	public void stop()
	{
		 // Native playback is stopped before the flag is cleared; after this, play can start a
		 // fresh audio thread.
		 stopSequence();
		 playing = false;
	}
	
	// toggle audio thread.
	public void toggle()
    {
		if(playing)
            stop();
        else
            play();
    }
	
	
	
	/////////////ONLINE SESSION SYNC ////////////////
	
	public void syncWithRemoteServer()
	{
		// sync only when the interval has passed and no sync is running
		if((System.currentTimeMillis()-lastSyncTime>syncIntervalMs) && !syncInProgress)
		  (new Thread(new SyncRemoteRunnable(this))).start();
		
	}
	
	// sync with remote multicloud
	
	public void syncWithRemoteServerTask()
    {
		// The application context is cast to the app's session class, which holds the shared board
		// sequencer and the list of user cell edits; any other application class makes this cast
		// throw ClassCastException.
		SoundFuse_SessionClass soundFuseSession=(SoundFuse_SessionClass)context.getApplicationContext();
        Log.i(logTag, logTag+".syncWithRemoteServerTask( soundFuseSession started at: "+soundFuseSession.getStartTime());
		if(soundFuseSession!=null)
        {
			Log.i(logTag, logTag+".syncWithRemoteServerTask( soundFuseSession not null ");
			
            Sequencer sequ                                   =soundFuseSession.getBoardSequencer();
            ArrayList<SequencerMatrixElement> user_sequ      =soundFuseSession.getBoard_UserSequences();

            if(sequ!=null)
            {
            	// send the user actions, then replay them
            	Log.i(logTag, logTag+".syncWithRemoteServerTask( sequ!=null ");
            	
            	// The edit list is posted first and sendJson applies the server's reply to the
            	// matrix; only after that are the entries in user_sequ replayed through
            	// enableDisableCell below.
            	sendJson(sequ,user_sequ,soundFuseSession);
            	
            	// replay actions
            	Log.i(logTag, logTag+".syncWithRemoteServerTask REPLAY LAST ACTIONS");
            	for(int i=0;i<user_sequ.size();i++)
            	{
            		SequencerMatrixElement pEl=user_sequ.get(i);
            		Log.i(logTag, logTag+".syncWithRemoteServerTask (T,B,V)=( "+pEl.Track+","+pEl.Beat+","+pEl.Value+")");
            		enableDisableCell(pEl.Track,pEl.Beat,pEl.Value);
            	}
            	
            	
            }
            else
            	Log.i(logTag, logTag+".syncWithRemoteServerTask( sequ Is NULL SHIT ");
        }
            else
            	Log.i(logTag, logTag+".syncWithRemoteServerTask( soundFuseSession Is NULL SHIT ");

    }
	
	
	/**
	 * Runs on the sync thread. It serialises the pending edits with Gson, empties the session's
	 * list, posts them as form field jsonq next to session=1, then parses the reply as a list of
	 * elements and applies the valid ones. Any exception, including a failed post or malformed
	 * JSON, is caught at the end and logged, so nothing propagates to the thread.
	 */
	protected void sendJson(final Sequencer sequ,final ArrayList<SequencerMatrixElement> user_sequ, final SoundFuse_SessionClass soundFuseSession) 
    {
        
    	try
    	{
    		Log.i(logTag, logTag+"sendJson( run... ");
            // Looper.prepare throws a RuntimeException if this thread already has a Looper, and
            // the catch below would then skip the whole exchange; the new thread that
            // syncWithRemoteServer starts has none.
            Looper.prepare(); //For Preparing Message Pool for the child Thread
            String jsonq="";
                        
            Log.i(logTag, logTag+" sendJson( serialize json... ");
            // With a null list nothing is serialised or cleared, but the post still goes out.
            if(user_sequ!=null)
            {
            	
            	// serialize 1 list
                Gson gson = new Gson();
                jsonq = gson.toJson(user_sequ);
                
                //clear list
                soundFuseSession.BoardUserSequences_RemoveAllElements();
                Log.i(logTag, logTag+" sendJson( jsonq=="+jsonq);
            }
            
            //http post
            HttpPost httppost = new HttpPost(updateUrl);
                
            List<NameValuePair> postParamas = new ArrayList<NameValuePair>(2);
            
            postParamas.add(new BasicNameValuePair("session", "1" ));
            
            postParamas.add(new BasicNameValuePair("jsonq", jsonq));
            // Both parameters are URL-encoded into the POST body.
            httppost.setEntity(new UrlEncodedFormEntity(postParamas));

            Log.i(logTag, logTag+"sendJson( SEND TO SERVER ");
            // A null response skips the replay entirely.
            StringBuilder response = HTTPHelper.executeHttpPost(httppost);
            if(response!=null)
            {
            		Log.i(logTag, logTag+"sendJson( run... RECEIVE FROM SERVER ");
            	    Log.i(logTag, logTag+" sendJson( de-serialize json... ");
            	    
            	    // parse json string
            	    Gson gson = new Gson();
                    Type type = new SequencerMatrixTypeToken(this).getType();
                    ArrayList<SequencerMatrixElement> rec_matrix = gson.fromJson(response.toString(), type );
            	    
            	    if(rec_matrix!=null)
                    {
                    	Log.i(logTag, logTag+"sendJson( run... RECEIVED SequencerMatrixElement count="+rec_matrix.size());
                    	//replay matrix ops. 
                    	for(int i=0;i<rec_matrix.size();i++)
                    	{
                    		SequencerMatrixElement pEl = (SequencerMatrixElement) rec_matrix.toArray()[i];
                    		// Null entries and cells outside 0..trackCount-1 by 0..columnCount-1
                    		// are logged and skipped; only in-range elements reach
                    		// enableDisableCell. With 8 tracks and 16 columns, (T,B) = (8,3) or
                    		// (2,16) is dropped and (7,15) is applied.
                    		if(pEl==null)
                        		Log.i(logTag, logTag+"sendJson( run... RECEIVED SequencerMatrixElement IS NULL");
                        	else if(pEl.Track<0 || pEl.Track>=trackCount || pEl.Beat<0 || pEl.Beat>=columnCount)
                        		Log.i(logTag, logTag+"sendJson( run... RECEIVED SequencerMatrixElement OUT OF RANGE (T,B)=( "+pEl.Track+","+pEl.Beat+")");
                        	else
                        	{
                        		matrix.getCellValue(pEl.Track, pEl.Beat);
                        		enableDisableCell(pEl.Track,pEl.Beat,pEl.Value);
                        	}
                    	}
                    }
                    else
                    {
                            Log.i(logTag, logTag+"sendJson( run... RECEIVED SequencerMatrixElement IS NULL");
                    }
                    
            }

        }catch(Exception e)
        {
                e.printStackTrace();
                Log.i(logTag, logTag+"sendJson ERROR: "+e.getMessage());
       	}
    	
    }

	
	//////////////////// RENDER METHODS - FROM NATIVE SHARED LIB ////////////////
	  
    public native int initSoundMap(int samples_count);		// INIT SAMPLE ARRAY
    public native void audioSequence(int format, String filename);
    public native void sequence();
    /**
     * Called by stop before playing is cleared.
     */
    public native void stopSequence();
    /**
     * Called by setBpm before the session's bpm is updated.
     */
    public native int setNewBpm(int new_bpm);
    public native void destroy();	
    public native void printSample();
    public native String stringFromJNI();
    
    public native int initPlaylist(int measures_count);
	public native void setPlaylistPosition(final int playlist_pos);
	public native int getPlaylistPosition();
	
    public native int initSong(int measures_count);
    public native int removePattern(int pattern, int board);
    /**
     * refreshPatternBoard passes, in order, the note id, the pattern, the 16-beat chunk and the
     * beat within that chunk.
     */
    public native int removeNote(int pattern, int note , int board,int beat);
    public native int setCurrentPattern( int pos);
    public native int resizePattern(int pattern, int newLength);
    public native int resizeSong(int length); 
    public native int addPattern( int pos, int pattern);
    public native int togglePlayMode(int trueIsSong);
    /**
     * refreshPatternBoard passes one-element arrays, so each call carries one note; track_id
     * receives the board ID, and track[0] the track computed from the board type and row.
     */
    public native int addNotes( double [] velocity, int [] active, int [] beat, int [] len, int [] track, int [] note,
                                double [] attacks,double [] decays,double [] sustains, double [] releases,double [] targetratioA,double [] targetratioDR,
                                double [] pitches, int pattern, int chunk_id,int track_id, float [] lpfArray, float [] lpfRes, float [] hpfArray, float [] hpfRes);
    
    public native int setRevSend( final int track, final double level );
    public native int setDelaySend( final int track, final double level );
    public native int setVolume( final int track, final double level );
    public native int setPan( final int track, final double pan );
    public native int setAttack( final int track, final double level );
    public native int setDecay( final int track, final double level );
    public native int setSustain( final int track, final double level );
    public native int setRelease( final int track, final double level );
    
    public native int setRevTime ( final float level );
    public native int setRoomsize( final float level );
    
    public native void setDelayLength ( final int len );
    public native void setDelayFeedback ( final double len );
    
    public native double getRevSend( final int track);
    public native double getDelaySend( final int track);
    public native double getVolume( final int track);
    public native double getPan( final int track);
    public native double getAttack( final int track);
    public native double getDecay( final int track);
    public native double getSustain( final int track);
    public native double getRelease( final int track);
    
    public native float getRevTime ( );
    public native float getRoomsize( );
    
    public native int getDelayLength ( );
    public native double getDelayFeedback ( );
    
    // life
    public native int isReady();
    public native int isBeatActive( int beat);
    public native int getLoopLength();
    public native int setLoopLength(int p);
    public native int getPosition();
    public native int getCurrentBeat( int track);
    public native double getSwing();
    public native int setSwing( final double swing);
    
    // levels
    public native double getLevel( int track);
    
    /**
     * Receives the interleaved, peak-normalised sound from loadAudio, its channel count and, as
     * the last argument, the sample slot index.
     */
    public native int setSample(float [] sample,int channels, int channel);
    
    public native float setLPFilterFreq( final int track,final float level);
    public native float setHPFilterFreq( final int track,final float level);
    public native float setLPFilterRes( final int track,final float level);
    public native float setHPFilterRes( final int track,final float level);
     
    public native float getLPFilterFreq( int track );
    public native float getHPFilterFreq( int track );
    public native float getLPFilterRes( int track );
    public native float getHPFilterRes( int track );

    
    static {
		// Runs when the class is first loaded, so the native methods above can be resolved before
		// any instance exists; if the library cannot be found, loadLibrary throws
		// UnsatisfiedLinkError and class initialisation fails.
		System.loadLibrary("groovecloud");
	}
}

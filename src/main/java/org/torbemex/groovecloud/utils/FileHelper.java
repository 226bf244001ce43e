/*
 * Holds two built-in sample catalogues, drums (type 0) and instruments (any other type), as
 * parallel arrays of file names and category labels, and answers listing and category queries from
 * them. It also scans a project folder on external storage, where each subfolder is a category,
 * and builds matching parallel arrays of custom sample paths and categories.
 * getSoundCustomCategories rescans before reading, and getAllCustomSoundsFromCategory reads
 * whatever the last scan left. getAssets lists the real asset folders through the activity, and
 * walk deletes files by name under a directory tree. Several list fields are cleared, refilled and
 * returned as the same object on every call.
 */
package org.torbemex.groovecloud.utils;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.torbemex.groovecloud.activities.BoardActivity;

import unnamed.DirectoryFilter;

public class FileHelper {

	/**
	 * Used only by getAssets, to reach the AssetManager.
	 */
	BoardActivity activity;
	/**
	 * Filled by scanUserDisk, where entry i of a files array pairs with entry i of the matching
	 * categories array; all four stay null until a scan runs and are set back to null when a scan
	 * cannot list its folder.
	 */
	String[] customDrumFiles;
	String[] customInstrFiles;
	String[] customDrumCategories;
	String[] customInstrCategories;
	/**
	 * Working lists for scanUserDisk, emptied at the start of every scan and then copied into the
	 * custom arrays.
	 */
	List<String> drumFilePaths = new ArrayList<String>();
	List<String> instrFilePaths = new ArrayList<String>();
	List<String> drumCategoryNames = new ArrayList<String>();
	List<String> instrCategoryNames = new ArrayList<String>();
	/**
	 * Returned by getFastAssets(0); the same list object is refilled on each call.
	 */
	List<String> fastDrumFiles = new ArrayList<String>();	
	/**
	 * Paths relative to the drums asset folder, in "folder/file" form. getAllSoundsFromCategory
	 * reads drumSoundCategories at every index of this array, so both arrays must keep the same
	 * length and order when entries are added or removed.
	 */
	String[] drumSoundFiles = {"606/606-ClosedHat.wav","606/606-Cymbal.wav","606/606-HalfOpenHat.wav","606/606-HiTom.wav","606/606-Kick.wav","606/606-LowTom.wav","606/606-OpenHat.wav","606/606-Snare.wav",
    		"808/808-BD.wav",   "808/808-CH.wav",   "808/808-Clap.wav",   "808/808-HiTom.wav",   "808/808-LowTom.wav",   "808/808-MedTom.wav",   "808/808-OH.wav",   "808/808-Snare.wav",   
    		"909/909-Clap.wav", "909/909-ClosedHat.wav",   "909/909-HiTom.wav",   "909/909-Kick.wav",   "909/909-LowTom.wav",   "909/909-MidTom.wav",   "909/909-OpenHat.wav",   
    		"909/909-Ride.wav",  "909/909-Rimshot.wav", "909/909-Snare.wav",
    		"AMEN/bass_stab01.wav",  "AMEN/ch01.wav",  "AMEN/ch02.wav",  "AMEN/crash01.wav",  "AMEN/crash02.wav",  "AMEN/hihat01.wav",  "AMEN/hihat02.wav",  "AMEN/kick01.wav",  "AMEN/kick02.wav",  "AMEN/oh01.wav",
    		"AMEN/rev_snare01.wav",  "AMEN/revhat01.wav",  "AMEN/revkick01.wav",  "AMEN/revroll01.wav",  "AMEN/semikick01.wav",  "AMEN/semikick02.wav",  "AMEN/semisnare01.wav",  "AMEN/semisnare02.wav",
    		"AMEN/snare01.wav",  "AMEN/snare02.wav",  "AMEN/snare03.wav",
    		"CR78/CR78-Clave.wav",   "CR78/CR78-ClosedHat.wav",   "CR78/CR78-Cowbell.wav",   "CR78/CR78-Cymbal.wav",   "CR78/CR78-Guiro.wav",  "CR78/CR78-HiConga.wav",   "CR78/CR78-HiTom.wav",   "CR78/CR78-Kick.wav",   
    		"CR78/CR78-LowConga.wav",   "CR78/CR78-LowTom.wav",   "CR78/CR78-Metal.wav",   "CR78/CR78-MidConga.wav",   "CR78/CR78-MuteConga.wav",   "CR78/CR78-OpenHat.wav",   "CR78/CR78-Ride.wav",   "CR78/CR78-Snare.wav",   
    		"CR78/CR78-Stick.wav",   "CR78/CR78-Tambourine.wav",   "CR78/CR78-WoodBlock.wav",
    		"DPS/DPC_CH01.wav",   "DPS/DPC_Clap01.wav",   "DPS/DPC_Clap02.wav",   "DPS/DPC_Crash01.wav",   "DPS/DPC_Crash02.wav",   "DPS/DPC_HH01.wav",   "DPS/DPC_Kick01.wav",   "DPS/DPC_Kick02.wav",   
    		"DPS/DPC_Kick03.wav",   "DPS/DPC_OH02.wav",   "DPS/DPC_OH03.wav",   "DPS/DPC_Ride01.wav",   "DPS/DPC_Snare01.wav",   "DPS/DPC_Snare02.wav",   "DPS/DPC_Snare03.wav",   "DPS/DPC_Tom01.wav",   
    		"DPS/DPC_Tonal01.wav",   "DPS/DPC_Tonal02.wav",   "DPS/DPC_Tonal03.wav",   "DPS/DPC_perc01.wav",   "DPS/DPC_perc02.wav",   "DPS/DPC_perc03.wav",
    		"DRMATIC/ch1.wav",   "DRMATIC/ch2.wav",   "DRMATIC/ch3.wav",   "DRMATIC/clap01.wav",   "DRMATIC/clap02.wav",   "DRMATIC/clap03.wav",   "DRMATIC/kick01.wav",   "DRMATIC/kick02.wav",   
    		"DRMATIC/kick03.wav",   "DRMATIC/kick04.wav",   "DRMATIC/oh01.wav",   "DRMATIC/oh02.wav",   "DRMATIC/oh03.wav",   "DRMATIC/oh04.wav",   "DRMATIC/perc01.wav",   "DRMATIC/perc02.wav",
    		"DRMATIC/perc04.wav",   "DRMATIC/perc05.wav",   "DRMATIC/tom01.wav",   "DRMATIC/tom02.wav",   "DRMATIC/tom03.wav",
    		"ODX/ODX-ClosedHat.wav",   "ODX/ODX-Crash.wav",   "ODX/ODX-Cymbal.wav",   "ODX/ODX-HiTom.wav",   "ODX/ODX-Kick.wav",   "ODX/ODX-LowTom.wav",   "ODX/ODX-OpenHat.wav",   "ODX/ODX-Rimshot.wav",   
    		"ODX/ODX-Snare.wav",
    		"ROCK/CH.wav",   "ROCK/CSH.wav",   "ROCK/HH.wav",   "ROCK/OH.wav",   "ROCK/crash.wav",   "ROCK/kick.wav",   "ROCK/ride.wav",   "ROCK/snare.wav",
    		"WOB/wobble01.wav",   "WOB/wobble02.wav",   "WOB/wobble03.wav",   "WOB/wobble04.wav",   "WOB/wobble05.wav",   "WOB/wobble06.wav",   "WOB/wobble07_C3.wav",   "WOB/wobble08.wav",   
    		"vars/conga-muffled-2.wav",   "vars/conga-open-2.wav",   "vars/conga-slap-2.wav",   "vars/cowbell-large-open.wav",   "vars/cymbal-china-stick.wav",   "vars/cymbal-hihat-open-stick-1.wav",   "vars/cymbal-hihat-openclose-stick.wav",   "vars/cymbal-hihat-stick.wav",   
    		"vars/cymbal-ride-bell-short.wav",   "vars/kick01.wav",   "vars/kick02.wav",   "vars/kick1.wav",   "vars/kick2.wav",   "vars/kick3.wav",   "vars/kick5.wav",   "vars/rim stereo 2.wav",   
    		"vars/snare01.wav",   "vars/snare02.wav",   "vars/snare03.wav",   "vars/tabla-hi-na.wav",   "vars/tabla-hi-tin.wav",   "vars/tabla-hi-tuh.wav",   "vars/tabla-hi-tun.wav",   "vars/tabla-hi-tuut.wav",   
    		"vars/tabla-lo-geh.wav",   "vars/tambourine-classical-loud.wav",   "vars/voice-man-oh.wav",};
	/**
	 * Returned by getFastAssetsTypes(0) and refilled on each call.
	 */
	List<String> drumSoundTypes = new ArrayList<String>();
    /**
     * One label per entry of drumSoundFiles, in the same order; getAllSoundsFromCategory matches
     * these labels case-insensitively.
     */
    String[] drumSoundCategories = { "606","606","606","606","606","606","606","606",
    		"808","808","808","808","808","808","808","808",
    		"909","909","909","909","909","909","909","909","909","909",
    		"AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN", "AMEN","AMEN","AMEN","AMEN","AMEN","AMEN","AMEN",
    		"CR78","CR78","CR78","CR78","CR78","CR78","CR78","CR78","CR78","CR78", "CR78","CR78","CR78","CR78","CR78","CR78","CR78","CR78","CR78",
    		"DPS","DPS","DPS","DPS","DPS","DPS","DPS","DPS","DPS","DPS","DPS", "DPS","DPS","DPS","DPS","DPS","DPS","DPS","DPS","DPS","DPS","DPS",
    		"DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC", "DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC","DRMATIC",
    		"ODX","ODX","ODX", "ODX","ODX","ODX","ODX","ODX","ODX",
    		"ROCK","ROCK","ROCK","ROCK","ROCK","ROCK","ROCK","ROCK",
    		"WOB","WOB","WOB","WOB","WOB","WOB","WOB","WOB",
    		"vars","vars","vars","vars","vars","vars","vars","vars","vars","vars","vars","vars","vars","vars", "vars","vars","vars","vars","vars","vars","vars","vars","vars","vars","vars","vars","vars"};
    

	/**
	 * Bare file names with no folder part, unlike the drum entries; index-aligned with
	 * instrSoundCategories.
	 */
	String[] instrSoundFiles = {"accordion01_C5.wav","acid01_C3.wav","arp01_C5.wav", "arp02_C5.wav",
			"arp03_C5.wav", "arp04_C5.wav", "arp06_C5.wav", "bamboo_C4.wav", "bass01_C4.wav", "bass02_C3.wav", "bass03_C3.wav", "bass04_C3.wav",
			"bass05_C5.wav", "bass06_C5.wav", "bass07_C5.wav", "bass08_C2.wav", "bass09_C2.wav", "bass10_C3.wav", "bass11_C4.wav", "bass12_C4.wav",
			"bass13_C4.wav", "bassoon01_C4.wav", "bell01_C5.wav", "bell02_C5.wav", "cello01_C5.wav", "cello02_C3.wav", "choir01_C4.wav", "chotone_C4.wav",
			"clavinet01_C5.wav", "deep01_C2.wav", "deep02_C2.wav", "deep03_C3.wav", "deepbass01_C3.wav", "deepbass02_C2.wav", "deepbass03_C1.wav",
			"doublebass01_C3.wav", "doublebass02_C3.wav", "drone01_C2.wav", "drop01_C6.wav", "electr_bass01_C3.wav", "flute_C4.wav", "guitar01_C5.wav",
			"guitar02_C4.wav", "guitar03_C5.wav", "guitar04_C3.wav", "harp01_C5.wav", "lead01_C4.wav", "lead02_C5.wav", "lead03_C4.wav",
			"lead04_C6.wav", "logdrum01_C6.wav", "orch01_C3.wav", "pad01_C5.wav", "pad02_C4.wav", "pad04_C3.wav", "pad05_C4.wav", "pad08_C4.wav",
			"pad09_C5.wav", "pad10_C4.wav", "piano01_C6.wav", "piano02_C5.wav", "piano03_C2.wav", "rhode01_C5.wav", "rhode02_C5.wav","rhode03_C6.wav", "rhode04_C3.wav",
			"saw01_C3.wav", "saw02_C5.wav", "saw03_C5.wav", "sax01_C4.wav", "sax02_C3.wav", "sax03_C4.wav", "sine01_C5.wav","string01_C5.wav",
			"string02_C3.wav", "string03_C3.wav", "synth01_C5.wav", "synth02_C3.wav", "synth03_C4.wav", "synth04_C5.wav", "synth06_C5.wav", "synth07_C3.wav",
			"synth08_C4.wav", "synth09_C3.wav", "synth10_C3.wav", "synth11_C4.wav", "synth12_C4.wav", "synth13_C5.wav","trump01_C5.wav","viola01_C2.wav", "violin01_C5.wav", 
			"violin02_C4.wav" }; 

	/**
	 * Returned by getFastAssets for any non-zero type and refilled on each call.
	 */
	List<String> fastInstrFiles = new ArrayList<String>();

	/**
	 * Returned by getFastAssetsTypes for any non-zero type and refilled on each call.
	 */
	List<String> instrSoundTypes = new ArrayList<String>();
	/**
	 * Labels here do not come from the file names, for example "accordion01_C5.wav" is "vars" and
	 * "acid01_C3.wav" is "SYNTHS", so each label must be kept at the same index as its file.
	 */
	String[] instrSoundCategories = {"vars","SYNTHS","ARPS","ARPS",
			"ARPS","ARPS","ARPS","vars",
			"BASSES","BASSES","BASSES","BASSES","BASSES","BASSES","BASSES","BASSES",
			"BASSES","BASSES","BASSES","BASSES","BASSES","WOODWINDS","vars","vars",
			"STRINGS","STRINGS","vars","vars","WOODWINDS","SYNTHS",
			"SYNTHS","SYNTHS","BASSES","BASSES","BASSES","BASSES",
			"BASSES","BASSES","vars","BASSES","WOODWINDS",
			"STRINGS","STRINGS","STRINGS","STRINGS","STRINGS","SYNTHS","SYNTHS","SYNTHS","SYNTHS",
			"vars","vars","PADS","PADS","PADS","PADS","PADS","PADS",
			"PADS","KEYS","KEYS","KEYS","KEYS","KEYS","KEYS","KEYS","SYNTHS","SYNTHS",
			"SYNTHS","BRASSES","BRASSES","BRASSES","SYNTHS","STRINGS",
			"STRINGS","STRINGS","SYNTHS","SYNTHS","SYNTHS",
			"SYNTHS","SYNTHS","SYNTHS","SYNTHS", "SYNTHS","SYNTHS","SYNTHS","SYNTHS","SYNTHS","BRASSES","STRINGS",
			"STRINGS","STRINGS" }; 	
  
	/**
	 * Only stores the activity; no disk scan happens here, so the custom arrays stay null until
	 * scanUserDisk runs.
	 */
	public FileHelper(BoardActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Copies the built-in category labels, duplicates included, in file order, so the result lines
	 * up index by index with getFastAssets(type). Because the field list is returned, a list from
	 * an earlier call has its contents replaced.
	 */
	public List<String> getFastAssetsTypes(int type) {

		if (type == 0){
			drumSoundTypes.clear();
			for (int i = 0; i < drumSoundCategories.length;i++){
				drumSoundTypes.add(drumSoundCategories[i]);
			}
			return drumSoundTypes;
		}
		else{
			instrSoundTypes.clear();
			for (int i = 0; i < instrSoundCategories.length;i++){
				instrSoundTypes.add(instrSoundCategories[i]);
			}
			return instrSoundTypes;
		}
	}
	
	/**
	 * Filters the custom parallel arrays left by the last scanUserDisk of the same type; it reads
	 * their lengths, so that scan must have succeeded first. With customDrumCategories
	 * {"Kicks","snares"} and category "KICKS", only the first custom path is returned; no match
	 * gives an empty array.
	 */
	public String[] getAllCustomSoundsFromCategory(String category, int type) {
		List<String> tmpFiles = new ArrayList<String>();
		if (type == 0){
			for (int i = 0; i < customDrumFiles.length;i++){
				if (customDrumCategories[i].equalsIgnoreCase(category))
					tmpFiles.add(customDrumFiles[i]);
			}
			return tmpFiles.toArray(new String[tmpFiles.size()]);
		}
		else{
			for (int i = 0; i < customInstrFiles.length;i++){
				if (customInstrCategories[i].equalsIgnoreCase(category))
					tmpFiles.add(customInstrFiles[i]);
			}
			return tmpFiles.toArray(new String[tmpFiles.size()]);
		}

	}	


	/**
	 * Filters the built-in arrays by label, ignoring case, so "amen" returns every "AMEN/..." drum
	 * path in array order, and an unknown label gives an empty array.
	 */
	public String[] getAllSoundsFromCategory(String category, int type) {
		List<String> tmpFiles = new ArrayList<String>();
		if (type == 0){
			for (int i = 0; i < drumSoundFiles.length;i++){
				if (drumSoundCategories[i].equalsIgnoreCase(category))
					tmpFiles.add(drumSoundFiles[i]);
			}
			return tmpFiles.toArray(new String[tmpFiles.size()]);
		}
		else{
			for (int i = 0; i < instrSoundFiles.length;i++){
				if (instrSoundCategories[i].equalsIgnoreCase(category))
					tmpFiles.add(instrSoundFiles[i]);
			}
			return tmpFiles.toArray(new String[tmpFiles.size()]);
		}

	}	

    // Drops the "null" entries, moving the remaining ones to the end of the array and copying them out
    public static String[] clean(final String[] v) {
        // A null input gives this empty array rather than null.
        String[] cleaned = {};

        if (v != null) {
            int n = v.length;

            int p = n;

            // Walks from the last element to the first, writing each kept value one slot lower at
            // p, so kept values pack at the tail in their original order and the input array is
            // overwritten. For {"a","null","b"}: "b" goes to index 2, "null" is skipped, "a" goes
            // to index 1, size is 2 and {"a","b"} is copied out.
            for (int i = n; i > 0; i--) {
                String curVal = v[i - 1];

                // Compares with the text "null", not the null reference, and calls equals on each
                // element, so the elements themselves must be non-null.
                if (!curVal.equals("null")) {
                    p--;
                    v[p] = curVal;
                }
            }

            int size = n - p;

            cleaned = new String[size];

            System.arraycopy(v, p, cleaned, 0, size);
        }

        return cleaned;
    }

	/**
	 * A HashSet removes duplicate labels, so each category appears once, but the order of the
	 * result follows the set, not the order of the arrays.
	 */
	public String[] getSoundCategories(int type) {
		String[] result;
		if (type == 0){
			HashSet<String> hs = new HashSet<String>();
			hs.addAll(Arrays.asList(drumSoundCategories));
			result = hs.toArray(new String[hs.size()]);
		}
		else{
			HashSet<String> hs = new HashSet<String>();
			hs.addAll(Arrays.asList(instrSoundCategories));
			result = hs.toArray(new String[hs.size()]);
		}
		return clean(result);
	}

	   /**
	    * Builds the folder path from the project and type, for example "demo" and "drums" give the
	    * external storage root followed by /GrooveCloud/demo/drums/. Each entry the
	    * DirectoryFilter accepts is a category named after the entry, and each of its direct
	    * children, without recursion, is recorded with that category.
	    */
	   public void scanUserDisk(String type, String projectName) {
		   String path = Environment.getExternalStorageDirectory().toString()+"/GrooveCloud/"+projectName + "/"+type+"/";
		   System.out.println("SCANNING path: "+path);
		   File f = new File(path);        
		   File file[] = f.listFiles(new DirectoryFilter(this));
		   // All four working lists are emptied whatever the type, but only the arrays for the
		   // scanned type are rebuilt from them below.
		   drumFilePaths.clear();
		   instrFilePaths.clear();
		   drumCategoryNames.clear();
		   instrCategoryNames.clear();
		   // listFiles gives null when the path is not a readable directory; then both the drum
		   // and the instrument custom arrays are set to null, not only those of the scanned type.
		   if (file != null){
			   for (int i=0; i < file.length; i++)
			   {
				   System.out.println("SCANNING path: "+ path + " "+file[i].getName());
				   // listFiles on a plain file gives null, so such an entry adds nothing.
				   File internFiles[] = file[i].listFiles();
				   String categoryName = file[i].getName();
				   if (internFiles != null){
					   for (int j=0; j < internFiles.length; j++){
						   File soundFile = internFiles[j];
						   // Any type other than "drums", ignoring case, is filed under
						   // instruments.
						   if (type.equalsIgnoreCase("drums")){
							   
							drumFilePaths.add(soundFile.getAbsolutePath());
							drumCategoryNames.add(categoryName);  
						   }
						   else{  
							   
							instrFilePaths.add(soundFile.getAbsolutePath());
							instrCategoryNames.add(categoryName);
						   }
						   System.out.println("Category: " + categoryName + " sample: " +soundFile.getAbsolutePath());
					   } 
				   }
			   }	
				// A folder that exists but holds no categories gives empty arrays here, not null.
				if (type.equalsIgnoreCase("drums")){
					   customDrumFiles = drumFilePaths.toArray(new String[drumFilePaths.size()]);
					   customDrumCategories = drumCategoryNames.toArray(new String[drumCategoryNames.size()]);	
				   }
				   else{
					   customInstrFiles = instrFilePaths.toArray(new String[instrFilePaths.size()]);
					   customInstrCategories = instrCategoryNames.toArray(new String[instrCategoryNames.size()]);
				   }					   
		   }
		   else{
			   customDrumFiles = null;
			   customDrumCategories = null;
			   customInstrFiles = null;
			   customInstrCategories = null;
		   }
	   }
	   
		/**
		 * Type 0 scans the "drums" folder and any other type the "instr" folder, on every call,
		 * before reading the categories. Duplicate labels are removed through a HashSet, so the
		 * order is unspecified.
		 */
		public String[] getSoundCustomCategories(int type, String projectName) {
			String[] result = null;
			String soundType = "drums";
			if (type != 0){
				soundType = "instr";
			}
			scanUserDisk(soundType, projectName);
			try{ 
				// After a failed scan all custom arrays are null, so result stays null.
				if (type == 0 && customDrumCategories != null){
					HashSet<String> hs = new HashSet<String>();
					hs.addAll(Arrays.asList(customDrumCategories));
					result = hs.toArray(new String[hs.size()]);
				}
				else{
					if (customInstrCategories != null){
						HashSet<String> hs = new HashSet<String>();
						hs.addAll(Arrays.asList(customInstrCategories));
						result = hs.toArray(new String[hs.size()]);
					}
				}
			}catch (Exception ex){
				result = null;
			}
			// clean turns a null result into an empty array, so callers always get an array.
			return clean(result);
		}

		
	/**
	 * Copies the built-in file names in array order without touching assets or disk; index i
	 * matches index i of getFastAssetsTypes(type).
	 */
	public List<String> getFastAssets(int type) {

		if (type == 0){
			fastDrumFiles.clear();
			for (int i = 0; i < drumSoundFiles.length;i++){
				fastDrumFiles.add(drumSoundFiles[i]);
			}
			return fastDrumFiles;
		}
		else{
			fastInstrFiles.clear();
			for (int i = 0; i < instrSoundFiles.length;i++){
				fastInstrFiles.add(instrSoundFiles[i]);
			}
			return fastInstrFiles;
		}
	}	
	
	/**
	 * Lists the asset folders as they really are, in a new list on each call. Drums are read two
	 * levels deep and instruments one level, and a folder that cannot be listed is logged and
	 * skipped.
	 */
	public List<String> getAssets(int type) {

		String[] path = null;
		List<String> assetsFiles = new ArrayList<String>();
		if (type == 0){
			AssetManager assetManager = activity.getAssets();
			try {
				path = assetManager.list("drums");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (path != null){
				String tmp = "drums";
				for (int i = 0; i < path.length;i++){
					String[] tmpPath;
					try {
						tmpPath = assetManager.list(tmp+"/"+path[i]);
						for (int j = 0; j < tmpPath.length;j++){
							// Gives entries such as "808/808-BD.wav", the same form as
							// drumSoundFiles.
							assetsFiles.add(path[i]+"/"+tmpPath[j]);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else{
			AssetManager assetManager = activity.getAssets();
			try {
				path = assetManager.list("instr");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (path != null){
				for (int i = 0; i < path.length;i++)
					assetsFiles.add(path[i]);
			}
		}
		return assetsFiles;
	}

    /**
     * Depth-first over the whole tree: subdirectories are entered and never deleted, and every
     * regular file whose name matches is deleted. The result of delete is not checked.
     */
    public void walk(File root, String deleteFile) {

        File[] list = root.listFiles();
        System.out.println("LOOKING FOR: " + deleteFile);
        // A root that is not a readable directory lists as null and ends this branch without
        // deleting anything.
        if (list == null) {
            return;
        }
        for ( File f : list ) {
            if ( f.isDirectory() ) {
                walk( f , deleteFile);
            }
            else {
                System.out.println("DELETANDO: "+f.getName());
         	    // Only the name is compared, ignoring case, so same-named files in different
         	    // folders are all deleted.
         	    if (f.getName().toString().equalsIgnoreCase(deleteFile)){
            		System.out.println("DELETING!!!: "+f.getName());
            		f.delete();
         	    }

            }
        }
    }
           
	/**
	 * Delegates straight to walk with the same arguments.
	 */
	public void walkandDelete(File root, String fileName) {
        walk(root, fileName);
    }
	  

}

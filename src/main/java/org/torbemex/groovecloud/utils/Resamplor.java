/*
 * Converts a WAV file to 44100 Hz in place: it loads the file, returns early when the rate already
 * matches, otherwise resamples the bytes at the same bit depth, sets the header rate to 44100 and
 * saves over the original path.
 */
package org.torbemex.groovecloud.utils;

import com.musicg.dsp.Resampler;
import com.musicg.wave.Wave;
import com.musicg.wave.WaveFileManager;
import com.musicg.wave.WaveHeader;

public class Resamplor {
	public static void resample(String absolutePath){
		System.out.println("CUSTOM SAMPLE : ReSAMPLING" + absolutePath);
		Wave wave = new Wave(absolutePath);
		Resampler resampler = new Resampler();
		int sampleRate = wave.getWaveHeader().getSampleRate();
	    if (sampleRate == 44100) {
	      return;
	    }
		byte[] newBytes = resampler.reSample(wave.getBytes(), wave.getWaveHeader().getBitsPerSample(), sampleRate, 44100);
		WaveHeader newHeader = wave.getWaveHeader();
		newHeader.setSampleRate(44100);
		Wave resampledWave = new Wave(newHeader,newBytes);
		System.out.println(resampledWave);
		System.out.println("CUSTOM SAMPLE :RESAMPLED");
		WaveFileManager wfm = new WaveFileManager(resampledWave);
		wfm.saveWaveAsFile(absolutePath);
		System.out.println("CUSTOM SAMPLE :RESAMPLED");
	}
}

package org.torbemex.groovecloud.sequencer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads a RIFF WAVE file of 16-bit PCM, mono or stereo, from a stream. Frames are read in order;
 * the samples of a frame are interleaved. Reading stops at the end of the data chunk.
 */
public class WavFile
{
	// Filled by the callers: the interleaved samples scaled to -1..1.
	public float[] sound;
	public int numChannels;
	
	private InputStream input;
	private long numFrames;
	private long sampleRate;
	private int frameSize;
	private long framesRead = 0;
	
	public WavFile()
	{
	}
	
	// Reads the header up to the start of the data chunk.
	public static WavFile openWavFile(InputStream input) throws IOException
	{
		WavFile wavFile = new WavFile();
		wavFile.input = input;
		byte[] header = new byte[12];
		wavFile.readFully(header, 12);
		if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(header, 8, 4, "US-ASCII")))
			throw new IOException("Not a RIFF WAVE file");
		
		boolean formatRead = false;
		byte[] chunk = new byte[8];
		while (true)
		{
			wavFile.readFully(chunk, 8);
			String id = new String(chunk, 0, 4, "US-ASCII");
			long size = littleEndian(chunk, 4, 4);
			if (id.equals("fmt "))
			{
				byte[] format = new byte[(int) size + (int) (size & 1)];
				wavFile.readFully(format, format.length);
				int bitsPerSample = (int) littleEndian(format, 14, 2);
				if (littleEndian(format, 0, 2) != 1 || bitsPerSample != 16)
					throw new IOException("Not 16-bit PCM");
				wavFile.numChannels = (int) littleEndian(format, 2, 2);
				wavFile.sampleRate = littleEndian(format, 4, 4);
				wavFile.frameSize = wavFile.numChannels * 2;
				formatRead = true;
			}
			else if (id.equals("data"))
			{
				if (!formatRead)
					throw new IOException("Data chunk before format chunk");
				wavFile.numFrames = size / wavFile.frameSize;
				return wavFile;
			}
			else
			{
				wavFile.skipFully(size + (size & 1));
			}
		}
	}
	
	public long getNumFrames()
	{
		return numFrames;
	}
	
	public int getNumChannels()
	{
		return numChannels;
	}
	
	public long getSampleRate()
	{
		return sampleRate;
	}
	
	// Reads up to count frames into buffer from offset; returns the frames read, 0 at the end.
	public int readFrames(long[] buffer, int offset, int count) throws IOException
	{
		byte[] bytes = readFrameBytes(count);
		for (int i = 0; i < bytes.length / 2; i++)
			buffer[offset + i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
		return bytes.length / frameSize;
	}
	
	public int readFrames(int[] buffer, int offset, int count) throws IOException
	{
		byte[] bytes = readFrameBytes(count);
		for (int i = 0; i < bytes.length / 2; i++)
			buffer[offset + i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
		return bytes.length / frameSize;
	}
	
	// The frames as they are stored: 16-bit little-endian samples, interleaved.
	public int readFrames(byte[] buffer, int offset, int count) throws IOException
	{
		byte[] bytes = readFrameBytes(count);
		System.arraycopy(bytes, 0, buffer, offset, bytes.length);
		return bytes.length / frameSize;
	}
	
	private byte[] readFrameBytes(int count) throws IOException
	{
		int frames = (int) Math.max(0, Math.min(count, numFrames - framesRead));
		byte[] bytes = new byte[frames * frameSize];
		int read = 0;
		while (read < bytes.length)
		{
			int n = input.read(bytes, read, bytes.length - read);
			if (n < 0)
			{
				// A file cut short ends at its last whole frame.
				framesRead = numFrames;
				return Arrays.copyOf(bytes, read / frameSize * frameSize);
			}
			read += n;
		}
		framesRead += frames;
		return bytes;
	}
	
	private void readFully(byte[] buffer, int length) throws IOException
	{
		int read = 0;
		while (read < length)
		{
			int n = input.read(buffer, read, length - read);
			if (n < 0)
				throw new IOException("Unexpected end of WAV file");
			read += n;
		}
	}
	
	private void skipFully(long length) throws IOException
	{
		byte[] buffer = new byte[4096];
		while (length > 0)
		{
			int n = input.read(buffer, 0, (int) Math.min(buffer.length, length));
			if (n < 0)
				throw new IOException("Unexpected end of WAV file");
			length -= n;
		}
	}
	
	private static long littleEndian(byte[] bytes, int offset, int length)
	{
		long value = 0;
		for (int i = length - 1; i >= 0; i--)
			value = (value << 8) | (bytes[offset + i] & 0xff);
		return value;
	}
}

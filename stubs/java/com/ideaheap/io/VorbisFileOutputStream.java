// Replacement for the Ogg Vorbis file writer com.ideaheap.io.VorbisFileOutputStream (not served by any registry):
// a small wrapper over Debian's libvorbis/libvorbisenc (native library "vorbisjni" from stubs/native/vorbisjni.c),
// writing 44.1 kHz stereo at VBR quality 0.4.
package com.ideaheap.io;

import java.io.IOException;

public class VorbisFileOutputStream {
	static {
		System.loadLibrary("vorbisjni");
	}

	private long encoder;

	public VorbisFileOutputStream(String path) throws IOException {
		encoder = open(path);
		if (encoder == 0)
			throw new IOException("cannot write " + path);
	}

	/** Encodes interleaved stereo samples (left, right, left, ...). */
	public void write(short[] samples) throws IOException {
		if (write(encoder, samples, samples.length / 2) != 0)
			throw new IOException("write failed");
	}

	public void close() throws IOException {
		int result = close(encoder);
		encoder = 0;
		if (result != 0)
			throw new IOException("close failed");
	}

	private static native long open(String path);

	private static native int write(long encoder, short[] samples, int frames);

	private static native int close(long encoder);
}

/* JNI side of the stand-in com.ideaheap.io.VorbisFileOutputStream: hands 16-bit stereo 44.1 kHz
 * samples to Debian's libvorbisenc and writes the Ogg Vorbis pages to a file. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>
#include <vorbis/vorbisenc.h>

typedef struct
{
	FILE *file;
	ogg_stream_state os;
	vorbis_info vi;
	vorbis_comment vc;
	vorbis_dsp_state vd;
	vorbis_block vb;
} encoder;

static int put_page(encoder *e, ogg_page *og)
{
	return fwrite(og->header, 1, og->header_len, e->file) == (size_t)og->header_len
		&& fwrite(og->body, 1, og->body_len, e->file) == (size_t)og->body_len ? 0 : -1;
}

/* Moves the finished blocks through the encoder and writes out every full page. */
static int drain(encoder *e)
{
	ogg_packet op;
	ogg_page og;
	int r = 0;
	while (vorbis_analysis_blockout(&e->vd, &e->vb) == 1)
	{
		vorbis_analysis(&e->vb, NULL);
		vorbis_bitrate_addblock(&e->vb);
		while (vorbis_bitrate_flushpacket(&e->vd, &op))
		{
			ogg_stream_packetin(&e->os, &op);
			while (ogg_stream_pageout(&e->os, &og))
				r |= put_page(e, &og);
		}
	}
	return r;
}

JNIEXPORT jlong JNICALL Java_com_ideaheap_io_VorbisFileOutputStream_open(JNIEnv *env, jclass cls, jstring path)
{
	ogg_packet header, comments, codebooks;
	ogg_page og;
	encoder *e;
	const char *p;
	if (!path)
		return 0;
	e = calloc(1, sizeof(encoder));
	p = (*env)->GetStringUTFChars(env, path, NULL);
	e->file = fopen(p, "wb");
	(*env)->ReleaseStringUTFChars(env, path, p);
	vorbis_info_init(&e->vi);
	if (!e->file || vorbis_encode_init_vbr(&e->vi, 2, 44100, 0.4f))
	{
		if (e->file)
			fclose(e->file);
		vorbis_info_clear(&e->vi);
		free(e);
		return 0;
	}
	vorbis_comment_init(&e->vc);
	vorbis_analysis_init(&e->vd, &e->vi);
	vorbis_block_init(&e->vd, &e->vb);
	ogg_stream_init(&e->os, (int)(time(NULL) ^ (intptr_t)e));
	vorbis_analysis_headerout(&e->vd, &e->vc, &header, &comments, &codebooks);
	ogg_stream_packetin(&e->os, &header);
	ogg_stream_packetin(&e->os, &comments);
	ogg_stream_packetin(&e->os, &codebooks);
	while (ogg_stream_flush(&e->os, &og))
		put_page(e, &og);
	return (jlong)(intptr_t)e;
}

JNIEXPORT jint JNICALL Java_com_ideaheap_io_VorbisFileOutputStream_write(JNIEnv *env, jclass cls, jlong handle,
		jshortArray samples, jint frames)
{
	encoder *e = (encoder *)(intptr_t)handle;
	jshort *s;
	float **buf;
	int i;
	if (!samples || frames <= 0)
		return 0;
	s = (*env)->GetShortArrayElements(env, samples, NULL);
	buf = vorbis_analysis_buffer(&e->vd, frames);
	for (i = 0; i < frames; i++)
	{
		buf[0][i] = s[2 * i] / 32768.0f;
		buf[1][i] = s[2 * i + 1] / 32768.0f;
	}
	(*env)->ReleaseShortArrayElements(env, samples, s, JNI_ABORT);
	vorbis_analysis_wrote(&e->vd, frames);
	return drain(e);
}

JNIEXPORT jint JNICALL Java_com_ideaheap_io_VorbisFileOutputStream_close(JNIEnv *env, jclass cls, jlong handle)
{
	encoder *e = (encoder *)(intptr_t)handle;
	ogg_page og;
	int r;
	vorbis_analysis_wrote(&e->vd, 0);
	r = drain(e);
	while (ogg_stream_flush(&e->os, &og))
		r |= put_page(e, &og);
	ogg_stream_clear(&e->os);
	vorbis_block_clear(&e->vb);
	vorbis_dsp_clear(&e->vd);
	vorbis_comment_clear(&e->vc);
	vorbis_info_clear(&e->vi);
	if (fclose(e->file))
		r = -1;
	free(e);
	return r;
}

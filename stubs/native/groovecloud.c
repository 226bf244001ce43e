/* Plain stand-in for the app's native audio engine (library "groovecloud"): no sound device; it keeps
 * the state Sequencer sets and reads, runs the playback clock and renders the song to a WAV file. */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define RATE 44100
#define CHANNELS 9		/* boards 0..7, 8 = master */
#define BUCKETS 16384
#define BLOCK 441		/* playback step: 10 ms */
#define RENDER_BLOCK 4096

typedef struct note
{
	int id, pattern, chunk, beat;		/* key */
	double vel;
	int active, len, slot, board;
	double attack, decay, sustain, release, ratio_a, ratio_dr, pitch;
	float lpf, lpq, hpf, hpq;
	struct note *hnext, *prev, *next;	/* hash chain; list of the pattern's notes */
} note;

typedef struct
{
	float *data;
	int frames, channels;
} sample;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

static struct
{
	sample *slots;
	int nslots;
	note *hash[BUCKETS];
	note **notes;			/* per pattern */
	int *pattern_len;		/* per pattern, in 16-step chunks */
	int npatterns;
	unsigned char *playlist;	/* [row * song_len + measure] */
	int song_len;
	int loop_len, current_pattern, song_mode, bpm;
	double swing;
	double volume[CHANNELS], pan[CHANNELS], rev_send[CHANNELS], delay_send[CHANNELS];
	double attack[CHANNELS], decay[CHANNELS], sustain[CHANNELS], release[CHANNELS];
	float lpf[CHANNELS], lpq[CHANNELS], hpf[CHANNELS], hpq[CHANNELS];
	float rev_time, roomsize;
	int delay_len;
	double delay_feedback;
	int map_done, playlist_done, song_done;
	int measure, position, playing, stop;
	double level[CHANNELS];
} E;

static void defaults(void)
{
	int c;
	memset(&E, 0, sizeof E);
	E.loop_len = 1;
	E.song_mode = 1;
	E.bpm = 105;
	for (c = 0; c < CHANNELS; c++)
	{
		E.volume[c] = 0.75;
		E.pan[c] = 0.5;
		E.attack[c] = E.decay[c] = E.sustain[c] = E.release[c] = 0.5;
		E.lpf[c] = 1.0f;
	}
	E.rev_time = E.roomsize = 170.0f;
	E.delay_len = 4;
	E.delay_feedback = 0.5;
}

static void free_all(void)
{
	int i;
	note *n, *next;
	for (i = 0; i < E.nslots; i++)
		free(E.slots[i].data);
	free(E.slots);
	for (i = 0; i < E.npatterns; i++)
		for (n = E.notes[i]; n; n = next)
		{
			next = n->next;
			free(n);
		}
	free(E.notes);
	free(E.pattern_len);
	free(E.playlist);
}

jint JNI_OnLoad(JavaVM *vm, void *reserved)
{
	defaults();
	return JNI_VERSION_1_6;
}

static unsigned bucket(int id, int pattern, int chunk, int beat)
{
	unsigned h = (unsigned)id * 2654435761u;
	h ^= (unsigned)pattern * 40503u + (unsigned)chunk * 977u + (unsigned)beat * 31u;
	return (h ^ (h >> 15)) % BUCKETS;
}

static note **find(int id, int pattern, int chunk, int beat)
{
	note **p = &E.hash[bucket(id, pattern, chunk, beat)];
	for (; *p; p = &(*p)->hnext)
		if ((*p)->id == id && (*p)->pattern == pattern && (*p)->chunk == chunk && (*p)->beat == beat)
			return p;
	return p;
}

static int unlink_note(int id, int pattern, int chunk, int beat)
{
	note **p = find(id, pattern, chunk, beat), *n = *p;
	if (!n)
		return -1;
	*p = n->hnext;
	if (n->prev)
		n->prev->next = n->next;
	else
		E.notes[n->pattern] = n->next;
	if (n->next)
		n->next->prev = n->prev;
	free(n);
	return 0;
}

static double measure_frames(void)
{
	return RATE * 240.0 / E.bpm;	/* 4 beats */
}

/* Adds the notes of `pattern` placed at `measure` that sound in song frames [t0, t0 + n) to out. */
static void mix_placement(int pattern, int measure, int64_t t0, int n, double m, float *out, double *peak)
{
	double step = m / 16;
	int64_t t1 = t0 + n;
	note *nt;
	if (pattern < 0 || pattern >= E.npatterns || (int64_t)(measure * m) >= t1)
		return;
	for (nt = E.notes[pattern]; nt; nt = nt->next)
	{
		int abs_step = (measure + nt->chunk) * 16 + nt->beat;
		int64_t start, end, t;
		double pitch = nt->pitch > 0 ? nt->pitch : 1.0, g, gl, gr;
		sample *s;
		int b = nt->board;
		if (!nt->active || nt->chunk >= E.pattern_len[pattern] || nt->slot < 0 || nt->slot >= E.nslots)
			continue;
		s = &E.slots[nt->slot];
		if (!s->data)
			continue;
		start = (int64_t)(abs_step * step) + (abs_step % 2 ? (int64_t)(E.swing * step / 2) : 0);
		end = start + nt->len;
		if ((int64_t)ceil(s->frames / pitch) < nt->len)
			end = start + (int64_t)ceil(s->frames / pitch);
		if (start >= t1 || end <= t0)
			continue;
		g = nt->vel;
		gl = gr = 1.0;
		if (b >= 0 && b < 8)
		{
			g *= E.volume[b];
			gl = E.pan[b] > 0.5 ? 2 * (1 - E.pan[b]) : 1.0;
			gr = E.pan[b] < 0.5 ? 2 * E.pan[b] : 1.0;
		}
		for (t = start > t0 ? start : t0; t < end && t < t1; t++)
		{
			double pos = (t - start) * pitch, frac, l, r;
			int i = (int)pos, c = s->channels;
			const float *a, *z;
			if (i >= s->frames)
				break;
			frac = pos - i;
			a = s->data + (size_t)i * c;
			z = i + 1 < s->frames ? a + c : NULL;
			l = a[0] + ((z ? z[0] : 0) - a[0]) * frac;
			r = c > 1 ? a[1] + ((z ? z[1] : 0) - a[1]) * frac : l;
			out[2 * (t - t0)] += (float)(l * g * gl);
			out[2 * (t - t0) + 1] += (float)(r * g * gr);
			if (b >= 0 && b < 8)
			{
				double v = fmax(fabs(l), fabs(r)) * nt->vel;
				if (v > peak[b])
					peak[b] = v;
			}
		}
	}
}

/* Mixes song frames [t0, t0 + n) into out (stereo, cleared here); song mode plays the placed
 * patterns, pattern mode the current pattern from measure 0. Updates the levels. */
static void mix(int64_t t0, int n, double m, float *out)
{
	double peak[CHANNELS] = {0}, gl, gr;
	int row, meas, i;
	memset(out, 0, sizeof(float) * 2 * n);
	if (E.song_mode)
	{
		for (row = 0; row < E.npatterns; row++)
			for (meas = 0; meas < E.song_len; meas++)
				if (E.playlist[row * E.song_len + meas])
					mix_placement(row, meas, t0, n, m, out, peak);
	}
	else
		mix_placement(E.current_pattern, 0, t0, n, m, out, peak);
	gl = E.pan[8] > 0.5 ? 2 * (1 - E.pan[8]) : 1.0;
	gr = E.pan[8] < 0.5 ? 2 * E.pan[8] : 1.0;
	for (i = 0; i < n; i++)
	{
		double v = fmax(fabs(out[2 * i]), fabs(out[2 * i + 1]));
		if (v > peak[8])
			peak[8] = v;
		out[2 * i] *= (float)(E.volume[8] * gl);
		out[2 * i + 1] *= (float)(E.volume[8] * gr);
	}
	for (i = 0; i < CHANNELS; i++)	/* the meter falls back gently, so a short note still shows */
		E.level[i] = fmax(peak[i] > 1 ? 1 : peak[i], E.level[i] * pow(0.93, n / 441.0));
}

/* Measures the playback loops over: the loop length in song mode, the current pattern's chunks in
 * pattern mode. */
static int loop_measures(void)
{
	int len = E.loop_len;
	if (!E.song_mode)
		len = E.current_pattern >= 0 && E.current_pattern < E.npatterns ? E.pattern_len[E.current_pattern] : 1;
	return len < 1 ? 1 : len;
}

/* Plays until stopSequence, or until the Java side's `playing` reads false (a stop() that came
 * before this thread started). */
static void play(JNIEnv *env, jobject self)
{
	jfieldID playing = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "playing", "Z");
	float buf[2 * BLOCK];
	struct timespec start, due;
	int64_t done = 0;
	if (!playing)
		(*env)->ExceptionClear(env);
	pthread_mutex_lock(&mu);
	E.playing = 1;
	E.stop = 0;
	E.measure = E.position = 0;
	pthread_mutex_unlock(&mu);
	clock_gettime(CLOCK_MONOTONIC, &start);
	for (;;)
	{
		double m;
		int n, mlen;
		int64_t ns;
		pthread_mutex_lock(&mu);
		if (E.stop || (playing && !(*env)->GetBooleanField(env, self, playing)))
		{
			E.playing = E.stop = 0;
			E.measure = E.position = 0;
			memset(E.level, 0, sizeof E.level);
			pthread_mutex_unlock(&mu);
			return;
		}
		m = measure_frames();
		mlen = (int)m;
		if (E.measure >= loop_measures())
			E.measure = 0;
		if (E.position >= mlen)
			E.position = 0;
		n = mlen - E.position < BLOCK ? mlen - E.position : BLOCK;
		mix((int64_t)(E.measure * m) + E.position, n, m, buf);	/* no device: the block only sets the levels */
		E.position += n;
		if (E.position >= mlen)
		{
			E.position = 0;
			if (++E.measure >= loop_measures())
				E.measure = 0;
		}
		pthread_mutex_unlock(&mu);
		done += n;
		ns = start.tv_nsec + done * 1000000000 / RATE;
		due.tv_sec = start.tv_sec + ns / 1000000000;
		due.tv_nsec = ns % 1000000000;
		while (clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &due, NULL))
			;
	}
}

static void put32(unsigned char *p, uint32_t v)
{
	p[0] = v;
	p[1] = v >> 8;
	p[2] = v >> 16;
	p[3] = v >> 24;
}

/* Renders the loop length's measures of the playlist from measure 0 into a 16-bit stereo WAV. */
static void render(const char *path)
{
	unsigned char h[44] = "RIFF\0\0\0\0WAVEfmt \20\0\0\0\1\0\2\0\0\0\0\0\0\0\0\0\4\0\20\0data";
	float buf[2 * RENDER_BLOCK];
	unsigned char pcm[4 * RENDER_BLOCK];
	int64_t total, t;
	double m;
	int i, song_mode;
	FILE *f = fopen(path, "wb");
	if (!f)
		return;
	pthread_mutex_lock(&mu);
	m = measure_frames();
	total = (int64_t)(m * (E.loop_len < 0 ? 0 : E.loop_len));
	song_mode = E.song_mode;
	E.measure = E.position = 0;
	pthread_mutex_unlock(&mu);
	put32(h + 4, (uint32_t)(36 + total * 4));
	put32(h + 24, RATE);
	put32(h + 28, RATE * 4);
	put32(h + 40, (uint32_t)(total * 4));
	fwrite(h, 1, 44, f);
	for (t = 0; t < total; t += RENDER_BLOCK)
	{
		int n = total - t < RENDER_BLOCK ? (int)(total - t) : RENDER_BLOCK;
		pthread_mutex_lock(&mu);
		E.song_mode = 1;
		mix(t, n, m, buf);
		E.song_mode = song_mode;
		E.measure = (int)(t / m);
		E.position = (int)(t - (int64_t)(E.measure * m));
		pthread_mutex_unlock(&mu);
		for (i = 0; i < 2 * n; i++)
		{
			float v = buf[i] > 1 ? 1 : buf[i] < -1 ? -1 : buf[i];
			int s = (int)lrintf(v * 32767);
			pcm[2 * i] = s & 0xff;
			pcm[2 * i + 1] = (s >> 8) & 0xff;
		}
		fwrite(pcm, 4, n, f);
	}
	fclose(f);
	pthread_mutex_lock(&mu);
	memset(E.level, 0, sizeof E.level);
	pthread_mutex_unlock(&mu);
}

#define FN(type, name) JNIEXPORT type JNICALL Java_org_torbemex_groovecloud_sequencer_Sequencer_##name
#define LOCKED(expr) do { pthread_mutex_lock(&mu); expr; pthread_mutex_unlock(&mu); } while (0)

FN(jint, initSoundMap)(JNIEnv *env, jobject self, jint count)
{
	LOCKED(
		int i;
		for (i = 0; i < E.nslots; i++)
			free(E.slots[i].data);
		free(E.slots);
		E.nslots = count > 0 ? count : 0;
		E.slots = calloc(E.nslots ? E.nslots : 1, sizeof(sample));
		E.map_done = 1);
	return 0;
}

FN(jint, setSample)(JNIEnv *env, jobject self, jfloatArray data, jint channels, jint slot)
{
	int len = data ? (*env)->GetArrayLength(env, data) : 0, ok = 0;
	float *copy;
	if (channels < 1 || len < channels)
		return -1;
	copy = malloc(sizeof(float) * len);
	(*env)->GetFloatArrayRegion(env, data, 0, len, copy);
	pthread_mutex_lock(&mu);
	if (slot >= 0 && slot < E.nslots)
	{
		free(E.slots[slot].data);
		E.slots[slot].data = copy;
		E.slots[slot].frames = len / channels;
		E.slots[slot].channels = channels;
		ok = 1;
	}
	pthread_mutex_unlock(&mu);
	if (!ok)
		free(copy);
	return ok ? 0 : -1;
}

FN(jint, setNewBpm)(JNIEnv *env, jobject self, jint bpm)
{
	if (bpm < 1)
		return -1;
	LOCKED(E.bpm = bpm);
	return 0;
}

FN(jint, initPlaylist)(JNIEnv *env, jobject self, jint count)
{
	LOCKED(
		int i;
		note *n;
		note *next;
		for (i = 0; i < E.npatterns; i++)
			for (n = E.notes[i]; n; n = next)
			{
				next = n->next;
				free(n);
			}
		memset(E.hash, 0, sizeof E.hash);
		free(E.notes);
		free(E.pattern_len);
		free(E.playlist);
		E.npatterns = count > 0 ? count : 0;
		E.notes = calloc(E.npatterns + 1, sizeof(note *));
		E.pattern_len = malloc((E.npatterns + 1) * sizeof(int));
		for (i = 0; i < E.npatterns; i++)
			E.pattern_len[i] = 1;
		E.playlist = calloc((size_t)E.npatterns * E.song_len + 1, 1);
		E.playlist_done = 1);
	return 0;
}

static int resize_song(int len)
{
	unsigned char *grid;
	int row, m;
	if (len < 1)
		return -1;
	grid = calloc((size_t)E.npatterns * len + 1, 1);
	for (row = 0; row < E.npatterns; row++)
		for (m = 0; m < len && m < E.song_len; m++)
			grid[row * len + m] = E.playlist[row * E.song_len + m];
	free(E.playlist);
	E.playlist = grid;
	E.song_len = len;
	return 0;
}

FN(jint, initSong)(JNIEnv *env, jobject self, jint len)
{
	int r;
	LOCKED(
		if (E.playlist)
			memset(E.playlist, 0, (size_t)E.npatterns * E.song_len);
		r = resize_song(len);
		E.song_done = r == 0);
	return r;
}

FN(jint, resizeSong)(JNIEnv *env, jobject self, jint len)
{
	int r;
	LOCKED(r = resize_song(len));
	return r;
}

static int set_cell(int row, int measure, int on)
{
	if (row < 0 || row >= E.npatterns || measure < 0 || measure >= E.song_len)
		return -1;
	E.playlist[row * E.song_len + measure] = on;
	return 0;
}

/* Called as (pattern row, measure). */
FN(jint, addPattern)(JNIEnv *env, jobject self, jint row, jint measure)
{
	int r;
	LOCKED(r = set_cell(row, measure, 1));
	return r;
}

/* Called as (pattern row, measure). */
FN(jint, removePattern)(JNIEnv *env, jobject self, jint row, jint measure)
{
	int r;
	LOCKED(r = set_cell(row, measure, 0));
	return r;
}

/* Called as (note id, pattern, chunk, beat in chunk). */
FN(jint, removeNote)(JNIEnv *env, jobject self, jint id, jint pattern, jint chunk, jint beat)
{
	int r;
	LOCKED(r = unlink_note(id, pattern, chunk, beat));
	return r;
}

FN(jint, setCurrentPattern)(JNIEnv *env, jobject self, jint pattern)
{
	LOCKED(E.current_pattern = pattern);
	return 0;
}

FN(jint, resizePattern)(JNIEnv *env, jobject self, jint pattern, jint chunks)
{
	int r = -1;
	LOCKED(
		if (pattern >= 0 && pattern < E.npatterns && chunks >= 1)
		{
			E.pattern_len[pattern] = chunks;
			r = 0;
		});
	return r;
}

FN(jint, togglePlayMode)(JNIEnv *env, jobject self, jint song)
{
	LOCKED(E.song_mode = song != 0);
	return 0;
}

static int len_of(JNIEnv *env, jarray a)
{
	return a ? (*env)->GetArrayLength(env, a) : 0;
}

FN(jint, addNotes)(JNIEnv *env, jobject self, jdoubleArray vel, jintArray active, jintArray beat, jintArray len,
		jintArray track, jintArray id, jdoubleArray attack, jdoubleArray decay, jdoubleArray sustain,
		jdoubleArray release, jdoubleArray ratio_a, jdoubleArray ratio_dr, jdoubleArray pitch, jint pattern,
		jint chunk, jint board, jfloatArray lpf, jfloatArray lpq, jfloatArray hpf, jfloatArray hpq)
{
	jarray all[] = {vel, active, beat, len, track, id, attack, decay, sustain, release, ratio_a, ratio_dr, pitch,
		lpf, lpq, hpf, hpq};
	int count = len_of(env, vel), i, added = 0;
	for (i = 1; i < (int)(sizeof all / sizeof all[0]); i++)
		if (len_of(env, all[i]) < count)
			count = len_of(env, all[i]);
	for (i = 0; i < count; i++)
	{
		note *n = calloc(1, sizeof(note)), **slot;
		(*env)->GetDoubleArrayRegion(env, vel, i, 1, &n->vel);
		(*env)->GetIntArrayRegion(env, active, i, 1, &n->active);
		(*env)->GetIntArrayRegion(env, beat, i, 1, &n->beat);
		(*env)->GetIntArrayRegion(env, len, i, 1, &n->len);
		(*env)->GetIntArrayRegion(env, track, i, 1, &n->slot);
		(*env)->GetIntArrayRegion(env, id, i, 1, &n->id);
		(*env)->GetDoubleArrayRegion(env, attack, i, 1, &n->attack);
		(*env)->GetDoubleArrayRegion(env, decay, i, 1, &n->decay);
		(*env)->GetDoubleArrayRegion(env, sustain, i, 1, &n->sustain);
		(*env)->GetDoubleArrayRegion(env, release, i, 1, &n->release);
		(*env)->GetDoubleArrayRegion(env, ratio_a, i, 1, &n->ratio_a);
		(*env)->GetDoubleArrayRegion(env, ratio_dr, i, 1, &n->ratio_dr);
		(*env)->GetDoubleArrayRegion(env, pitch, i, 1, &n->pitch);
		(*env)->GetFloatArrayRegion(env, lpf, i, 1, &n->lpf);
		(*env)->GetFloatArrayRegion(env, lpq, i, 1, &n->lpq);
		(*env)->GetFloatArrayRegion(env, hpf, i, 1, &n->hpf);
		(*env)->GetFloatArrayRegion(env, hpq, i, 1, &n->hpq);
		n->pattern = pattern;
		n->chunk = chunk;
		n->board = board;
		pthread_mutex_lock(&mu);
		if (pattern < 0 || pattern >= E.npatterns || chunk < 0 || n->beat < 0)
			free(n);
		else
		{
			unlink_note(n->id, pattern, chunk, n->beat);	/* an equal key is replaced */
			slot = find(n->id, pattern, chunk, n->beat);
			*slot = n;
			n->next = E.notes[pattern];
			if (n->next)
				n->next->prev = n;
			E.notes[pattern] = n;
			added++;
		}
		pthread_mutex_unlock(&mu);
	}
	return added;
}

FN(void, audioSequence)(JNIEnv *env, jobject self, jint format, jstring file)
{
	if (format == 1)
	{
		const char *p;
		char *path;
		if (!file)
			return;
		p = (*env)->GetStringUTFChars(env, file, NULL);
		path = strdup(p);
		(*env)->ReleaseStringUTFChars(env, file, p);
		render(path);
		free(path);
	}
	else
		play(env, self);
}

FN(void, stopSequence)(JNIEnv *env, jobject self)
{
	LOCKED(E.stop = E.playing);
}

FN(void, destroy)(JNIEnv *env, jobject self)
{
	LOCKED(
		int playing = E.playing;
		free_all();
		defaults();
		E.playing = E.stop = playing);
}

#define GET(type, name, expr) FN(type, name)(JNIEnv *env, jobject self) \
	{ type v; LOCKED(v = (expr)); return v; }
GET(jint, getPlaylistPosition, E.measure)
GET(jint, getPosition, E.position)
GET(jint, isReady, E.map_done && E.playlist_done && E.song_done)
GET(jint, getLoopLength, E.loop_len)
GET(jdouble, getSwing, E.swing)
GET(jfloat, getRevTime, E.rev_time)
GET(jfloat, getRoomsize, E.roomsize)
GET(jint, getDelayLength, E.delay_len)
GET(jdouble, getDelayFeedback, E.delay_feedback)

#define SET(name, type, field) FN(jint, name)(JNIEnv *env, jobject self, type v) \
	{ LOCKED(E.field = v); return 0; }
SET(setLoopLength, jint, loop_len)
SET(setSwing, jdouble, swing)
SET(setRevTime, jfloat, rev_time)
SET(setRoomsize, jfloat, roomsize)

FN(void, setDelayLength)(JNIEnv *env, jobject self, jint v)
{
	LOCKED(E.delay_len = v);
}

FN(void, setDelayFeedback)(JNIEnv *env, jobject self, jdouble v)
{
	LOCKED(E.delay_feedback = v);
}

FN(jdouble, getLevel)(JNIEnv *env, jobject self, jint ch)
{
	double v = 0;
	LOCKED(if (ch >= 0 && ch < CHANNELS) v = E.level[ch]);
	return v;
}

/* Per channel (0..7 boards, 8 = master) setters and getters; the setters answer -1 off range. */
#define CHANNEL(type, set, get, field) \
	FN(jint, set)(JNIEnv *env, jobject self, jint ch, type v) \
	{ int r = -1; LOCKED(if (ch >= 0 && ch < CHANNELS) { E.field[ch] = v; r = 0; }); return r; } \
	FN(type, get)(JNIEnv *env, jobject self, jint ch) \
	{ type v = 0; LOCKED(if (ch >= 0 && ch < CHANNELS) v = E.field[ch]); return v; }
CHANNEL(jdouble, setRevSend, getRevSend, rev_send)
CHANNEL(jdouble, setDelaySend, getDelaySend, delay_send)
CHANNEL(jdouble, setVolume, getVolume, volume)
CHANNEL(jdouble, setPan, getPan, pan)
CHANNEL(jdouble, setAttack, getAttack, attack)
CHANNEL(jdouble, setDecay, getDecay, decay)
CHANNEL(jdouble, setSustain, getSustain, sustain)
CHANNEL(jdouble, setRelease, getRelease, release)

/* Filter setters answer the stored value. */
#define FILTER(set, get, field) \
	FN(jfloat, set)(JNIEnv *env, jobject self, jint ch, jfloat v) \
	{ LOCKED(if (ch >= 0 && ch < CHANNELS) E.field[ch] = v); return v; } \
	FN(jfloat, get)(JNIEnv *env, jobject self, jint ch) \
	{ jfloat v = 0; LOCKED(if (ch >= 0 && ch < CHANNELS) v = E.field[ch]); return v; }
FILTER(setLPFilterFreq, getLPFilterFreq, lpf)
FILTER(setHPFilterFreq, getHPFilterFreq, hpf)
FILTER(setLPFilterRes, getLPFilterRes, lpq)
FILTER(setHPFilterRes, getHPFilterRes, hpq)

/* Read-only door for the tests into the state above (src/test/java: sequencer/EngineState). */
#define PROBE(type, name) JNIEXPORT type JNICALL Java_org_torbemex_groovecloud_sequencer_EngineState_##name

PROBE(jfloatArray, sample)(JNIEnv *env, jclass c, jint slot)
{
	jfloatArray a = NULL;
	pthread_mutex_lock(&mu);
	if (slot >= 0 && slot < E.nslots && E.slots[slot].data)
	{
		int n = E.slots[slot].frames * E.slots[slot].channels;
		if ((a = (*env)->NewFloatArray(env, n)))
			(*env)->SetFloatArrayRegion(env, a, 0, n, E.slots[slot].data);
	}
	pthread_mutex_unlock(&mu);
	return a;
}

PROBE(jint, cell)(JNIEnv *env, jclass c, jint row, jint measure)
{
	int v = -1;
	LOCKED(if (row >= 0 && row < E.npatterns && measure >= 0 && measure < E.song_len) v = E.playlist[row * E.song_len + measure]);
	return v;
}

PROBE(jint, songLength)(JNIEnv *env, jclass c)
{
	int v;
	LOCKED(v = E.song_len);
	return v;
}

PROBE(jint, chunks)(JNIEnv *env, jclass c, jint pattern)
{
	int v = -1;
	LOCKED(if (pattern >= 0 && pattern < E.npatterns) v = E.pattern_len[pattern]);
	return v;
}

PROBE(jint, currentPattern)(JNIEnv *env, jclass c)
{
	int v;
	LOCKED(v = E.current_pattern);
	return v;
}

PROBE(jint, hasNote)(JNIEnv *env, jclass c, jint id, jint pattern, jint chunk, jint beat)
{
	int v;
	LOCKED(v = *find(id, pattern, chunk, beat) != NULL);
	return v;
}

PROBE(jdouble, pitch)(JNIEnv *env, jclass c, jint id, jint pattern, jint chunk, jint beat)
{
	double v = 0;
	LOCKED(note *n = *find(id, pattern, chunk, beat); if (n) v = n->pitch);
	return v;
}

package mylib.synth;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ralvora.ui2.FileUtil;

import java.io.InputStream;

/**
 * Synthesises the sound of all 88 notes from the sample (8 samples, one for every 11 notes)
 * Uses non-interpolated sample scanning.
 */
public final class SynthAudio implements Runnable {

	/**
	 * One array per group of 11 keys; filled by SampleLoader, read by the audio thread once ready
	 * is set.
	 */
	public static float samples[][] = new float[8][];
	public static int sampleCounts[] = new int[8];
	
	private Voice voices[];
	public boolean damped;

	// Overall volume, between 0 and 1.
	static final double VOLUME = 0.35;

	// Amount the volume drops each frame while the key is released.
	static final double DECAY_UNDAMPED = 0.00005;
	static final double DECAY_DAMPED = 0.000001;
	
	private int bufferLength;	// buffer length in samples
	private short buffer[];		// the short array that is actually written to the audio track

	private AudioTrack track;
	private Thread thread;
	volatile boolean ready = false;		// false until fully loaded
	
	private long lastRenderNanos = 0;	// when the last audio block was rendered.

	public SynthAudio() {
		int bufferSize = AudioTrack.getMinBufferSize(
				44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns bytes; 16-bit mono means two bytes per sample.
		bufferLength = bufferSize / 2;
		buffer = new short[bufferLength];

		// Voices must exist before the track starts, since the audio thread may call renderBlock
		// at once.
		startLoading(FileUtil.openSoundRaw());
		
		track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize, AudioTrack.MODE_STREAM);
		track.play();
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public final void run() {
		// Never exits; track.write blocks in stream mode, which paces rendering to playback.
		while (true) {
			renderBlock(buffer);
			track.write(buffer, 0, buffer.length);
		}
	}

	// Creates the voices and starts loading the samples in the background.
	private void startLoading(InputStream sound) {
		this.voices = new Voice[88];
		for (int i = 0; i < 88; i++)
			this.voices[i] = new Voice(i, this.bufferLength);
		new SampleLoader(this, sound).start();
	}

	// Called by audio thread. Renders a block of audio into the given array.
	private synchronized void renderBlock(short outputBuffer[]) {
		// Until loading finishes the buffer keeps its last contents, which are written again.
		if (!this.ready)
			return;
		this.lastRenderNanos = System.nanoTime();
		// Voices add into the buffer, so it must start at zero each block.
		for (int i = 0; i < bufferLength; i++) // clear buffer of previous noise
			outputBuffer[i] = 0;
		for (int i = 0; i < 88; i++) // render each voice into the buffer
			this.voices[i].mixInto(outputBuffer, damped);
	}

}

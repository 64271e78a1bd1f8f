/*
 * Background thread that fills the shared sample tables of SynthAudio from a stream, then sets the
 * synth ready so its render loop stops skipping blocks.
 */
package mylib.synth;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SampleLoader extends Thread {
	final SynthAudio synth;
	private final InputStream stream;

	SampleLoader(SynthAudio synth, InputStream inputStream) {
		this.synth = synth;
		this.stream = inputStream;
	}

	@Override
	public final void run() {
		try (DataInputStream in = new DataInputStream(this.stream)) {
			// Reads eight records, each an int count followed by that many floats.
			for (int i = 0; i < 8; i++) {
				int numSamples = in.readInt();
				SynthAudio.sampleCounts[i] = numSamples;
				SynthAudio.samples[i] = new float[numSamples];
				for (int s = 0; s < numSamples; s++)
					SynthAudio.samples[i][s] = in.readFloat();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// These run after the try block, whether reading finished or threw.
		this.synth.damped = false;
		this.synth.ready = true;
	}
}

package mylib.synth;

import java.util.Vector;

/**
 * Represents 'voices' generate sound by scanning the entire audio sample.
 */
public final class Voice {
	private Vector<NoteEvent> events;
	private int keyIndex;
	private float amplitude;
	private float increment;
	private float position;
	private boolean sounding;
	private int bufferLength;

	public Voice(int id, int bufferLength) {
		this.events = new Vector<NoteEvent>();
		this.bufferLength = bufferLength;
		this.keyIndex = id;
		this.sounding = false;
		// increment determines how many samples to advance each frame
		// to achieve the proper frequency output for the key pressed.
		this.increment = (float) Math.pow(1.05946309, (keyIndex < 77 ? 0 : 10)
				+ (keyIndex % 11 - 10));
	}

	public final void mixInto(short outputBuffer[], boolean damped) {
		// Nothing to mix: the voice is silent with no pending events.
		if (this.amplitude <= 0 && events.size() == 0)
			return;
		int eventIndex = 0, n, i;
		int eventCount = this.events.size();
		for (i = 0; i < this.bufferLength; i++) {
			// Events are applied in list order at their frame; all events sharing one frame take
			// effect together.
			while (eventCount > eventIndex) {
				if (this.events.get(eventIndex).frame == i) {
					float level = this.events.get(eventIndex).level;
					// A negative level means release; otherwise the note restarts from the sample
					// start at that level.
					if (level < 0)
						this.sounding = false;
					else {
						this.sounding = true;
						this.position = 0;
						this.amplitude = level;
					}
					eventIndex++;
				} else
					break;
			}
			// update envelope (volume).
			// this performs the quieting of the audio that has not been struck
			// recently (caused when the key is let go)
			if (!this.sounding) // if the key is released, begin volume decay
				this.amplitude -= damped ? SynthAudio.DECAY_DAMPED
						: SynthAudio.DECAY_UNDAMPED;

			if (this.amplitude > 0) {
				// calculate sample position using nearest-neighbour
				n = (int) (this.position + 0.5);
				// add volume-adjusted amplitude all sounding voices, the sum held within the
				// short range so that loud chords clip instead of wrapping around
				outputBuffer[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE,
						outputBuffer[i] + (int) (SynthAudio.samples[this.keyIndex / 11][n]
						* this.amplitude * Short.MAX_VALUE * SynthAudio.VOLUME)));
			} else if (eventIndex >= eventCount) { // voice is silent and no events
													// remain, stop playing
				this.events.clear();
				return;
			}
			// update sample position
			this.position += this.increment; // advances to the next sample for
												// the next iteration
			// if the position goes beyond (or equal to) the number of samples
			// playing, silence the voice
			if (this.position >= (SynthAudio.sampleCounts[this.keyIndex / 11] - 1)) {
				this.sounding = false;
				this.amplitude = 0f;
			}
		}
		// Events are consumed once per block; frames beyond bufferLength are dropped.
		this.events.clear();
	}
}

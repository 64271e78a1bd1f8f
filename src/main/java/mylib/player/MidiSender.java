/*
 * Sends notes, control changes and sustain to an external MIDI output device. Each public send
 * first calls allNotesOff, which re-reads the device from the main activity into the static
 * midiOutput field. It then sends a pair of program changes. Finally it sends system-exclusive
 * messages chosen by VelocityManager's model: model 1 patches one of three fixed 8-byte arrays,
 * while model 2 sends a series of 8-byte commands.
 */
package mylib.player;

import com.ralvora.application.TanApplication;

import jp.selronia.driver.midi.a.MidiOutputDevice;

import org.apache.http.util.ByteArrayBuffer;

final class MidiSender
{
	/**
	 * Shared by every instance and overwritten on each refresh, so all instances see the device
	 * the main activity reported last.
	 */
	static MidiOutputDevice midiOutput;
		
	private VelocityManager settings;
	
	/**
	 * Selectors for sendMode; each mode sends two of the setup commands 70, 71 and 79, leaving out
	 * the one its caller then sends with its own values.
	 */
	private static int modeOne = 1;
	private static int modeTwo = 2;
	private static int modeThree = 3;
	
	/**
	 * The model-1 arrays are reused across calls: bytes 5 and 6 are overwritten per message, and
	 * secondMessage byte 3 keeps the last pedal mode until the next control change.
	 */
	byte[] setupMessage = { (byte) 0xF0, (byte) 0x06, (byte) 0x2E, 0, 0, 0, 0,
			(byte) 0xF7 };

	byte[] firstMessage = { (byte) 0xF0, (byte) 0x06, (byte) 0x2E, 0, 1, 0, 0,
			(byte) 0xF7 };

	byte[] secondMessage = { (byte) 0xF0, (byte) 0x06, (byte) 0x2E, 0, 2, 0, 0,
			(byte) 0xF7 };
	public byte sysexEnd = (byte) 0xF7;

	/**
	 * Model-2 template: byte 4 is the command and bytes 5 and 6 its values; sendCommand patches it
	 * in place, so the last bytes sent stay in it.
	 */
	byte[] commandTemplate = new byte[] { (byte) 0xF0, (byte) 'M', (byte) 'L',
			(byte) 'L', 0, 0, 0, sysexEnd };

	public byte[] payload;

	public byte[] header = new byte[] { (byte) 0xf0, (byte) 'M', (byte) 'L',
			(byte) 'N' };

	ByteArrayBuffer buffer;

	MidiSender()
	{
		payload = new byte[0];
		buffer = new ByteArrayBuffer(8);
		
		if (TanApplication.mainActivity != null)
			midiOutput = TanApplication.mainActivity.getMidiOutputDevice();

		settings = VelocityManager.getInstance();
	}

	public final void sendNote(byte note, byte velocity)
	{
		// Re-fetched in case the constructor got null.
		if (settings == null)
			settings = VelocityManager.getInstance();

		// Silences whatever was playing before the new note goes out.
		allNotesOff();

		// The note and velocity go out as program changes before the device check, and for every
		// model, not just 1 and 2.
		sendNoteControl(note, velocity);
		if (midiOutput == null)
			return;
		
		switch (settings.model)
		{
		case 1:
			allNotesOff();

			// For note 60 and velocity 100 the sent message is F0 06 2E 00 01 3C 64 F7.
			firstMessage[5] = note;
			firstMessage[6] = velocity;

			midiOutput.sendMidiSystemExclusive(firstMessage);
			break;

		case 2:
			// Model 2 builds fresh arrays instead of touching commandTemplate, sending commands
			// 70, 71 with resizeDivide, 79 and finally 78 carrying the note and velocity.
			byte setupSustain[] = new byte[] { (byte) 0xf0, (byte) 'M',
					(byte) 'L', (byte) 'L', 70, 0, 0, (byte) 0xF7 };

			byte setupVolume[] = new byte[] { (byte) 0xf0, (byte) 'M',
					(byte) 'L', (byte) 'L', 71,
					(byte) VelocityManager.resizeDivide, 0, (byte) 0xF7 };

			byte setMidiMode[] = new byte[] { (byte) 0xf0, (byte) 'M',
					(byte) 'L', (byte) 'L', 79, 1, 0, (byte) 0xF7 };

			byte playNote[] = new byte[] { (byte) 0xf0, (byte) 'M', (byte) 'L',
					(byte) 'L', 78, note, velocity, (byte) 0xF7 };

			// Send MIDI commands as separate sysex commands
			midiOutput.sendMidiSystemExclusive(setupSustain);
			midiOutput.sendMidiSystemExclusive(setupVolume);
			midiOutput.sendMidiSystemExclusive(setMidiMode);
			midiOutput.sendMidiSystemExclusive(playNote);
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes the MIDI output and sends the all-notes-off messages to it.
	 */
	public static void allNotesOff()
	{
		refreshMidiOutput();

		if (midiOutput != null)
		{
			 midiOutput.sendMidiControlChange(0xe, 0x78, 0);
			 midiOutput.sendMidiControlChange(0xf, 0x78, 0);
		}
	}

	public final void sendControlChange(byte control, byte value, byte pedalMode)
	{
		allNotesOff();

		sendNoteControl(control, value);
		if (midiOutput == null)
			return;

		switch (settings.model)
		{
		case 1:
			// For control 64, value 127 and pedal mode 1 this sends F0 06 2E 01 02 40 7F F7.
			secondMessage[3] = pedalMode;
			secondMessage[5] = control;
			secondMessage[6] = value;
			midiOutput.sendMidiSystemExclusive(secondMessage);
			break;

		case 2:
			// Mode three sends commands 70 and 79; command 71 follows with value2 1 rather than
			// sendLevel's 0.
			sendMode(modeThree);
			sendCommand(71, VelocityManager.resizeDivide, 1);

			// Control and value travel as separate commands 72 and 73.
			sendCommand(72, control, 0);

			sendCommand(73, value, 0);

			break;
		}
	}

	public final void sendSustain(byte sustain)
	{
		allNotesOff();

		// Called only to refresh the static field; the returned device is ignored.
		getMidiOutput();
		if (midiOutput != null)
		{
			// Unlike sendNote, the same sustain byte goes in both program changes.
			midiOutput.sendMidiProgramChange(0xce, sustain);
			midiOutput.sendMidiProgramChange(0xcf, sustain);
		}
		else
			return;
		
		switch (settings.model)
		{
		case 1:
			setupMessage[5] = sustain;
			midiOutput.sendMidiSystemExclusive(setupMessage);
			break;

		case 2:
			// Mode one sends 71 and 79; command 70 then carries the sustain byte with value2 1.
			sendMode(modeOne);
			sendCommand(70, sustain, 1);
			break;
		}
	}

	/**
	 * Any mode value other than the three constants sends nothing.
	 */
	private void sendMode(int mode)
	{
		if (mode == modeOne)
		{
			sendLevel();
			sendSecondary();
		}
		else if (mode == modeTwo)
		{
			sendPrimary();
			sendLevel();

		}

		else if (mode == modeThree)
		{
			sendPrimary();
			sendSecondary();
		}
	}

	private void sendLevel()
	{
		sendCommand(71, VelocityManager.resizeDivide, 0);
	}

	private void sendPrimary()
	{
		sendCommand(70, 0, 0);
	}

	private void sendSecondary()
	{
		sendCommand(79, 0, 0);
	}

	/**
	 * Fills the command template; a value of -1 keeps the previous byte.
	 */
	private void sendCommand(int command, int value1, int value2)
	{
		// Each argument is cast to byte, keeping only its low 8 bits, so 200 is sent as 0xC8.
		if (command != -1)
			commandTemplate[4] = (byte) command;

		if (value1 != -1)
			commandTemplate[5] = (byte) value1;

		if (value2 != -1)
			commandTemplate[6] = (byte) value2;

		// Needs a non-null midiOutput; every caller in this class checks it beforehand.
		midiOutput.sendMidiSystemExclusive(commandTemplate);
	}

	/**
	 * Sends the two values to the MIDI output, if there is one.
	 */
	private static void sendNoteControl(byte notePressure, byte value)
	{
		getMidiOutput();
		if (midiOutput != null)
		{
			midiOutput.sendMidiProgramChange(0xce, notePressure);
			midiOutput.sendMidiProgramChange(0xcf, value);
		}
	}

	/**
	 * Updates member variable midiOutput
	 */
	public static void refreshMidiOutput()
	{
		midiOutput = TanApplication.mainActivity.getMidiOutputDevice();
	}

	/**
	 * Refreshes the MIDI output
	 * 
	 * @return the MIDI output, or null
	 */
	public static MidiOutputDevice getMidiOutput()
	{
		refreshMidiOutput();
		return midiOutput;
	}
}

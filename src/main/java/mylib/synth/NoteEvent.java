/*
 * Pairs a key level with the block frame where it takes effect.
 */
package mylib.synth;

public final class NoteEvent
{
	float level;
	public int frame;
}

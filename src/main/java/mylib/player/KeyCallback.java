/*
 * Hooks a sound uses to go active, inactive, or record streams.
 */
package mylib.player;

public interface KeyCallback
{
	boolean activate(SoundClip sound);

	void deactivate(SoundClip sound);

	void store(SoundClip sound, int streamID);
}

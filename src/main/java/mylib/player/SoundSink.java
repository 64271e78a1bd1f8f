/*
 * Marker interface with no methods; SoundManager only holds a reference.
 */
package mylib.player;

public interface SoundSink
{
}

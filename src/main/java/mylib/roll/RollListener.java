/*
 * Receives RollPlayer's playback callbacks for sounds, key presses, note highlights and reaching
 * the end.
 */
package mylib.roll;

public abstract interface RollListener {
   void onSoundStart(int key, int track);

   void onSoundStop(int key, int track);

   void onHighlight(Note note, int tick);

   void onKeyDownVelocity(int key, int track, int velocity);

   void onKeyDown(int key, int track);

   void onPageEnd();
}

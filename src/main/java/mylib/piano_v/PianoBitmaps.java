/*
 * Holds the normal, pressed and four-color marked bitmaps that piano keys share.
 */
package mylib.piano_v;

import android.graphics.Bitmap;

public final class PianoBitmaps {
	public Bitmap normal, pressed;
	public Bitmap[] pressedMarks = new Bitmap[4];
	public Bitmap[] marks = new Bitmap[4];
}

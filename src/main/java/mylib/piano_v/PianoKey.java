/*
 * Piano key view that picks its image from a shared PianoBitmaps set by its pressed and
 * highlighted flags and its color.
 */
package mylib.piano_v;

import android.content.Context;
import android.widget.ImageView;

public final class PianoKey extends ImageView {
	public boolean highlighted = false;
	public boolean isPressed = false;	
	public int color = 0xFFFFFFFF;

	public PianoKey(Context context) {
		super(context);
	}

	/**
	 * Only three exact color values map to a mark image. Any other color shows the normal bitmap,
	 * even when the key is pressed, and bitmaps must be set before the first call.
	 */
	public final void refreshImage() {
		int colorIndex = -1;
		if (color == -11697153) {
			colorIndex = 0;
		} else if (color == -32734) {
			colorIndex = 1;
		} else if (color == -13520120) {
			colorIndex = 2;
		}
		
		if (isPressed && colorIndex >= 0)
			setImageBitmap(bitmaps.pressedMarks[colorIndex]);
		else if (highlighted && colorIndex >= 0)
			setImageBitmap(bitmaps.marks[colorIndex]);
		else
			setImageBitmap(bitmaps.normal);
	}

	public PianoBitmaps bitmaps;
}

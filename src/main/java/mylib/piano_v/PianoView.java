/*
 * Draws an 88-key keyboard as PianoKey children and turns touches on them into noteOn and noteOff
 * calls on PlaybackController. Key ids 0 to 87 index keys and keyActive. The two id tables place
 * the white and black keys, scaled by the factor heightForWidth sets. Callers change key state
 * with pressKey, releaseKey, markKey and clearMarks, then call updateKeys so each key reloads its
 * image.
 */
package mylib.piano_v;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvora.R;
import com.ralvora.config.DisplayConfig;
import com.ralvora.ui2.FileUtil;
import com.ralvora.ui2.TouchFeedback;

import app.playback.PlaybackController;

public class PianoView extends ViewGroup {

	/**
	 * Ids of the 52 white keys in ascending order, where a key's position in this table is its
	 * white slot counted from the left.
	 */
	private static int[] whiteKeyIds = { 0,
		2, 3, 5, 7, 8, 10, 12,
		14, 15, 17, 19, 20, 22, 24,
		26, 27, 29, 31, 32, 34, 36,
		38, 39, 41, 43, 44, 46, 48,
		50, 51, 53, 55, 56, 58, 60,
		62, 63, 65, 67, 68, 70, 72,
		74, 75, 77, 79, 80, 82, 84,
		86, 87 };

	/**
	 * Ids of the 36 black keys; for entry j, the id minus j counts the white keys below it, which
	 * onLayout uses to place it.
	 */
	private static int[] blackKeyIds = { 
		1, 4, 6, 9, 11,
		13, 16, 18, 21, 23,
		25, 28, 30, 33, 35,
		37, 40, 42, 45, 47,
		49, 52, 54, 57, 59,
		61, 64, 66, 69, 71,
		73, 76, 78, 81, 83,
		85 };

	/**
	 * Static, so every PianoView shares one bitmap set, and each new view reloads it in init.
	 */
	public static PianoBitmaps whiteKeys = new PianoBitmaps();
	public static PianoBitmaps blackKeys = new PianoBitmaps();

	public PianoView(Context context) {
		super(context);
		init(context);
	}

	public PianoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PianoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		for (int i = 0; i < 88; ++i)
			keyActive[i] = 0;

		setBackgroundColor(0xff000000);

		whiteKeys.normal = BitmapFactory.decodeStream(FileUtil
				.openAssetStream("pianos/white.PNG"));
		whiteKeys.pressed = BitmapFactory.decodeStream(FileUtil
				.openAssetStream("pianos/white.down.PNG"));
		blackKeys.normal = BitmapFactory.decodeStream(FileUtil
				.openAssetStream("pianos/black.PNG"));
		blackKeys.pressed = BitmapFactory.decodeStream(FileUtil
				.openAssetStream("pianos/black.down.PNG"));
		
		for (int i = 0; i < 4; ++i) {
			whiteKeys.marks[i] = BitmapFactory.decodeStream(FileUtil
					.openAssetStream("pianos/white.mark." + (i + 1) + ".PNG"));
			whiteKeys.pressedMarks[i] = BitmapFactory.decodeStream(FileUtil
					.openAssetStream("pianos/white.down." + (i + 1) + ".PNG"));
			blackKeys.marks[i] = BitmapFactory.decodeStream(FileUtil
					.openAssetStream("pianos/black.mark." + (i + 1) + ".PNG"));
			blackKeys.pressedMarks[i] = BitmapFactory.decodeStream(FileUtil
					.openAssetStream("pianos/black.down." + (i + 1) + ".PNG"));			
		}

		// Keys must exist before releaseAll and updateKeys run, because both walk all 88 entries
		// of keys.
		createKeys(context);
		releaseAll();
		updateKeys();
		setBackgroundResource(R.drawable.background);
	}

	private void createKeys(Context context) {
		// White keys are added first, so child indices 0 to 51 are white and 52 to 87 are black;
		// black keys then draw over the white keys they overlap.
		for (int i = 0; i < 52; ++i) {
			PianoKey pk = new PianoKey(context);
			pk.bitmaps = whiteKeys;
			addView(pk);
			keys[whiteKeyIds[i]] = pk;
			keys[whiteKeyIds[i]].setId(whiteKeyIds[i]);
		}
		for (int i = 0; i < 36; ++i) {
			PianoKey pk = new PianoKey(context);
			pk.bitmaps = blackKeys;
			addView(pk);
			keys[blackKeyIds[i]] = pk;
			keys[blackKeyIds[i]].setId(blackKeyIds[i]);
		}
	}

	/**
	 * The state setters only change flags, so the screen changes only after this runs.
	 */
	public final void updateKeys() {
		for (int i = 0; i < 88; ++i)
			keys[i].refreshImage();		
	}

	/**
	 * Keys outside 0..87 are ignored. The hint marks in keyActive depend on hand and finger,
	 * but the pressed flag is always set.
	 */
	public final void pressKey(int k, int finger) {
		if (k >= 0 && k < 88) {
			if (DisplayConfig.getInstance().showHints) {
				// modes 1 and 2 only mark keys with the matching finger value, mode 3 marks every key
				if (DisplayConfig.getInstance().hand == 1) {
					if (finger == 1)
						keyActive[k] = 1;
				} else if (DisplayConfig.getInstance().hand == 2) {
					if (finger == 0)
						keyActive[k] = 1;
				} else if (DisplayConfig.getInstance().hand == 3) {
					keyActive[k] = 1;
				}
			}
			keys[k].isPressed = true;
		}
	}

	public final void releaseKey(int k) {
		if (k >= 0 && k < 88) {
			keyActive[k] = 0;
			keys[k].isPressed = false;
		}
	}

	/**
	 * Clears pressed flags and hint values but leaves highlight marks, which clearMarks clears
	 * separately.
	 */
	public final void releaseAll() {
		for (int k = 0; k < 88; ++k) {
			keyActive[k] = 0;
			keys[k].isPressed = false;
		}
	}

	public final void clearMarks() {
		for (int i = 0; i < 88; ++i)
			keys[i].highlighted = false;			
	}

	/**
	 * The mark shows only when color equals one of the values PianoKey.refreshImage recognizes.
	 */
	public final void markKey(int k, int color) {
		if (k >= 0 && k < 88) {
			keys[k].highlighted = true;
			keys[k].color = color;		
		}
	}

	/**
	 * Id of the key held by the current touch, or -1 when no key is held.
	 */
	int pressedKey = -1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX(), y = event.getY();
			for (int i = 0; i < 88; ++i) {
				// Black keys are tested first, so a touch where a black key overlaps a white one
				// plays the black key.
				int k = i < 36 ? blackKeyIds[i] : whiteKeyIds[i - 36];
				PianoKey pk = keys[k];
				float l = pk.getLeft(), r = pk.getRight(), t = pk.getTop(), b = pk.getBottom();
				// Bounds are strict, so a touch exactly on an edge or outside every key matches
				// nothing, and the held key keeps sounding.
				if (x > l && x < r && y > t && y < b) {
					// On a slide, the held key is released before the new one sounds. While the
					// touch stays on the same key, that key stays held.
					if (pressedKey != -1 && pressedKey != k) {
						TouchFeedback.release(keys[pressedKey]);
						PlaybackController.getInstance().noteOff(pressedKey);
					}
					if (pressedKey != k) {
						pressedKey = k;
						TouchFeedback.press(keys[pressedKey]);
						PlaybackController.getInstance().noteOn(pressedKey);
					}
					return true;
				}			
			}			
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (pressedKey != -1) {
				TouchFeedback.release(keys[pressedKey]);
				PlaybackController.getInstance().noteOff(pressedKey);
				pressedKey = -1;				
			}
		}
		return true;
	}

	public int[] keyActive = new int[88];

	private PianoKey[] keys = new PianoKey[88];
	private double scale = 1;

	/**
	 * Also sets the scale that onLayout uses. With width 1216, scale is 1.0 and the return
	 * value is 112; with 20, scale is 0 and it returns 10.
	 */
	public final int heightForWidth(int width) {
		scale = (width - 20) / 1196.0;
		return (int) (102 * scale) + 10;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child indices follow the createKeys order, so the first 52 children are white and the
		// rest are black.
		for (int i = 52; i < 88; ++i) {
			View pk = getChildAt(i);
			pk.setVisibility(View.VISIBLE);
			pk.measure(r - l, b - t);
		}
		for (int i = 0; i < 52; ++i) {
			View pk = getChildAt(i);
			pk.setVisibility(View.VISIBLE);
			pk.measure(r - l, b - t);
		}

		for (int i = 0; i < 88; ++i) {
			View pk = getChildAt(i);			
			int w = pk.getMeasuredWidth();
			int h = pk.getMeasuredHeight();
			int keyLeft = 0;
			// Example: black child 53 has id 4 and table index 1, so keyLeft is (4 - 1) * 23 - 7 =
			// 62, which is seven pixels left of the fourth white key at 69.
			if (i >= 52)
				keyLeft = (blackKeyIds[i - 52] - (i - 52)) * 23 - 7;
			else
				keyLeft = i * 23;
			// Unscaled positions are multiplied by scale and shifted by a 10 pixel left and 5
			// pixel top offset. These fit within the 20 pixels of width and 10 of height that
			// heightForWidth reserves.
			pk.layout((int) (keyLeft * scale + 10),
					5,
					(int) ((keyLeft + w) * scale + 10),
					(int) (h * scale + 5));
		}
	}
}

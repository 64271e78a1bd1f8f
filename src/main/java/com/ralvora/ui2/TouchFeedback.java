package com.ralvora.ui2;

import android.view.View;

/**
 * Dims a touched view (a button or a piano key) while it is held.
 */
public final class TouchFeedback {

	public static void press(View v) {
		// release must follow, or the view stays at 60% opacity.
		v.setAlpha(0.6f);
	}

	public static void release(View v) {
		v.setAlpha(1.0f);
	}
}

package mylib.sheet_v;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.playback.PlaybackController;
import mylib.roll.Note;
import mylib.roll.RollPlayer;

/**
 * Overlay over the whole page grid: the highlighted notes of each track in the track colour, and
 * the A and B marks of the loop.
 */
public final class PageDrawView extends View {
	private PageGrid grid;

	public PageDrawView(PageGrid grid, Context context) {
		super(context);
		this.grid = grid;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		PlaybackController controller = PlaybackController.getInstance();
		// Nothing is drawn until a controller exists with track colours.
		if (controller == null || controller.model.trackEnabled == null)
			return;
		RollPlayer model = controller.model;
		// Set before drawing, since the grid draws onto the canvas it holds.
		grid.canvas = canvas;
		// Stops at the shorter of the slots and the colour array.
		for (int i = 0; i < grid.slots.length && i < model.trackEnabled.length; i++) {
			// A track switched off has colour 0 and shows no highlight.
			if (model.trackEnabled[i] == 0)
				continue;
			// Keeps the RGB and sets alpha 0x60, about 38% opaque; e.g. 0xFF3366CC becomes
			// 0x603366CC.
			grid.paint.setColor(model.trackEnabled[i] & 0x00FFFFFF | 0x60000000);
			for (Note note : grid.slots[i].notes)
				grid.drawRowRoundRect(note.left, note.top, note.right, note.bottom, note.page);
		}
		grid.paint.setColor(0xFFFF0000);
		// A negative position means that loop mark is unset.
		if (model.clipLeft >= 0)
			grid.drawRowText("A", model.clipLeft, model.clipTop, model.startPage);
		if (model.clipRight >= 0)
			grid.drawRowText("B", model.clipRight, model.clipBottom, model.endPage);
	}
}

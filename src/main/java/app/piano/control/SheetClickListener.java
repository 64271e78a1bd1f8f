/*
 * Any click starts SheetActivity with an explicit intent from the owning PianoPlayerView's
 * context.
 */
package app.piano.control;

import android.content.Intent;
import android.view.View;

import com.ralvora.activity.SheetActivity;

final class SheetClickListener implements View.OnClickListener
{
	final PianoPlayerView panel;

	SheetClickListener(PianoPlayerView panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(panel.context, SheetActivity.class);
		panel.context.startActivity(intent);
	}
}

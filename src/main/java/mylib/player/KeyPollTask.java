package mylib.player;

import java.util.Set;
import java.util.TimerTask;

/**
 * Periodically fades out the active sounds and deactivates
 * them once they have stopped.
 */
final class KeyPollTask extends TimerTask
{
	final SoundManager manager;
	
	private Set<SoundClip> keys;
	
	KeyPollTask(SoundManager soundManager)
	{
		this.manager = soundManager;
		// A live view of the keys, so clips added later by the loader are also polled.
		keys = manager.pressed.keySet();
	}

	@Override
	public final void run()
	{
		for (SoundClip key : keys)
		{
			// Only keys flagged active are faded; a stopped one is then cleared so it is not
			// polled again.
			if (manager.pressed.get(key))
			{
				if (!key.isStopped())
				{
					key.fadeOut(SoundManager.handler);
				}
				else
				{
					SoundManager.handler.deactivate(key);
				}
			}
		}
	}
}

package mylib.player;

/**
 * Tracks the active keys and records the playing streams.
 */
final class PlaybackHandler implements KeyCallback
{
	final SoundManager manager;
	
	PlaybackHandler(SoundManager soundManager)
	{
		this.manager = soundManager;
	}
	/**
	 * Mark key as active.
	 */
	@Override
	public final boolean activate(SoundClip sound)
	{
		// Both branches set the flag to true; the check only chooses between replace and put.
		if (manager.pressed.containsKey(sound))
		{
			manager.pressed.replace(sound, true);
		}
		else
		{
			manager.pressed.put(sound, true);
		}
		
		return true;
	}

	/**
	 * Mark a key as not active
	 * 
	 * @param sound
	 */
	@Override
	public final void deactivate(SoundClip sound)
	{
		// Clips not yet in the map are ignored rather than added as inactive.
		if (manager.pressed.containsKey(sound))
		{
			manager.pressed.replace(sound, false);
		}
	}

	/**
	 * Record a sound in the cache
	 */
	@Override
	public final void store(SoundClip sound, int streamID)
	{
		SoundManager.cache.put(sound, streamID);
	}
}

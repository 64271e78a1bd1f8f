/*
 * Keeps sounds with their stream IDs in access order; past eight entries it stops the least
 * recently used stream and evicts it.
 */
package mylib.player;

import java.util.LinkedHashMap;
import java.util.Map;

final class SoundCache extends LinkedHashMap<SoundClip, Integer>
{
	SoundCache()
	{
		super(4, .75f, true);
	}

	@Override
	protected final boolean removeEldestEntry(
			Map.Entry<SoundClip, Integer> eldest)
	{
		if (size() > 8)
		{
			if (eldest.getValue() != null)
			{
				eldest.getKey().stopDelayed(eldest.getValue());
			}
			
			SoundManager.cache.remove(eldest.getKey());
			return true;
		}
		
		return false;
	}
}

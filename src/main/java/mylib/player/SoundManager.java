package mylib.player;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sounds manager and player.
 */
public class SoundManager
{
	/**
	 * Static, so the mute state applies to every play and release regardless of instance.
	 */
	private static boolean muted;
	
	/**
	 * Shared access-ordered cache of playing streams, holding at most 8 clips.
	 */
	public final static HashMap<SoundClip, Integer> cache = new SoundCache();

	/** point to the SoundManager current instance or null */
	private static SoundManager instance = null;
	
	private SoundSink sink;

	protected boolean ready;

	private Timer timer;

	static SoundPool soundPool = null;

	LinkedHashMap<Integer, SoundClip> soundsByKey = null;

	boolean running = true;

	static KeyCallback handler;

	ConcurrentHashMap<SoundClip, Boolean> pressed = new ConcurrentHashMap<SoundClip, Boolean>();
	
	/**
	 * While true and an external keyboard is connected, play() produces no sound.
	 */
	public boolean sustained = true;

	private SoundManager()
	{
		soundsByKey = new LinkedHashMap<Integer, SoundClip>();
		handler = new PlaybackHandler(this);
		
		timer = new Timer();
		// Polls pressed keys every 20 ms, starting after 10 ms, for the lifetime of the instance.
		timer.schedule(new KeyPollTask(SoundManager.this), 10, 20);
	}

	/**
	 * get current instance of soundmanager
	 * 
	 * @return the instance of SoundManager
	 */
	public static SoundManager getInstance()
	{
		// Double-checked creation; the pool is made only once, together with the first instance.
		if (instance == null)
			synchronized (SoundManager.class)
			{
				if (instance == null)
				{
					instance = new SoundManager();
					// At most 10 streams play at once.
					soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,
							0);
				}
			}
			
		return instance;
	}
	
	public static void setMuted(boolean muteState)
	{
		muted = muteState;
	}

	/**
	 * Loads the clips on a background thread; play() stays silent until loading sets ready.
	 */
	public final SoundManager start2()
	{
		new KeyLoader(this).start();
		return this;
	}

	/**
	 * Play the sound of a key
	 * 
	 * @param note
	 * @param velocity
	 */
	public final void play(int note, float velocity)
	{
		if (!this.ready)
		{
			if (sink != null)
			{
			}
		}
		else
		{
			VelocityManager settings = VelocityManager.getInstance();
			
			// If (keys are not external
			// or sustain is off)
			// and the key is in range
			if (!settings.connected || !sustained)
			{
				// Outside 21..108 no clip exists, so the lookup would return null.
				if (note >= 21 && note <= 108)
				{
					soundsByKey.get(note).play(velocity,
							muted, handler);
				}
			}
		}
	}

	/**
	 * call when an key is up
	 * 
	 * @param id
	 */
	public final void release(int id)
	{
		if (id >= 21 && id <= 108)
		{
			if (soundsByKey != null && soundsByKey.get(id) != null)
			{
				soundsByKey.get(id).release(muted, handler);
			}
		}
	}
	
	public final void releaseAll()
	{
		// Iterates every loaded clip; call only after loading has begun, since the map is filled
		// by the loader thread.
		for (Integer noteId : soundsByKey.keySet())
		{
			soundsByKey.get(noteId).release(muted, handler);
		}
	}
}

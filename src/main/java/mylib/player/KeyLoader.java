/*
 * Background thread that builds one SoundClip per entry of SoundTable.keyList, passing its list
 * index. It files each clip under its note number and marks it not pressed. It sets ready on the
 * last index, so stopping running early leaves ready false. Then it logs the elapsed milliseconds.
 */
package mylib.player;

import android.util.Log;

final class KeyLoader extends Thread
{
	final SoundManager manager;
	
	KeyLoader(SoundManager soundManager)
	{
		this.manager = soundManager;
	}
	
	@Override
	public final void run()
	{
		long started = System.currentTimeMillis();
		
		for (int i = 0; i < SoundTable.keyList.size() && manager.running; i++)
	    {
	    	SoundClip newKey = new SoundClip(SoundManager.soundPool, i);
	    	manager.soundsByKey.put(SoundTable.keyList.get(i), newKey);	
	    	manager.pressed.put(newKey, false);
	    	
	    	if (i == SoundTable.keyList.size() - 1)
	    	{
	    		manager.ready = true;
	    	}
	    }
		
		long done = System.currentTimeMillis();
		
		Log.w("SoundManager", "start:" + started + "  end:" + done + " total:" + (done-started));
	}
}

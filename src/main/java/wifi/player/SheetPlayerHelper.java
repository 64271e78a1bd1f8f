package wifi.player;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.wifi.WifiConnector;
import wifi.session.StatusCallback;

/**
 * Link from the player to the Wi-Fi learning machine: the keys it shows (noteDisplay), the
 * connection settings that the control panel fills in, and its status callback.
 */
public final class SheetPlayerHelper {

	/** Keys shown on the learning machine, 0-based (MIDI - 21). */
	public static final class NoteDisplay {
		/** Per key: 0 = not shown, else the track + 1. */
		public final int[] keys = new int[88];
		/**
		 * Set on every edit; the session clears it before it sends the keys.
		 */
		boolean changed;

		public final void clearNotes() {
			for (int i = 0; i < keys.length; i++)
				keys[i] = 0;
			changed = true;
		}

		public final void startNote(int key) {
			startNote(key, 0);
		}

		public final void startNote(int key, int track) {
			// Keys outside 0..87 are ignored; e.g. MIDI 60 is key 39.
			if (key >= 0 && key < keys.length) {
				// Track 0 stores 1, so 0 stays free to mean not shown.
				keys[key] = track + 1;
				changed = true;
			}
		}

		public final void stopNote(int key) {
			stopNote(key, 0);
		}

		/**
		 * The track is not used: any stop clears the key.
		 */
		public final void stopNote(int key, int track) {
			if (key >= 0 && key < keys.length) {
				keys[key] = 0;
				changed = true;
			}
		}
	}

	/**
	 * The newest helper; constructing another ends the older helper's session loop.
	 */
	static SheetPlayerHelper instance;
	static boolean active;

	public NoteDisplay noteDisplay = new NoteDisplay();
	public StatusCallback callback;
	public String directCommand;
	public String routerCommand;
	public String ssid;
	public String password;
	/** 1 = direct to the learning machine's access point, 2 = through a router. */
	public int connectMode;
	Context context;

	/** The open session with the learning machine, or null. */
	Socket socket;
	OutputStream out;

	public SheetPlayerHelper(Context context) {
		this.context = context;
		instance = this;
		Thread session = new Thread(new Runnable() {
			public void run() {
				runSession();
			}
		});
		// Daemon, so the session thread does not keep the process alive.
		session.setDaemon(true);
		session.start();
	}

	/**
	 * Wakes the session, which sends the shown keys to the learning machine while the player is
	 * active and a session is open.
	 */
	public static void flush() {
		SheetPlayerHelper helper = instance;
		// With no open stream or while inactive, the wake is skipped; the 100 ms wait ends on its
		// own.
		if (helper != null && active && helper.out != null)
			synchronized (helper) {
				helper.notifyAll();
			}
	}

	/**
	 * Session thread of this helper, until a newer helper replaces it: sends the command that the
	 * control panel stored (connectMode goes back to 0 once it is taken), then the key changes.
	 */
	final void runSession() {
		while (instance == this) {
			synchronized (this) {
				try {
					// Wakes at least every 100 ms even without flush, so a stored command is
					// picked up.
					wait(100);
				} catch (InterruptedException e) {
					break;
				}
			}
			int mode = connectMode;
			if (mode != 0) {
				// Cleared before connecting, so one request is taken only once.
				connectMode = 0;
				String command = mode == 1 ? directCommand : routerCommand;
				// Direct mode first joins the learning machine's own open network.
				Matcher ssidMatch = Pattern.compile("ssid=([^,]*)").matcher(command);
				if (mode == 1 && ssidMatch.find())
					WifiConnector.connectOpen(ssidMatch.group(1), context);
				connect(command);
			}
			if (out != null && active && noteDisplay.changed) {
				noteDisplay.changed = false;
				send(notesText() + "\n");
			}
		}
		// Reached once a newer helper takes over or the wait is interrupted.
		close();
	}

	/**
	 * Opens a session with the learning machine, at the address of the setting
	 * learning.machine.host and the port that the command names (srvp), and sends the command.
	 */
	final void connect(String command) {
		// Any previous session is dropped before a new one opens.
		close();
		String host = System.getProperty("learning.machine.host", "192.168.2.3");
		Matcher m = Pattern.compile("srvp=(\\d+)").matcher(command);
		// E.g. "srvp=6000" gives port 6000; without srvp the port is 5000.
		int port = m.find() ? Integer.parseInt(m.group(1)) : 5000;
		try {
			socket = new Socket();
			// Waits at most 3 seconds, blocking the session thread meanwhile.
			socket.connect(new InetSocketAddress(host, port), 3000);
			out = socket.getOutputStream();
		} catch (IOException e) {
			close();
			report("连接学习机失败", "");
			return;
		}
		// Marked changed so the full key set follows right after the command.
		noteDisplay.changed = true;
		if (send(command + "\n"))
			report("已连接学习机", socket.getInetAddress().getHostAddress());
	}

	/** The shown keys as "notes:key:track,...", keys 0-based, tracks from 1. */
	final String notesText() {
		// E.g. keys 39 on track 1 and 43 on track 2 give "notes:39:1,43:2,"; no keys give
		// "notes:".
		StringBuilder text = new StringBuilder("notes:");
		for (int i = 0; i < noteDisplay.keys.length; i++)
			if (noteDisplay.keys[i] != 0)
				text.append(i).append(':').append(noteDisplay.keys[i]).append(',');
		return text.toString();
	}

	final boolean send(String text) {
		try {
			out.write(text.getBytes("UTF-8"));
			out.flush();
			return true;
		} catch (IOException e) {
			close();
			report("学习机连接已断开", "");
			return false;
		}
	}

	final void close() {
		// out is cleared first, so flush and the loop stop sending at once.
		out = null;
		if (socket != null)
			try {
				socket.close();
			} catch (IOException e) {
			}
		socket = null;
	}

	final void report(String text, String address) {
		StatusCallback cb = callback;
		// Without a callback the report is dropped.
		if (cb != null) {
			cb.showToast(text);
			cb.showStatus(address);
		}
	}

	public static void setActive(boolean on) {
		active = on;
	}
}

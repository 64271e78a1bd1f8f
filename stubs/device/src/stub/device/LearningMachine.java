package stub.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Wi-Fi learning machine (学习机), a device: it accepts the app's connections on
 * 127.0.0.1 at a port (the srvp of the app's command, 5000) and keeps every byte it receives.
 */
public final class LearningMachine {

	private static LearningMachine running;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	/** Starts one listening on the port (once per JVM) and returns it. */
	public static synchronized LearningMachine ensureStarted(int port) throws IOException {
		if (running == null) {
			running = new LearningMachine();
			running.listen(new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1")));
		}
		return running;
	}

	/** Everything received so far, as text. */
	public String received() {
		synchronized (received) {
			return new String(received.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	public void clear() {
		synchronized (received) {
			received.reset();
		}
	}

	/** Waits up to timeoutMs until the received text contains the given text. */
	public boolean waitFor(String text, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!received().contains(text)) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
		return true;
	}

	private void listen(final ServerSocket server) {
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Thread reader = new Thread(() -> read(socket));
					reader.setDaemon(true);
					reader.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	private void read(Socket socket) {
		byte[] buffer = new byte[1024];
		try (InputStream in = socket.getInputStream()) {
			int n;
			while ((n = in.read(buffer)) > 0) {
				synchronized (received) {
					received.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
		}
	}
}

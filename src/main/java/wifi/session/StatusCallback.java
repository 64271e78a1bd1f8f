package wifi.session;

/**
 * Reports of the Wi-Fi learning-machine session to its panel.
 */
public interface StatusCallback {

	/**
	 * report calls this first, then showStatus.
	 */
	void showToast(String text);

	/** The learning machine's address when connected, "" when not. */
	void showStatus(String address);
}

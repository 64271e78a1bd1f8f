/*
 * Holds the single DisplayConfig, created at class initialization.
 */
package com.ralvora.config;

final class DisplayConfigHolder {
	/**
	 * JVM class initialization runs once, even across threads.
	 */
	static DisplayConfig instance = new DisplayConfig();
}

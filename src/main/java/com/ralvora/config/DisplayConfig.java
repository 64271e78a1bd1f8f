/*
 * Process-wide display settings object, reached through getInstance, which returns the one
 * instance created by DisplayConfigHolder.
 */
package com.ralvora.config;

// 单例，由 DisplayConfigHolder 持有
public final class DisplayConfig {

	public int hand;
	public final int minSpan = 2;
	public final int maxSpan = 3;
	public final int stepSize = 1;
	public final int defaultSpan = 2;
	public int zoomLevel = 2;
	public double scaleRatio = 0.5;
	public final int lineWidth = 1;
	public boolean showHints = false;
	public boolean accompanyMode = false;

	/**
	 * Package-private, so code outside this package cannot create another instance.
	 */
	DisplayConfig() {

	}

	public static DisplayConfig getInstance() {
		return DisplayConfigHolder.instance;
	}
}

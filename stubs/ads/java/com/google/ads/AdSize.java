// Stand-in for the ad SDK: no registry here serves it. The banner sizes the app picks from.
package com.google.ads;

public class AdSize {
	/**
	 * These sizes carry no width or height in this stub, unlike the SDK's.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
	public static final AdSize IAB_BANNER = new AdSize();

	private AdSize() {
	}
}

// Stand-in for the ad SDK: no registry here serves it. A request carries nothing here.
package com.google.ads;

public class AdRequest {
	/**
	 * This enum has no constants in this stub, unlike the SDK's, which names errors such as
	 * NO_FILL.
	 */
	public enum ErrorCode {
	}
}

// Stand-in for the ad SDK: no registry here serves it. A banner that shows nothing.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Does nothing in this stub; the SDK's destroy frees the banner.
	 */
	public void destroy() {
	}
}

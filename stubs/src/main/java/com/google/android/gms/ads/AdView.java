// Stand-in for the banner ad view of an ad network that this build cannot reach. It never loads
// an ad and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public void loadAd() {
	}
}

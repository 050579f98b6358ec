// Stand-in for a full-screen ad of an ad network that this build cannot reach. It never loads an
// ad, so isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void loadAd() {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

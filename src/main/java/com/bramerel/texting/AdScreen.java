package com.bramerel.texting;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base activity of the screens that show ads. The ad classes here are stand-ins (see stubs/)
 * that never load an ad.
 */
public class AdScreen extends Activity
{
	InterstitialAd interstitial;
	com.facebook.ads.InterstitialAd fbInterstitialAd, moreapp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		interstitial = new InterstitialAd(this);
		interstitial.loadAd();
		loadFBInterstitialAd();
	}

	/** Puts a banner into the view group with this id. */
	void loadAdmobBanner(int id)
	{
		AdView adView = new AdView(this);
		((ViewGroup) findViewById(id)).addView(adView);
		adView.loadAd();
	}

	void loadIconad(int id)
	{
		loadAdmobBanner(id);
	}

	void loadMoreapp()
	{
		moreapp = new com.facebook.ads.InterstitialAd(this);
		moreapp.loadAd();
	}

	void loadFBInterstitialAd()
	{
		fbInterstitialAd = new com.facebook.ads.InterstitialAd(this);
		fbInterstitialAd.loadAd();
	}
}

// Plain stand-in for the Mobclix full-screen ad view: there is no ad network here, so it never has
// an ad.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.util.Log;

public class MobclixFullScreenAdView {

	public MobclixFullScreenAdView(final Activity pActivity) {
	}

	public void requestAd() {
		Log.i("Mobclix", "requestAd: no ad network");
	}

	public void requestAndDisplayAd() {
		Log.i("Mobclix", "requestAndDisplayAd: no ad network");
	}

	public boolean hasAd() {
		return false;
	}
}

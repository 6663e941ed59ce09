// Plain stand-in for the Millennial Media ad view: there is no ad network here, so every request
// fails and is reported to the listener.
package com.millennialmedia.android;

import java.util.Hashtable;

import android.app.Activity;
import android.util.Log;

public class MMAdView {

	public interface MMAdListener {
		void MMAdReturned(MMAdView adview);

		void MMAdFailed(MMAdView adview);

		void MMAdClickedToNewBrowser(MMAdView adview);

		void MMAdClickedToOverlay(MMAdView adview);

		void MMAdOverlayLaunched(MMAdView adview);

		void MMAdRequestIsCaching(MMAdView adview);
	}

	private final String mApid;
	private MMAdListener mListener;

	public MMAdView(final Activity pActivity, final String pApid, final String pAdType, final boolean pAccelerate, final Hashtable<String, String> pMetaValues) {
		this.mApid = pApid;
	}

	public void setListener(final MMAdListener pListener) {
		this.mListener = pListener;
	}

	public void callForAd() {
		Log.i("MMAdView", "callForAd for " + this.mApid + ": no ad network");
		if (this.mListener != null) {
			this.mListener.MMAdFailed(this);
		}
	}
}

// Plain stand-in for the Greystripe ad SDK: there is no ad network here, so no ad is ever ready.
package com.greystripe.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GSSDK {

	private final String mAppId;

	private GSSDK(final String pAppId) {
		this.mAppId = pAppId;
	}

	public static GSSDK initialize(final Context pContext, final String pAppId) {
		return new GSSDK(pAppId);
	}

	public boolean isAdReady() {
		return false;
	}

	public void displayAd(final Activity pActivity) {
		Log.i("GSSDK", "displayAd for " + this.mAppId + ": no ad network");
	}
}

// Plain stand-in for the Pontiflex ad manager factory: there is no ad partner here, so no
// registration data is ever held and its screens are only logged.
package com.pontiflex.mobile.webview.sdk;

import android.app.Application;
import android.util.Log;

public class AdManagerFactory {

	public static IAdManager createInstance(final Application pApplication) {
		return new IAdManager() {
			@Override
			public boolean hasValidRegistrationData() {
				return false;
			}

			@Override
			public void startRegistrationActivity() {
				Log.i("Pontiflex", "startRegistrationActivity: no ad partner");
			}

			@Override
			public void startMultiOfferActivity() {
				Log.i("Pontiflex", "startMultiOfferActivity: no ad partner");
			}
		};
	}
}

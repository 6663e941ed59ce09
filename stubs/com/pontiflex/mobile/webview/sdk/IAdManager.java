// Plain stand-in for the Pontiflex ad manager interface.
package com.pontiflex.mobile.webview.sdk;

public interface IAdManager {

	boolean hasValidRegistrationData();

	void startRegistrationActivity();

	void startMultiOfferActivity();
}

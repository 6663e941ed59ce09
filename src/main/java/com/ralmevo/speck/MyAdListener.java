/*
 * Ad view listener that keeps one readable flag, MMAdReady: it is set when an ad request starts
 * caching and cleared when one fails. All other callbacks do nothing.
 */
package com.ralmevo.speck;

import com.millennialmedia.android.MMAdView;

class MyAdListener implements MMAdView.MMAdListener {
		public boolean MMAdReady = false;
		
		public MyAdListener() {}
			
		@Override
		public void MMAdOverlayLaunched(MMAdView adView) {}
		@Override
		public void MMAdRequestIsCaching(MMAdView adView) {MMAdReady=true;}
		
		@Override
		public void MMAdReturned(MMAdView adView) {}
		@Override
		public void MMAdFailed(MMAdView adview) {MMAdReady=false;}

		@Override
		public void MMAdClickedToNewBrowser(MMAdView adView) {}
		@Override
		public void MMAdClickedToOverlay(MMAdView adView) {}
		
	
}

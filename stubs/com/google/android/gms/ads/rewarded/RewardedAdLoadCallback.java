// Stand-in for Google Mobile Ads' rewarded-ad load callback.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public class RewardedAdLoadCallback {
	public void onRewardedAdLoaded() {
	}

	public void onRewardedAdFailedToLoad(LoadAdError adError) {
	}
}

// Stand-in for Google Mobile Ads' rewarded ad: there is no ad network, so an ad with a unit id
// loads on the main looper's next turn, and showing it opens it, earns the reward and closes it.
// An ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
	private final String adUnitId;
	private boolean loaded;

	public RewardedAd(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnitId == null || adUnitId.isEmpty()) {
				callback.onRewardedAdFailedToLoad(new LoadAdError(1, "No ad unit id"));
			} else {
				loaded = true;
				callback.onRewardedAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity, RewardedAdCallback callback) {
		if (!loaded) {
			callback.onRewardedAdFailedToShow(new AdError(4, "The ad is not loaded"));
			return;
		}
		loaded = false;
		// All three callbacks run before show returns; Google Mobile Ads calls them as the user
		// watches the ad and then dismisses it.
		callback.onRewardedAdOpened();
		callback.onUserEarnedReward(new RewardItem());
		callback.onRewardedAdClosed();
	}
}

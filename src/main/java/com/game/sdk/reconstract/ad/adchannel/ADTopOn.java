package com.game.sdk.reconstract.ad.adchannel;

import android.app.Activity;

import com.gm88.gmcore.GM;
import com.topon.RewardVideoAd;

/**
 * Rewarded videos through TopOn: 701 with the game's extra once the ad rewards, 702 when none is
 * loaded or it fails. The next ad loads after each show.
 */
public class ADTopOn {
    private static ADTopOn mInstance;
    private Activity mActivity;
    private RewardVideoAd mRewardVideoAd;

    public static ADTopOn getInstance() {
        if (mInstance == null) {
            mInstance = new ADTopOn();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        mRewardVideoAd = new RewardVideoAd(activity);
    }

    public void preLoadAds() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.load();
        }
    }

    public void showRewardVideo(final String extra) {
        if (mRewardVideoAd == null || !mRewardVideoAd.isReady()) {
            GM.sendMessage(702, extra);
            return;
        }
        mRewardVideoAd.show(mActivity, new RewardVideoAd.Listener() {
            @Override
            public void onReward() {
                GM.sendMessage(701, extra);
            }

            @Override
            public void onFailed(String msg) {
                GM.sendMessage(702, extra);
            }
        });
        mRewardVideoAd.load();
    }
}

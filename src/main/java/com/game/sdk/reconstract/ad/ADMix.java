package com.game.sdk.reconstract.ad;

import android.app.Activity;

import com.game.sdk.reconstract.ad.adchannel.ADTopOn;

/**
 * The ad channels of the game; rewarded videos come from TopOn.
 */
public class ADMix {

    public static void initMainActivity(Activity activity) {
        ADTopOn.getInstance().init(activity);
    }

    public static void showVideoAD(int adType, String extra) {
        ADTopOn.getInstance().showRewardVideo(extra);
    }
}

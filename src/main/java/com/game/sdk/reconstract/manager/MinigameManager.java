/*
 * Reports whether the settings' minigame flag is true, and false when it is missing, through a
 * lazily created singleton.
 */
package com.game.sdk.reconstract.manager;

public class MinigameManager {
    private static MinigameManager mInstance;

    public static MinigameManager getInstance() {
        if (mInstance == null) {
            mInstance = new MinigameManager();
        }
        return mInstance;
    }

    public boolean getMiniGameStatus() {
        return ConfigManager.getInstance().getSettings().optBoolean("minigame");
    }
}

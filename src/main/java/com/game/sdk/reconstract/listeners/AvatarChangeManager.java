/*
 * Keeps one AvatarChangeCallback in a static field; setting another replaces it, and null clears
 * it.
 */
package com.game.sdk.reconstract.listeners;

public class AvatarChangeManager {
    private static AvatarChangeCallback avatarChangeCallback;

    public static AvatarChangeCallback getAvatarChangeCallback() {
        return avatarChangeCallback;
    }

    public static void setAvatarChangeCallback(AvatarChangeCallback callback) {
        avatarChangeCallback = callback;
    }
}

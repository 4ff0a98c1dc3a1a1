/*
 * Single-method callback that AvatarChangeManager holds.
 */
package com.game.sdk.reconstract.listeners;

public interface AvatarChangeCallback {
    void onSuccess();
}

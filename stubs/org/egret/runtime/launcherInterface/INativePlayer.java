/*
 * Stand-in for the Egret engine's INativePlayer: only the bridge interface that the game's calls
 * reach.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}

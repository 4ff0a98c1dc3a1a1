/*
 * Stand-in for the shuzilm device-id library's callback.
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}

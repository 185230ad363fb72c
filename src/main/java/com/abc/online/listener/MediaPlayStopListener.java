/*
 * Declares one no-argument, void callback method, isStop, for implementers.
 */
package com.abc.online.listener;

public interface MediaPlayStopListener {
    void isStop();
}

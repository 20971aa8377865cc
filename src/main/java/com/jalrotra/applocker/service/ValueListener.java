/*
 * Callback that receives one integer value; ValueNotifierRunnable uses it to deliver the service's
 * last rotation.
 */
package com.jalrotra.applocker.service;

public interface ValueListener {
    void onValueChanged(int value);
}

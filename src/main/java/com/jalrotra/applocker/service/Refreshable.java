/*
 * Callback interface for objects that can be told to refresh themselves.
 */
package com.jalrotra.applocker.service;

public interface Refreshable {
    void refresh();
}

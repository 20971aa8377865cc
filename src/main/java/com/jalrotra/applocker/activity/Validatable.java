package com.jalrotra.applocker.activity;

public interface Validatable {

    /**
     * The settings screen is stopped: returns true while the page waits for a screen it opened,
     * so the settings screen is not finished.
     */
    boolean isValid();

}

package com.jalrotra.applocker.activity;

public interface Lockable {

    /**
     * Back was pressed on this page: returns true when the page used it (for example to leave its
     * selection mode), so the settings screen does not go back itself.
     */
    boolean isLocked();

}

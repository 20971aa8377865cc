package com.jalrotra.applocker.activity;

public interface Lockable {

    /**
     * Returns true while the implementer is in its locked state.
     */
    boolean isLocked();

}

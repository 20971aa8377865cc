package com.jalrotra.applocker.activity;

public interface Cancellable {

    /**
     * The page is started again (its screen comes back); the answer is not used.
     */
    boolean isAvailable();

}

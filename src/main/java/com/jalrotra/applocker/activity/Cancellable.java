package com.jalrotra.applocker.activity;

public interface Cancellable {

    /**
     * The single query cancellable implementers answer: whether they are available.
     */
    boolean isAvailable();

}

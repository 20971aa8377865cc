package com.jalrotra.applocker.activity;

public interface Validatable {

    /**
     * Implementers return true when their current state passes validation.
     */
    boolean isValid();

}

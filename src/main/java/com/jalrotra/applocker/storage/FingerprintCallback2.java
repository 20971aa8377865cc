package com.jalrotra.applocker.storage;

public interface FingerprintCallback2 {
    void onError(int error);
    void onIdentified(int id);
    void onReady();
    void onStarted();
}

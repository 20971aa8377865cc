package com.jalrotra.applocker.storage;

public interface FingerprintCallback3 {
    void onError(int code);
    void onStatus(int code);
    void onStopped();
    void onStarted();
}

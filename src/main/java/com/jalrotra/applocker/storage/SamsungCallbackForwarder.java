/*
 * Relays each Spass callback unchanged to the listener of the FingerprintReader it was built with.
 * The listener is read again on every call rather than kept, so a listener set or cleared on the
 * reader later takes effect at once, and while it is null each event is dropped.
 */
package com.jalrotra.applocker.storage;

class SamsungCallbackForwarder implements SamsungFingerprintCallback {
    final FingerprintReader reader;

    SamsungCallbackForwarder(FingerprintReader reader) {
        this.reader = reader;
    }

    @Override
    public void onReady() {
        if(this.reader.listener != null) {
            this.reader.listener.onReady();
        }

    }

    @Override
    public void onError(int code) {
        if(this.reader.listener != null) {
            this.reader.listener.onError(code);
        }

    }

    @Override
    public void onStarted() {
        if(this.reader.listener != null) {
            this.reader.listener.onStarted();
        }

    }

    @Override
    public void onIdentified(int code) {
        if(this.reader.listener != null) {
            this.reader.listener.onIdentified(code);
        }

    }
}

/*
 * Turns CaldeRel helper events into FingerprintReaderListener calls on the reader's current
 * listener. The listener is looked up on every event, so events that arrive while it is null are
 * dropped.
 */
package com.jalrotra.applocker.storage;

class CaldeRelCallbackForwarder implements CaldeRelFingerprintListener {
    final FingerprintReader reader;

    CaldeRelCallbackForwarder(FingerprintReader reader) {
        this.reader = reader;
    }

    @Override
    public void onStarted() {
        if(this.reader.listener != null) {
            this.reader.listener.onStarted();
        }
    }

    @Override
    public void onStatusChanged(int code) {
        if(this.reader.listener != null) {
            // Status numbers are passed through unchanged, so 3, 5, 6, 7, 11 and 12 all reach
            // onError.
            this.reader.listener.onError(code);
        }
    }

    @Override
    public void onSuccess() {
        if(this.reader.listener != null) {
            // The helper gives no finger identity, so every match reports 0.
            this.reader.listener.onIdentified(0);
        }
    }

}

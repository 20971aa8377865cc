/*
 * Forwards FingerprintListener events to the listener currently held on a FingerprintReader. Each
 * event is passed on only while that listener is set and is dropped otherwise.
 */
package com.jalrotra.applocker.storage;

class AospCallbackForwarder implements FingerprintListener {

    final FingerprintReader reader;

    AospCallbackForwarder(FingerprintReader reader) {
        this.reader = reader;
    }

    @Override
    public void onStarted() {
        if(this.reader.listener != null) {
            this.reader.listener.onStarted();
        }

    }

    @Override
    public void onError(int code) {
        if(this.reader.listener != null) {
            this.reader.listener.onError(code);
        }

    }

    @Override
    public void onSucceeded() {
        if(this.reader.listener != null) {
            // A success here carries no finger index, so it is reported as identification of
            // finger index 0.
            this.reader.listener.onIdentified(0);
        }

    }

}

package com.jalrotra.applocker.storage;

class AospCallbackForwarder implements FingerprintListener {

    final FingerprintManager2 manager;

    AospCallbackForwarder(FingerprintManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onStarted() {
        if(this.manager.listener != null) {
            this.manager.listener.onStopped();
        }

    }

    @Override
    public void onError(int code) {
        if(this.manager.listener != null) {
            this.manager.listener.onStatus(code);
        }

    }

    @Override
    public void onSucceeded() {
        if(this.manager.listener != null) {
            this.manager.listener.onError(0);
        }

    }

}

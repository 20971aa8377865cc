package com.jalrotra.applocker.storage;

class EngineCallbackForwarder implements FingerprintCallback2 {
    final FingerprintManager2 manager;

    EngineCallbackForwarder(FingerprintManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onReady() {
        if(this.manager.listener != null) {
            this.manager.listener.onStarted();
        }

    }

    @Override
    public void onError(int code) {
        if(this.manager.listener != null) {
            this.manager.listener.onStatus(code);
        }

    }

    @Override
    public void onStarted() {
        if(this.manager.listener != null) {
            this.manager.listener.onStopped();
        }

    }

    @Override
    public void onIdentified(int code) {
        if(this.manager.listener != null) {
            this.manager.listener.onError(code);
        }

    }
}

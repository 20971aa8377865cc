package com.jalrotra.applocker.storage;

class AndroidCallbackForwarder implements FingerprintListener2 {
    final FingerprintManager2 manager;

    AndroidCallbackForwarder(FingerprintManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onStarted() {
        if(this.manager.listener != null) {
            this.manager.listener.onStopped();
        }
    }

    @Override
    public void onStatusChanged(int code) {
        if(this.manager.listener != null) {
            this.manager.listener.onStatus(code);
        }
    }

    @Override
    public void onSuccess() {
        if(this.manager.listener != null) {
            this.manager.listener.onError(0);
        }
    }

}

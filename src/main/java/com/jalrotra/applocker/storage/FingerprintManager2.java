package com.jalrotra.applocker.storage;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.jalrotra.applocker.R;

import java.util.ArrayList;
import java.util.List;

public class FingerprintManager2 {

    int MODE_SAMSUNG;
    int MODE_SENSOR;
    int MODE_ANDROID;
    int mode = 0;

    FingerprintHelper3 samsungEngine;
    FingerprintHelper sensorEngine;
    FingerprintHelper2 androidEngine;

    Context context;
    FingerprintCallback3 listener;
    static FingerprintManager2 instance;
    static int timeout = 600;

    public FingerprintManager2(Context context) {
        this.MODE_SAMSUNG = 1;
        this.MODE_SENSOR = 2;
        this.MODE_ANDROID = 3;
        this.context = context;
        this.samsungEngine = FingerprintHelper3.getInstance(context, this);
        this.sensorEngine = FingerprintHelper.getInstance(context, this);
        this.androidEngine = FingerprintHelper2.getInstance(context, this);
        this.samsungEngine.setCallback(new EngineCallbackForwarder(this));
        this.sensorEngine.setListener(new AospCallbackForwarder(this));
        this.androidEngine.setListener(new AndroidCallbackForwarder(this));
        if(this.samsungEngine.isFingerprintSupported()) {
            this.mode = this.MODE_SAMSUNG;
        } else if(this.sensorEngine.isHardwareAvailable()) {
            this.mode = this.MODE_SENSOR;
        } else if(androidEngine.isSupported()){
            this.mode = MODE_ANDROID;
        }
    }

    public static FingerprintManager2 getInstance(Context context, int timeout){
        FingerprintManager2.timeout = timeout;
        if(FingerprintManager2.instance == null || !FingerprintManager2.instance.initialize()){
            FingerprintManager2.instance = new FingerprintManager2(context.getApplicationContext());
        }
        return FingerprintManager2.instance;
    }

    public static String getErrorMessage(Context context, int code) {
        String message;
        switch(code) {
            case 1:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_QUALITY_FAILED);
                break;
            case 2:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_SENSOR_FAILED);
                break;
            case 3:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_TIMEOUT_FAILED);
                break;
            case 4:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_CANCELLED);
                break;
            case 5:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_UNDEFINED);
                break;
            case 6:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_NO_FINGERS);
                break;
            case 7:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_UNSUPPORTED_DEVICE);
                break;
            case 8:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_MULTIPLE_REQUESTS);
                break;
            case 9:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_LOCKED_OUT_BY_POLICY);
                break;
            case 10:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_WRONG_FINGER);
                break;
            case 11:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_NO_MATCH);
                break;
            default:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_UNDEFINED);
        }

        return message;
    }

    public FingerprintCallback3 getListener() {
        return this.listener;
    }

    public void enroll(Activity activity, RegisterCompletionCallback callback) {
        if(this.mode == this.MODE_SAMSUNG) {
            this.samsungEngine.registerFingerprint(activity, new RegisterFinishedListener(this, callback));
        } else if(this.mode == MODE_ANDROID){
            this.androidEngine.release(activity);
        }

    }

    public void setListener(FingerprintCallback3 listener) {
        this.listener = listener;
    }

    public void startListening(ArrayList fingers) {
        if(this.mode == this.MODE_SAMSUNG) {
            this.samsungEngine.startIdentify(fingers);
        } else if(this.mode == this.MODE_SENSOR) {
            this.sensorEngine.startAuthentication();
        } else if(this.mode == this.MODE_ANDROID) {
            this.androidEngine.startListening();
        }

    }

    public boolean checkState(int state) {
        boolean result;
        if(state == 1 && this.mode == this.MODE_SAMSUNG) {
            result = this.samsungEngine.isFeatureEnabled(1);
        } else {
            result = false;
        }

        return result;
    }

    public int getEnrolledCount(int count) {
        if(this.mode == this.MODE_SAMSUNG) {
            count = this.samsungEngine.getRegisteredFingerprintIds().size();
        } else if(this.mode != this.MODE_SENSOR && this.mode != MODE_ANDROID) {
            count = 0;
        }

        return count;
    }

    public boolean initialize() {
        boolean result;
        try {
            this.samsungEngine.isIdentifying();
            this.sensorEngine.isAuthenticating();
            this.androidEngine.isAuthenticating();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public boolean isAvailable() {
        boolean available;
        if(this.mode != 0) {
            available = true;
        } else {
            available = false;
        }

        return available;
    }

    public boolean hasFingerprints() {
        boolean result = false;
        if(this.mode == this.MODE_SAMSUNG) {
            result = this.samsungEngine.hasRegisteredFingerprint();
        } else if(this.mode == this.MODE_SENSOR) {
            result = this.sensorEngine.hasEnrolledFingerprints();
        } else if(this.mode == MODE_ANDROID){
            result = this.androidEngine.isReady();
        }

        return result;
    }

    public boolean isEnrollable() {
        return this.mode == this.MODE_SAMSUNG || this.mode == MODE_ANDROID;
    }

    public void stop() {
        if(this.mode == this.MODE_SAMSUNG) {
            this.samsungEngine.resetFailures();
        } else if(this.mode == this.MODE_SENSOR) {
            this.sensorEngine.resetFailedAttempts();
        } else if(this.mode == MODE_ANDROID){
            this.androidEngine.resetFailureCount();
        }

    }

    public void release() {
        if(this.mode == this.MODE_SAMSUNG) {
            this.samsungEngine.cancelIdentify();
        } else if(this.mode == this.MODE_SENSOR) {
            this.sensorEngine.cancelAuthentication();
        } else if(this.mode == this.MODE_ANDROID){
            this.androidEngine.stopListening();
        }

    }

    public boolean startScan() {
        boolean result = false;
        if(this.mode == this.MODE_SAMSUNG) {
            result = this.samsungEngine.isIdentifying();
        } else if(this.mode == this.MODE_SENSOR) {
            result = this.sensorEngine.isAuthenticating();
        } else if(this.mode == MODE_ANDROID){
            result = this.androidEngine.isAuthenticating();
        }

        return result;
    }

    public List getFingerList() {
        ArrayList list;
        if(this.mode == this.MODE_SAMSUNG) {
            SparseArray names = this.samsungEngine.getRegisteredFingerprintNames();
            List result;
            if(names == null) {
                result = null;
            } else {
                list = new ArrayList();

                // Walked by position, since deleted fingers leave gaps in the indices
                for(int index = 0; index < names.size(); ++index) {
                    list.add(names.valueAt(index));
                }

                result = list;
            }

            return result;
        } else {
            return null;
        }
    }

    public List getFingerIdList() {
        ArrayList list;
        if(this.mode == this.MODE_SAMSUNG) {
            SparseArray ids = this.samsungEngine.getRegisteredFingerprintIds();
            List result;
            if(ids == null) {
                result = null;
            } else {
                list = new ArrayList();

                // Walked by position, since deleted fingers leave gaps in the indices
                for(int index = 0; index < ids.size(); ++index) {
                    list.add(ids.valueAt(index));
                }

                result = list;
            }

            return result;
        } else {
            return null;
        }
    }

}

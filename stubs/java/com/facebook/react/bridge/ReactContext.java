// Stand-in for React Native (com.facebook.react.bridge): the live React context. Events emitted
// through RCTDeviceEventEmitter reach the listeners the JS side adds with addDeviceEventListener.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mNativeModules = new HashMap<>();
    private final Map<String, List<Callback>> mDeviceEventListeners = new HashMap<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getName(), module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mNativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    /** The JS side's DeviceEventEmitter.addListener(eventName, listener). */
    public void addDeviceEventListener(String eventName, Callback listener) {
        List<Callback> listeners = mDeviceEventListeners.get(eventName);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mDeviceEventListeners.put(eventName, listeners);
        }
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        // Any class asked for gets this emitter, and emit calls the added listeners at once on the
        // calling thread; React Native returns the requested JS module's proxy and delivers events
        // on the JS thread.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> {
            List<Callback> listeners = mDeviceEventListeners.get(eventName);
            if (listeners != null) {
                for (Callback listener : new ArrayList<>(listeners)) {
                    listener.invoke(data);
                }
            }
        };
        return (T) emitter;
    }
}

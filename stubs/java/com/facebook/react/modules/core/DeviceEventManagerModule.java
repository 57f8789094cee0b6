// Stand-in for React Native (com.facebook.react.modules.core): the emitter of device events to JS.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}

// Stand-in for React Native (com.facebook.react.bridge).
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }
}

// Stand-in for React Native (com.facebook.react.bridge): a map that native code hands to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);
}

// Stand-in for React Native (com.facebook.react.bridge): the bridge's map. As on the real bridge,
// JS numbers arrive as Double.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {
    protected final HashMap<String, Object> mValues = new HashMap<>();

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mValues);
    }
}

// Stand-in for React Native (com.facebook.react.bridge): builds bridge maps.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** The map JS would send: numbers become Double, as the bridge delivers them. */
    public static WritableNativeMap makeNativeMap(Map<String, Object> values) {
        WritableNativeMap map = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            map.mValues.put(entry.getKey(), value instanceof Number ? ((Number) value).doubleValue() : value);
        }
        return map;
    }
}

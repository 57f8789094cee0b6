// Stand-in for React Native (com.facebook.react.bridge): a map that JS hands to native code.
package com.facebook.react.bridge;

public interface ReadableMap {
}

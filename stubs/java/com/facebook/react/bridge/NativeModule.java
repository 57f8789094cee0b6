// Stand-in for React Native (com.facebook.react.bridge): a native module the JS side calls by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}

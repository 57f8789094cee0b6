// Stand-in for React Native (com.facebook.react), the host of the app's bridge module: no served
// build runs on the JVM. It holds only what the app calls; no JavaScript runs.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}

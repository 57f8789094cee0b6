/*
 * Hosts the React Native UI; "Butterfly" must match the component name the JS side registers.
 */
package com.dordadex.butterfly;

import com.facebook.react.ReactActivity;

/**
 * React Native 宿主页面
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "Butterfly";
    }
}

/*
 * Each call to createNativeModules builds a new list holding one AndroidModule bound to the React
 * context passed in; no other module is added here.
 */
package com.dordadex.butterfly.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 向 React Native 注册 AndroidModule
 */
public class AndroidPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AndroidModule(reactContext));
        return modules;
    }
}

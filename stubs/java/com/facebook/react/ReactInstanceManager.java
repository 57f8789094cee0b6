// Stand-in for React Native (com.facebook.react): the first resumed host activity creates the
// React context with every package's modules; the resumed activity is its current activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity) {
        // The context is built synchronously on the first resume, so it is ready when onHostResume
        // returns; React Native builds it on a background thread.
        if (mCurrentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.addNativeModule(module);
                }
            }
            mCurrentReactContext = context;
        }
        mCurrentReactContext.setCurrentActivity(activity);
    }

    public void onHostPause(Activity activity) {
        if (mCurrentReactContext != null && mCurrentReactContext.getCurrentActivity() == activity) {
            mCurrentReactContext.setCurrentActivity(null);
        }
    }
}

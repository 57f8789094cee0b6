// Stand-in for React Native (com.facebook.react): the host activity. It renders no JavaScript UI;
// resuming it makes the React context live with this activity as the current one.
package com.facebook.react;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

    protected String getMainComponentName() {
        return null;
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        getReactInstanceManager().onHostPause(this);
        super.onPause();
    }
}

// Stand-in for China Mobile's one-click sign-in SDK (com.cmic.sso.sdk), a sign-in service that is
// not rebuilt here: the theme of its sign-in page, neither kept nor drawn.
package com.cmic.sso.sdk;

import android.view.View;

public class AuthThemeConfig {

    public static class Builder {
        public Builder setStatusBar(int color, boolean lightColor) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setAuthContentView(View view) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            return this;
        }

        public Builder setLogBtnText(String text, int color, int size) {
            return this;
        }

        public Builder setLogBtn(int width, int height) {
            return this;
        }

        public Builder setLogBtnMargin(int left, int right) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setPrivacyAlignment(String text, String operatorTerms, String name1, String name2, String url) {
            return this;
        }

        public Builder setPrivacyText(int size, int baseColor, int linkColor, boolean underline) {
            return this;
        }

        public Builder setPrivacyMargin(int left, int right) {
            return this;
        }

        public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        /**
         * Each call returns a new, empty config, unlike the SDK's, which carries the builder's
         * settings; AuthnHelper's setAuthThemeConfig ignores it as well.
         */
        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}

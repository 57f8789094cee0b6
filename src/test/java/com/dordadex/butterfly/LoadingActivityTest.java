/*
 * Robolectric tests of the first screen's privacy consent. Agreeing stores a flag, starts push
 * registration, opens MainActivity and finishes. Refusing finishes without storing anything or
 * navigating. The second link in the consent text opens WebViewActivity on the user agreement with
 * its title. Each test builds a fresh LoadingActivity through launch().
 */
package com.dordadex.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dordadex.butterfly.ui.WebViewActivity;
import com.dordadex.butterfly.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consent launch screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private LoadingActivity launch() {
        // setup() drives create, start, postCreate, resume and visible, so the consent layout is
        // inflated and its views can be clicked.
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeingOpensMain() {
        LoadingActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_privacy).getVisibility());
        TextView privacy = activity.findViewById(R.id.tv_privacy);
        assertTrue(privacy.getText().toString().startsWith("感谢您信任并使用车蝴蝶"));

        activity.findViewById(R.id.tv_agree).performClick();

        // This literal key, spelled as it stands, must match the key the activity writes, or the
        // check fails.
        assertTrue(PreferencesUtils.getBoolean(activity, "isagree_privocy", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the agreement starts push registration, whose token the login sends
        assertTrue(MainApplication.pushToken != null && !MainApplication.pushToken.isEmpty());

        // A second launch in the same test reads the stored flag, so it must skip the consent
        // panel and go straight to MainActivity.
        LoadingActivity next = launch();
        assertEquals(View.GONE, next.findViewById(R.id.rl_privacy).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void refusingClosesWithoutStoring() {
        LoadingActivity activity = launch();
        activity.findViewById(R.id.tv_refuse).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(activity, "isagree_privocy", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void policyLinkOpensWebViewWithItsTitle() {
        LoadingActivity activity = launch();
        TextView privacy = activity.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // links[1] is the second clickable span in text order, and checking its text pins which
        // link this test clicks.
        assertEquals("《车蝴蝶用户服务协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        links[1].onClick(privacy);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.carsite.example/help/butterfly_user.htm", intent.getStringExtra("url"));
        // Starting WebViewActivity with the captured intent checks that the receiving screen reads
        // the url extra and shows the matching title.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://www.carsite.example/help/butterfly_user.htm", shadowOf(web.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

/*
 * Builds the splash, which requests permissions with request code 100, then clears any activities
 * it queued, so each test sees only what its own tap starts. The tests cover start, rate online
 * and offline, share with the clipboard, more apps, back, and the privacy page with its link
 * handling.
 */
package com.callatra.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.callatra.callvoicechanger.Splash.ARY_MainSplash;
import com.callatra.callvoicechanger.Splash.ARY_WebActivity;
import com.callatra.callvoicechanger.activities.LandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/** The splash, and the privacy page it opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    ARY_MainSplash splash;

    @Before
    public void setUp() {
        splash = Robolectric.buildActivity(ARY_MainSplash.class).setup().get();
        // Only the request code of the permission request is checked.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash).clearNextStartedActivities();
    }

    /** Clicks the button that shows text, as its android:onClick binds it. */
    void tap(String text) {
        // The text must match exactly one view, or the tap would be ambiguous.
        ArrayList<View> found = new ArrayList<>();
        splash.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void showsNoAdThenStartOpensLanding() throws Exception {
        // The native ad layout is hidden on the splash.
        assertEquals(View.GONE, splash.findViewById(R.id.llFBNativeAds).getVisibility());
        tap("Start");
        assertTrue(Flow.opened(splash) instanceof LandingActivity);
    }

    @Test
    public void rateOpensTheStoreWhenOnline() {
        tap("Rate");
        // When a network is active, rate opens a store details URI for the app's own package.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.callatra.callvoicechanger", intent.getDataString());
    }

    @Test
    public void rateWhileOfflineOnlyToasts() {
        // Setting no active network makes the device offline, so rate must start nothing and only
        // show a toast.
        shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap("Rate");
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Please Check Your Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserAndCopiesLink() {
        tap("Share");
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser that wraps a send intent. The link in its text must also be the
        // first clipboard item.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        ClipboardManager clipboard = (ClipboardManager) splash.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void moreOpensDeveloperPage() {
        tap("More Apps");
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // More Apps views the store's developer page; only the start of the URI is checked.
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void backLeavesTheApp() {
        // Back on the splash finishes it.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPageLoadsPolicyHandsOnOtherLinksAndCloses() throws Exception {
        tap("Privacy Policy");
        ARY_WebActivity web = Flow.opened(splash);
        // The privacy screen loads the policy address into its web view at start.
        ShadowWebView webView = shadowOf(web.webView);
        assertEquals("https://policy.example/", webView.getLastLoadedUrl());

        WebView view = web.webView;
        // A link on the policy host is not overridden (false), so it loads in place and starts
        // nothing.
        assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(view, "https://policy.example/more"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // Another scheme is handed to a view intent, and true is returned so the web view does not
        // load it.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:help@policy.example"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@policy.example", mail.getDataString());
        // With activity checks on, a start that no app can handle fails. The call must still
        // return true without throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(view, "nosuchapp:open"));

        // Back closes the privacy screen.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}

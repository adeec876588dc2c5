/*
 * Checks FendedexWebActivity against the extras it is opened with: the url and title, and the
 * showNav, showShare and showProgress flags that decide whether the navigation bar, the share
 * button and the progress bar appear. The WebView is Robolectric's shadow, which loads nothing.
 * The test therefore reads the last loaded URL and the call counts back from the shadow, and it
 * calls the activity's WebViewClient by hand to play page start, page finish and link taps. No
 * stub backend runs for this class.
 */
package cn.fendedex.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app browser and share of a web page. */
@RunWith(RobolectricTestRunner.class)
public class FendedexWebActivityTest {
    private static final String URL = "http://app.assistant.example/public/fvhelp/index.html";

    /**
     * setup() takes the activity through create, start and resume, so the page load and the
     * visibility choices made on creation are already in place when this returns.
     */
    private FendedexWebActivity open(boolean showNav, boolean showShare, boolean showProgress) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FendedexWebActivity.class)
                .putExtra("url", URL).putExtra("title", "悬浮窗帮助")
                .putExtra("showNav", showNav).putExtra("showShare", showShare).putExtra("showProgress", showProgress);
        return Robolectric.buildActivity(FendedexWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageAndNavigatesItsHistory() {
        FendedexWebActivity activity = open(true, false, true);
        WebView web = activity.findViewById(R.id.activity_browser_webview);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("悬浮窗帮助", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_third).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_share).getVisibility());

        // Two history entries give the WebView a page to go back to, which is what the enabled
        // back button asserted after onPageFinished reflects.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory(URL + "?page=2");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // With showProgress on, the progress bar follows the client callbacks: it is visible from
        // onPageStarted and gone after onPageFinished.
        client.onPageStarted(web, URL, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        client.onPageFinished(web, URL);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(activity.findViewById(R.id.activity_browser_back_btn).isEnabled());

        activity.findViewById(R.id.activity_browser_back_btn).performClick();
        activity.findViewById(R.id.activity_browser_refresh_btn).performClick();
        // The shadow counts the calls: one goBack from the back button and one reload from the
        // refresh button.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // pages of the app's own host stay in the browser; a forum's pages open at its forum address outside
        assertFalse(client.shouldOverrideUrlLoading(web, URL + "?page=3"));
        // True means the WebView does not load the link itself; the intent read next carries only
        // the site's root address, not the thread's path.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.ptbus.com/thread/1.html"));
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("http://bbs.ptbus.com", forum.getDataString());

        // The title bar's back button ends the activity, unlike the browser back button above,
        // which only moves back in the page history.
        activity.findViewById(R.id.activity_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesThePageAddressWithoutChrome() {
        FendedexWebActivity activity = open(false, true, false);
        assertEquals(View.GONE, activity.findViewById(R.id.nav_third).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        activity.findViewById(R.id.btn_share).performClick();
        // Intent.createChooser puts the ACTION_SEND intent inside EXTRA_INTENT, so the subject
        // (the title extra) and the text holding the page URL are read from the unwrapped intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("悬浮窗帮助", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
    }
}

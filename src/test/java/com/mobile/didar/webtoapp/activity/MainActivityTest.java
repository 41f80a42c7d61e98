/*
 * Robolectric tests that drive MainActivity through its real layout and check what the shadows
 * record: loaded URLs, reload and goBack counts, started intents, dialogs, toasts and queued
 * downloads. Each test starts from launch, which builds a resumed MainActivity and keeps its web
 * view and shadow in fields; the helpers find views, click drawer rows by position, take started
 * intents and press dialog buttons by label. Page events are driven by calling the WebViewClient
 * and WebChromeClient that the activity installed, so the AdvancedWebView and listener paths run
 * for real. The last test carries settings through SettingsActivity into a second MainActivity.
 */
package com.mobile.didar.webtoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.mobile.didar.webtoapp.widget.AdvancedWebView;
import com.sigmaticsoft.mobile.webtoapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page MainActivity loads on launch, on the home row and menu, and on reload after an
     * error.
     */
    static final String HOME = "https://example.com/";
    MainActivity activity;
    AdvancedWebView webView;
    ShadowWebView shadowWebView;

    @Before
    public void launch() {
        // setup runs create, start, resume and makes the activity visible, so the home page load
        // has already happened; tests that change the environment call launch again to replace
        // these fields.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = view(R.id.webview);
        shadowWebView = shadowOf(webView);
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Passes null as the row view and the position as the id; positions as these tests use them
     * are 0 home, 1 settings, 2 about, 3 call, 4 mail, 5 rate, 6 share, 7 exit.
     */
    void clickRow(int position) {
        ListView list = view(R.id.list_item);
        list.performItemClick(null, position, position);
    }

    /**
     * getNextStartedActivity removes the oldest recorded intent, so each call consumes one, and it
     * gives null when none was started.
     */
    Intent nextIntent() {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Dialog dialog, String label) {
        clickIn(dialog.getWindow().getDecorView(), label);
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals the label exactly;
     * returns the click result, or false when no such button exists.
     */
    static boolean clickIn(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString()))
            return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (clickIn(((ViewGroup) view).getChildAt(i), label))
                    return true;
        return false;
    }

    @Test
    public void launchLoadsHomeAndBuildsDrawerAndShowsAd() {
        assertEquals(HOME, shadowWebView.getLastLoadedUrl());
        ListView list = view(R.id.list_item);
        // Eight drawer rows; row 5 is checked for both its title and the resource its icon
        // drawable came from.
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("Rate Us", ((TextView) row.findViewById(R.id.txtTitle)).getText());
        assertEquals(android.R.drawable.btn_star_big_on,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("Web to App", activity.getSupportActionBar().getTitle());
        // The AdView in this build posts its load callback to the main looper, so the looper must
        // idle before the banner is visible.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
        // No dialog on launch because the default shadow network is connected; the next test
        // clears it to get the no-internet dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noInternetDialogOpensSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network must come before launch runs again, because the check
        // happens while the activity is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_SETTINGS, nextIntent().getAction());
        // The home page is still loaded even though the dialog was shown.
        assertEquals(HOME, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void drawerRowsDispatchOnAction() {
        // Loading another page first makes the home row's return to HOME observable.
        webView.loadUrl("https://example.com/page");
        clickRow(0);
        assertEquals(HOME, shadowWebView.getLastLoadedUrl());
        clickRow(3);
        // Each nextIntent follows its click directly, so every intent is matched to the row that
        // started it.
        assertEquals("tel:+10000000000", nextIntent().getData().toString());
        clickRow(4);
        assertEquals("mailto:info@example.com", nextIntent().getData().toString());
        clickRow(6);
        Intent share = nextIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        clickRow(5);
        // Without checkActivities the store intent starts without being resolved, so the market
        // URI is recorded.
        assertEquals("market://details?id=com.sigmaticsoft.mobile.webtoapp", nextIntent().getData().toString());
        clickRow(1);
        assertEquals(SettingsActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The settings row finishes MainActivity; SettingsActivity starts a fresh one when it is
        // left.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToStorePage() {
        String page = "https://play.google.com/store/apps/details?id=com.sigmaticsoft.mobile.webtoapp";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page URL can be resolved, and checkActivities makes starting an
        // unresolvable intent throw, so the market intent fails and MainActivity must start the
        // store page instead.
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        clickRow(5);
        assertEquals(page, nextIntent().getData().toString());
    }

    @Test
    public void aboutDialogFromDrawerAndMenu() {
        clickRow(2);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The OK button must exist and dismiss the about dialog; the menu item then opens a new
        // one.
        assertTrue(clickIn(about.getWindow().getDecorView(), "OK"));
        assertFalse(about.isShowing());
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitDialogYesThanksAndFinishesNoDismisses() {
        clickRow(7);
        Dialog exit = ShadowDialog.getLatestDialog();
        // No only dismisses, leaving the activity running; Yes, reached from the menu, shows the
        // thank-you toast and finishes.
        click(exit, "No");
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        click(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals("Thank you for using our app!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerOpenAndCloseSetTitle() {
        DrawerLayout drawer = view(R.id.activity_main);
        // Opening and closing without animation changes the action bar title between "Options" and
        // the app name right away.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals("Options", activity.getSupportActionBar().getTitle());
        drawer.closeDrawer(GravityCompat.START, false);
        assertEquals("Web to App", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void optionsMenu() {
        // With no history the back menu item shows a dialog instead of navigating.
        shadowOf(activity).clickMenuItem(R.id.menu_back);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        webView.loadUrl("https://example.com/page");
        shadowOf(activity).clickMenuItem(R.id.menu_relaod);
        assertEquals(HOME, shadowWebView.getLastLoadedUrl());
        // Before any page has finished, reload loads HOME instead of calling reload, so the count
        // stays 0.
        assertEquals(0, shadowWebView.getReloadInvocations());
        activity.onPageFinished(HOME);
        shadowOf(activity).clickMenuItem(R.id.menu_relaod);
        // After a finished page, the same menu item calls WebView.reload once.
        assertEquals(1, shadowWebView.getReloadInvocations());
        webView.loadUrl("https://example.com/page");
        shadowOf(activity).clickMenuItem(R.id.menu_home);
        assertEquals(HOME, shadowWebView.getLastLoadedUrl());
        shadowWebView.setCanGoBack(true);
        // With history available, the back menu item calls goBack.
        shadowOf(activity).clickMenuItem(R.id.menu_back);
        assertEquals(1, shadowWebView.getGoBackInvocations());
    }

    @Test
    public void pageEventsDriveSpinnerProgressAndTitle() {
        WebViewClient client = shadowWebView.getWebViewClient();
        SwipeRefreshLayout refresh = view(R.id.refresh_browser);
        View progress = view(R.id.progressBar);
        // Calls the installed client directly, so the events pass through AdvancedWebView to
        // MainActivity.
        client.onPageStarted(webView, HOME, null);
        assertTrue(refresh.isRefreshing());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, ((android.widget.ProgressBar) progress).getProgress());
        client.onPageFinished(webView, HOME);
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, progress.getVisibility());
        // The first finish keeps the app name as the title; after loading "Example Domain" into
        // the shadow, the next finish shows that string instead.
        assertEquals("Web to App", activity.getSupportActionBar().getTitle());
        webView.loadUrl("Example Domain");
        client.onPageFinished(webView, HOME);
        assertEquals("Example Domain", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void errorShowsErrorPageAndReloadGoesHome() {
        // A finished page first, so the reload below is known to take the error path rather than
        // the not-yet-loaded one.
        activity.onPageFinished(HOME);
        shadowWebView.getWebViewClient().onReceivedError(webView, -2, "offline", HOME);
        // The error page is shown with loadData, and its HTML must contain this text.
        assertTrue(shadowWebView.getLastLoadData().data.contains("There was an error!"));
        webView.loadUrl("https://example.com/page");
        shadowOf(activity).clickMenuItem(R.id.menu_relaod);
        // Reload after an error goes to HOME instead of reloading the error content.
        assertEquals(HOME, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void linksLoadInViewOrGoToOtherApps() {
        WebViewClient client = shadowWebView.getWebViewClient();
        // An https link returns true and is loaded by MainActivity itself, without starting
        // another app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
        assertEquals("https://example.com/next", shadowWebView.getLastLoadedUrl());
        assertNull(nextIntent());
        // A non-web scheme such as tel becomes an ACTION_VIEW intent for another app.
        client.shouldOverrideUrlLoading(webView, "tel:123");
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:123", call.getDataString());
    }

    @Test
    public void downloadsQueueOrFallBackToAnotherApp() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Arguments follow the WebView's DownloadListener order: url, user agent, content
        // disposition, mimetype, length.
        shadowWebView.getDownloadListener().onDownloadStart("https://example.com/a.pdf", "UA", null, "application/pdf", 10);
        assertEquals(1, dm.getRequestCount());
        assertEquals("Downloading file…", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent());
        shadowWebView.getDownloadListener().onDownloadStart("ftp://example.com/a.pdf", "UA", null, "application/pdf", 10);
        // An ftp URL is refused by DownloadManager.Request, so the request count stays 1 and the
        // URL is opened in another app instead.
        assertEquals(1, dm.getRequestCount());
        assertEquals("ftp://example.com/a.pdf", nextIntent().getDataString());
    }

    @Test
    public void imageLongPressDownloads() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The long-press menu reads the hit test result; with an image URL, menu item id 0 queues
        // the image download.
        shadowWebView.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/a.png"));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        webView.createContextMenu(menu);
        menu.performIdentifierAction(0, 0);
        assertEquals(1, dm.getRequestCount());
        assertEquals("Image Downloaded Successfully.", ShadowToast.getTextOfLatestToast());
        // A value that is not a URL makes the download throw, so nothing is queued and the error
        // toast appears.
        shadowWebView.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "not a url"));
        menu = new ContextMenuBuilder(activity);
        webView.createContextMenu(menu);
        menu.performIdentifierAction(0, 0);
        assertEquals(1, dm.getRequestCount());
        assertEquals("Sorry.. Something Went Wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackThenClosesDrawerThenAsksToExit() {
        shadowWebView.setCanGoBack(true);
        // Back order: history first, then an open drawer, then the exit dialog.
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        shadowWebView.setCanGoBack(false);
        DrawerLayout drawer = view(R.id.activity_main);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer closes with an animation, so the looper is advanced, computeScroll settles
        // the drag and a final idle runs what remains.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer must not also open the exit dialog.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullToRefreshReloads() {
        SwipeRefreshLayout refresh = view(R.id.refresh_browser);
        assertTrue(refresh.isEnabled());
        // SwipeRefreshLayout has no public getter for its listener, so it is read by reflection
        // from the field mListener and called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(1, shadowWebView.getReloadInvocations());
    }

    @Test
    public void fileChooserResultReachesPage() {
        // An array holder lets the lambda store the result the page would get.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // Only createIntent matters here, because AdvancedWebView starts the intent it
            // returns.
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        assertTrue(shadowWebView.getWebChromeClient().onShowFileChooser(webView, callback, params));
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri file = Uri.parse("content://files/1");
        // receiveResult delivers the result with the request code used when the chooser started,
        // so it reaches AdvancedWebView.onActivityResult.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
    }

    @Test
    public void fullScreenVideoShowsAndBackRestores() {
        View video = new View(activity);
        final boolean[] hidden = {false};
        // The callback records whether AdvancedWebView reported the custom view as hidden.
        shadowWebView.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, view(R.id.videoLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.nonVideoLayout).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        // Back while video is shown hides the video first: the callback runs and no exit dialog
        // appears.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        // Lets work posted to the main looper run before the layouts and the action bar are
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, view(R.id.videoLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.nonVideoLayout).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsScreenChangesReachNextMainActivity() {
        clickRow(1);
        // Settings is built from the intent MainActivity started, as the user would reach it.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, nextIntent()).setup();
        SettingsActivity settings = controller.get();
        Switch javascript = (Switch) settings.findViewById(R.id.javascript);
        assertTrue(javascript.isChecked());
        // JavaScript, desktop mode and cookies are switched off and theme 2, Blue in
        // SettingsActivity's list, is chosen; zoom keeps its default.
        javascript.setChecked(false);
        ((Switch) settings.findViewById(R.id.desktop_mode)).setChecked(false);
        ((Switch) settings.findViewById(R.id.cookies)).setChecked(false);
        ((Spinner) settings.findViewById(R.id.theme)).setSelection(2);
        settings.onBackPressed();
        // Pausing writes the preferences; it must come before the new MainActivity is built, or
        // that activity would read the old values.
        controller.pause();
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        WebSettings web = ((WebView) view(R.id.webview)).getSettings();
        assertFalse(web.getJavaScriptEnabled());
        // A wide viewport off shows desktop mode was applied as off.
        assertFalse(web.getUseWideViewPort());
        // CookieManager is process-wide, so this checks the setting the new activity applied.
        assertFalse(CookieManager.getInstance().acceptCookie());
        assertTrue(web.supportZoom());
        // The drawer list gets the Blue theme colour, opaque rgb(33, 150, 243).
        assertEquals(0xFF2196F3, ((ColorDrawable) view(R.id.list_item).getBackground()).getColor());
    }
}

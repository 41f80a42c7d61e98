/*
 * Wraps WebView so that one WebViewListener receives page start and finish, errors, progress, link
 * clicks and downloads, while file upload, full-screen video and geolocation prompts are handled
 * here. setListener must run before pages load, and setVideoLayouts before any full-screen video,
 * because onShowCustomView uses those fields without null checks. The host activity forwards
 * onActivityResult and onBackPressed, so the pending upload callback and the video view kept in
 * fields get finished. The remaining setters change this view's WebSettings or the process-wide
 * CookieManager.
 */
package com.mobile.didar.webtoapp.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: hands page, link and download events to one WebViewListener, and adds file
 * upload, full-screen video, geolocation, cookie and desktop-mode switches and downloads.
 */
public class AdvancedWebView extends WebView {

    public interface WebViewListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onProgressChanged(WebView view, int newProgress);

        /** A link of a scheme other than http(s), for another app. */
        void onUrlOverride(WebView view, String url);

        /** A link to a web page. */
        void onUrlRequested(String url);

        void onDownloadStart(String url, String userAgent, String contentDisposition,
                             long contentLength, String mimetype, String extraInfo);
    }

    /**
     * Request code for the chooser started in onShowFileChooser; onActivityResult ignores every
     * other code, so the host can pass all its results through.
     */
    static final int REQUEST_FILE_CHOOSER = 51426;
    /**
     * Sent in place of the default user agent while desktop mode is on.
     */
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * The page's pending upload callback; it is non-null only between a chooser opening and its
     * result, and each one is answered once and then cleared.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Kept here as well as in WebSettings because the geolocation prompt handler answers from this
     * field.
     */
    private boolean geolocationEnabled;
    private ActionBar actionBar;
    private View nonVideoLayout;
    private ViewGroup videoLayout;
    /**
     * Non-null exactly while a full-screen video is shown; hideVideo and onBackPressed test it to
     * know whether video is up.
     */
    private View videoView;
    private WebChromeClient.CustomViewCallback videoCallback;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs a new WebViewClient, WebChromeClient and download listener, replacing earlier ones;
     * the activity is used to start the file chooser, so that activity must forward its results to
     * onActivityResult here.
     */
    public void setListener(final Activity activity, final WebViewListener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (URLUtil.isNetworkUrl(url))
                    listener.onUrlRequested(url);
                else
                    listener.onUrlOverride(view, url);
                // True in both branches, so the WebView never navigates by itself: the listener
                // must load web links itself.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // A second chooser while one is pending first answers the old callback with null,
                // which the page sees as a cancelled upload, before replacing it.
                if (fileCallback != null)
                    fileCallback.onReceiveValue(null);
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                // Returning true tells the WebView that this code will call the callback, which
                // happens in onActivityResult.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants or denies every origin according to geolocationEnabled; retain is false,
                // so the answer is not remembered and the prompt comes again next time.
                callback.invoke(origin, geolocationEnabled, false);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                videoView = view;
                videoCallback = callback;
                // Uses the layouts from setVideoLayouts; called before that, this throws a
                // NullPointerException.
                videoLayout.addView(view);
                videoLayout.setVisibility(View.VISIBLE);
                nonVideoLayout.setVisibility(View.GONE);
                actionBar.hide();
            }

            @Override
            public void onHideCustomView() {
                hideVideo();
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                listener.onDownloadStart(url, userAgent, contentDisposition, contentLength, mimetype,
                        URLUtil.guessFileName(url, contentDisposition, mimetype)));
    }

    public void setVideoLayouts(ActionBar actionBar, View nonVideoLayout, View videoLayout) {
        this.actionBar = actionBar;
        this.nonVideoLayout = nonVideoLayout;
        // The view given must be a ViewGroup, or this cast throws ClassCastException.
        this.videoLayout = (ViewGroup) videoLayout;
    }

    private void hideVideo() {
        // hideVideo runs both from onHideCustomView and from back presses; this guard keeps a
        // second call from removing views or answering the callback twice.
        if (videoView == null)
            return;
        videoLayout.removeView(videoView);
        videoView = null;
        videoLayout.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        actionBar.show();
        // Tells the WebView that the full-screen view has been dismissed by the app.
        videoCallback.onCustomViewHidden();
    }

    public void setMixedContentAllowed(boolean allowed) {
        // ALWAYS_ALLOW lets an https page load http resources; NEVER_ALLOW blocks them.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setGeolocationEnabled(boolean enabled) {
        geolocationEnabled = enabled;
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        // Applies to this WebView only, while setCookiesEnabled switches cookies for every WebView
        // in the process.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    /** A desktop user agent with a wide viewport; off, the default user agent comes back. */
    public void setDesktopMode(boolean enabled) {
        WebSettings settings = getSettings();
        // Null restores the default user agent; wide viewport with overview mode lays the page out
        // at its own width and zooms out to fit.
        settings.setUserAgentString(enabled ? DESKTOP_USER_AGENT : null);
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
    }

    /** Queues the file in DownloadManager; throws where DownloadManager cannot take the URL. */
    public static void handleDownload(Context context, String url, String userAgent) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.addRequestHeader("User-Agent", userAgent);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, null, null));
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** Hands the file the chooser picked, or none on cancel, back to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null)
            return;
        Uri file = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        fileCallback.onReceiveValue(file == null ? null : new Uri[]{file});
        // Cleared so that a later result with the same code is ignored and the next chooser starts
        // fresh.
        fileCallback = null;
    }

    /** Returns true only when there is neither full-screen video nor history to go back from. */
    public boolean onBackPressed() {
        // Video is checked before history, so back during full-screen video only leaves the video
        // and does not navigate.
        if (videoView != null) {
            hideVideo();
            return false;
        }
        if (canGoBack()) {
            goBack();
            return false;
        }
        // True tells the caller that nothing was consumed here and it should handle back itself.
        return true;
    }

    public void onDestroy() {
        // Releases the WebView; it must not be used after this.
        destroy();
    }
}

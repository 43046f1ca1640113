/*
 * STAND-IN for Android-AdvancedWebView (im.delight.android.webview, which no registry serves): a WebView that
 * tells one listener when a page starts, finishes or fails and when a download is asked for, and that allows or
 * refuses mixed content. The members the app calls. The phone's web view is Robolectric's, which loads nothing and
 * has no size: this one reads the page itself, so that its listener hears when the page has loaded (or failed), and
 * takes the bounds it is laid out in, as on a phone.
 */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    private Listener listener;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, final Listener listener) {
        this.listener = listener;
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
                listener.onPageError(errorCode, description, failingUrl);
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType,
                        contentLength, contentDisposition, userAgent));
    }

    /** Loads URL: the listener hears that the page started, then, on the main thread, that it finished or failed. */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (listener == null) {
            return;
        }
        listener.onPageStarted(url, null);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream page = new URL(url).openStream()) {
                page.readAllBytes();
                main.post(() -> listener.onPageFinished(url));
            } catch (IOException e) {
                main.post(() -> listener.onPageError(WebViewClient.ERROR_CONNECT, e.toString(), url));
            }
        }).start();
    }

    /** Takes the bounds it is laid out in, as a phone's web view does (Robolectric's leaves them to the engine: none). */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setLeft(left);
        setTop(top);
        setRight(right);
        setBottom(bottom);
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
}

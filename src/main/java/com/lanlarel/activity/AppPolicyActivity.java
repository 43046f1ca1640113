/*
 * Shows a web page under a toolbar. onCreate reads a title and a URL from the launching intent's
 * extras, sets the toolbar title and back arrow, and loads the URL into a WebView.
 * PolicyWebViewClient keeps every followed link inside the same WebView. It also drives the single
 * progress dialog created in onCreate, showing it when a page starts and dismissing it when the
 * page finishes.
 */
package com.lanlarel.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppPolicyActivity extends AppCompatActivity {

    public String title;
    public String url;
    public AppSession appSession;
    public Context context;
    public WebView webView;
    public PopupDialog progressDialog;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Reconfigures the one dialog instance on each call to the progress style in the primary
     * color. It is non-cancelable, so the user cannot dismiss it while a page loads.
     */
    public final void showProgress() {

        if (progressDialog != null) {
            progressDialog.setType(DialogType.PROGRESS)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelable(false)
                    .show();
        }
    }

    private void hideProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_policy);
        AppSession windowSession = new AppSession(this);
        windowSession.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        appSession = new AppSession(getApplicationContext());
        // Created once here and reused by every page load through showProgress and hideProgress.
        progressDialog = PopupDialog.create(this);
        try {
            Bundle extras = getIntent().getExtras();
            // Without extras, title and url stay null and are passed to the toolbar and to loadUrl
            // as they are.
            if (extras != null) {
                title = (String) extras.get(AppConfig.EXTRA_TITLE);
                url = (String) extras.get(AppConfig.EXTRA_URL);
            }
        } catch (Exception e) {
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);

        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.content);

        webView.setWebViewClient(new PolicyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        // scroll bars overlay the content
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loading starts only after the client is attached, so the first page's start and finish
        // callbacks reach PolicyWebViewClient.
        webView.loadUrl(url);
    }
    public class PolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Fires for each page load, including redirects. A dialog still shown from an earlier
            // start is hidden first; onPageFinished hides the new one.
            hideProgress();
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }

    }
}

package com.lanlarel.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;

public class AboutCompanyActivity extends AppCompatActivity {

    public Context context;
    public TextView versionText;
    public PopupDialog progressDialog;
    public AppSession session;

    static {
        // This runs in a static block, so it is set once before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void dismissProgressDialog() {
        // Stays null until the first page starts loading.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    public class ProgressWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this WebView. Returning true tells WebView the app handled the
            // URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A dialog still shown from an earlier page start is dismissed before the new one
            // replaces it; onPageFinished dismisses the one the field holds.
            dismissProgressDialog();
            progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_aboutcompany);
        // This session uses the activity context for window settings. The one kept in the field
        // below uses the application context.
        AppSession appSession = new AppSession(this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        session = new AppSession(getApplicationContext());

        Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
        topToolBar.setTitle(getString(R.string.aboutus));
        topToolBar.setNavigationIcon(R.drawable.ic_arrow);
        topToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If the version lookup or WebView setup fails, the error is only logged and the screen
        // keeps whatever was set before the failure.
        try {
            versionText = (TextView) findViewById(R.id.ver);
            // getPackageInfo can throw NameNotFoundException, which the catch below absorbs.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(AppConfig.VERSION_LABEL+" "+pInfo.versionName);

            WebView webView = (WebView) findViewById(R.id.content);
            webView.setWebViewClient(new ProgressWebViewClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadsImagesAutomatically(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.loadUrl(AppConfig.BASE_URL + "/about-us");

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }
}

package hu.alvetor.rossmann.ui.info;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.BaseActivity;

import timber.log.Timber;

/**
 * Shows one web page of the shop (terms, privacy notices, shipping information, leaflets) in a
 * WebView under a toolbar with a back arrow. Web links stay inside the screen; other links, such
 * as mailto: and tel:, go to the app that handles them.
 */
public class WebInfoActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

    private static final String EXTRA_URL = "url";

    @BindView(R.id.web_info_webview)
    WebView webView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.web_info_successful_add_container)
    ViewGroup addedToCartMessageContainer;
    @BindView(R.id.web_info_successful_add_text)
    TextView successfulAddText;

    private Unbinder unbinder;

    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, WebInfoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("WebInfo");
        setContentView(R.layout.activity_web_info);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Replaced by the page's own title once it has loaded.
        setTitle("");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new InfoWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });

        // A recreated screen restores its page history; a new one loads the requested page.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            String url = getIntent().getStringExtra(EXTRA_URL);
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Steps back through the pages opened inside the screen before closing it.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps http and https pages in the WebView and hands every other scheme to the system.
     */
    private class InfoWebViewClient extends WebViewClient {

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            Intent intent = new Intent("mailto".equalsIgnoreCase(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Timber.w(e, "No app opens %s", url);
            }
            return true;
        }
    }
}

/*
 * Opens the card payment page in a WebView and returns the outcome to the calling screen as an
 * activity result. onCreate loads the redirect URL with a cookie header, and SimpleWVClient
 * watches for the backend's success and cancel URLs and hands them to the presenter. The
 * presenter's reply comes back through onSuccess, onFail or onCancel, and each of these sets the
 * result and finishes the activity.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bo.response.otpsimple.SuccessfulOtpSimplePaymentResponse;
import hu.alvetor.rossmann.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SimplePayActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

    public static final String EXTRA_ERROR_MESSAGE = "EXTRA_ERROR_MESSAGE";
    /**
     * Intent extra the caller must supply; without it the screen fails at once.
     */
    public static final String EXTRA_SIMPLE_PAYMENT_REDIRECT_URL = "EXTRA_SIMPLE_PAYMENT_REDIRECT_URL";
    public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    public static final String EXTRA_TRANSACTION_ID = "EXTRA_TRANSACTION_ID";
    public static final String EXTRA_PAYREFNO = "EXTRA_PAYREFNO";

    private Unbinder unbinder;

    @BindView(R.id.checkout_simple_webview)
    WebView webView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("SimplePayWeb");
        setContentView(R.layout.activity_simple_pay);
        unbinder = ButterKnife.bind(this);
        String paymentUrl = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            paymentUrl = getIntent().getExtras().getString(EXTRA_SIMPLE_PAYMENT_REDIRECT_URL);
        }
        if(paymentUrl != null) {
            StringBuilder sb = new StringBuilder();
            // The stored session cookie leads the header only when it is non-empty, followed by ";
            // " before the fixed app name=value pairs.
            if (!PrefManager.getInstance().getCookieSession().isEmpty()) {
                sb.append(PrefManager.getInstance().getCookieSession()).append("; ");
            }
            sb.append("app_code")
                    .append('=')
                    .append("defand1")
                    .append("; ")
                    .append("app_platform")
                    .append('=')
                    .append("android")
                    .append("; ")
                    .append("app_version")
                    .append('=')
                    .append("2.47.3+261")
                    .append("; ")
                    .append("response_type")
                    .append('=')
                    .append("json")
                    .append("; ")
                    .append("api_version")
                    .append('=')
                    .append("5.0.0");
            // Empties the WebView's cookie store before loading, leaving the explicit header as
            // the cookie source for the first request.
            clearCookies(this);
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("cookie", sb.toString());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.loadUrl(paymentUrl, headerMap);
            webView.setWebViewClient(new SimpleWVClient());
        } else {
            // With no URL the activity finishes at once with RESULT_CANCELED and the order error
            // text.
            onFail(getString(R.string.checkout_simple_pay_order_error));
        }
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }


    /**
     * Copies the order, transaction and payment reference ids into RESULT_OK extras and closes the
     * screen.
     */
    @Override
    public void onSuccess(SuccessfulOtpSimplePaymentResponse responseBody) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORDER_ID, responseBody.getOrderId());
        bundle.putString(EXTRA_TRANSACTION_ID, responseBody.getTransactionId());
        bundle.putString(EXTRA_PAYREFNO, responseBody.getPayrefno());
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Every failure path ends here: the message goes into EXTRA_ERROR_MESSAGE with
     * RESULT_CANCELED.
     */
    @Override
    public void onFail(String message) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ERROR_MESSAGE, message);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onFail(int message) {
        onFail(getString(message));
    }

    /**
     * A cancel is reported exactly like a failure, so callers can tell the two apart only by the
     * message text.
     */
    @Override
    public void onCancel(String message) {
        onFail(message);
    }

    /**
     * Intercepts navigation to the backend's payment result pages instead of letting the WebView
     * load them.
     */
    class SimpleWVClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both sides are lowercased, so the prefix match ignores case; a URL that starts with
            // the base URL plus "OTP_Simple/Success" still matches.
            String successUrl = (ApiManager.getBaseUrl() + "otp_simple/success").toLowerCase();
            String cancelUrl = (ApiManager.getBaseUrl() + "otp_simple/cancel").toLowerCase();

            if (url.toLowerCase().startsWith(successUrl)) {
                // The full URL goes to the presenter, and returning true stops the WebView from
                // loading it.
                getPresenter().successfulPayment(url);
                return true;
            }
            if (url.toLowerCase().startsWith(cancelUrl)){
                getPresenter().cancelPayment(url);
                return true;
            }
            // Any other URL loads in the WebView as usual.
            return false;
        }

    }

    /**
     * Removes all WebView cookies, using the flush-based API from SDK 22 and CookieSyncManager on
     * older devices.
     */
    public static void clearCookies(Context context)
    {
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

}

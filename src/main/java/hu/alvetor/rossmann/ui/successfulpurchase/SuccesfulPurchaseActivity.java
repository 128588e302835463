/*
 * Confirmation screen after a purchase: it reads an order id and a delivery timeframe from the
 * launching intent, binds three text views through ButterKnife, and fills them in setupViews. The
 * order id and timeframe rows are hidden when their extras are missing or empty. The start-screen
 * button opens MainActivity on the start screen, finishes this activity and schedules a delayed
 * RateAppManager action. The unbinder from onCreate is released in onDestroy, and the analytics
 * instance created in onCreate is used in onResume to record the screen name.
 */
package hu.alvetor.rossmann.ui.successfulpurchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;

import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.util.Utils;

public class SuccesfulPurchaseActivity extends Activity {

    /**
     * Intent extra keys read with getStringExtra, so callers must put String values under them.
     */
    public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    public static final String EXTRA_TIMEFRAME_TIME = "TIMEFRAME_TIME";

    private Unbinder unbinder;
    @BindView(hu.alvetor.rossmann.R.id.text_description)
    TextView descriptionTextView;
    @BindView(hu.alvetor.rossmann.R.id.text_timeframe)
    TextView timeframeTextView;
    @BindView(hu.alvetor.rossmann.R.id.text_order_id)
    TextView orderIDTextView;

    private String orderID;
    private String timeframeTime;
    private FirebaseAnalytics firebaseAnalytics;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is only assigned in onCreate after the layout is set, so the check avoids
        // unbinding something that was never bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(hu.alvetor.rossmann.R.layout.activity_succesful_purchase);
        // Binding must come after setContentView because the generated binding looks the views up
        // in the window's decor view.
        unbinder = ButterKnife.bind(this);

        Typeface typeface = ResourcesCompat.getFont(this, hu.alvetor.rossmann.R.font.proximanova_bold);
        // The start-screen button has no bound field; it is looked up here only to set its font,
        // while its click is wired by the @OnClick binding.
        TextView tv = findViewById(hu.alvetor.rossmann.R.id.successful_purchase_toStartScreen);
        tv.setTypeface(typeface);

        // When an extra is absent its field stays null, and setupViews then hides that row.
        if (getIntent() != null) {
            orderID = getIntent().getStringExtra(EXTRA_ORDER_ID);
            timeframeTime = getIntent().getStringExtra(EXTRA_TIMEFRAME_TIME);
        }

        // Must run after the extras are read, since it decides row visibility from orderID and
        // timeframeTime.
        setupViews();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void setupViews() {
        descriptionTextView.setText(String.format(getString(hu.alvetor.rossmann.R.string.successful_purchase_details_description), getEmail()));

        if (orderID != null && orderID.length() > 0) {
            orderIDTextView.setVisibility(View.VISIBLE);
            // An order id of 123 is passed to the template as "#123", and the formatted string is
            // turned into spanned text by Utils.
            orderIDTextView.setText(Utils.getSpannedText(String.format(getString(hu.alvetor.rossmann.R.string.successful_purchase_order_id), "#" + orderID)));
        } else {
            orderIDTextView.setVisibility(View.GONE);
        }

        if (timeframeTime!= null && timeframeTime.length() > 0) {
            timeframeTextView.setVisibility(View.VISIBLE);
            timeframeTextView.setText(Utils.getSpannedText(String.format(getString(hu.alvetor.rossmann.R.string.successful_purchase_timeframe), timeframeTime)));
        } else {
            timeframeTextView.setVisibility(View.GONE);
        }


    }

    /**
     * Logged-in users get the email held by RateAppManager. Everyone else gets the last guest
     * email stored in preferences, as does a guest who has just registered at checkout while
     * RateAppManager is still fetching the new account's email.
     */
    private String getEmail() {
        if (TokenManager.getInstance().isLoggedIn() && RateAppManager.getInstance().getEmail() != null) {
            return RateAppManager.getInstance().getEmail();
        }

        return PrefManager.getInstance().getLastGuestEmail();
    }

    @OnClick(hu.alvetor.rossmann.R.id.successful_purchase_toStartScreen)
    public void toStartScreenOnclick() {
        // "SCREEN_START" is the screen name handed to MainActivity; the same name is passed to
        // RateAppManager below.
        Intent intent = MainActivity.getIntent(this, "SCREEN_START");
        startActivity(intent);
        finish();
        RateAppManager.getInstance().scheduleDelayed(1, "SCREEN_START");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is logged again under
        // "SuccessfulPurchase".
        firebaseAnalytics.setCurrentScreen(this, "SuccessfulPurchase", this.getClass().getSimpleName());
    }
}

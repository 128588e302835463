/*
 * Shows one saved payment card's owner, masked number, expiry and active state, taken from the
 * token passed in the launching intent, and lets the user ask for its removal. The screen itself
 * never deletes anything. The remove button hands the token back with a removal marker through
 * setResult and closes, leaving the deletion to the activity that started it. View lookups come
 * from ButterKnife: they are bound in onCreate and released in onDestroy.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.cardinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokenItem;
import hu.alvetor.rossmann.ui.BaseActivity;

public class SimplePayCardInfoActivity extends
        BaseActivity<Contract.View,
                Contract.Presenter>
        implements
        Contract.View {

    /**
     * Intent extra key for the card parcelable, used both for the incoming card and in the removal
     * result.
     */
    public static final String EXTRA_CARD_TOKEN = "EXTRA_CARD_TOKEN";
    /**
     * This is a value, not a key: it is stored under EXTRA_RESULT to mark the result as a removal
     * request.
     */
    public static final String RESULT_REMOVE = "EXTRA_RESULT_REMOVE";
    public static final String EXTRA_RESULT = "EXTRA_RESULT";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.card_info_number)
    TextView numberTV;
    @BindView(R.id.card_info_status)
    TextView statusTV;
    @BindView(R.id.card_info_status_info)
    TextView statusInfoTV;
    @BindView(R.id.card_info_status_info_sub)
    TextView statusInfoSubTV;
    @BindView(R.id.card_info_owner_name)
    TextView nameTV;
    @BindView(R.id.card_info_valid_until)
    TextView validUntilTV;
    @BindView(R.id.card_info_warning_layout)
    LinearLayout statusWarningLL;

    private Unbinder unbinder;

    /**
     * Card shown on screen. It is set in onCreate from the intent, stays null when there are no
     * extras, and is returned unchanged by removeOnClick.
     */
    OtpSimpleTokenItem tokenItem;




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null until ButterKnife.bind has run in onCreate, so the check avoids
        // unbinding something never bound.
        if (unbinder != null) unbinder.unbind();
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back key, which finishes without setting a
            // result, so the caller gets RESULT_CANCELED.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("SimplePayCardInfo");
        setContentView(R.layout.activity_simple_pay_card_info);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setTitle(getString(R.string.card_info_title));

        // Without extras the text views keep their layout defaults and tokenItem stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            tokenItem = getIntent().getExtras().getParcelable(EXTRA_CARD_TOKEN);

            nameTV.setText(tokenItem.getName());
            numberTV.setText(tokenItem.getCardNumberMask());
            validUntilTV.setText(tokenItem.getCardExpireFormatted());
            // Disabled cards show the warning block; statusInfoTV and statusInfoSubTV are never
            // written in this class.
            if (tokenItem.isEnabled()) {
                statusTV.setText(getString(R.string.card_info_status_active));
                statusWarningLL.setVisibility(View.GONE);
            } else {
                statusTV.setText(getString(R.string.card_info_status_inactive));
                statusWarningLL.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns the same card with RESULT_OK and the RESULT_REMOVE marker under EXTRA_RESULT, then
     * closes; the caller matches on that marker to delete the card.
     */
    @OnClick(R.id.card_info_remove_button)
    public void removeOnClick() {
        Intent i = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_CARD_TOKEN, tokenItem);
        extras.putString(EXTRA_RESULT, RESULT_REMOVE);
        i.putExtras(extras);
        setResult(RESULT_OK, i);
        finish();
    }
}

/*
 * Shows a scratch-card landing screen. On create it sets up the toolbar, fills in a month-based
 * rewards heading and asks the presenter for the obtainable rewards; on every resume it shows a
 * progress overlay and asks for the user's scratch-card status. The presenter answers through the
 * view callbacks. showObtainableRewards fills a list with highlighted discount text,
 * showScratchCardStatus picks one of two action buttons and wires it to login, card registration,
 * card details or the play screen, and hideProgressBar or showMaintenanceStatus clears the
 * spinner. Login and registration are started for a result, so coming back from them requests the
 * status again.
 */
package hu.alvetor.rossmann.ui.scratchcard.landing;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.login.LoginActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.RossmannCardActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.scratchcard.ScratchCardStatus;
import hu.alvetor.rossmann.ui.scratchcard.play.ScratchCardPlayActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.util.AppIndexingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ScratchCardLandingActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

    /**
     * Request codes told apart in onActivityResult; each of them leads back to a status request.
     */
    private static final int REQUEST_LOGIN = 377;
    private static final int REQUEST_ROSSMANN_PLUS_REG = 347;

    /**
     * Matches one to three digits, then optionally a hyphen and any run of non-percent characters,
     * then optional spaces, a percent sign and an optional "-os" suffix. For "20% off" the match
     * is "20%"; for "10-20 %-os" the digits take "10", the hyphen group takes "-20 ", and the
     * match is the whole "10-20 %-os".
     */
    private static final Pattern PATTERN_DISCOUNT = Pattern.compile("\\d{1,3}(?:-[^%]*)?\\s*?%(-os){0,1}");
    /**
     * Set in onCreate, and onResume relies on it already being assigned.
     */
    private Contract.Presenter presenter;

    private Unbinder unbinder;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.scratch_card_landing_progress_bar) ProgressBar progressBar;
    @BindView(R.id.scratch_card_landing_progress_bar_background) View progressBarBackground;
    @BindView(R.id.activity_scratch_card_landing_obtainable_rewards_title) TextView obtainableRewardsTitle;
    @BindView(R.id.activity_scratch_card_landing_obtainable_rewards_content) ViewGroup obtainableRewardsContainer;
    @BindView(R.id.activity_scratch_card_landing_action_info) TextView actionInfo;
    @BindView(R.id.activity_scratch_card_landing_action_button) TextView actionButton;
    @BindView(R.id.activity_scratch_card_landing_action_ghost_button) TextView actionGhostButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card_landing);
        // Binding has to follow setContentView so the bound views exist; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);

        // The toolbar must be installed as the action bar before getSupportActionBar is used on
        // the next lines.
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setTitle(R.string.activity_scratch_card_landing_title);

        // The heading depends only on the current date, so it is set before any presenter data
        // arrives.
        showObtainableRewardsTitle();

        presenter = getPresenter();
        // Requested once per creation, because showObtainableRewards appends to its container
        // rather than replacing the rows.
        presenter.getObtainableRewards();
    }

    @Override
    protected void onDestroy() {
        // Guarded because unbinder is only assigned once ButterKnife.bind has run.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same title and web address are passed to endView in onStop, so each start is paired
        // with a matching end.
        AppIndexingUtil.startView("Kaparj és nyerj!",
                "Kaparj és nyerj!",
                null,
                "https://shop.example/loyalty/kaparos-jatek");
    }

    @Override
    public void onStop() {
        AppIndexingUtil.endView("Kaparj és nyerj!",
                "https://shop.example/loyalty/kaparos-jatek");
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The overlay appears on every resume, including returns from login, registration or the
        // play screen. It stays up until the presenter calls hideProgressBar or
        // showMaintenanceStatus.
        progressBar.setVisibility(View.VISIBLE);
        progressBarBackground.setVisibility(View.VISIBLE);
        presenter.getScratchCardStatus();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                // After login, only a RESULT_OK reloads the status; after registration the status
                // is reloaded whatever the result code.
                if (resultCode == RESULT_OK) {
                    getPresenter().getScratchCardStatus();
                }
                break;
            case REQUEST_ROSSMANN_PLUS_REG:
                getPresenter().getScratchCardStatus();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        progressBarBackground.setVisibility(View.GONE);
    }

    @Override
    public void showMaintenanceStatus() {
        // The spinner is hidden but its background view stays visible while a warning snack bar is
        // shown for 5000 ms.
        progressBar.setVisibility(View.GONE);
        progressBarBackground.setVisibility(View.VISIBLE);

        SnackBar.make((ViewGroup) findViewById(R.id.snackbar_container), 0)
                .setDismiss()
                .setWarning()
                .setDuration(5000)
                .setText(getString(R.string.start_scratch_card_maintenance_content))
                .show();

    }

    @Override
    public void reportScratchCardStatus(final ScratchCardStatus status) {
        FirebaseCrashlytics.getInstance().log("Reporting status to scratch card landing: " + status.name());
        // Only these four statuses map to an analytics screen name. The name comes from the
        // status's text resource and is sent to both loggers under "ScratchCardLanding"; any other
        // status logs nothing.
        switch (status) {
            case NOT_LOGGED_IN:
            case NO_ROSSMANN_PLUS_CARD_REGISTERED:
            case NOT_VIP_MEMBER_YET:
            case VIP_MEMBER:
                final String screenName = getString(status.getAnalyticsTextResourceId());
                getFirebaseAnalyticsLogger().setCurrentScreen(this, screenName, "ScratchCardLanding");
                getFacebookAnalyticsLogger().logScratchCardScreenView(screenName, "ScratchCardLanding");
                break;
            default:
                break;
        }
    }

    @Override
    public void showScratchCardStatus(final boolean ghostButton, final int buttonText, final int infoText, final ScratchCardStatus status, final Object... args) {
        FirebaseCrashlytics.getInstance().log("Showing status to scratch card landing: " + status.name());
        final TextView button;
        // Exactly one of the two buttons is visible afterwards, and only that one receives the
        // text and listener below.
        if (ghostButton) {
            actionGhostButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            button = actionGhostButton;
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionGhostButton.setVisibility(View.GONE);
            button = actionButton;
        }

        // Stays null for unlisted statuses, which clears any listener left on the reused button
        // from an earlier status.
        View.OnClickListener buttonListener = null;
        switch (status) {
            case NOT_LOGGED_IN:
                buttonListener = v -> showLogin();
                break;
            case NO_ROSSMANN_PLUS_CARD_REGISTERED:
                buttonListener = v -> showRossmannPlusRegistration();
                break;
            case NOT_VIP_MEMBER_YET:
                // For this status and the three below, args[0] must be a CardFormData. It is read
                // only when the button is tapped, so a missing or wrong argument fails at click
                // time.
                buttonListener = v -> showRossmannPlus((CardFormData) args[0]);
                break;
            case NOT_SCRAPED_THIS_MONTH:
            case SCRAPED_AND_WON:
            case REDEEMED:
                buttonListener = v -> showScrape((CardFormData) args[0], status);
                break;
            default:
                break;
        }

        button.setText(buttonText);
        button.setOnClickListener(buttonListener);

        // An infoText of 0 means there is no info text, and the line is hidden.
        if (infoText != 0) {
            actionInfo.setText(infoText);
            actionInfo.setVisibility(View.VISIBLE);
        } else {
            actionInfo.setVisibility(View.GONE);
        }
    }

    private void showLogin() {
        startActivityForResult(LoginActivity.getIntent(this), REQUEST_LOGIN);
    }

    private void showRossmannPlusRegistration() {
        startActivityForResult(RossmannCardActivity.getIntent(this, false, null), REQUEST_ROSSMANN_PLUS_REG);
    }

    private void showRossmannPlus(final CardFormData cardFormData) {
        // Started without a result, so a return from this screen refreshes the status only through
        // onResume.
        startActivity(RossmannCardActivity.getIntent(this, true, cardFormData));
    }

    private void showScrape(final CardFormData cardFormData, final ScratchCardStatus status) {
        // Passes the status so the play screen knows which of the three playable states applies.
        startActivity(ScratchCardPlayActivity.getIntent(this, cardFormData, status));
    }

    public void showObtainableRewardsTitle() {
        // "MMMM" gives the full month name in the LOCALE_HU locale, taken from the device clock at
        // the moment of the call.
        final String currentMonth = new SimpleDateFormat("MMMM", Constant.LOCALE_HU).format(new Date());
        obtainableRewardsTitle.setText(getString(R.string.activity_scratch_card_landing_obtainable_rewards_title, currentMonth));
    }

    @Override
    public void showObtainableRewards(final List<Pair<Integer, String>> obtainableRewards) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // One divider goes before the first row and one after each row, so n rewards give n rows
        // and n+1 dividers, and an empty list still shows a single divider.
        obtainableRewardsContainer.addView(inflater.inflate(R.layout.view_reward_item_divider, obtainableRewardsContainer, false));
        for (final Pair<Integer, String> reward : obtainableRewards) {
            final Integer rewardLevel = reward.first;
            final String rewardName;
            // A positive level is combined with the name through the format string, for example
            // level 3 with name "X". A null, zero or negative level shows the name alone.
            if (rewardLevel != null && rewardLevel > 0) {
                rewardName = getString(R.string.activity_scratch_card_landing_obtainable_rewards_format, rewardLevel, reward.second);
            } else {
                rewardName = reward.second;
            }
            final TextView rewardView = (TextView) inflater.inflate(R.layout.view_scratch_card_obtainable_reward_item, obtainableRewardsContainer, false);
            // The SPANNABLE buffer type keeps the color and bold spans that highlightDiscount
            // attaches.
            rewardView.setText(highlightDiscount(rewardName), TextView.BufferType.SPANNABLE);
            obtainableRewardsContainer.addView(rewardView);
            obtainableRewardsContainer.addView(inflater.inflate(R.layout.view_reward_item_divider, obtainableRewardsContainer, false));
        }
    }

    private Spannable highlightDiscount(final String text) {
        final Spannable spannable = new SpannableString(text);
        final Matcher matcher = PATTERN_DISCOUNT.matcher(text);
        final int color = getResources().getColor(R.color.colorPrimary);
        // Each find resumes after the previous match, so every discount in the text gets its own
        // color span and bold span over the same start and end.
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Both content areas open the same web page through this one handler.
     */
    @OnClick({R.id.activity_scratch_card_landing_grand_prize_content, R.id.activity_scratch_card_landing_what_you_should_do_content})
    public void onGrandPrizeContentClicked() {
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shop.example/loyalty"));
        // The page is opened only when some installed app can handle the view intent; otherwise
        // the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @NotNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }
}

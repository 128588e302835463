/*
 * Shows the scratch card game for one card. The status passed in the launch intent decides both
 * which parts of the layout are visible and which request the presenter makes. For a card not yet
 * scratched this month the prize is drawn at once and sits under the scratch layer; finishing the
 * scratch switches the screen to the won layout. For other statuses the reward already won is
 * fetched. The presenter answers through updateView, hideProgressBar and onPrizeRetrievalFailed,
 * which fill the prize texts, draw the prize barcode and keep its number for the clipboard button.
 */
package hu.alvetor.rossmann.ui.scratchcard.play;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.EAN13;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.scratchcard.Prize;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.scratchcard.ScratchCardStatus;
import hu.alvetor.rossmann.ui.view.SnackBar;

import in.codeshuffle.scratchcardlayout.listener.ScratchListener;
import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

public class ScratchCardPlayActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View, ScratchListener {

    /**
     * Intent extra keys. getIntent writes them and onCreate reads them back, so the two must stay
     * in step.
     */
    private static final String EXTRA_CARD_DATA = "card_data";
    private static final String EXTRA_SCRATCH_CARD_STATUS = "status";
    /**
     * Formats the next availability date as year.month.day with a trailing dot, using the
     * Hungarian locale from Constant.
     */
    private SimpleDateFormat dateFrom = new SimpleDateFormat("yyyy.MM.dd.", Constant.LOCALE_HU);
    private Unbinder unbinder;
    /**
     * Barcode of the shown prize, copied by the clipboard button. It stays empty until updateView
     * receives a prize.
     */
    private String prizeBarcode = "";
    @BindView(R.id.activity_scratch_card_play_barcode)
    ImageView barcodeImage;

    @BindView(R.id.activity_scratch_card_play_barcode_result)
    ImageView barcodeResultImage;
    @BindView(R.id.activity_scratch_card_alert)
    LinearLayout playedAlert;
    @BindView(R.id.activity_scratch_card_overlay)
    ScratchCardLayout scratchCardLayout;
    @BindView(R.id.scratch_card_play_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.scratch_card_play_progress_bar_background)
    View progressBarBackground;
    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;
    @BindView(R.id.activity_scratch_card_play_prize_description)
    TextView prizeDescriptionText;

    @BindView(R.id.activity_scratch_card_play_expire)
    TextView expireDateInfo;

    @BindView(R.id.activity_scratch_card_play_header_title)
    TextView playInfoTitle;
    @BindView(R.id.activity_scratch_card_play_header_content)
    TextView playInfoContent;

    @BindView(R.id.activity_scratch_card_play_barcode_result_title)
    View prizeHeaderTitle;
    @BindView(R.id.activity_scratch_card_play_barcode_result_content)
    TextView prizeText;

    @BindView(R.id.activity_scratch_card_play_barcode_used_container)
    LinearLayout barcodeUsedLinearLayout;
    @BindView(R.id.activity_scratch_card_play_barcode_used_date)
    TextView usedDateText;

    @BindView(R.id.container_clipboard)
    View clipboardContainer;

    /**
     * Builds the launch intent. The card data is read back as a Parcelable extra and the status as
     * a Serializable extra in onCreate.
     */
    public static Intent getIntent(Context context, CardFormData cardFormData, ScratchCardStatus status) {
        Intent intent = new Intent(context, ScratchCardPlayActivity.class);
        intent.putExtra(EXTRA_CARD_DATA, cardFormData);
        intent.putExtra(EXTRA_SCRATCH_CARD_STATUS, status);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity closes itself instead of restoring, so the requests below run only
        // on a fresh launch.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_scratch_card_play);
        setTitle(R.string.activity_scratch_card_landing_title);

        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        CardFormData formData = intent.getParcelableExtra(EXTRA_CARD_DATA);
        ScratchCardStatus status = (ScratchCardStatus) intent.getSerializableExtra(EXTRA_SCRATCH_CARD_STATUS);

        // The layout is set for the status before the presenter is called, and the presenter's
        // callbacks later fill in its texts.
        reportStatus(status);
        setStatus(status);

        Contract.Presenter presenter = getPresenter();
        // Only the not-yet-scratched case listens for scratching, because onScratchComplete
        // switches the layout to the won state.
        if (status == ScratchCardStatus.NOT_SCRAPED_THIS_MONTH) {
            presenter.getDrawPrizeResult(formData.getCardNumber());
            scratchCardLayout.setScratchListener(this);
        } else {
            presenter.getScratchCardReward(formData.getCardNumber());
        }
        // The card's own number is drawn in the top barcode image for every status.
        generateCardNumber(barcodeImage, formData.getCardNumber());
    }

    /**
     * unbinder is still null when onCreate finished early on a restore, so unbind runs only after
     * a real bind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Copies prizeBarcode as plain text and confirms with a snackbar. The button's container is
     * visible only in the won layout.
     */
    @OnClick(R.id.button_clipboard)
    public void onClipboardTapped() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("BARCODE", prizeBarcode);
        clipboard.setPrimaryClip(clip);

        // -2: indefinite duration
        SnackBar snackBar = SnackBar.make(snackbarContainer, -2);
        snackBar.setAutoDismiss();
        snackBar.hideAction();
        snackBar.setText(getString(R.string.scratch_main_clipboard_copied));
        snackBar.show();
    }

    /**
     * Sets visibility for three statuses; any other status leaves the layout as inflated. The won
     * and redeemed branches also stop and disable scratching, so the cover can no longer be
     * scratched.
     */
    private void setStatus(ScratchCardStatus status) {
        FirebaseCrashlytics.getInstance().log("Set status for scratch card page: " + status.name());
        switch (status) {
            case NOT_SCRAPED_THIS_MONTH:
                prizeDescriptionText.setVisibility(View.GONE);
                expireDateInfo.setVisibility(View.GONE);
                playedAlert.setVisibility(View.GONE);
                playInfoTitle.setVisibility(View.VISIBLE);
                playInfoContent.setVisibility(View.VISIBLE);
                clipboardContainer.setVisibility(View.GONE);
                break;
            case SCRAPED_AND_WON:
                prizeDescriptionText.setVisibility(View.VISIBLE);
                expireDateInfo.setVisibility(View.VISIBLE);
                playedAlert.setVisibility(View.VISIBLE);
                playInfoTitle.setVisibility(View.GONE);
                playInfoContent.setVisibility(View.GONE);
                scratchCardLayout.stopScratching();
                scratchCardLayout.setScratchEnabled(false);
                clipboardContainer.setVisibility(View.VISIBLE);
                break;
            case REDEEMED:
                barcodeUsedLinearLayout.setVisibility(View.VISIBLE);
                playInfoTitle.setText(getString(R.string.activity_scratch_card_play_next_availability));
                prizeHeaderTitle.setVisibility(View.GONE);
                prizeText.setVisibility(View.GONE);
                barcodeImage.setVisibility(View.VISIBLE);
                expireDateInfo.setVisibility(View.GONE);
                playedAlert.setVisibility(View.GONE);
                prizeDescriptionText.setVisibility(View.GONE);
                scratchCardLayout.stopScratching();
                scratchCardLayout.setScratchEnabled(false);
                clipboardContainer.setVisibility(View.GONE);
                // The next game opens on the first day of the following month. Adding one month
                // and then setting the day to its minimum turns any day of month M into the 1st of
                // M+1. In December the add rolls over into January of the next year.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DATE));
                String date = dateFrom.format(calendar.getTime());
                setNextAvailabilityDateText(date);
                break;
        }
    }

    /**
     * Reports the screen view to Firebase and Facebook analytics under the status's own screen
     * name. Statuses outside these four write only the breadcrumb.
     */
    private void reportStatus(ScratchCardStatus status) {
        FirebaseCrashlytics.getInstance().log("Report status for scratch card page: " + status.name());
        switch (status) {
            case NOT_SCRAPED_THIS_MONTH:
            case SCRAPED_AND_WON:
            case REDEEMED:
            case SCRAPED_AND_DID_NOT_WIN:
                String screenName = getString(status.getAnalyticsTextResourceId());
                getFirebaseAnalyticsLogger().setCurrentScreen(this, screenName, "ScratchCardGame");
                getFacebookAnalyticsLogger().logScratchCardScreenView(screenName, "ScratchCardGame");
                break;
        }
    }

    private void setNextAvailabilityDateText(String dateString) {
        playInfoContent.setText(getSpanned(R.string.activity_scratch_card_play_next_availability_date, dateString));
    }

    private void setUsedAtDateText(String dateString) {
        usedDateText.setText(getSpanned(R.string.activity_scratch_card_play_used_date, dateString));
    }

    private void setPrizeText(String prize) {
        prizeText.setText(getSpanned(R.string.activity_scratch_card_play_result_content, prize));
    }

    private void setPrizeDescriptionText(String prize) {
        prizeDescriptionText.setText(prize);
    }

    private void setExpireText(String dateString) {
        expireDateInfo.setText(getSpanned(R.string.activity_scratch_card_play_result_expire, dateString));
    }

    /**
     * Renders cardNumber through EAN13.createBitmap across the screen width minus 100 dp, at the
     * barcodeHeight dimension. For example, at density 2.0 and a width of 1080 px the margin is
     * 200 px, giving an 880 px wide bitmap.
     */
    private void generateCardNumber(ImageView imageViewResultCardNumber, String cardNumber) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int marginPx = (int) (100 * metrics.density);
        int width = metrics.widthPixels - marginPx;
        int height = getResources().getDimensionPixelSize(R.dimen.barcodeHeight);
        Bitmap bitmap = EAN13.createBitmap(cardNumber, width, height);
        imageViewResultCardNumber.setImageBitmap(bitmap);
    }

    /**
     * Formats the string resource with the arguments, then parses the result as HTML, so the
     * resource strings may carry markup.
     */
    private Spanned getSpanned(@StringRes int resourceId, Object... formatArgs) {
        return Html.fromHtml(getString(resourceId, formatArgs));
    }

    @NotNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void onScratchStarted() {

    }

    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int i) {
    }

    /**
     * Fired by the scratch layout when the user finishes scratching. It only swaps to the won
     * layout; the prize itself comes from the draw request started in onCreate.
     */
    @Override
    public void onScratchComplete() {
        setStatus(ScratchCardStatus.SCRAPED_AND_WON);
    }

    @Override
    public void logScratchCardGamePlayed() {
        getFirebaseAnalyticsLogger().logScratchCardGamePlayed();
        getFacebookAnalyticsLogger().logScratchCardGamePlayed();
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        progressBarBackground.setVisibility(View.GONE);
    }

    /**
     * Resolves the resource and passes the text to the String overload, which shows it in a
     * warning snackbar.
     */
    @Override
    public void onPrizeRetrievalFailed(@StringRes int messageResourceId) {
        onPrizeRetrievalFailed(getString(messageResourceId));
    }

    @Override
    public void onPrizeRetrievalFailed(String message) {
        if (!message.isEmpty()) {
            // -2: indefinite duration
            SnackBar.make(snackbarContainer, -2)
                    .setDismiss()
                    .setWarning()
                    .setText(message).show();
        }
    }

    @Override
    public void updateView(Prize prize) {
        // A null prize is only logged, and the views keep their previous content.
        FirebaseCrashlytics.getInstance().log("Scratch card page updated with: " + (prize == null ? "null" : prize.name));
        if (prize != null) {
            setExpireText(prize.getValidToFormatted());
            generateCardNumber(barcodeResultImage, prize.barcode);
            setPrizeText(prize.name);
            setPrizeDescriptionText(prize.description);
            prizeBarcode = prize.barcode;
            // The used date is set only for a used prize, and its container is shown only by the
            // redeemed layout.
            if (prize.used) {
                setUsedAtDateText(prize.getUsedAtFormatted());
            }
        }
    }

    @OnClick(R.id.scratch_card_close)
    public void onCloseClicked() {
        onBackPressed();
    }
}

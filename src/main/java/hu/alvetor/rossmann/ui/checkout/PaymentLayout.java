/*
 * Drives the payment step of a checkout screen. It binds the step's views from the host Activity,
 * shows only the payment methods the server offers, keeps track of which of the card, paypal_mecl
 * and cash-on-delivery checkboxes is chosen, and reports each choice to the screen's Presenter.
 * Callers fill it through setMethods and the card-token setCard, while click handlers go through
 * setChecked, which keeps the three checkboxes mutually exclusive and switches the card panel and
 * the next button. The ICheckoutItem status methods switch between the active, inactive and done
 * looks, and the done look rebuilds the summary text from the current selection. onDestroy
 * releases the view bindings.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.checkout.PaymentMethodItem;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokenItem;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.view.HeaderView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PaymentLayout implements ICheckoutItem {

    /**
     * Returned by ButterKnife.bind in the constructor; unbinding it in onDestroy clears the bound
     * view fields, so no view may be touched after that.
     */
    private final Unbinder unbinder;
    /**
     * Held weakly so this layout does not keep a finished Activity alive; each use reads it again
     * and skips Activity-dependent work when it has been cleared.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Told when the modify button is pressed; while it is null, that click does nothing.
     */
    private ICheckoutItemListener checkoutItemListener;

    /**
     * Told after every call to setChecked whether card payment is now the selected method.
     */
    private IPaymentTypeListener paymentTypeListener;

    @BindView(R.id.checkout_payment)
    ViewGroup root;

    @BindView(R.id.checkout_payment_header)
    HeaderView header;

    @BindView(R.id.checkout_payment_modify)
    TextView modifyButton;

    @BindView(R.id.checkout_payment_content_layout)
    LinearLayout contentLL;

    @BindView(R.id.checkout_payment_summary_container)
    ViewGroup summaryContainer;

    @BindView(R.id.checkout_payment_summary_name)
    TextView summaryName;

    @BindView(R.id.checkout_payment_summary_details)
    TextView summaryDetails;

    @BindView(R.id.checkout_payment_bottom_space)
    View bottomSpace;

    @BindView(R.id.checkout_payment_summary_divider)
    View summaryDivider;

    //--- Card payment

    @BindView(R.id.checkout_payment_card_layout)
    LinearLayout cardPaymentLL;

    @BindView(R.id.checkout_payment_card_layout_divider)
    View cardDivider;

    @BindView(R.id.checkout_payment_card)
    CheckBox cardPayment;

    @BindView(R.id.checkout_payment_card_content_layout)
    LinearLayout cardContentLL;

    //region Has Card
    @BindView(R.id.checkout_payment_card_data_layout)
    LinearLayout cardDataLL;

    @BindView(R.id.checkout_payment_card_name)
    TextView cardNameTV;

    @BindView(R.id.checkout_payment_card_number)
    TextView cardNumberTV;

    @BindView(R.id.checkout_payment_card_valid_until)
    TextView cardValidUntilTV;

    @BindView(R.id.checkout_payment_card_store_card_checkbox_layout)
    LinearLayout storeCardLayoutLL;

    @BindView(R.id.checkout_payment_card_select_layout)
    LinearLayout cardSelectMsgLL;

    @BindView(R.id.checkout_payment_card_select_title)
    TextView selectCardTitleTV;

    @BindView(R.id.checkout_payment_card_data_denied_layout)
    FrameLayout cardDataDeniedLL;

    @BindView(R.id.checkout_payment_card_store_card_checkbox)
    CheckBox storeCardCB;

    @BindView(R.id.checkout_payment_next_button)
    TextView nextButtonTV;
    //endregion

    @BindView(R.id.checkout_payment_paypal_layout)
    LinearLayout paypalPaymentLL;

    @BindView(R.id.checkout_payment_paypal_layout_divier)
    View paypalDivider;

    @BindView(R.id.checkout_payment_paypal)
    CheckBox paypalPayment;

    @BindView(R.id.checkout_payment_cash_on_delivery_layout)
    LinearLayout cashPaymentLL;

    @BindView(R.id.checkout_payment_cash_on_delivery)
    CheckBox cashPayment;

    /**
     * Set by setHasCard and by the token setCard; updateSummaryStatus uses it to decide whether
     * the card details line and its divider appear in the done summary.
     */
    private boolean hasCard;


    /**
     * Binding runs against the Activity's view tree, so the payment views must already be inflated
     * there before construction. Afterwards every card sub-panel starts hidden until setHasCard,
     * setCard or a card selection reveals it.
     */
    public PaymentLayout(Activity activityRef) {

        this.activityRef = new WeakReference<>(activityRef);
        this.unbinder = ButterKnife.bind(this, activityRef);
        selectCardTitleTV.setVisibility(View.GONE);
        cardDataLL.setVisibility(View.GONE);
        cardSelectMsgLL.setVisibility(View.GONE);
        cardDataDeniedLL.setVisibility(View.GONE);
        cardContentLL.setVisibility(View.GONE);
    }

    public void onDestroy() {

        if (unbinder != null) {

            unbinder.unbind();
        }
    }

    /**
     * With a card on file, the select-card prompt and its title are shown; without one, both are
     * hidden. In both cases the saved-card details and the denied notice are hidden and the
     * store-card option is shown.
     */
    public void setHasCard(boolean hasCard) {

        this.hasCard = hasCard;

        if (hasCard) {

            cardDataLL.setVisibility(View.GONE);
            cardSelectMsgLL.setVisibility(View.VISIBLE);
            selectCardTitleTV.setVisibility(View.VISIBLE);
            cardDataDeniedLL.setVisibility(View.GONE);
            storeCardLayoutLL.setVisibility(View.VISIBLE);
        }
        else {

            cardDataLL.setVisibility(View.GONE);
            cardSelectMsgLL.setVisibility(View.GONE);
            selectCardTitleTV.setVisibility(View.GONE);
            cardDataDeniedLL.setVisibility(View.GONE);
            storeCardLayoutLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-null token fills in the card details, hides the select prompt and the store-card
     * option, and shows the denied notice only when the token is not enabled. A null token resets
     * the panel to the select prompt together with the store-card option.
     */
    public void setCard(OtpSimpleTokenItem card) {

        if (card != null) {

            hasCard = true;
            storeCardLayoutLL.setVisibility(View.GONE);
            cardSelectMsgLL.setVisibility(View.GONE);
            cardDataLL.setVisibility(View.VISIBLE);
            cardNameTV.setText(card.getName());
            cardNumberTV.setText(card.getCardNumberMask());
            cardValidUntilTV.setText(card.getCardExpireFormatted());
            if (card.isEnabled()) {

                cardDataDeniedLL.setVisibility(View.GONE);
            }
            else {

                cardDataDeniedLL.setVisibility(View.VISIBLE);
            }

            // Writes the name, the masked number and the expiry on three lines;
            // updateSummaryStatus decides later whether this text is visible.
            summaryDetails.setText(card.getName() + "\n" + card.getCardNumberMask() + "\n" + "Érvényes: " + card.getCardExpireFormatted() );
        }
        else {

            hasCard = false;
            storeCardLayoutLL.setVisibility(View.VISIBLE);
            cardDataLL.setVisibility(View.GONE);
            cardSelectMsgLL.setVisibility(View.VISIBLE);
            selectCardTitleTV.setVisibility(View.VISIBLE);
            cardDataDeniedLL.setVisibility(View.GONE);
        }
    }

    /**
     * Picks out the three known method ids and ignores any other id; if an id repeats, the last
     * item wins. Each row is shown only when its item was found, and then the dividers are set
     * from the rows that exist. Switching on a null String throws NullPointerException, so every
     * item needs an id. Example: ids paypal_mecl and cashondelivery hide the card row and make
     * only the paypal divider visible.
     */
    public void setMethods(List<PaymentMethodItem> items) {

        PaymentMethodItem cardPaymentMethodItem = null;
        PaymentMethodItem paypalPaymentMethodItem = null;
        PaymentMethodItem cashOnDeliveryPaymentMethodItem = null;

        for (PaymentMethodItem item : items) {

            String key = item.getId();
            switch (key) {

                case "aion_simple": {

                    cardPaymentMethodItem = item;
                    break;
                }

                case "paypal_mecl": {

                    paypalPaymentMethodItem = item;
                    break;
                }

                case "cashondelivery": {

                    cashOnDeliveryPaymentMethodItem = item;
                    break;
                }
            }
        }

        // The argument's static type is PaymentMethodItem, so this calls the private
        // row-visibility overload, not the public one that takes a card token.
        setCard(cardPaymentMethodItem);
        setPaypal(paypalPaymentMethodItem);
        setCashOnDelivery(cashOnDeliveryPaymentMethodItem);

        setDividers(cardPaymentMethodItem != null, paypalPaymentMethodItem != null, cashOnDeliveryPaymentMethodItem !=null);
    }

    private void setCard(PaymentMethodItem item) {

        cardPaymentLL.setVisibility(item == null ? View.GONE : View.VISIBLE);
    }

    private void setPaypal(PaymentMethodItem item) {

        paypalPaymentLL.setVisibility(item == null ? View.GONE : View.VISIBLE);
    }

    private void setCashOnDelivery(PaymentMethodItem item) {

        cashPaymentLL.setVisibility(item == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Only makes dividers visible; a divider left visible by an earlier call is not hidden here.
     * Example: card and cash without paypal makes cardDivider visible and leaves paypalDivider as
     * it was.
     */
    private void setDividers(boolean hasCard, boolean hasPaypal, boolean hasCod) {

        if (hasCard && hasPaypal && hasCod) {

            cardDivider.setVisibility(View.VISIBLE);
            paypalDivider.setVisibility(View.VISIBLE);
        }
        else {

            if (hasCard && hasPaypal) {

                cardDivider.setVisibility(View.VISIBLE);
            }
            else if (hasPaypal && hasCod) {

                paypalDivider.setVisibility(View.VISIBLE);
            }
            else if (hasCard && hasCod) {

                cardDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the given box the only checked one of the three, shows the card panel only for card,
     * and enables the next button. Card and cash choices are also logged to Firebase Analytics as
     * checkout option 4, which requires the host to be a BaseActivity. When the Activity has been
     * cleared, no box changes and next is disabled.
     */
    private void setChecked(CheckBox rb) {

        Activity activity = activityRef.get();
        if (activity != null) {

            if (rb.equals(cardPayment)) {

                ((BaseActivity) activity).getFirebaseAnalyticsLogger().logCheckoutOption( 4, "Bankkártyás fizetés");
                cardPayment.setChecked(true);
                cashPayment.setChecked(false);
                paypalPayment.setChecked(false);
                cardContentLL.setVisibility(View.VISIBLE);
                nextButtonTV.setEnabled(true);
            }
            else if (rb.equals(cashPayment)) {

                ((BaseActivity) activity).getFirebaseAnalyticsLogger().logCheckoutOption( 4, "Átvételkor fizetek");
                cashPayment.setChecked(true);
                cardPayment.setChecked(false);
                paypalPayment.setChecked(false);
                cardContentLL.setVisibility(View.GONE);
                nextButtonTV.setEnabled(true);
            }
            else if (rb.equals(paypalPayment)) {

                paypalPayment.setChecked(true);
                cashPayment.setChecked(false);
                cardPayment.setChecked(false);
                cardContentLL.setVisibility(View.GONE);
                nextButtonTV.setEnabled(true);
            }
            else {

                nextButtonTV.setEnabled(false);
            }
        }
        else {

            nextButtonTV.setEnabled(false);
        }

        // Runs even when the Activity reference has been cleared, so the listener is told about
        // every attempted selection.
        if (paymentTypeListener != null) {

            paymentTypeListener.onCardPaymentSet(rb.equals(cardPayment));
        }
    }

    /**
     * A click on either of the two bound views flips the store-card checkbox.
     */
    @OnClick( {2131362150, 2131362149})
    public void cardCheckbox() {

        storeCardCB.setChecked(!storeCardCB.isChecked());
    }

    /**
     * Each of the three bound views selects card payment.
     */
    @OnClick( {2131362137, 2131362151, 2131362145})
    public void cardOnChanged() {
        selectCard();
    }

    /**
     * Marks card as chosen, then sends the aion_simple id when the host is a Mosby MvpActivity
     * whose presenter is this package's Presenter. With any other host the selection stays local.
     */
    public void selectCard() {

        setChecked(cardPayment);

        if (activityRef.get() != null && activityRef.get() instanceof MvpActivity) {

            MvpPresenter presenter = ((MvpActivity) activityRef.get()).getPresenter();
            if (presenter instanceof Presenter) {

                ((Presenter) presenter).sendPaymentMethod("aion_simple");
            }
        }
    }

    /**
     * Same pattern as selectCard: the checkbox state changes first, then the cashondelivery id
     * goes to the Presenter if there is one.
     */
    @OnClick( {R.id.checkout_payment_cash_on_delivery_container, R.id.checkout_payment_cash_on_delivery_title, R.id.checkout_payment_cash_on_delivery} )
    public void cashOnDeliveryOnChanged() {

        setChecked(cashPayment);

        if (activityRef.get() != null && activityRef.get() instanceof MvpActivity) {

            MvpPresenter presenter = ((MvpActivity) activityRef.get()).getPresenter();
            if (presenter instanceof Presenter) {

                ((Presenter) presenter).sendPaymentMethod("cashondelivery");
            }
        }
    }

    /**
     * Same pattern as selectCard, sending the paypal_mecl id.
     */
    @OnClick( {R.id.checkout_payment_paypal_container, R.id.checkout_payment_paypal_title, R.id.checkout_payment_paypal} )
    public void paypalOnChanged() {

        setChecked(paypalPayment);

        if (activityRef.get() != null && activityRef.get() instanceof MvpActivity) {

            MvpPresenter presenter = ((MvpActivity) activityRef.get()).getPresenter();
            if (presenter instanceof Presenter) {

                ((Presenter) presenter).sendPaymentMethod("paypal_mecl");
            }
        }
    }

    /**
     * Asks the Presenter to start choosing a card, without changing the selected method. It does
     * nothing when the host has no matching Presenter.
     */
    @OnClick(R.id.checkout_payment_card_select_layout)
    public void selectCardOnClicked() {

        if (activityRef.get() != null && activityRef.get() instanceof MvpActivity) {
            MvpPresenter presenter = ((MvpActivity) activityRef.get()).getPresenter();
            if (presenter instanceof Presenter) {

                ((Presenter) presenter).startCardSelection();
            }
        }
    }

    /**
     * Tapping the displayed saved card starts the same card selection as the prompt.
     */
    @OnClick(R.id.checkout_payment_card_data_layout)
    public void dataCardOnClicked() {

        selectCardOnClicked();
    }

    /**
     * Hands control back to the checkout flow so that it can reopen this step.
     */
    @OnClick(R.id.checkout_payment_modify)
    public void onModifyClicked() {

        if (checkoutItemListener != null){

            checkoutItemListener.onPaymentModificationRequested();
        }
    }

    /**
     * Fills in summaryName for the done state from whichever box is checked. Card gives the bold
     * card label followed by a second caption in parentheses; cash gives its bold label. Any other
     * state, including none checked, falls through to the paypal label. Captions stay empty when
     * the Activity has been cleared.
     */
    private void updateSummaryStatus() {

        if (isCardChecked()) {

            String simplePayCaption = "";
            String caption = "";
            if (activityRef.get() != null) {

                caption = activityRef.get().getString(R.string.checkout_payment_card_label);
                simplePayCaption = activityRef.get().getString(R.string.checkout_payment_name_simplepay);
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(caption + " (" + simplePayCaption + ")");

            StyleSpan boldSpanBold = new StyleSpan(Typeface.BOLD);
            // Only the card label is bold. For a 4-character caption, characters 0 to 4 are bold
            // and the space and parenthesized part stay regular.
            spannableStringBuilder.setSpan(boldSpanBold, 0, caption.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            summaryName.setText(spannableStringBuilder);
            // The card details written by the token setCard appear only while a card is known.
            summaryDivider.setVisibility(hasCard ? View.VISIBLE : View.GONE);
            summaryDetails.setVisibility(hasCard ? View.VISIBLE : View.GONE);
        }
        else {

            // Non-card choices never show the card details or their divider.
            summaryDivider.setVisibility(View.GONE);
            summaryDetails.setVisibility(View.GONE);
            if (isCashOnDeliveryChecked()) {

                String caption = "";
                if (activityRef.get() != null) {

                    caption = activityRef.get().getString(R.string.checkout_payment_cash_on_delivery_label);
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(caption);

                StyleSpan boldSpanBold = new StyleSpan(Typeface.BOLD);
                // Here the whole text is bold, since the caption is the full summary name.
                spannableStringBuilder.setSpan(boldSpanBold, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                summaryName.setText(spannableStringBuilder);
            }
            else {

                String caption = "";
                if (activityRef.get() != null) {

                    caption = activityRef.get().getString(R.string.checkout_payment_paypal_label);
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(caption);

                StyleSpan boldSpanBold = new StyleSpan(Typeface.BOLD);
                spannableStringBuilder.setSpan(boldSpanBold, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                summaryName.setText(spannableStringBuilder);
            }

        }
    }

    public boolean isCashOnDeliveryChecked() {

        return cashPayment.isChecked();
    }

    public boolean isCardChecked() {

        return cardPayment.isChecked();
    }

    public boolean isStoreCardChecked () {

        return storeCardCB.isChecked();
    }

    /**
     * The root's top edge in its parent's coordinates, in pixels.
     */
    @Override
    public int getPosition() {

        return root.getTop();
    }

    /**
     * Active look: full opacity and expanded choices, with the summary and the modify button
     * hidden.
     */
    @Override
    public void setActiveStatus() {

        header.select();
        header.setSelectorColor(R.color.colorPrimary);
        header.setIconColor(R.color.colorPrimary);
        root.setAlpha(1.0F);
        modifyButton.setVisibility(View.GONE);
        contentLL.setVisibility(View.VISIBLE);
        summaryContainer.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);
    }

    /**
     * Inactive look: half transparent and collapsed, showing neither the choices nor the summary.
     */
    @Override
    public void setInactiveStatus() {

        header.deselect();
        header.setSelectorColor(R.color.header_divider_color);
        header.setIconColor(R.color.header_divider_color);
        root.setAlpha(0.5F);
        modifyButton.setVisibility(View.GONE);
        contentLL.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);
    }

    /**
     * Done look: green header, choices collapsed, and the summary and modify button shown.
     */
    @Override
    public void setDoneStatus() {

        header.deselect();
        header.setSelectorColor(R.color.green);
        header.setIconColor(R.color.green);
        // Refreshes the summary text from the current checkbox state before the summary container
        // is made visible.
        updateSummaryStatus();
        root.setAlpha(1.0F);
        modifyButton.setVisibility(View.VISIBLE);
        contentLL.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.VISIBLE);
        bottomSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCheckoutItemListener(ICheckoutItemListener checkoutItemListener) {

        this.checkoutItemListener = checkoutItemListener;
    }

    /**
     * The listener may be replaced at any time; setChecked reads the current one on each
     * selection.
     */
    public void setPaymentTypeListener(IPaymentTypeListener paymentTypeListener) {

        this.paymentTypeListener = paymentTypeListener;
    }
}

/*
 * Connects a PaymentLayout to the views of its checkout payment screen. The constructor looks up
 * each required view inside source, stores it in the matching field of target, and attaches click
 * listeners that call target's handlers. Card, PayPal and cash on delivery each react to clicks on
 * three views (the checkbox, its text and its radio layout), and all three go to the same handler.
 * Every view given a listener is also kept in a field of this object so unbind can detach that
 * listener. unbind runs after the constructor, at most once, and leaves every bound field of
 * target null.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.HeaderView;

/**
 * Holds the bound PaymentLayout until unbind, plus each view that received a click listener; those
 * are the only views whose listeners unbind has to clear.
 */
public class PaymentLayout_ViewBinding implements Unbinder {
    /**
     * Set in the constructor; unbind sets it to null and relies on that null to reject a second
     * call.
     */
    private PaymentLayout target;

    /**
     * This and the following View fields each keep one view whose click listener the constructor
     * set; they are written once there and cleared in unbind.
     */
    private View view2131362113;

    private View view2131362117;

    private View view2131362106;

    private View view2131362198;

    private View view2131362100;

    private View view2131362205;

    private View view2131363217;

    private View view2131362116;

    private View view2131362112;

    private View view2131362105;

    private View view2131362104;

    private View view2131362115;

    private View view2131362114;

    private View view2131362119;

    /**
     * Must run on the main thread because it reads and changes views. Every lookup is required: if
     * source lacks the id, or the view has another class, Utils throws IllegalStateException with
     * the quoted field or method text, and the constructor stops there, leaving target only partly
     * bound.
     */
    @UiThread
    public PaymentLayout_ViewBinding(final PaymentLayout target, View source) {
        this.target = target;

        // Reused for each view that needs both a field on target and a listener, so the same
        // instance can be cast, stored and wired.
        View view;
        // findRequiredView and castView are used separately here, instead of
        // findRequiredViewAsType, because the untyped view is also kept in view2131362113 and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.checkout_payment_card, "field 'cardPayment' and method 'cardOnChanged'");
        target.cardPayment = Utils.castView(view, R.id.checkout_payment_card, "field 'cardPayment'", CheckBox.class);
        view2131362113 = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable task has
        // run, which keeps one burst of events from calling cardOnChanged twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardOnChanged();
            }
        });
        // The PayPal checkbox follows the same pattern: it becomes paypalPayment and its clicks
        // call paypalOnChanged.
        view = Utils.findRequiredView(source, R.id.checkout_payment_paypal, "field 'paypalPayment' and method 'paypalOnChanged'");
        target.paypalPayment = Utils.castView(view, R.id.checkout_payment_paypal, "field 'paypalPayment'", CheckBox.class);
        view2131362117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.paypalOnChanged();
            }
        });
        // Cash on delivery follows the same pattern with cashOnDeliveryOnChanged.
        view = Utils.findRequiredView(source, R.id.checkout_payment_cash_on_delivery, "field 'cashPayment' and method 'cashOnDeliveryOnChanged'");
        target.cashPayment = Utils.castView(view, R.id.checkout_payment_cash_on_delivery, "field 'cashPayment'", CheckBox.class);
        view2131362106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cashOnDeliveryOnChanged();
            }
        });
        // The three option containers carry no listener, so the typed lookup is enough and no View
        // field is kept for them.
        target.cardPaymentLL = Utils.findRequiredViewAsType(source, R.id.checkout_payment_card_layout, "field 'cardPaymentLL'", LinearLayout.class);
        target.paypalPaymentLL = Utils.findRequiredViewAsType(source, R.id.checkout_payment_paypal_layout, "field 'paypalPaymentLL'", LinearLayout.class);
        target.cashPaymentLL = Utils.findRequiredViewAsType(source, R.id.checkout_payment_cash_on_delivery_layout, "field 'cashPaymentLL'", LinearLayout.class);
        // The card data container is both a field on target and a click target that calls
        // dataCardOnClicked.
        view = Utils.findRequiredView(source, R.id.checkout_payment_card_data_layout, "field 'cardDataLL' and method 'dataCardOnClicked'");
        target.cardDataLL = Utils.castView(view, R.id.checkout_payment_card_data_layout, "field 'cardDataLL'", LinearLayout.class);
        view2131362198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dataCardOnClicked();
            }
        });
        // Bound as a FrameLayout; castView throws if the layout declares this view with an
        // unrelated class.
        target.cardDataDeniedLL = Utils.findRequiredViewAsType(source, R.id.checkout_payment_card_data_denied_layout, "field 'cardDataDeniedLL'", FrameLayout.class);
        // Clicks on the card selection message call selectCardOnClicked.
        view = Utils.findRequiredView(source, R.id.checkout_payment_card_select_layout, "field 'cardSelectMsgLL' and method 'selectCardOnClicked'");
        target.cardSelectMsgLL = Utils.castView(view, R.id.checkout_payment_card_select_layout, "field 'cardSelectMsgLL'", LinearLayout.class);
        view2131362100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCardOnClicked();
            }
        });
        // The store-card checkbox itself gets no listener here; taps on its enclosing layout and
        // on its text both go to cardCheckbox instead.
        target.storeCardCB = Utils.findRequiredViewAsType(source, R.id.checkout_payment_card_store_card_checkbox, "field 'storeCardCB'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.checkout_payment_card_store_card_checkbox_layout, "field 'storeCardLayoutLL' and method 'cardCheckbox'");
        target.storeCardLayoutLL = Utils.castView(view, R.id.checkout_payment_card_store_card_checkbox_layout, "field 'storeCardLayoutLL'", LinearLayout.class);
        view2131362205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardCheckbox();
            }
        });
        // The views from here to summaryDivider are only read or changed by target and need no
        // listener.
        target.cardNameTV = Utils.findRequiredViewAsType(source, R.id.checkout_payment_card_name, "field 'cardNameTV'", TextView.class);
        target.cardNumberTV = Utils.findRequiredViewAsType(source, R.id.checkout_payment_card_number, "field 'cardNumberTV'", TextView.class);
        target.cardValidUntilTV = Utils.findRequiredViewAsType(source, R.id.checkout_payment_card_valid_until, "field 'cardValidUntilTV'", TextView.class);
        target.selectCardTitleTV = Utils.findRequiredViewAsType(source, R.id.checkout_payment_card_select_title, "field 'selectCardTitleTV'", TextView.class);
        target.nextButtonTV = Utils.findRequiredViewAsType(source, R.id.checkout_payment_next_button, "field 'nextButtonTV'", TextView.class);
        target.contentLL = Utils.findRequiredViewAsType(source, R.id.checkout_payment_content_layout, "field 'contentLL'", LinearLayout.class);
        // bottomSpace, cardDivider, paypalDivider and summaryDivider use the untyped lookup, so
        // any View class is accepted for them.
        target.bottomSpace = Utils.findRequiredView(source, R.id.checkout_payment_bottom_space, "field 'bottomSpace'");
        target.cardContentLL = Utils.findRequiredViewAsType(source, R.id.checkout_payment_card_content_layout, "field 'cardContentLL'", LinearLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.checkout_payment_header, "field 'header'", HeaderView.class);
        target.cardDivider = Utils.findRequiredView(source, R.id.checkout_payment_card_layout_divider, "field 'cardDivider'");
        target.paypalDivider = Utils.findRequiredView(source, R.id.checkout_payment_paypal_layout_divier, "field 'paypalDivider'");
        // root and summaryContainer accept any ViewGroup.
        target.root = Utils.findRequiredViewAsType(source, R.id.checkout_payment, "field 'root'", ViewGroup.class);
        target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.checkout_payment_summary_container, "field 'summaryContainer'", ViewGroup.class);
        target.summaryName = Utils.findRequiredViewAsType(source, R.id.checkout_payment_summary_name, "field 'summaryName'", TextView.class);
        target.summaryDetails = Utils.findRequiredViewAsType(source, R.id.checkout_payment_summary_details, "field 'summaryDetails'", TextView.class);
        target.summaryDivider = Utils.findRequiredView(source, R.id.checkout_payment_summary_divider, "field 'summaryDivider'");
        // modifyButton is bound as a TextView and calls onModifyClicked when tapped.
        view = Utils.findRequiredView(source, R.id.checkout_payment_modify, "field 'modifyButton' and method 'onModifyClicked'");
        target.modifyButton = Utils.castView(view, R.id.checkout_payment_modify, "field 'modifyButton'", TextView.class);
        view2131363217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyClicked();
            }
        });
        // From here on the views have no field on target; they only forward clicks, so the one
        // reference kept is the one in this object, for unbind.
        view = Utils.findRequiredView(source, R.id.checkout_payment_card_store_card_checkbox_text, "method 'cardCheckbox'");
        view2131362116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardCheckbox();
            }
        });
        // The card text and radio layout share cardOnChanged with the card checkbox above, so a
        // tap on any of the three runs the same handler.
        view = Utils.findRequiredView(source, R.id.checkout_payment_card_text, "method 'cardOnChanged'");
        view2131362112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardOnChanged();
            }
        });
        view = Utils.findRequiredView(source, R.id.checkout_payment_card_radio_layout, "method 'cardOnChanged'");
        view2131362105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardOnChanged();
            }
        });
        // The cash on delivery text and radio layout likewise call cashOnDeliveryOnChanged.
        view = Utils.findRequiredView(source, R.id.checkout_payment_cash_on_delivery_text, "method 'cashOnDeliveryOnChanged'");
        view2131362104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cashOnDeliveryOnChanged();
            }
        });
        view = Utils.findRequiredView(source, R.id.checkout_payment_cash_on_delivery_radio_layout, "method 'cashOnDeliveryOnChanged'");
        view2131362115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cashOnDeliveryOnChanged();
            }
        });
        // The PayPal text and radio layout likewise call paypalOnChanged.
        view = Utils.findRequiredView(source, R.id.checkout_payment_paypal_text, "method 'paypalOnChanged'");
        view2131362114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.paypalOnChanged();
            }
        });
        view = Utils.findRequiredView(source, R.id.checkout_payment_paypal_radio_layout, "method 'paypalOnChanged'");
        view2131362119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.paypalOnChanged();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentLayout target = this.target;
        // A second call finds target already null and throws, because target is cleared before
        // anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor assigned on target; target must not use them
        // after this.
        target.cardPayment = null;
        target.paypalPayment = null;
        target.cashPayment = null;
        target.cardPaymentLL = null;
        target.paypalPaymentLL = null;
        target.cashPaymentLL = null;
        target.cardDataLL = null;
        target.cardDataDeniedLL = null;
        target.cardSelectMsgLL = null;
        target.storeCardCB = null;
        target.storeCardLayoutLL = null;
        target.cardNameTV = null;
        target.cardNumberTV = null;
        target.cardValidUntilTV = null;
        target.selectCardTitleTV = null;
        target.nextButtonTV = null;
        target.contentLL = null;
        target.bottomSpace = null;
        target.cardContentLL = null;
        target.header = null;
        target.cardDivider = null;
        target.paypalDivider = null;
        target.root = null;
        target.summaryContainer = null;
        target.summaryName = null;
        target.summaryDetails = null;
        target.summaryDivider = null;
        target.modifyButton = null;

        // Each anonymous listener captured target, so removing the listeners stops the views from
        // keeping target reachable.
        view2131362113.setOnClickListener(null);
        view2131362113 = null;
        view2131362117.setOnClickListener(null);
        view2131362117 = null;
        view2131362106.setOnClickListener(null);
        view2131362106 = null;
        view2131362198.setOnClickListener(null);
        view2131362198 = null;
        view2131362100.setOnClickListener(null);
        view2131362100 = null;
        view2131362205.setOnClickListener(null);
        view2131362205 = null;
        view2131363217.setOnClickListener(null);
        view2131363217 = null;
        view2131362116.setOnClickListener(null);
        view2131362116 = null;
        view2131362112.setOnClickListener(null);
        view2131362112 = null;
        view2131362105.setOnClickListener(null);
        view2131362105 = null;
        view2131362104.setOnClickListener(null);
        view2131362104 = null;
        view2131362115.setOnClickListener(null);
        view2131362115 = null;
        view2131362114.setOnClickListener(null);
        view2131362114 = null;
        view2131362119.setOnClickListener(null);
        view2131362119 = null;
    }
}

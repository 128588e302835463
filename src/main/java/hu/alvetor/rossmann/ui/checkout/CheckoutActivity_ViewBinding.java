/*
 * Connects CheckoutActivity's annotated fields and click handlers to its layout for ButterKnife,
 * and undoes this in unbind. Fields are found by id and cast to their declared types, and a lookup
 * throws when a view is absent or of another type. Views that only need a click handler are not
 * stored on the activity, only here. Every handler is wrapped in a debouncing listener, so a burst
 * of taps runs the activity method once. unbind nulls the activity's fields and detaches each
 * listener kept in the fields below.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private CheckoutActivity target;

  /**
   * Each View field in this class holds a view that received a click listener. It is kept only so
   * unbind can remove that listener.
   */
  private View shippingNextButtonView;

  private View billingNextButtonView;

  private View paymentNextButtonView;

  private View orderButtonView;

  private View closeButtonView;

  private View loginGateLoginButtonView;

  private View contactDataLoginLinkView;

  private View loginGateNextButtonView;

  private View contactDataNextButtonView;

  private View shippingDeliveryPointNewContainerView;

  private View shippingDeliveryPointContainerView;

  private View progressbarBackgroundView;

  private View shippingHomeTimeframeNewContainerView;

  private View shippingHomeTimeframeContainerView;

  private View shippingTypeRossmannCourierContainerView;

  private View shippingTypeNormalView;

  private View shippingTypeExpressView;

  private View shippingTypeTimeframeView;

  private View shippingHomeRadiobuttonLabelView;

  private View shippingHomeBackgroundView;

  private View shippingDeliveryPointRadiobuttonLabelView;

  private View shippingDeliveryPointBackgroundView;

  /**
   * Searches the window's decor view, so the activity's content must already be set before this
   * runs.
   */
  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any view whose subtree contains every id below. The one-argument form passes
   * the decor view.
   */
  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.checkout_scrollview, "field 'scrollView'", ScrollView.class);
    View view;
    // For views that are both fields and click sources, one lookup serves both: the view is cast
    // for the activity field and stored here for its listener.
    view = Utils.findRequiredView(source, R.id.checkout_shipping_next_button, "field 'shippingNextButtonTV' and method 'onShippingNextClicked'");
    target.shippingNextButtonTV = Utils.castView(view, R.id.checkout_shipping_next_button, "field 'shippingNextButtonTV'", TextView.class);
    shippingNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShippingNextClicked();
      }
    });
    // The fake shipping next button is bound as a field only and receives no click handler here.
    target.fakeShippingNextButtonTV = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_next_button_fake, "field 'fakeShippingNextButtonTV'", TextView.class);
    // BillingLayout binds the same next button id only to change its visibility. Only this binding
    // attaches a click handler, so billing next taps reach the activity.
    view = Utils.findRequiredView(source, R.id.checkout_billing_next_button, "field 'billingNextButtonTV' and method 'onBillingNextClicked'");
    target.billingNextButtonTV = Utils.castView(view, R.id.checkout_billing_next_button, "field 'billingNextButtonTV'", TextView.class);
    billingNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_payment_next_button, "field 'paymentNextButtonTV' and method 'onPaymentNextClicked'");
    target.paymentNextButtonTV = Utils.castView(view, R.id.checkout_payment_next_button, "field 'paymentNextButtonTV'", TextView.class);
    paymentNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentNextClicked();
      }
    });
    // The order button follows the same pattern as the step buttons: it is a TextView field on the
    // activity and also a click source for onOrderClicked.
    view = Utils.findRequiredView(source, R.id.checkout_order_button, "field 'orderButtonTV' and method 'onOrderClicked'");
    target.orderButtonTV = Utils.castView(view, R.id.checkout_order_button, "field 'orderButtonTV'", TextView.class);
    orderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClicked();
      }
    });
    // These containers and footer texts are fields only. The three step layouts that follow are
    // bound as plain Views, so only View methods are available on them.
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
    target.footerContainer = Utils.findRequiredViewAsType(source, R.id.checkout_footer_small_container, "field 'footerContainer'", ViewGroup.class);
    target.footerTotalPrice = Utils.findRequiredViewAsType(source, R.id.checkout_total, "field 'footerTotalPrice'", TextView.class);
    target.footerNumProducts = Utils.findRequiredViewAsType(source, R.id.checkout_products, "field 'footerNumProducts'", TextView.class);
    target.loginGateLayoutView = Utils.findRequiredView(source, R.id.checkout_login_gate, "field 'loginGateLayoutView'");
    target.contactDataLayoutView = Utils.findRequiredView(source, R.id.checkout_contact_data, "field 'contactDataLayoutView'");
    target.registrationLayoutView = Utils.findRequiredView(source, R.id.checkout_registration, "field 'registrationLayoutView'");
    // From here on, views are bound only for clicks, and the activity holds no reference to them.
    view = Utils.findRequiredView(source, R.id.checkout_close, "method 'onCloseClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    // The login gate's login button and the contact data login link both lead to the same
    // onLoginRequested handler.
    view = Utils.findRequiredView(source, R.id.checkout_login_gate_login_button, "method 'onLoginRequested'");
    loginGateLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginRequested();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_contact_data_login_link, "method 'onLoginRequested'");
    contactDataLoginLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginRequested();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_login_gate_next_button, "method 'onLoginGateNextClicked'");
    loginGateNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginGateNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_contact_data_next_button, "method 'onContactDataNextButtonClicked'");
    contactDataNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactDataNextButtonClicked();
      }
    });
    // The new-delivery-point container and the filled delivery-point container call different
    // handlers.
    view = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_new_container, "method 'onNewDeliveryPointClicked'");
    shippingDeliveryPointNewContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewDeliveryPointClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_container, "method 'onDeliveryPointClicked'");
    shippingDeliveryPointContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeliveryPointClicked();
      }
    });
    // Setting a click listener makes the progress bar background clickable. Taps on it are then
    // consumed by captureClicks instead of reaching views underneath.
    view = Utils.findRequiredView(source, R.id.checkout_progressbar_background, "method 'captureClicks'");
    progressbarBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.captureClicks();
      }
    });
    // Both home timeframe containers call the overload that takes the tapped view, so the activity
    // can tell them apart.
    view = Utils.findRequiredView(source, R.id.checkout_shipping_home_timeframe_new_container, "method 'onTimeframeClicked'");
    shippingHomeTimeframeNewContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_shipping_home_timeframe_container, "method 'onTimeframeClicked'");
    shippingHomeTimeframeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeClicked(p0);
      }
    });
    // The courier container has its own handler, separate from the timeframe handlers.
    view = Utils.findRequiredView(source, R.id.checkout_shipping_type_rossmann_courier_container, "method 'onRossmannCourierTimeFrameClicked'");
    shippingTypeRossmannCourierContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRossmannCourierTimeFrameClicked();
      }
    });
    // Normal and express shipping types each get a dedicated handler.
    view = Utils.findRequiredView(source, R.id.checkout_shipping_type_normal, "method 'onNormalShippingClicked'");
    shippingTypeNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalShippingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_shipping_type_express, "method 'onExpressShippingClicked'");
    shippingTypeExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpressShippingClicked();
      }
    });
    // This row calls onTimeframeClicked with no argument, unlike the two home timeframe containers
    // above, which pass the tapped view.
    view = Utils.findRequiredView(source, R.id.checkout_shipping_type_timeframe, "method 'onTimeframeClicked'");
    shippingTypeTimeframeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeClicked();
      }
    });
    // The home option reacts to both its radio button label and its background, so tapping either
    // one runs onHomeClicked.
    view = Utils.findRequiredView(source, R.id.checkout_shipping_home_radiobutton_label, "method 'onHomeClicked'");
    shippingHomeRadiobuttonLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_shipping_home_background, "method 'onHomeClicked'");
    shippingHomeBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClicked();
      }
    });
    // The delivery point option is paired the same way: its label and its background both call
    // onDeliveryPointSelected.
    view = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_radiobutton_label, "method 'onDeliveryPointSelected'");
    shippingDeliveryPointRadiobuttonLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeliveryPointSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_background, "method 'onDeliveryPointSelected'");
    shippingDeliveryPointBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeliveryPointSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its view references, so the activity must not use
    // them after unbind.
    target.scrollView = null;
    target.shippingNextButtonTV = null;
    target.fakeShippingNextButtonTV = null;
    target.billingNextButtonTV = null;
    target.paymentNextButtonTV = null;
    target.orderButtonTV = null;
    target.snackbarContainer = null;
    target.footerContainer = null;
    target.footerTotalPrice = null;
    target.footerNumProducts = null;
    target.loginGateLayoutView = null;
    target.contactDataLayoutView = null;
    target.registrationLayoutView = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // the activity, so detaching them stops the views from holding it.
    shippingNextButtonView.setOnClickListener(null);
    shippingNextButtonView = null;
    billingNextButtonView.setOnClickListener(null);
    billingNextButtonView = null;
    paymentNextButtonView.setOnClickListener(null);
    paymentNextButtonView = null;
    orderButtonView.setOnClickListener(null);
    orderButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    loginGateLoginButtonView.setOnClickListener(null);
    loginGateLoginButtonView = null;
    contactDataLoginLinkView.setOnClickListener(null);
    contactDataLoginLinkView = null;
    loginGateNextButtonView.setOnClickListener(null);
    loginGateNextButtonView = null;
    contactDataNextButtonView.setOnClickListener(null);
    contactDataNextButtonView = null;
    shippingDeliveryPointNewContainerView.setOnClickListener(null);
    shippingDeliveryPointNewContainerView = null;
    shippingDeliveryPointContainerView.setOnClickListener(null);
    shippingDeliveryPointContainerView = null;
    progressbarBackgroundView.setOnClickListener(null);
    progressbarBackgroundView = null;
    shippingHomeTimeframeNewContainerView.setOnClickListener(null);
    shippingHomeTimeframeNewContainerView = null;
    shippingHomeTimeframeContainerView.setOnClickListener(null);
    shippingHomeTimeframeContainerView = null;
    shippingTypeRossmannCourierContainerView.setOnClickListener(null);
    shippingTypeRossmannCourierContainerView = null;
    shippingTypeNormalView.setOnClickListener(null);
    shippingTypeNormalView = null;
    shippingTypeExpressView.setOnClickListener(null);
    shippingTypeExpressView = null;
    shippingTypeTimeframeView.setOnClickListener(null);
    shippingTypeTimeframeView = null;
    shippingHomeRadiobuttonLabelView.setOnClickListener(null);
    shippingHomeRadiobuttonLabelView = null;
    shippingHomeBackgroundView.setOnClickListener(null);
    shippingHomeBackgroundView = null;
    shippingDeliveryPointRadiobuttonLabelView.setOnClickListener(null);
    shippingDeliveryPointRadiobuttonLabelView = null;
    // The last listener is detached here. After this the binding holds no views and no activity.
    shippingDeliveryPointBackgroundView.setOnClickListener(null);
    shippingDeliveryPointBackgroundView = null;
  }
}

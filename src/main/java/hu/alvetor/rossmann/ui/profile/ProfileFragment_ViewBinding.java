/*
 * Connects a ProfileFragment to its inflated layout. It looks up six view fields and attaches
 * click listeners to seven containers, each calling one fragment handler. Every listener is a
 * ButterKnife DebouncingOnClickListener. unbind nulls the fields, removes the listeners and may
 * run only once.
 */
package hu.alvetor.rossmann.ui.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ProfileFragment target;

  /**
   * The clicked views are kept only so unbind can remove their listeners later.
   */
  private View profileChangeContainerView;
  private View profileAddressContainerView;
  private View profileOrderContainerView;
  private View profilePasswordContainerView;
  private View profileRossmannCardContainerView;
  private View profileCouponCenterContainerView;
  private View profileLogoutView;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.tosLabel = Utils.findRequiredViewAsType(source, R.id.profile_tos_label, "field 'tosLabel'", TextView.class);
    target.privacyLabel = Utils.findRequiredViewAsType(source, R.id.profile_privacy_label, "field 'privacyLabel'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.profile_progressbar, "field 'progressBar'");
    target.progressBarBackground = Utils.findRequiredView(source, R.id.progressbar_background, "field 'progressBarBackground'");
    target.progressBarText = Utils.findRequiredViewAsType(source, R.id.progressbar_text, "field 'progressBarText'", TextView.class);
    // One local is reused for each clickable view in turn.
    View view;
    // Here the quoted text names the handler method for the exception message.
    view = Utils.findRequiredView(source, R.id.profile_change_container, "method 'onProfileChangeClicked'");
    profileChangeContainerView = view;
    // ButterKnife's debouncing listener drops a click that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the fragment directly, which is why unbind must remove it.
        target.onProfileChangeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_address_container, "method 'onAddressListClicked'");
    profileAddressContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressListClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_order_container, "method 'onOrderHistoryClicked'");
    profileOrderContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_password_container, "method 'onPasswordChangeClicked'");
    profilePasswordContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChangeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_rossmann_card_container, "method 'onRossmannCardClicked'");
    profileRossmannCardContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRossmannCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_coupon_center_container, "method 'onCouponCenterClicked'");
    profileCouponCenterContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponCenterClicked();
      }
    });
    // The logout view only opens the confirmation dialog through onLogoutClicked.
    view = Utils.findRequiredView(source, R.id.profile_logout, "method 'onLogoutClicked'");
    profileLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snackbarContainer = null;
    target.tosLabel = null;
    target.privacyLabel = null;
    target.progressBar = null;
    target.progressBarBackground = null;
    target.progressBarText = null;

    // Removing each listener drops its captured fragment reference before the stored view is
    // forgotten.
    profileChangeContainerView.setOnClickListener(null);
    profileChangeContainerView = null;
    profileAddressContainerView.setOnClickListener(null);
    profileAddressContainerView = null;
    profileOrderContainerView.setOnClickListener(null);
    profileOrderContainerView = null;
    profilePasswordContainerView.setOnClickListener(null);
    profilePasswordContainerView = null;
    profileRossmannCardContainerView.setOnClickListener(null);
    profileRossmannCardContainerView = null;
    profileCouponCenterContainerView.setOnClickListener(null);
    profileCouponCenterContainerView = null;
    profileLogoutView.setOnClickListener(null);
    profileLogoutView = null;
  }
}

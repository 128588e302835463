/*
 * Shows the profile menu. It forwards profile and card clicks to the presenter, opens the other
 * profile screens directly and acts as the view the presenter drives. Each start refetches the
 * user. The presenter then either opens a screen or hides the loader and shows an error.
 * ButterKnife binds the fields and click handlers in onCreateView and releases them in
 * onDestroyView. Logout asks for confirmation first, and after success the main activity restarts
 * in a cleared task.
 */
package hu.alvetor.rossmann.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.addresslist.profile.ProfileAddressActivity;
import hu.alvetor.rossmann.ui.couponcenter.CouponCenterActivity;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.profile.modify.ModifyProfileActivity;
import hu.alvetor.rossmann.ui.profile.orders.OrdersActivity;
import hu.alvetor.rossmann.ui.profile.password.ChangePasswordActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.RossmannCardActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.ui.view.YesNoDialog;

public class ProfileFragment extends BaseFragment<Contract.View, Contract.Presenter> implements Contract.View {
  /**
   * Request codes tell results apart in onActivityResult, so the two values must differ.
   */
  private static final int REQUEST_CHANGE_PASS = 311;
  private static final int REQUEST_MODIFY = 297;

  /**
   * Set in onCreateView and used in onDestroyView to drop view references and click listeners.
   */
  private Unbinder unbinder;
  /**
   * These bound views are null between onDestroyView and the next onCreateView.
   */
  @BindView(R.id.snackbar_container) CoordinatorLayout snackbarContainer;
  @BindView(R.id.profile_tos_label) TextView tosLabel;
  @BindView(R.id.profile_privacy_label) TextView privacyLabel;
  @BindView(R.id.profile_progressbar) View progressBar;
  @BindView(R.id.progressbar_background) View progressBarBackground;
  @BindView(R.id.progressbar_text) TextView progressBarText;

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so returning from the modify screen reloads the user, and clicks made
    // meanwhile wait behind the loader.
    getPresenter().getUserDataFromApi();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_profile_menu, container, false);
    // Binding must come before createTosLink and createPrivacyLink, which write to the bound
    // labels.
    unbinder = ButterKnife.bind(this, rootView);

    String screenName = getString(R.string.profile_menu_title);
    getLifecycleActivity().setTitle(screenName);
    setScreenNameForAnalytics("ProfileMenu");
    createTosLink();
    createPrivacyLink();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound fields and click listeners. Calling it twice for one binding throws.
    unbinder.unbind();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Any other result from the modify screen, including a plain back press, does nothing here.
      case REQUEST_MODIFY:
        // result code returned when the profile has been removed
        if (resultCode == 282) {
          ((MainActivity) getLifecycleActivity()).showStartScreenWithoutBackStack();
          ((MainActivity) getLifecycleActivity()).showMessage(R.string.profile_modify_remove_success);
        }
        break;
      case REQUEST_CHANGE_PASS:
        // A cancelled password change shows no message.
        if (resultCode == Activity.RESULT_OK) {
          ((MainActivity) getLifecycleActivity()).showMessage(R.string.change_password_success);
        }
        break;
    }

    // The base class still receives every result after the screen-specific handling.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public Contract.Presenter createPresenter() {
    // Each fragment gets its own presenter, which holds the downloaded user.
    return new Presenter();
  }

  @OnClick(R.id.profile_change_container)
  public void onProfileChangeClicked() {
    // The presenter decides whether to open the screen now or after the user arrives.
    getPresenter().onProfileChangeClicked();
  }

  @Override
  public void showProfileModify(User user) {
    // This can be reached from the download callback while the loader is visible, so the loader is
    // hidden first.
    hideProgressBar();
    // Started for a result so the removed-profile code can be handled in onActivityResult.
    startActivityForResult(ModifyProfileActivity.getIntent(getContext(), user), REQUEST_MODIFY);
  }

  @OnClick(R.id.profile_address_container)
  public void onAddressListClicked() {
    startActivity(new Intent(getContext(), ProfileAddressActivity.class));
  }

  @OnClick(R.id.profile_order_container)
  public void onOrderHistoryClicked() {
    startActivity(new Intent(getContext(), OrdersActivity.class));
  }

  @OnClick(R.id.profile_password_container)
  public void onPasswordChangeClicked() {
    startActivityForResult(new Intent(getContext(), ChangePasswordActivity.class), REQUEST_CHANGE_PASS);
  }

  @OnClick(R.id.profile_rossmann_card_container)
  public void onRossmannCardClicked() {
    getPresenter().onRossmannClicked();
  }

  @OnClick(R.id.profile_coupon_center_container)
  public void onCouponCenterClicked() {
    startActivity(CouponCenterActivity.getIntent(getContext()));
  }

  @Override
  public void showRossmannCard(User user) {
    hideProgressBar();
    // Passes only card presence and card data, not the whole user.
    startActivity(RossmannCardActivity.getIntent(getContext(), user.isCardPresent(), user.getCardData()));
  }

  @Override
  public void showProgressBar(@StringRes int stringResId) {
    // The text is set before the loader becomes visible, so the previous text never flashes.
    progressBarText.setText(stringResId);
    // The spinner and its background are always shown and hidden together.
    progressBar.setVisibility(View.VISIBLE);
    progressBarBackground.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgressBar() {
    progressBar.setVisibility(View.GONE);
    progressBarBackground.setVisibility(View.GONE);
  }

  @OnClick(R.id.profile_logout)
  public void onLogoutClicked() {
    showLogoutDialog();
  }

  private void showLogoutDialog() {
    final YesNoDialog dialog = new YesNoDialog(getContext());

    dialog.setYesClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Logout starts before the dialog closes, and its outcome arrives later through the view
        // callbacks.
        getPresenter().logout();
        dialog.dismiss();
      }
    });

    dialog.setNoClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialog.show();
  }

  @Override
  public void showError(String errorText) {
    // The message shows in the coordinator container, in warning style, with dismiss enabled.
    SnackBar.make(snackbarContainer, 5000).setDismiss().setWarning().setText(errorText).show();
  }

  @Override
  public void showError(@StringRes int stringResId) {
    // The resource is resolved here so both overloads share one display path.
    showError(getString(stringResId));
  }

  @Override
  public void showSuccess(@StringRes int stringResId) {
    ((MainActivity) getLifecycleActivity()).showMessage(stringResId);
  }

  @Override
  public void setMainActivityUserStatusToFalse() {
    ((MainActivity) getLifecycleActivity()).getPresenter().setUserLogInStatus(false);
  }

  @Override
  public void onLoggedOut() {
    Intent intent = new Intent(getContext(), MainActivity.class);
    // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot return to
    // profile screens after logout.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    // Finishes the current activity as well, since the new MainActivity replaces it.
    getLifecycleActivity().finish();

    RateAppManager.getInstance().clearDisplayName(); // clear the stored user name on logout
  }

  private void createTosLink() {
    final String tosLabelText = getString(R.string.profile_tos_label);
    // A Spannable copy of the label lets a clickable span be attached to the text.
    Spannable spannableString = Spannable.Factory.getInstance().newSpannable(tosLabelText);
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View textView) {
        String url = "https://webshop.example/mobileapp/page/index/identifier/aszf";
        // Opens the page in the app's own web info screen.
        startActivity(WebInfoActivity.getIntent(getLifecycleActivity(), url));
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        // Draws the label in the link color, underlined, in place of the TextView's default
        // colors.
        ds.setColor(ContextCompat.getColor(getLifecycleActivity().getApplicationContext(), R.color.link_color));
        ds.setUnderlineText(true);
      }
    };
    // The span covers the whole label, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps text
    // inserted at either edge outside the link.
    spannableString.setSpan(clickableSpan, 0, tosLabelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tosLabel.setText(spannableString);
    // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
    tosLabel.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Builds the privacy link the same way as the terms link, but with its own label and page.
   */
  private void createPrivacyLink() {
    final String privacyLabelText = getString(R.string.profile_privacy_label);
    Spannable spannableString = Spannable.Factory.getInstance().newSpannable(privacyLabelText);
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View textView) {
        String url = "https://webshop.example/mobileapp/page/index/identifier/adatkezelesi-tajekoztato";
        startActivity(WebInfoActivity.getIntent(getLifecycleActivity(), url));
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(getLifecycleActivity().getApplicationContext(), R.color.link_color));
        ds.setUnderlineText(true);
      }
    };
    spannableString.setSpan(clickableSpan, 0, privacyLabelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    privacyLabel.setText(spannableString);
    privacyLabel.setMovementMethod(LinkMovementMethod.getInstance());
  }

}

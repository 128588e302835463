/*
 * Hosts the coupon center screens in one fragment container, with a shared title bar, progress
 * overlay and snackbar. On a fresh start it places LandingFragment in the container. Through
 * FragmentContainerI and IProgressActivity it exposes the container id and the progress overlay
 * toggles, and it offers setTitle and showError for warnings.
 */
package hu.alvetor.rossmann.ui.couponcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.ui.FragmentContainerI;
import hu.alvetor.rossmann.ui.IProgressActivity;
import hu.alvetor.rossmann.ui.couponcenter.landing.LandingFragment;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.util.Utils;

/**
 * This Activity is responsible for the Coupon Center functionality.
 */
public class CouponCenterActivity extends AppCompatActivity
    implements FragmentContainerI, IProgressActivity {

  public static final int FRAGMENT_CONTAINER = R.id.fragment_container;

  @BindView(R.id.container_progress) View progressContainer;
  @BindView(R.id.container_snackbar) CoordinatorLayout snackbarContainer;

  private Unbinder unbinder;

  public static Intent getIntent(Context context) {
    return new Intent(context, CouponCenterActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_coupon_center);

    unbinder = ButterKnife.bind(this);

    // After recreation the system restores the fragment already in the container, so adding
    // LandingFragment only on a fresh start avoids a second copy.
    if (savedInstanceState == null) {
      FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new LandingFragment());
    }
  }

  @Override
  protected void onDestroy() {
    // Clears the bound fields and the close-button listener. It is called once here because a
    // second unbind throws.
    unbinder.unbind();
    super.onDestroy();
  }

  @OnClick(R.id.button_close)
  void onClicked() {
    // The close button behaves exactly like back, after first hiding the soft keyboard.
    Utils.hideKeyboard(this);
    onBackPressed();
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    // The title TextView is looked up on every call, so this only works after setContentView has
    // run; before that, titleTV is null.
    TextView titleTV = findViewById(R.id.title_page);
    titleTV.setText(title);
  }

  @Override
  public int getFragmentContainer() {
    return FRAGMENT_CONTAINER;
  }

  public void showError(String message) {
    // Uses a warning-styled, dismissable snackbar with 2500 as its duration argument, unlike the
    // -2 that ConnectionProblemActivity passes.
    SnackBar.make(snackbarContainer, 2500)
        .setDismiss()
        .setWarning()
        .setText(message)
        .show();
  }

  @Override
  public void showProgressBar() {
    progressContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgressBar() {
    progressContainer.setVisibility(View.GONE);
  }
}

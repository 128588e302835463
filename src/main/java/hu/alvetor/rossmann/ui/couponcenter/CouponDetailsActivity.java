/*
 * Shows one coupon's details in a single fragment container, following the same title bar,
 * progress overlay and snackbar pattern as CouponCenterActivity. Callers pass the coupon to
 * getIntent, which stores it as a JSON string extra. onCreate parses it back with Coupon.fromJSON
 * and, on a fresh start only, hands it to a new DetailsFragment.
 */
package hu.alvetor.rossmann.ui.couponcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bo.response.couponcenter.Coupon;
import hu.alvetor.rossmann.ui.FragmentContainerI;
import hu.alvetor.rossmann.ui.IProgressActivity;
import hu.alvetor.rossmann.ui.couponcenter.details.DetailsFragment;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.util.Utils;

/**
 * The activity that wraps the details page fragment.
 */
public class CouponDetailsActivity
    extends AppCompatActivity
    implements FragmentContainerI, IProgressActivity {

  private static final String EXTRA_COUPON = "EXTRA_COUPON";

  public static final int FRAGMENT_CONTAINER = R.id.fragment_container;

  @BindView(R.id.container_progress) View progressContainer;
  @BindView(R.id.container_snackbar) CoordinatorLayout snackbarContainer;

  private Unbinder unbinder;

  /**
   * coupon must not be null because toJSON is called on it. The activity receives only this string
   * and rebuilds a Coupon from it.
   */
  public static Intent getIntent(Context context, Coupon coupon) {
    Intent intent = new Intent(context, CouponDetailsActivity.class);
    intent.putExtra(EXTRA_COUPON, coupon.toJSON());

    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_coupon_details);

    unbinder = ButterKnife.bind(this);

    ButterKnife.bind(this);

    // getIntent() here is Activity's no-argument method, not the static factory above. The coupon
    // is parsed on every creation but only used when there is no saved state.
    Coupon coupon = Coupon.fromJSON(getIntent().getStringExtra(EXTRA_COUPON));

    // On recreation the restored fragment is kept, so a new DetailsFragment is placed only on a
    // fresh start.
    if (savedInstanceState == null) {
      DetailsFragment fragment = new DetailsFragment(coupon);

      FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), fragment);
    }
  }

  @Override
  protected void onDestroy() {
    unbinder.unbind();
    super.onDestroy();
  }

  @OnClick(R.id.button_close)
  void onClicked() {
    Utils.hideKeyboard(this);
    onBackPressed();
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    // The title view is looked up on each call, so setTitle needs setContentView to have run
    // first.
    TextView titleTV = findViewById(R.id.title_page);
    titleTV.setText(title);
  }

  @Override
  public int getFragmentContainer() {
    return FRAGMENT_CONTAINER;
  }

  public void showMessage(@StringRes int messageRes) {
    // Unlike CouponCenterActivity.showError, this snackbar has no warning style and takes a string
    // resource id instead of text.
    SnackBar.make(snackbarContainer, 2500)
        .setDismiss()
        .setText(getString(messageRes))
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

/*
 * Shows a blocking offline screen that remembers where the user was going. A caller builds the
 * launch intent with getIntent, packing in the Intent to open afterwards. onCreate unpacks it,
 * reads the stored last name and card number once, and shows the card shortcut only when both
 * exist. Retry checks connectivity: when online it starts the remembered Intent, if any, and
 * closes the screen; when offline it shows a persistent warning. Back presses are swallowed, so
 * retryOnClick is the only place in this class that closes the screen.
 */
package hu.alvetor.rossmann.ui.connectionproblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.view.RossmannCardDialog;
import hu.alvetor.rossmann.ui.view.SnackBar;

/**
 * A screen that shows to the user if there is no internet connection.
 */
public class ConnectionProblemActivity
    extends BaseActivity<Contract.View, Contract.Presenter>
    implements Contract.View {

  /**
   * Extra key for the parcelable Intent to open after a successful retry.
   */
  private final static String EXTRA_TARGET_TO_OPEN = "target";

  @BindView(R.id.connection_problem_show_my_card_container) ViewGroup showMyCardContainer;
  @BindView(R.id.snackbar_container) ViewGroup snackbarContainer;

  private Unbinder unbinder;

  /**
   * Stays null when the activity was launched without the extra, and retry then just closes the
   * screen.
   */
  private Intent targetToOpen;
  private String userLastName;
  private String userCardNumber;

  public static Intent getIntent(Context context, Intent targetToOpen) {
    Intent intent = new Intent(context, ConnectionProblemActivity.class);
    intent.putExtra(EXTRA_TARGET_TO_OPEN, targetToOpen);

    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setScreenNameForAnalytics("ConnectionProblem");

    setContentView(R.layout.activity_connection_problem);

    unbinder = ButterKnife.bind(this);

    // These values are read only once, here. The dialog and the visibility check use these copies,
    // so later preference changes don't show until the activity is created again.
    PrefManager prefManager = PrefManager.getInstance();
    userLastName = prefManager.getUserLastName();
    userCardNumber = prefManager.getUserCardNumber();

    showMyCardContainer.setVisibility(determineShowMyCardVisibility());

    Intent intent = getIntent();
    if (intent.hasExtra(EXTRA_TARGET_TO_OPEN)) {
      targetToOpen = intent.getParcelableExtra(EXTRA_TARGET_TO_OPEN);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @NonNull
  @Override
  public Contract.Presenter createPresenter() {
    return new Presenter();
  }

  @OnClick(R.id.connection_problem_retry_button)
  public void retryOnClick() {
    if (isOnline()) {
      if (targetToOpen != null) {
        startActivity(targetToOpen);
      }
      // finish runs even when there is no target, so a successful retry always closes this screen.
      finish();
    }
    else {
      // -2: the snackbar stays until dismissed
      SnackBar.make(snackbarContainer, -2)
          .setDismiss()
          .setWarning()
          .setText(getString(R.string.connection_not_online_error))
          .show();
    }
  }

  @OnClick({ R.id.connection_problem_show_my_card_button, R.id.connection_problem_rossmann_card_image })
  public void onShowMyCardClicked() {
    RossmannCardDialog rossmannCardDialog =  new RossmannCardDialog(this, userLastName, userCardNumber);
    rossmannCardDialog.show();
  }

  @Override
  public void onBackPressed() {
    // Ignore back button press.
  }

  /**
   * Both values must be non-empty, and TextUtils.isEmpty treats null and "" alike. A stored last
   * name with a missing card number therefore still gives GONE.
   */
  private int determineShowMyCardVisibility() {
    return !TextUtils.isEmpty(userLastName)
        && !TextUtils.isEmpty(userCardNumber)
        ? View.VISIBLE
        : View.GONE;
  }
}

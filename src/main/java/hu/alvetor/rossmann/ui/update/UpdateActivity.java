package hu.alvetor.rossmann.ui.update;

import android.content.ActivityNotFoundException;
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
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.view.RossmannCardDialog;

/**
 * The forced-update screen that the splash opens when this version is below the minimum the
 * remote config asks for. It sends the user to the store, and meanwhile can still show the stored
 * loyalty card. There is no way past it into the app.
 */
public class UpdateActivity
    extends BaseActivity<Contract.View, Contract.Presenter>
    implements Contract.View {

  @BindView(R.id.container_rossmann_card) ViewGroup rossmannCardContainer;

  private Unbinder unbinder;

  private String userLastName;
  private String userCardNumber;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setScreenNameForAnalytics("Update");

    setContentView(R.layout.activity_update);

    unbinder = ButterKnife.bind(this);

    PrefManager prefManager = PrefManager.getInstance();
    userLastName = prefManager.getUserLastName();
    userCardNumber = prefManager.getUserCardNumber();

    // The card can be shown only when both the last name and the card number are stored.
    rossmannCardContainer.setVisibility(
        !TextUtils.isEmpty(userLastName) && !TextUtils.isEmpty(userCardNumber) ? View.VISIBLE : View.GONE);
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

  @OnClick({ R.id.text_show_card, R.id.image_shoow_card_decor })
  public void onShowMyCardClicked() {
    new RossmannCardDialog(this, userLastName, userCardNumber).show();
  }

  /**
   * Opens the app's store page, on the web when no store app is installed. The screen stays, so
   * coming back without updating lands here again.
   */
  @OnClick(R.id.button_update)
  public void update() {
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Constant.URI_GOOGLE_PLAY));
    } catch (ActivityNotFoundException e) {
      startActivity(new Intent(Intent.ACTION_VIEW, Constant.URI_FALLBACK_GOOGLE_PLAY));
    }
  }

  /**
   * Back leaves the app instead of returning to the splash screen beneath, which would wait
   * there for good.
   */
  @Override
  public void onBackPressed() {
    finishAffinity();
  }
}

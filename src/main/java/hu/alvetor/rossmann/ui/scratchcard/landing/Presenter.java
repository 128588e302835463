/*
 * Loads the scratch card landing data through two independent requests. getScratchCardStatus
 * fetches the user and then decides the state by the maintenance flag, login, card presence and
 * VIP level. For workers and VIP users it fetches the card's rewards to find this month's outcome.
 * getObtainableRewards fetches the prize list. Two flags record which request has finished, and
 * hideInitialLoader hides the progress bar only when both are set, so the two public calls can
 * finish in either order. Every call to the view is skipped while no view is attached.
 */
package hu.alvetor.rossmann.ui.scratchcard.landing;

import android.util.Pair;

import androidx.annotation.StringRes;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.scratchcard.ScratchCardRewardsResponse;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.scratchcard.ScratchCardStatus;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

  /**
   * Set by showScratchCardStatus. Together with obtainableRewardsRetrieved it decides when the
   * progress bar is hidden.
   */
  private boolean scratchCardStatusDetermined;
  /**
   * Set whenever the reward list response has a body, even if the list is empty.
   */
  private boolean obtainableRewardsRetrieved;

  @Override
  public void getScratchCardStatus() {
    getUserData();
  }

  private void getUserData() {
    FirebaseCrashlytics.getInstance().log("Getting user data");
    Call<UserResponse> call = ApiManager.getInstance().getUserApi().getUserData();
    new ApiCallTaskManager<>(call, new ApiTaskCallback<UserResponse>() {
      @Override
      public void onSuccess(UserResponse data, Response response) {
        // A null body ends here: no status is shown and hideInitialLoader is not called.
        if (data != null) {
          // Maintenance is checked before the user. This branch does not set
          // scratchCardStatusDetermined.
          if (data.isResponseStatusRossmannPlusMaintenance()) {
            showMaintenanceStatus();
          } else {
            User user = data.getUser();
            if (user == null) {
              FirebaseCrashlytics.getInstance().log("User is null");
              reportScratchCardStatus(ScratchCardStatus.NOT_LOGGED_IN);
              // The button is hidden, and 0 is passed as the info text id.
              showScratchCardStatus(false, R.string.activity_scratch_card_landing_not_logged_in_button_text, 0, ScratchCardStatus.NOT_LOGGED_IN);
              hideInitialLoader();
            } else {
              if (!user.isCardPresent()) {
                FirebaseCrashlytics.getInstance().log("User has no R+ card");
                reportScratchCardStatus(ScratchCardStatus.NO_ROSSMANN_PLUS_CARD_REGISTERED);
                showScratchCardStatus(false, R.string.activity_scratch_card_landing_no_rossmann_plus_card_registered_button_text, R.string.activity_scratch_card_landing_no_rossmann_plus_card_registered_info_text, ScratchCardStatus.NO_ROSSMANN_PLUS_CARD_REGISTERED);
                hideInitialLoader();
              } else {
                getVipStatus(user);
              }
            }
          }
        }
      }

      @Override
      public void onError(Throwable error) {
        logException(error, "Failed to get user data");
        FirebaseCrashlytics.getInstance().log("Cannot get user data: " + error.getMessage());
      }
    });
  }

  private void getVipStatus(User user) {
    // Workers count as VIP whatever their level.
    if (user.isWorker()) {
      FirebaseCrashlytics.getInstance().log("Worker card, reporting as VIP member");
      reportScratchCardStatus(ScratchCardStatus.VIP_MEMBER);
      getScratchCardStatus(user.getCardData());
    } else {
      VipLevel vipLevel = VipLevel.fromLevelIndex(user.getVipLevel());
      // A null level is treated the same as a level below BRONZE.
      if (vipLevel != null && vipLevel.isAtLeast(VipLevel.BRONZE)) {
        reportScratchCardStatus(ScratchCardStatus.VIP_MEMBER);
        getScratchCardStatus(user.getCardData());
      } else {
        reportScratchCardStatus(ScratchCardStatus.NOT_VIP_MEMBER_YET);
        // Example: a non-worker whose level is below BRONZE gets NOT_VIP_MEMBER_YET with the
        // button shown and the card data as the format argument.
        showScratchCardStatus(true, R.string.activity_scratch_card_landing_not_vip_member_yet_button_text, R.string.activity_scratch_card_landing_not_vip_member_yet_info_text, ScratchCardStatus.NOT_VIP_MEMBER_YET, user.getCardData());
        hideInitialLoader();
      }
    }
  }

  private void showMaintenanceStatus() {
    Contract.View view = getView();
    if (view != null) {
      view.showMaintenanceStatus();
    }
  }

  private void getScratchCardStatus(CardFormData cardData) {
    FirebaseCrashlytics.getInstance().log("Getting won prizes");
    // Queries by the card number taken from the user's card data.
    Call<ScratchCardRewardsResponse> call = ApiManager.getInstance().getUserApi().getScratchCardRewards(cardData.getCardNumber());
    new ApiCallTaskManager<>(call, new ApiTaskCallback<ScratchCardRewardsResponse>() {
      @Override
      public void onSuccess(ScratchCardRewardsResponse data, Response response) {
        if (data != null) {
          FirebaseCrashlytics.getInstance().log("Scratch card won prizes acquired");
          // Only the Boolean half is read here; it tells whether the won prize was already used.
          // Mapping: null gives NOT_SCRAPED_THIS_MONTH, true gives REDEEMED, false gives
          // SCRAPED_AND_WON.
          Pair<?, Boolean> currentReward = data.getCurrentReward();
          ScratchCardStatus scratchCardStatus;
          int buttonTextResId;
          int infoTextResId;
          Object[] args = null;
          boolean hasPlayedExtra = false;
          if (currentReward == null) {
            scratchCardStatus = ScratchCardStatus.NOT_SCRAPED_THIS_MONTH;
            args = new Object[]{cardData};
            FirebaseCrashlytics.getInstance().log("Status determined: no won prize yet");
            buttonTextResId = R.string.activity_scratch_card_landing_not_scraped_this_month_button_text;
            infoTextResId = R.string.activity_scratch_card_landing_not_scraped_this_month_info_text;
          } else {
            if (currentReward.second) {
              scratchCardStatus = ScratchCardStatus.REDEEMED;
              args = new Object[]{cardData};
              FirebaseCrashlytics.getInstance().log("Status determined: has used up won prize");
              // Passed as showButton, so among these three states only REDEEMED shows the button.
              hasPlayedExtra = true;
              buttonTextResId = R.string.activity_scratch_card_landing_redeemed_button_text;
              infoTextResId = R.string.activity_scratch_card_landing_redeemed_info_text;
            } else {
              scratchCardStatus = ScratchCardStatus.SCRAPED_AND_WON;
              args = new Object[]{cardData};
              FirebaseCrashlytics.getInstance().log("Status determined: has won prize, not used");
              buttonTextResId = R.string.activity_scratch_card_landing_scraped_and_won_button_text;
              infoTextResId = R.string.activity_scratch_card_landing_scraped_and_won_info_text;
            }
          }
          // Unlike the user-data path, these monthly states are shown without a
          // reportScratchCardStatus call. The caller already reported VIP_MEMBER.
          showScratchCardStatus(hasPlayedExtra, buttonTextResId, infoTextResId, scratchCardStatus, args);
        }
        // Called even when the body is null. In that case the status flag stays false, so the bar
        // stays up.
        hideInitialLoader();
      }

      @Override
      public void onError(Throwable error) {
        logException(error, "Failed to get scratch card rewards");
        FirebaseCrashlytics.getInstance().log("Cannot get won prizes: " + error.getMessage());
      }
    });
  }

  private void reportScratchCardStatus(ScratchCardStatus scratchCardStatus) {
    Contract.View view = getView();
    if (view != null) {
      view.reportScratchCardStatus(scratchCardStatus);
    }
  }

  private void showScratchCardStatus(boolean showButton, @StringRes int buttonTextRes, @StringRes int infoTextRes, ScratchCardStatus scratchCardStatus, Object... args) {
    // Set before the view check, so the status counts as determined even while the view is
    // detached.
    scratchCardStatusDetermined = true;
    Contract.View view = getView();
    if (view != null) {
      view.showScratchCardStatus(showButton, buttonTextRes, infoTextRes, scratchCardStatus, args);
    }
  }

  @Override
  public void getObtainableRewards() {
    FirebaseCrashlytics.getInstance().log("Getting available prize lis");
    Call<ScratchCardRewardsResponse> call = ApiManager.getInstance().getShopApi().getObtainableScratchCardRewards();
    new ApiCallTaskManager<>(call, new ApiTaskCallback<ScratchCardRewardsResponse>() {
      @Override
      public void onSuccess(ScratchCardRewardsResponse data, Response response) {
        if (data != null) {
          obtainableRewardsRetrieved = true;
          List<Pair<Integer, String>> rewards = data.getRewards();
          FirebaseCrashlytics.getInstance().log("Available prize list acquired, count: " + rewards.size());
          Contract.View view = getView();
          // An empty list still sets the flag but is not passed to the view.
          if (!rewards.isEmpty() && view != null) {
            view.showObtainableRewards(rewards);
          }
        }
        hideInitialLoader();
      }

      @Override
      public void onError(Throwable error) {
        logException(error, "Failed to get obtainable scratch card rewards");
        FirebaseCrashlytics.getInstance().log("Could not get available prize list: " + error.getMessage());
      }
    });
  }

  private void hideInitialLoader() {
    // Example: the status is shown first (true, false), so nothing happens. When the rewards
    // arrive (true, true), the progress bar is hidden.
    if (scratchCardStatusDetermined && obtainableRewardsRetrieved) {
      Contract.View view = getView();
      if (view != null) {
        view.hideProgressBar();
      }
    }
  }

  private void logException(Throwable error, String message) {
    // Network state is logged to Crashlytics before the error. Timber then logs the throwable
    // wrapped as the cause of an IOException.
    FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
    FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
    Timber.e(new IOException(error), message);
  }
}

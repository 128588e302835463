/*
 * Drives the start screen with two independent request chains: user data, then VIP level, then
 * scratch card rewards; and separately best sellers. Each chain pushes results to the view only
 * while one is attached, since getView may return null. The progress bar is hidden through
 * hideInitialLoader, which both chains call but which acts only once best sellers have arrived, so
 * the bar stays up until that request succeeds. The maintenance flag is written from the user data
 * response and read when the VIP level is evaluated.
 */
package hu.alvetor.rossmann.ui.start;

import android.util.Pair;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.bestseller.BestsellerResponse;
import hu.alvetor.rossmann.bo.response.scratchcard.ScratchCardRewardsResponse;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.RewardItem;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;
import hu.alvetor.rossmann.util.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter
        extends MvpBasePresenter<Contract.View>
        implements Contract.Presenter {

    private boolean scratchCardStatusDetermined;
    /**
     * Gate for hideInitialLoader; set on any successful best seller response, even one with a null
     * body.
     */
    private boolean bestsellersRetrieved;
    /**
     * Copied from the latest user data response and checked first in getVipStatus.
     */
    private boolean rossmannPlusMaintenanceMode;

    @Override
    public void getScratchCardStatus() {
        getRossmannCardStatus();
    }

    private void getRossmannCardStatus() {
        Call<UserResponse> call = ApiManager.getInstance()
                .getUserApi()
                .getUserData();

        new ApiCallTaskManager<>(call, new ApiTaskCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse result, Response response) {
                // The stored user info is replaced in every branch, with null when there is no
                // body or the request fails, so later PrefManager readers see the outcome of this
                // call.
                if (result != null) {
                    rossmannPlusMaintenanceMode = result.isResponseStatusRossmannPlusMaintenance();
                    User user = result.getUser();
                    if (user != null && user.isCardPresent()) {
                        PrefManager.getInstance().setUserInfo(user);
                        getVipStatus(user);
                    } else {
                        // Covers both a missing user and a user without a card; both end with the
                        // unavailable status and a loader check.
                        PrefManager.getInstance().setUserInfo(user);
                        reportVipLevel(null);
                        showScratchCardStatusUnavailable();
                        hideInitialLoader();
                    }
                } else {
                    // A null body reports no VIP level but shows no scratch card status and does
                    // not check the loader.
                    PrefManager.getInstance().setUserInfo(null);
                    reportVipLevel(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                PrefManager.getInstance().setUserInfo(null);
                reportVipLevel(null);
                logException(t, "Failed to get user data");
            }
        });
    }

    private void getVipStatus(User user) {
        // Maintenance takes priority over the worker and VIP checks and skips the rewards request
        // entirely.
        if (rossmannPlusMaintenanceMode) {
            reportVipLevel(null);
            showScratchCardStatusRossmannPlusMainteance();
            return;
        }

        // Workers are reported as GOLD whatever their stored level, and their rewards are always
        // fetched.
        if (user.isWorker()) {
            reportVipLevel(VipLevel.GOLD);
            getScratchCardStatus(user.getCardData().getCardNumber());
            return;
        }

        VipLevel vipStatus = VipLevel.fromLevelIndex(user.getVipLevel());
        // An unknown level index, or one that isAtLeast does not accept as BRONZE or above, counts
        // as not eligible: no VIP level and the unavailable status.
        if (vipStatus == null || !vipStatus.isAtLeast(VipLevel.BRONZE)) {
            reportVipLevel(null);
            showScratchCardStatusUnavailable();
            hideInitialLoader();
            return;
        }
        reportVipLevel(vipStatus);

        getScratchCardStatus(user.getCardData().getCardNumber());
    }

    private void getScratchCardStatus(String cardNumber) {
        Call<ScratchCardRewardsResponse> call = ApiManager.getInstance()
                .getUserApi()
                .getScratchCardRewards(cardNumber);

        new ApiCallTaskManager<>(call, new ApiTaskCallback<ScratchCardRewardsResponse>() {
            @Override
            public void onSuccess(ScratchCardRewardsResponse result, Response response) {
                if (result != null) {
                    scratchCardStatusDetermined = true;

                    // A null pair selects the not-scratched-this-month texts; otherwise the
                    // branches below treat second as redeemed and first as the won reward.
                    Pair<RewardItem, Boolean> currentReward = result.getCurrentReward();

                    Object[] contentParams;
                    @DrawableRes int resId;
                    @StringRes int subTitleResId;
                    @StringRes int contentResId;
                    @StringRes int buttonResId;

                    // Current month name formatted with Constant.LOCALE_HU; every branch uses it
                    // as a text value.
                    String currentMonth = new SimpleDateFormat("MMMM", Constant.LOCALE_HU).format(new Date());
                    if (currentReward == null) {
                        contentParams = new Object[]{currentMonth};
                        resId = R.drawable.ic_not_scraped_this_month;
                        subTitleResId = R.string.start_scratch_card_not_scraped_this_month_subtitle;
                        contentResId = R.string.start_scratch_card_not_scraped_this_month_content;
                        buttonResId = R.string.start_scratch_card_not_scraped_this_month_button_text;
                    } else {
                        if (currentReward.second) {
                            Calendar nextMonth = Calendar.getInstance();
                            // roll changes only the month, so in December it gives January of the
                            // same year; the year is not part of the formatted text. For a date in
                            // March, the calendar ends at April 1.
                            nextMonth.roll(Calendar.MONTH, true);
                            nextMonth.set(Calendar.DAY_OF_MONTH, 1);
                            String nextMonthText = new SimpleDateFormat("MMMM d", Constant.LOCALE_HU).format(nextMonth.getTime());
                            contentParams = new Object[]{currentMonth, Utils.capitalizeText(nextMonthText)};
                            // Zero icon and button ids are passed in the redeemed case, as in the
                            // unavailable and maintenance statuses.
                            resId = 0;
                            subTitleResId = R.string.start_scratch_card_redeemed_subtitle;
                            contentResId = R.string.start_scratch_card_redeemed_content;
                            buttonResId = 0;
                        } else {
                            RewardItem reward = currentReward.first;
                            // The formatted related date is used without its last character.
                            String wonDateText = reward.getRelatedDateFormatted().substring(0, reward.getRelatedDateFormatted().length() - 1);
                            contentParams = new Object[]{Utils.capitalizeText(currentMonth), reward.getDescription(), wonDateText};
                            resId = R.drawable.ic_scraped_and_won;
                            subTitleResId = R.string.start_scratch_card_scraped_and_won_subtitle;
                            contentResId = R.string.start_scratch_card_scraped_and_won_content;
                            buttonResId = R.string.start_scratch_card_scraped_and_won_button_text;
                        }
                    }

                    Contract.View view = getView();
                    if (view != null) {
                        view.showScratchCardStatus(resId, subTitleResId, contentResId, buttonResId, contentParams);
                    }
                }

                // Runs even for a null body, so the loader check still happens.
                hideInitialLoader();
            }

            @Override
            public void onError(Throwable t) {
                // On failure no status is shown and this chain does not check the loader.
                logException(t, "Failed to get scratch card rewards");
            }
        });
    }

    private void showScratchCardStatusUnavailable() {
        scratchCardStatusDetermined = true;
        Contract.View view = getView();
        if (view != null) {
            // Icon and subtitle ids are 0; only content and button text are given, with no format
            // values.
            view.showScratchCardStatus(0, 0, R.string.start_scratch_card_unavailable_content, R.string.start_scratch_card_unavailable_button_text);
        }
    }

    private void showScratchCardStatusRossmannPlusMainteance() {
        scratchCardStatusDetermined = true;
        Contract.View view = getView();
        if (view != null) {
            // The maintenance status carries content text only, with no button.
            view.showScratchCardStatus(0, 0, R.string.start_scratch_card_maintenance_content, 0);
        }
    }

    @Override
    public void getBestSellers() {
        Call<BestsellerResponse> bestsellerItems = ApiManager.getInstance().getShopApi().getBestSellerItems();
        new ApiCallTaskManager<>(bestsellerItems, new ApiTaskCallback<BestsellerResponse>() {
            @Override
            public void onSuccess(BestsellerResponse result, Response response) {
                // Set before the null checks, so a null body still counts as retrieved and lets
                // the loader hide.
                bestsellersRetrieved = true;
                Contract.View view = getView();
                if (view != null && result != null) {
                    view.showProducts(result.getProducts());
                }
                hideInitialLoader();
            }

            @Override
            public void onError(Throwable t) {
                logException(t, "Failed to get bestsellers");
            }
        });
    }

    private void hideInitialLoader() {
        // The scratch card chain calls this too, but the bar only goes away once best sellers have
        // succeeded.
        if (bestsellersRetrieved) {
            Contract.View view = getView();
            if (view != null) {
                view.hideProgressBar();
            }
        }
    }

    private void reportVipLevel(VipLevel vipStatus) {
        Contract.View view = getView();
        if (view != null) {
            view.reportVipLevel(vipStatus);
        }
    }

    private void logException(Throwable throwable, String message) {
        // These two log lines attach the current network state to any later crash report before
        // the error is logged.
        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
        // The throwable is wrapped in an IOException before it is logged with the message.
        Timber.e(new IOException(throwable), message);
    }
}

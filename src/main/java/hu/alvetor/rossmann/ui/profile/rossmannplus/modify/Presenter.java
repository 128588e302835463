/*
 * Loads a card holder's profile screen: card data, VIP level, purchase goals, coupons and
 * scratch-card rewards, each through an asynchronous API call whose success callback pushes
 * results to the attached view. For non-workers the loading chain is getCardData, then
 * getCurrentVipLevel, then getCoupons, and for BRONZE or higher it continues with
 * getScratchCardReward, getCurrentRewards and getScratchCardStatus. Each step starts the next one
 * from its callback, and the steps pass data to each other through the fields below.
 * hideInitialLoader runs after most steps, so the progress bar is hidden by whichever callback
 * completes the required state. The class also saves card edits, lists and removes babies, and
 * computes calendar-quarter intervals.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.babylist.Baby;
import hu.alvetor.rossmann.bo.response.babylist.BabyListResponse;
import hu.alvetor.rossmann.bo.response.coupon.RossmannPlusCouponResponse;
import hu.alvetor.rossmann.bo.response.coupon.VIPPurchaseGoal;
import hu.alvetor.rossmann.bo.response.currentrewards.RossmannPlusCurrentRewardsResponse;
import hu.alvetor.rossmann.bo.response.scratchcard.ScratchCardRewardsResponse;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.scratchcard.ScratchCardStatus;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

	/**
	 * Set from the user response in getCardData; getCoupons later reads its card number, so
	 * getCardData must have succeeded first.
	 */
	private CardFormData cardData;
	/**
	 * Null until getCardData or getCurrentVipLevel sets it; getCoupons and
	 * determineReachedFutureVipLevelIndex dereference it, so they depend on it being set.
	 */
	private VipLevel currentVipLevel;

	/**
	 * Stays -1 until getCoupons stores the server's count in its reward branch.
	 */
	private int couponCount = -1;
	private String couponExpiry;
	/**
	 * Set true by whichever branch ends the reward part of the chain; hideInitialLoader waits for
	 * it.
	 */
	private boolean rewardsRetrievalFinished;

	/**
	 * Start as empty immutable lists, so the view receives non-null lists even if
	 * getCurrentRewards has not replaced them yet.
	 */
	private List<RewardItem> availableRewards = Collections.emptyList();
	private List<RewardItem> usedRewards = Collections.emptyList();
	/**
	 * Null unless getScratchCardReward received a current reward; the Boolean is the server's flag
	 * that getScratchCardStatus reads as redeemed.
	 */
	private Pair<RewardItem, Boolean> scratchCardRewardToUsedPair;

	/**
	 * When true, hideInitialLoader hides the progress bar without checking the other three
	 * conditions.
	 */
	private boolean rossmannPlusMaintenanceMode;

	@Override
	public void attachView(@NonNull final Contract.View view) {
		super.attachView(view);
		// Runs on every attach, before any data has arrived.
		view.showRossmannPremiumItemsInformation();
	}

	@Override
	public void getCardData() {
		final Call<UserResponse> call = ApiManager.getInstance().getUserApi().getUserData();
		new ApiCallTaskManager<>(call, new ApiTaskCallback<UserResponse>() {
					@Override
					public void onSuccess(final UserResponse result, final Response<UserResponse> retrofitResponse) {
						// a cardData adatok feltoltese
						if (result != null && result.getUser() != null) {
							cardData = result.getUser().getCardData();
							rossmannPlusMaintenanceMode = result.isResponseStatusRossmannPlusMaintenance();
							// Maintenance mode ends the chain here; the hideInitialLoader call
							// below still hides the bar because this flag alone is enough.
							if (rossmannPlusMaintenanceMode) {
								final Contract.View view = getView();
								if (view != null) {
									view.setupPageForMaintenance();
								}
							} else {
								// Workers get GOLD directly and skip the coupon and reward calls,
								// so the finished flag is set here to let the loader hide.
								if (result.getUser().isWorker()) {
									currentVipLevel = VipLevel.GOLD;
									rewardsRetrievalFinished = true;
									showCurrentVipLevel();
									hideNonWorkerSections();
								} else {
									getCurrentVipLevel(result.getUser());
								}
							}
						}
						// Runs on every success, even with a null result; it only acts once its
						// conditions hold.
						hideInitialLoader();
					}

					@Override
					public void onError(final Throwable throwable) {
						// Failures are only logged together with the network state; no view method
						// is called and the rest of the chain does not start.
						FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
						FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
						Timber.e(new IOException(throwable));
					}
				});
	}

	private void hideInitialLoader() {
		// With maintenance off, all three values must be set; for example, after getCardData alone
		// for a non-worker, rewardsRetrievalFinished is still false, so the bar stays.
		if ((cardData != null && currentVipLevel != null && rewardsRetrievalFinished) || rossmannPlusMaintenanceMode) {
			final Contract.View view = getView();
			if (view != null) {
				view.hideProgressBar();
			}
		}
	}

	private void showCurrentVipLevel() {
		final Contract.View view = getView();
		if (view != null) {
			view.showCurrentVipLevel(currentVipLevel);
		}
	}

	private void hideNonWorkerSections() {
		final Contract.View view = getView();
		if (view != null) {
			view.hideNonWorkerSections();
		}
	}

	@Override
	public void getCoupons() {
		final Call<RossmannPlusCouponResponse> call = ApiManager.getInstance().getUserApi().getRossmannPlusCoupons();

		new ApiCallTaskManager<>(
				call,
				new ApiTaskCallback<RossmannPlusCouponResponse>() {
					@Override
					public void onSuccess(
							final RossmannPlusCouponResponse result,
							final Response<RossmannPlusCouponResponse> retrofitResponse) {
						if (result != null) {
							if (result.isResponseStatusRossmannPlusMaintenance()) {
								// The purchase section is skipped, but rewards are marked finished
								// so the loader can still hide.
								rewardsRetrievalFinished = true;
							} else {
								final ArrayList<VIPPurchaseGoal> vipPurchaseGoals = result.getOrderedVIPPurchaseGoals();
								final int reachedFutureVipLevelIndex;

								final Contract.View view = getView();
								if (!vipPurchaseGoals.isEmpty()) {
									// The reached index selects both the goal passed to the
									// remaining-purchase calculation and the position the view
									// highlights.
									reachedFutureVipLevelIndex = determineReachedFutureVipLevelIndex(
											vipPurchaseGoals,
											result.getCouponPurchases(),
											result.getVIPCurrentPurchase());
									final int remainingPurchaseUntilNextVipLevel = calculateRemainingPurchaseUntilNextGoal(
											vipPurchaseGoals.get(reachedFutureVipLevelIndex),
											reachedFutureVipLevelIndex,
											result.getCouponPurchases(),
											result.getVIPCurrentPurchase());
									if (view != null) {
										view.showCurrentPurchases(
												vipPurchaseGoals,
												result.getCouponPurchases(),
												reachedFutureVipLevelIndex,
												result.getVIPCurrentPurchase(),
												remainingPurchaseUntilNextVipLevel
										);
									}
								} else {
									// Without goals the index falls back to 0, so a level below
									// BRONZE leads to the reward section being hidden.
									reachedFutureVipLevelIndex = 0;
								}

								// Below BRONZE with no goal reached past index 0, there are no
								// rewards to show, so the chain ends here.
								if (!currentVipLevel.isAtLeast(VipLevel.BRONZE) && reachedFutureVipLevelIndex <= 0) {
									if (view != null) {
										rewardsRetrievalFinished = true;
										view.hideCurrentRewards();
									}
								} else {
									couponCount = result.getCouponCount();
									couponExpiry = result.getCouponExpiry();

									// Present scratched card status if at least BRONZE status.
									if (currentVipLevel.isAtLeast(VipLevel.BRONZE)) {
										// BRONZE or higher continues the chain;
										// rewardsRetrievalFinished is set only at its end, in
										// getScratchCardStatus.
										getScratchCardReward(cardData.getCardNumber());
									} else {
										if (view != null) {
											view.showCurrentRewards(couponCount, couponExpiry);
										}
										// Below BRONZE but with a reached goal past index 0, only
										// the coupon count and expiry are shown, and loading ends.
										rewardsRetrievalFinished = true;
									}
								}
							}
						}
						hideInitialLoader();
					}

					@Override
					public void onError(final Throwable throwable) {
						FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
						FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
						Timber.e(new IOException(throwable));
					}
				});
	}

	@Override
	public void getCurrentVipLevel(final User currentUser) {
		// Get and set current status.
		currentVipLevel = VipLevel.fromLevelIndex(currentUser.getVipLevel());
		final Contract.View view = getView();
		// getCoupons starts only when a view is attached and the level is known.
		if (currentVipLevel != null && view != null) {
			view.showCurrentVipLevel(currentVipLevel);

			// After successful current level set, retrieve purchase details.
			getCoupons();
		}

		hideInitialLoader();
	}

	@Override
	public void getCurrentRewards(final String cardNumber) {
		final Call<RossmannPlusCurrentRewardsResponse> currentRewardsCall =
				ApiManager.getInstance().getUserApi().getRossmannPlusCurrentRewards(cardNumber);

		new ApiCallTaskManager<>(currentRewardsCall, new ApiTaskCallback<RossmannPlusCurrentRewardsResponse>() {
					@Override
					public void onSuccess(
							final RossmannPlusCurrentRewardsResponse result,
							final Response<RossmannPlusCurrentRewardsResponse> retrofitResponse) {
						if (result != null) {
							if (result.isResponseStatusRossmannPlusMaintenance()) {
								// Maintenance replaces the lists with empty ones and ends the
								// chain before the scratch-card status call.
								availableRewards = new ArrayList<>();
								usedRewards = new ArrayList<>();
							} else {
								availableRewards = result.getAvailableRewards();
								usedRewards = result.getUsedRewards();

								// The lists must be stored before this call, because its callback
								// hands them to the view.
								getScratchCardStatus(cardNumber);
							}
						}

						hideInitialLoader();
					}

					@Override
					public void onError(Throwable throwable) {
						FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
						FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
						Timber.e(new IOException(throwable));
					}
				});
	}

	@Override
	public void getScratchCardReward(final String cardNumber) {
		final Call<ScratchCardRewardsResponse> scratchCardCall =
				ApiManager.getInstance().getUserApi().getScratchCardRewards(cardNumber);
		new ApiCallTaskManager<>(scratchCardCall, new ApiTaskCallback<ScratchCardRewardsResponse>() {
					@Override
					public void onSuccess(
							final ScratchCardRewardsResponse result,
							final Response<ScratchCardRewardsResponse> retrofitResponse) {
						if (result != null) {
							final Pair<RewardItem, Boolean> currentReward = result.getCurrentReward();
							if (currentReward != null) {
								// A new RewardItem is built from the server's description and
								// formatted date, with the scratch-card flag set to true; the
								// Boolean is kept as received.
								scratchCardRewardToUsedPair = Pair.create(
										new RewardItem(
												currentReward.first.getDescription(),
												currentReward.first.getRelatedDateFormatted(),
												true),
										currentReward.second);
							}

							// Runs whether or not a current reward existed; with a null result the
							// chain stops here.
							getCurrentRewards(cardNumber);
						}
					}

					@Override
					public void onError(Throwable throwable) {
						FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
						FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
						Timber.e(new IOException(throwable));
					}
				});
	}

	private void getScratchCardStatus(final String cardNumber) {
		final Call<ScratchCardRewardsResponse> scratchCardStatusCall =
				ApiManager.getInstance().getUserApi().getScratchCardRewards(cardNumber);

		new ApiCallTaskManager<>(scratchCardStatusCall, new ApiTaskCallback<ScratchCardRewardsResponse>() {
					@Override
					public void onSuccess(final ScratchCardRewardsResponse result,
							final Response<ScratchCardRewardsResponse> retrofitResponse) {
						if (result != null) {
							rewardsRetrievalFinished = true;

							final Pair<RewardItem, Boolean> currentReward = result.getCurrentReward();
							final ScratchCardStatus scratchCardStatus;
							// No current reward means the card was not scratched this month;
							// otherwise the Boolean picks REDEEMED when true and SCRAPED_AND_WON
							// when false.
							if (currentReward == null) {
								scratchCardStatus = ScratchCardStatus.NOT_SCRAPED_THIS_MONTH;
							} else {
								scratchCardStatus = currentReward.second
										? ScratchCardStatus.REDEEMED
										: ScratchCardStatus.SCRAPED_AND_WON;
							}

							final Contract.View view = getView();
							if (view != null) {
								// Hands the view everything gathered by the chain: coupon data
								// from getCoupons, lists from getCurrentRewards and the pair from
								// getScratchCardReward.
								view.showCurrentRewards(
										availableRewards,
										usedRewards,
										couponCount,
										couponExpiry,
										scratchCardRewardToUsedPair,
										scratchCardStatus);
							}
						}

						hideInitialLoader();
					}

					@Override
					public void onError(Throwable throwable) {
						FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
						FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
						Timber.e(new IOException(throwable), "Failed to get scratch card status");
					}
				});
	}

	@Override
	public void modifyCard(final CardFormData cardFormData) {
		// The telephone must hold at least five characters, or substring throws; for an
		// 11-character value the first five and the remaining six are sent as two separate
		// parameters.
		final Call<BasicResponse> call = ApiManager.getInstance().getUserApi().modifyRossmannPlusCard(
				cardFormData.getPostcode(),
				cardFormData.getCity(),
				cardFormData.getStreetName(),
				cardFormData.getStreetType(),
				cardFormData.getStreetNumber(),
				"HU",
				cardFormData.getTelephone().substring(0, 5),
				cardFormData.getTelephone().substring(5),
				cardFormData.getBirthdate());
		new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
			@Override
			public void onSuccess(final BasicResponse result, final Response<BasicResponse> retrofitResponse) {
				final Contract.View view = getView();
				if (view != null) {
					// The server's own message wins over the generic error text whenever it is
					// non-empty.
					if (result != null && result.isResponseStatusSuccess()) {
						view.showSuccess(R.string.modify_card_card_form_save_success);
					} else if (result != null && !result.getMessageText().isEmpty()) {
						view.showError(result.getMessageText());
					} else {
						view.showError(R.string.modify_card_card_form_save_error);
					}

					// Hidden in every success branch, but only while a view is attached.
					view.hideProgressBar();
				}
			}

			@Override
			public void onError(final Throwable throwable) {
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(throwable), "Failed to modify rossmann+ card");
				final Contract.View view = getView();
				if (view != null) {
					view.showConnectionError();
				}
			}
		});
	}

	@Override
	public void getBabies() {
		final Call<BabyListResponse> call = ApiManager.getInstance().getUserApi().getBabyList();
		new ApiCallTaskManager<>(call, new ApiTaskCallback<BabyListResponse>() {
					@Override
					public void onSuccess(final BabyListResponse result, final Response<BabyListResponse> retrofitResponse) {
						final Contract.View view = getView();
						if (view != null) {
							if (result != null) {
								// The response list is copied into a new ArrayList before it is
								// handed to the view.
								final ArrayList<Baby> babyList = new ArrayList<>(result.getBabyList());
								view.updateBabyList(babyList);
							} else {
								view.showError(R.string.new_baby_card_get_children_error);
							}
						}
						// Also re-checks the initial-loader conditions, as the loading-chain
						// callbacks do.
						hideInitialLoader();
					}

					@Override
					public void onError(final Throwable throwable) {
						FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
						FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
						Timber.e(new IOException(throwable), "Failed to get children");
						final Contract.View view = getView();
						if (view != null) {
							view.showConnectionError();
						}
					}
				});
	}

	@Override
	public void removeBaby(final Baby baby) {
		final Call<BasicResponse> call =
				ApiManager.getInstance().getUserApi().removeBaby(baby.getBabyId());
		new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
					@Override
					public void onSuccess(
							final BasicResponse result, final Response<BasicResponse> retrofitResponse) {
						final Contract.View view = getView();
						if (view != null) {
							// The bar is hidden before the result is checked, so a null result
							// only hides it.
							view.hideProgressBar();
							if (result != null && result.isResponseStatusSuccess()) {
								view.onBabyRemoved(baby);
							} else if (result != null) {
								view.showError(result.getMessageText());
							}
						}
					}

					@Override
					public void onError(final Throwable throwable) {
						FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
						FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
						Timber.e(new IOException(throwable), "Failed to remove child");
						final Contract.View view = getView();
						if (view != null) {
							view.showConnectionError();
						}
					}
				});
	}

	@NonNull
	@Override
	public Date getNextQuarterYearStartDate() {
		// Offset 1 picks the quarter after the current one, for example the third quarter's start
		// when now is in the second quarter.
		return getCurrentQuarterYearInterval(1)[0];
	}

	@NonNull
	@Override
	public Date[] getCurrentQuarterYearInterval() {
		return getCurrentQuarterYearInterval(0);
	}

	@NonNull
	private Date[] getCurrentQuarterYearInterval(final int indexOffset) {
		// Both fallback dates are the moment the method started; they are returned when parsing
		// fails or when no quarter matches.
		final Date[] emptyResult = {
				new Date(),
				new Date()
		};

		try {
			final String currentYear = String.valueOf(new GregorianCalendar().get(Calendar.YEAR));
			// The strings are parsed in the device's default locale and time zone, so the bounds
			// are local times.
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.getDefault());
			final Date[] quarterYearStart = {
					sdf.parse(currentYear + "-01-01-00:00"),
					sdf.parse(currentYear + "-04-01-00:00"),
					sdf.parse(currentYear + "-07-01-00:00"),
					sdf.parse(currentYear + "-10-01-00:00")
			};
			final Date[] quarterYearEnd = {
					sdf.parse(currentYear + "-03-31-23:59"),
					sdf.parse(currentYear + "-06-30-23:59"),
					sdf.parse(currentYear + "-09-30-23:59"),
					sdf.parse(currentYear + "-12-31-23:59")
			};

			final Date now = new Date();
			// The first quarter whose end is not before now is the current one; for a moment in
			// the second quarter, i is 1 and the index is (1 + offset) % 4.
			for (int i = 0; i < quarterYearEnd.length; ++i) {
				if (now.compareTo(quarterYearEnd[i]) <= 0) {
					final int actualIndex = (i + indexOffset) % 4;
					return new Date[]{
							quarterYearStart[actualIndex],
							quarterYearEnd[actualIndex]
					};
				}
			}

			// Reached only when now is after the last quarter's end minute, that is during the
			// year's final minute.
			return emptyResult;
		} catch (ParseException e) {
			Timber.e(e);
		}

		return emptyResult;
	}

	/**
	 * Calculates the reached VIP level index based on purchase and customer coupon buy-offs.
	 *
	 * @param vipPurchaseGoals        predefined goals with purchase values.
	 * @param customerCoupons         amount of coupon purchases so far.
	 * @param customerVipCurrentPurchase any purchases so far by customer.
	 * @return index of the reached VIP level.
	 */
	private int determineReachedFutureVipLevelIndex(
			final ArrayList<VIPPurchaseGoal> vipPurchaseGoals,
			final int customerCoupons,
			final int customerVipCurrentPurchase) {
		// Moves past every goal whose end the purchase strictly exceeds; with ends 50000, 100000
		// and 200000, a purchase of 120000 stops at index 2, and exactly 50000 stays at 0.
		int vipLevelIndex = 0;
		while (vipLevelIndex < vipPurchaseGoals.size() &&
				customerVipCurrentPurchase > vipPurchaseGoals.get(vipLevelIndex).end) {
			vipLevelIndex++;
		}

		// A purchase above the last end, for example 300000 with three goals, would reach index 3;
		// clamping brings it back to 2.
		vipLevelIndex = Math.min(vipLevelIndex, vipPurchaseGoals.size() - 1);

		// Coupon purchases of at least 10000 or an already reached BRONZE level guarantee at least the BRONZE index.
		if (customerCoupons >= 10000 || currentVipLevel.isAtLeast(VipLevel.BRONZE)) {
			// BRONZE.ordinal() is 1, so this only raises an index of 0 to 1.
			vipLevelIndex = Math.max(vipLevelIndex, VipLevel.BRONZE.ordinal());
		}

		return vipLevelIndex;
	}

	/**
	 * Calculates how close a user is to the next level from the current level.
	 *
	 * @param nextVipPurchaseGoal      the current level to check the remaining value of.
	 * @param vipLevelIndex         current vip level index.
	 * @param customerCoupons       customer's current bought coupons count.
	 * @param customerVipCurrentPurchase customer's current purchased amount.
	 * @return the amount left to reach the next level.
	 */
	private int calculateRemainingPurchaseUntilNextGoal(
			final VIPPurchaseGoal nextVipPurchaseGoal,
			final int vipLevelIndex,
			final int customerCoupons,
			final int customerVipCurrentPurchase) {

		if (vipLevelIndex == 0) {
			// At index 0 the gap is measured in coupon purchases against the same 10000 threshold;
			// for example, 7500 coupons leaves 2500.
			return 10000 - customerCoupons;
		} else {
			// The +1 is needed because reaching the next level requires exceeding the end
			// strictly; an end of 100000 with 80000 purchased gives 20001.
			return nextVipPurchaseGoal.end - customerVipCurrentPurchase + 1;
		}
	}
}

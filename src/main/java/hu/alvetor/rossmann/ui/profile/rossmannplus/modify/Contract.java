/*
 * Declares the two sides of an MVP pair built on Mosby's base interfaces. Presenter methods start
 * loading or changing card data, babies, VIP level, coupons and rewards. View methods receive the
 * results, plus success and error messages, connection errors and a maintenance state.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.babylist.Baby;
import hu.alvetor.rossmann.bo.response.coupon.VIPPurchaseGoal;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.scratchcard.ScratchCardStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface Contract {

    interface View extends MvpView {

        void showSuccess(@StringRes int messageIdentifier);

        void showError(@StringRes int messageIdentifier);

        void showError(String message);

        void showCurrentVipLevel(VipLevel vipLevel);

        void showCardData(@NonNull CardFormData cardData);

        void setupPageForMaintenance();

        void showConnectionError();

        /**
         * Purchase goal items, with the current level, the amount spent so far, the amount needed
         * for the next level and that level's discount.
         */
        void showCurrentPurchases(ArrayList<VIPPurchaseGoal> purchaseItems, int currentLevel, int currentSum, int sumForNextLevel, int nextLevelDiscount);

        void updateBabyList(ArrayList<Baby> babyList);

        /**
         * Removes a single baby, unlike updateBabyList, which replaces the whole list; it is the
         * counterpart of Presenter.removeBaby.
         */
        void onBabyRemoved(Baby baby);

        void hideProgressBar();
        /**
         * One of two overloads. This one takes the available and used reward lists plus scratch
         * card state; the unused scratch card reward is paired with a Boolean flag.
         */
        void showCurrentRewards(List<RewardItem> availableRewards, List<RewardItem> usedRewards,
                                int scratchCardsRemaining, String scratchCardsExpirationDate,
                                Pair<RewardItem, Boolean> unusedScratchCardReward,
                                ScratchCardStatus scratchCardStatus);

        void hideCurrentRewards();

        /**
         * The other overload carries only a balance and a validity date.
         */
        void showCurrentRewards(int currentBalance, String validToDate);

        void hideNonWorkerSections();

        void showRossmannPremiumItemsInformation();

    }

    interface Presenter extends MvpPresenter<View> {

        void getCardData();

        void getCurrentVipLevel(User user);

        void getCoupons();

        void getBabies();

        void removeBaby(Baby baby);

        void getCurrentRewards(String responseFormat);

        void getScratchCardReward(String scratchCardId);

        /**
         * Both quarter date helpers must return non-null values.
         */
        @NonNull
        Date[] getCurrentQuarterYearInterval();

        @NonNull
        Date getNextQuarterYearStartDate();

        /**
         * Takes CardFormData, the same type the edit form fills from and builds into.
         */
        void modifyCard(CardFormData cardFormData);

    }

}

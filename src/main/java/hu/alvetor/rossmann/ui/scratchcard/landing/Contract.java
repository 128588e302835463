/*
 * Defines the view and presenter pair for the scratch card landing screen. The presenter runs the
 * status and reward requests and pushes each result to the view.
 */
package hu.alvetor.rossmann.ui.scratchcard.landing;

import android.util.Pair;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.ui.scratchcard.ScratchCardStatus;

import java.util.List;

public interface Contract {

  interface View extends MvpView {

    /**
     * For the not-logged-in state the presenter passes 0 as infoTextResId. For the card-based
     * states it passes the card data in args.
     */
    void showScratchCardStatus(boolean showButton, @StringRes int buttonTextResId, @StringRes int infoTextResId, ScratchCardStatus scratchCardStatus, Object... args);

    void reportScratchCardStatus(ScratchCardStatus scratchCardStatus);

    void showMaintenanceStatus();

    void showObtainableRewards(List<Pair<Integer, String>> obtainableRewards);

    /**
     * The presenter calls this only once both the status and the reward list have been loaded.
     */
    void hideProgressBar();
  }

  interface Presenter extends MvpPresenter<View> {

    void getScratchCardStatus();

    void getObtainableRewards();
  }
}

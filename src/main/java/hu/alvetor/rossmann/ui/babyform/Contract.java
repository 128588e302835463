/*
 * Declares the baby form's MVP pair: the presenter saves a baby, and the view shows progress and
 * errors and finishes with the refreshed baby list.
 */
package hu.alvetor.rossmann.ui.babyform;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.babylist.Baby;

import java.util.ArrayList;

public interface Contract {
    interface View extends MvpView {
        void showProgress();

        void hideProgress();

        void finishWithBabyList(ArrayList<Baby> babyList);

        void showError(String message);
    }

    interface Presenter extends MvpPresenter<View> {
        void saveBaby(Baby baby);
    }
}

/*
 * Declares the two sides of the scratch card play screen. The presenter takes a card number and
 * requests either a prize draw or the current reward, and it reports the outcome back through the
 * view callbacks.
 */
package hu.alvetor.rossmann.ui.scratchcard.play;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.scratchcard.Prize;

public interface Contract {

	interface View extends MvpView {

		void logScratchCardGamePlayed();

		void updateView(Prize prize);

		void onPrizeRetrievalFailed(@StringRes int messageResourceId);

		void onPrizeRetrievalFailed(String message);

		void hideProgressBar();
	}

	interface Presenter extends MvpPresenter<Contract.View> {

		void getDrawPrizeResult(String cardnumber);

		void getScratchCardReward(String cardNumber);
	}
}

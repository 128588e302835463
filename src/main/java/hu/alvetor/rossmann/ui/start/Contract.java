/*
 * Defines the start screen's MVP contract: the presenter loads scratch card status and best
 * sellers. The view receives a VIP level (null when none applies), a scratch card status given as
 * resource ids plus values for the content text, the product list, and a call to hide the progress
 * bar.
 */
package hu.alvetor.rossmann.ui.start;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;

import java.util.List;

public interface Contract {

    interface View extends MvpView {

        void reportVipLevel(VipLevel vipStatus);

        void showScratchCardStatus(@DrawableRes int icon,
                                   @StringRes int subTitle,
                                   @StringRes int content,
                                   @StringRes int cta,
                                   Object... args);

        void showProducts(List<ProductItem> products);

        void hideProgressBar();
    }

    interface Presenter extends MvpPresenter<View> {

        void getScratchCardStatus();

        void getBestSellers();
    }
}

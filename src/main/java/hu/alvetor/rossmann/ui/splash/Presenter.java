/*
 * Presenter with no behaviour beyond what MvpBasePresenter provides.
 */
package hu.alvetor.rossmann.ui.splash;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

class Presenter
        extends MvpBasePresenter<Contract.View>
        implements Contract.Presenter {

}

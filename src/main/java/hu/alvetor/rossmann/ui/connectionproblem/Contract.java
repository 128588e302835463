package hu.alvetor.rossmann.ui.connectionproblem;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The MVP contract between the ConnectionProblemActivity and its presenter.
 */
public interface Contract
{
  /**
   * Empty because the activity takes no calls from the presenter.
   */
  interface View extends MvpView
  {
  }

  interface Presenter extends MvpPresenter<View>
  {
  }
}

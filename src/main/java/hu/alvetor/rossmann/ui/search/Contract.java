package hu.alvetor.rossmann.ui.search;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.search.SearchSuggestion;

import java.util.List;

/** Search Contract Interface.*/
public interface Contract {

  /** {@link View} interface for search contract.*/
  interface View extends MvpView {

    /**
     * Show search suggestion list.
     *
     * @param searchSuggestionList List of {@link SearchSuggestion}
     */
    void showSuggestions(List<SearchSuggestion> searchSuggestionList);
  }

  /** {@link Presenter} interface for search contract.*/
  interface Presenter extends MvpPresenter<Contract.View> {

    /**
     * Get search suggestion.
     *
     * @param pattern String search pattern
     */
    void getSearchSuggest(String pattern);
  }
}

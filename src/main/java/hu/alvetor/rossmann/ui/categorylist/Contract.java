/*
 * Pairs the category list screen's view, which shows a loaded list or a connection error, with a
 * presenter that loads the children of a parent id.
 */
package hu.alvetor.rossmann.ui.categorylist;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.category.CategoryItem;

import java.util.List;

public interface Contract {

	interface View extends MvpView {

		void showCategories(List<CategoryItem> categoryItemList, String categoryURL);

		void showConnectionError();
	}

	interface Presenter extends MvpPresenter<View> {

		void getCategoryList(String parentId);
	}
}

/*
 * Connects SearchActivity's annotated fields and handlers to the views of its window. The
 * constructor finds each required view by id, assigns it to the activity, and attaches listeners.
 * These are an editor action listener and a text watcher on the search field, plus debounced click
 * listeners on the close and back buttons. unbind reverses all of this and may be called only
 * once. The views and the watcher are kept in fields so the same listener objects can be detached
 * later.
 */
package hu.alvetor.rossmann.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

/**
 * ViewBinding implementation of SearchActivity.
 *
 */
public class SearchActivity_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind; unbind uses this to detect a second call.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can remove exactly the listeners attached here.
   */
  private View searchFieldView;
  private TextWatcher searchFieldTextWatcher;
  private View closeButtonView;
  private View backButtonView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain every one of these ids.
    target.recyclerView =
            Utils.findRequiredViewAsType(source, R.id.search_suggestion_list,
                    "field 'recyclerView'", RecyclerView.class);
    // The description names the field and methods tied to this view and is used in the error
    // message if the view is missing.
    View view = Utils.findRequiredView(source, R.id.search_field,
            "field 'searchField', method 'actionSearch', and method 'onTextChanged'");
    target.searchField = Utils.castView(view, R.id.search_field, "field 'searchField'",
            EditText.class);
    searchFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Returns the activity's answer, which is always true, so every editor action counts as
        // handled.
        return target.actionSearch();
      }
    });
    // Only onTextChanged forwards to the activity; the before and after hooks are empty.
    searchFieldTextWatcher =
            new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
              }

              @Override
              public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
              }

              @Override
              public void afterTextChanged(Editable p0) {
              }
            };
    ((TextView) view).addTextChangedListener(searchFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.search_close_btn,
            "field 'closeButton' and method 'onCloseClicked'");
    target.closeButton = view;
    closeButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the main thread has
    // processed the first one.
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onCloseClicked();
              }
            });
    target.searchContainer =
            Utils.findRequiredViewAsType(source, R.id.search_container,
                    "field 'searchContainer'", ViewGroup.class);
    // The back button is only given a click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.search_back_btn, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onBackClicked();
              }
            });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) {
      // A second unbind throws instead of silently running twice.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity fields stops later use of views from the destroyed layout.
    target.recyclerView = null;
    target.searchField = null;
    target.closeButton = null;
    target.searchContainer = null;

    ((TextView) searchFieldView).setOnEditorActionListener(null);
    ((TextView) searchFieldView).removeTextChangedListener(searchFieldTextWatcher);
    searchFieldTextWatcher = null;
    searchFieldView = null;
    // Each listener attached in the constructor is removed here before the stored reference is
    // dropped.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}

/*
 * Assigns a suggestion row holder's add and title fields from the row view, and clears them again
 * in unbind. Both lookups are required, so a row layout without either id fails when the holder is
 * created.
 */
package hu.alvetor.rossmann.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

/** SearchSuggestionListItemViewHolder ViewBinding implementation. */
public class SearchSuggestionListItemViewHolder_ViewBinding implements Unbinder {

  /**
   * Non-null until unbind, which uses it to reject a second call.
   */
  private SearchSuggestionListItemViewHolder target;

  @UiThread
  public SearchSuggestionListItemViewHolder_ViewBinding(
          SearchSuggestionListItemViewHolder target,
          View source) {
    this.target = target;

    // Throws if the row layout has no view with this id.
    target.add =
            Utils.findRequiredView(source, R.id.search_suggestion_list_item_add, "field 'add'");
    // Also checks that the title view is a TextView, and throws if it is not.
    target.title =
            Utils.findRequiredViewAsType(source, R.id.search_suggestion_list_item_text,
                    "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSuggestionListItemViewHolder target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared before the fields, so any later unbind call takes the
    // exception branch.
    this.target = null;

    target.add = null;
    target.title = null;
  }
}

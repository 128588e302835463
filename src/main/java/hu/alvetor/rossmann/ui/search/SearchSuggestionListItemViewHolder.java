/*
 * Holds one suggestion row's title and add icon, bound by ButterKnife from the row view passed in.
 * The adapter fills these two views and attaches their click handlers.
 */
package hu.alvetor.rossmann.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

/**
 * Search Suggestion List ViewHolder.
 *
 */
public class SearchSuggestionListItemViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.search_suggestion_list_item_add)
  View add;

  @BindView(R.id.search_suggestion_list_item_text)
  TextView title;

  public SearchSuggestionListItemViewHolder(View view) {
    super(view);
    // Binding runs in the constructor, so add and title are set once the holder exists.
    ButterKnife.bind(this, view);
  }
}

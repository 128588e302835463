/*
 * Shows the suggestion list in a RecyclerView and reports taps on a row or its add icon to one
 * OnClickListener. setSearchSuggestionList replaces the whole list with a copy and redraws every
 * row. onBindViewHolder fills a row and attaches fresh click handlers for the item at that
 * position. Each handler passes the suggestion's plain text, not its display text, to the
 * listener.
 */
package hu.alvetor.rossmann.ui.search;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.search.SearchSuggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Search Suggestion List adapter class. Used to show search suggestionList in a list.
 *
 */
public class SearchSuggestionListAdapter extends RecyclerView.Adapter<SearchSuggestionListItemViewHolder> {
  /**
   * Starts empty, so getItemCount is 0 until the first list arrives.
   */
  private List<SearchSuggestion> searchSuggestionList = Collections.emptyList();
  private OnClickListener listener;

  /**
   * List setter method.
   *
   * @param searchSuggestionList List of search suggestions
   */
  public void setSearchSuggestionList(List<SearchSuggestion> searchSuggestionList) {
    // Copies into a new ArrayList, so later changes to the caller's list do not reach the adapter;
    // a null argument makes the ArrayList constructor throw.
    this.searchSuggestionList =
        new ArrayList<SearchSuggestion>(searchSuggestionList);
    // A full refresh, because the new list is unrelated to the old one.
    notifyDataSetChanged();
  }

  /** {@link OnClickListener} setter method. */
  public void setOnClickListener(OnClickListener l) {
    listener = l;
  }

  @Override
  public SearchSuggestionListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_search_suggestion_item, parent, false);
    return new SearchSuggestionListItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(SearchSuggestionListItemViewHolder holder, final int position) {
    // The item is captured at bind time, so the handlers below report the suggestion this row
    // showed when it was bound.
    final SearchSuggestion item = searchSuggestionList.get(position);
    // The display text is parsed as HTML, so markup in it is rendered as styled text and not shown
    // as raw tags.
    holder.title.setText(Html.fromHtml(item.getDisplayText()));
    // The accessibility description of the add icon includes the suggestion's plain text.
    holder.add.setContentDescription(holder.itemView.getContext()
            .getString(R.string.search_add_content_description, item.getText()));
    // New handlers replace those from an earlier binding of this recycled holder. The listener is
    // read at click time, so one set after binding still works.
    holder.add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onAdd(item.getText());
        }
      }
    });
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onClick(item.getText());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return searchSuggestionList.size();
  }

  /** On Click callback interface for list item. */
  public interface OnClickListener {

    /** Called when user clicks a list item. */
    void onClick(String str);

    /** Called when user clicks to add icon. */
    void onAdd(String str);
  }
}

/*
 * Runs a search-entry screen: the user types in a field, sees live suggestions, and the chosen
 * term is returned to the calling activity as a result. Each text change calls the presenter,
 * which answers through showSuggestions, and that replaces the adapter's list. A suggestion tap,
 * or an editor action on the field, finishes the activity with the term under SEARCH_PATTERN. The
 * add icon instead copies the suggestion into the field, and that triggers a new suggestion
 * request. On Lollipop and newer the enter transition is postponed until the first layout, so the
 * shared search container and status bar can be named first.
 */
package hu.alvetor.rossmann.ui.search;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.search.SearchSuggestion;
import hu.alvetor.rossmann.ui.BaseActivity;

import java.util.List;

/**
 * Search Activity, which gives functionality to search.
 *
 */
public class SearchActivity
        extends BaseActivity<Contract.View, Contract.Presenter>
        implements Contract.View {

    /**
     * Extras key under which the chosen search term is returned to the caller in the result
     * intent.
     */
    public static final String SEARCH_PATTERN = "SEARCH_PATTERN";
    /**
     * Transition names that a calling screen can match for shared-element transitions into this
     * one.
     */
    public static final String VIEW_SEARCH_CONTAINER = "search_container";
    public static final String VIEW_STATUS_BAR_CONTAINER = "status_bar";

    @BindView(R.id.search_suggestion_list)
    RecyclerView recyclerView;
    @BindView(R.id.search_field)
    EditText searchField;
    @BindView(R.id.search_close_btn)
    View closeButton;
    @BindView(R.id.search_container)
    ViewGroup searchContainer;

    /**
     * Created in onCreate and used by showSuggestions, so presenter callbacks must not arrive
     * before onCreate has run.
     */
    private SearchSuggestionListAdapter adapter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("Search");
        setContentView(R.layout.activity_search);
        // Binding has to happen right after setContentView, because every step below uses the
        // bound views.
        unbinder = ButterKnife.bind(this);
        final LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(llm);
        // The divider follows the layout manager's orientation, which is vertical by default.
        final DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(decoration);
        adapter = getSearchSuggestionListAdapter();
        recyclerView.setAdapter(adapter);
        setScreenNameForAnalytics("Search");
        // Requests suggestions for whatever the field holds at creation, usually empty text, so
        // the list can fill before the user types.
        presenter.getSearchSuggest(searchField.getText().toString());
        if (Build.VERSION.SDK_INT >= LOLLIPOP) {
            ViewCompat.setTransitionName(searchContainer, VIEW_SEARCH_CONTAINER);
            getWindow().setSharedElementEnterTransition(new ChangeBounds());
            getWindow().setEnterTransition(getEnterTransition());
            // Holds the enter animation until the listener below has run, so the status bar view
            // can get its transition name first.
            postponeEnterTransition();
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first call, so it runs for one
                            // layout pass only.
                            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (Build.VERSION.SDK_INT >= LOLLIPOP) {
                                // The status bar background view may not exist in this window,
                                // hence the null check before naming it.
                                final View statusBarContainer = findViewById(android.R.id.statusBarBackground);
                                if (statusBarContainer != null) {
                                    ViewCompat.setTransitionName(statusBarContainer, VIEW_STATUS_BAR_CONTAINER);
                                }
                                startPostponedEnterTransition();
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on every resume, so the field is active again when the user comes
        // back to this screen.
        searchField.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Clears the bound views and detaches their listeners; the null check covers a destroy
            // without a prior bind.
            unbinder.unbind();
        }
    }

    /**
     * Builds the adapter with its click listener. A row tap logs the term and ends the search at
     * once. The add icon logs a suggestion tap and puts the text into the field.
     */
    private SearchSuggestionListAdapter getSearchSuggestionListAdapter() {
        final SearchSuggestionListAdapter adapter = new SearchSuggestionListAdapter();
        adapter.setOnClickListener(new SearchSuggestionListAdapter.OnClickListener() {
          @Override
          public void onClick(String str) {
            getFirebaseAnalyticsLogger().logSearchTerm(str);
            search(str);
          }

          @Override
          public void onAdd(String str) {
            getFirebaseAnalyticsLogger().logSearchSuggestTap(str);
            // setText fires onTextChanged, so suggestions are requested again for the copied text.
            searchField.setText(str);
            // Puts the cursor after the last character. For example, with "shampoo" the selection
            // becomes 7, so typing continues at the end.
            searchField.setSelection(searchField.getText().length());
          }
        });
        return adapter;
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void showSuggestions(List<SearchSuggestion> searchSuggestionList) {
        // Called from the presenter callbacks with a fresh list or an empty one; the adapter
        // copies it and redraws.
        adapter.setSearchSuggestionList(searchSuggestionList);
    }

    @OnClick(R.id.search_back_btn)
    void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.search_close_btn)
    void onCloseClicked() {
        // Clearing the text triggers onTextChanged, which hides this button and requests
        // suggestions for the empty pattern.
        searchField.setText("");
    }

    @OnEditorAction(R.id.search_field)
    public boolean actionSearch() {
        // Any editor action on the field runs the search with the current text, including empty
        // text.
        final String str = searchField.getText().toString();
        getFirebaseAnalyticsLogger().logSearchTerm(str);
        search(str);
        // Returns true, so the action is reported as handled.
        return true;
    }

    /**
     * Puts the term into a result intent as RESULT_OK and finishes the activity, so control
     * returns to the caller with the term.
     */
    private void search(String str) {
        setResult(Activity.RESULT_OK);
        final Bundle bundle = new Bundle();
        bundle.putString(SEARCH_PATTERN, str);
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnTextChanged(R.id.search_field)
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Shows the clear button only when there is text. For example, "" gives GONE and "a" gives
        // VISIBLE.
        closeButton.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        // Runs on every change, so typing "abc" sends three requests, for "a", "ab" and "abc".
        presenter.getSearchSuggest(searchField.getText().toString());
    }

    /**
     * A fade for the screen's content that leaves the navigation bar, status bar and toolbar out
     * of the animation.
     */
    @RequiresApi(api = LOLLIPOP)
    private Transition getEnterTransition() {
        final Fade enterTransition = new Fade();
        enterTransition.excludeTarget(android.R.id.navigationBarBackground, true);
        enterTransition.excludeTarget(android.R.id.statusBarBackground, true);
        enterTransition.excludeTarget(R.id.toolbar, true);
        return enterTransition;
    }
}

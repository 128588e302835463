/*
 * Shows the filter options for a category and returns the edited Filter to the caller. On creation
 * it reads an optional category id and Filter from the intent. Without a Filter it asks the
 * presenter to load one; with a Filter it hides the progress bar and shows it at once. Tapping a
 * row opens SelectActivity for a result, and onActivityResult writes the choices into the
 * presenter's Filter before refreshing the adapter. Clear resets the selections in place, and
 * submit returns the presenter's Filter under EXTRA_FILTER.
 */
package hu.alvetor.rossmann.ui.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.bo.response.filter.OrderItem;
import hu.alvetor.rossmann.bo.response.filter.ResponseFilterItem;
import hu.alvetor.rossmann.bo.response.filter.SelectableItem;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.filter.adapter.FilterAdapter;
import hu.alvetor.rossmann.ui.filter.select.SelectActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View, FilterAdapter.OnItemClickListener {

    private static final String EXTRA_CATEGORY_ID = "category_id";
    /**
     * This key is public so a caller can read the submitted Filter from the result intent, which
     * onSubmitClicked fills under the same key.
     */
    public static final String EXTRA_FILTER = "filter";
    /**
     * These request codes tell the two SelectActivity results apart in onActivityResult: one
     * carries multi-value filter choices and the other carries sort order choices.
     */
    private static final int REQUEST_SELECT = 297;
    private static final int REQUEST_SELECT_ORDER = 298;

    private FilterAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressbar_background)
    View progressbarBackground;

    @BindView(R.id.progressbar)
    View progressbar;

    @BindView(R.id.filter_list)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    /**
     * Either extra may be null. hasExtra still sees the key, so a null filter is stored in the
     * presenter and then makes onCreate load the Filter from the API.
     */
    public static Intent getIntent(Context context, Filter filter, String categoryId) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_FILTER, filter);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bindings exist only once onCreate has reached ButterKnife.bind, so unbinding is skipped
        // if it never got that far.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        // The filter stays null unless the intent carries one, and that null decides below whether
        // to fetch from the API.
        Filter filter = null;
        if (intent != null) {
            if (intent.hasExtra(EXTRA_CATEGORY_ID)) {
                getPresenter().setCategoryId(intent.getStringExtra(EXTRA_CATEGORY_ID));
            }
            if (intent.hasExtra(EXTRA_FILTER)) {
                filter = intent.getParcelableExtra(EXTRA_FILTER);
                getPresenter().setFilter(filter);
            }
        }

        setTitle(R.string.filter_title);

        // While loading, the progress bar stays visible until the presenter calls hideProgressbar
        // on success or on error.
        if (filter == null) {
            getPresenter().getFiltersFromApi();
        } else {
            setProgressbarVisibility(false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a filter that may be null and gets the loaded one later through
        // showFilters. It also acts as the ISwitchDecorator for the divider decoration.
        adapter = new FilterAdapter(filter, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FilterListDecorator(this, getResources(), adapter));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed to onBackPressed, so it behaves the same as the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT:
                // The selection screen returns the chosen items under "result". For filters it
                // also returns the filter code under "code", which picks the filter whose values
                // get updated.
                if (resultCode == RESULT_OK && data.hasExtra("result")) {
                    ArrayList<SelectableItem> selectedItems = data.getParcelableArrayListExtra("result");
                    String code = data.getStringExtra("code");
                    getPresenter().selectFilters(selectedItems, code);
                    // The whole list is redrawn because the presenter changes selection flags
                    // without reporting which rows changed.
                    adapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_SELECT_ORDER:
                if (resultCode == RESULT_OK && data.hasExtra("result")) {
                    ArrayList<OrderItem> selectedItems = data.getParcelableArrayListExtra("result");
                    getPresenter().selectOrders(selectedItems);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The spinner and its background are always shown or hidden together.
     */
    private void setProgressbarVisibility(boolean visible) {
        progressbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressbarBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void showConnectionError() {
        // A connection error replaces this screen with the connection problem screen. finish
        // removes the filter screen so back does not return to it.
        Intent intent = new Intent(this, ConnectionProblemActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideProgressbar() {
        setProgressbarVisibility(false);
    }

    @Override
    public void showFilters(Filter filters) {
        // Receives the Filter that the presenter loaded successfully from the API.
        adapter.updateFilter(filters);
    }

    @Override
    public void onOrderSelected(String title) {
        // Passes the presenter's current order list and a fixed title. The result comes back under
        // REQUEST_SELECT_ORDER.
        List<OrderItem> orders = getPresenter().getOrders();
        Intent intent = SelectActivity.getOrderSelectIntent(this, orders, "Rendezés");
        startActivityForResult(intent, REQUEST_SELECT_ORDER);
    }

    @Override
    public void onMultiItemSelected(final ResponseFilterItem filterItem) {
        // Opens the selection screen for one multi-value filter. Its result comes back under
        // REQUEST_SELECT together with that filter's code.
        Intent intent = SelectActivity.getIntent(this, filterItem);
        startActivityForResult(intent, REQUEST_SELECT);
    }

    @OnClick(R.id.filter_footer_clear)
    void onClearClicked() {
        // Deselects every order, filter and value in the presenter's Filter. Nothing is returned
        // to the caller until submit.
        getPresenter().clearFilters();
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.filter_footer_submit)
    void onSubmitClicked() {
        // The result carries the presenter's Filter with every selection made on this screen, or
        // the freshly loaded one if nothing was changed.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FILTER, getPresenter().getFilter());
        setResult(RESULT_OK, intent);
        finish();
    }
}

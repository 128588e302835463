/*
 * Displays the order list in a RecyclerView that grows as the user scrolls. Paginate calls the
 * presenter's callbacks near the end of the list. The presenter fetches a page and hands it back
 * through showOrders, which appends it to the adapter or shows the empty screen. Across stop and
 * view recreation, the fragment keeps the adapter's items, the presenter's offset and its
 * completion flag in fields. It restores the list in onCreateView and the offset in onViewCreated,
 * so paging resumes after the restored items. Tapping a row opens that order's detail fragment.
 */
package hu.alvetor.rossmann.ui.profile.orders.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.paginate.Paginate;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productlist.ProductListDecorator;
import hu.alvetor.rossmann.ui.profile.orders.ProgressBarManager;
import hu.alvetor.rossmann.ui.profile.orders.ToolbarManager;
import hu.alvetor.rossmann.ui.profile.orders.detail.OrderDetailFragment;
import hu.alvetor.rossmann.ui.view.pagination.CustomLoadingListItemCreator;

import java.util.List;

public class ListFragment extends BaseFragment<Contract.View, Contract.Presenter> implements Contract.View, OrderListAdapter.OnItemClickListener {

    @BindView(R.id.order_list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_screen_text)
    TextView emptyScreenText;
    @BindView(R.id.cart_empty_shop_button_label)
    TextView emptyDescriptionText;
    @BindView(R.id.order_list_empty_layout)
    View emptyScreen;

    private OrderListAdapter adapter;
    private Unbinder unbinder;
    private ProgressBarManager progressBarManager;
    /**
     * Snapshot taken in onStop and read when the view is rebuilt; these are null, zero and false
     * until the first stop.
     */
    private List<OrderItem> orderList;
    private int paginationOffset;
    private boolean hasLoadedAllItems;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ProgressBarManager, or this cast throws
        // ClassCastException on attach.
        progressBarManager = (ProgressBarManager) activity;
        RateAppManager.getInstance().scheduleDelayed(5);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same applies here: the activity must also implement ToolbarManager.
        ToolbarManager toolbarManager = (ToolbarManager) getLifecycleActivity();
        toolbarManager.setCloseButtonVisibility(false);
        toolbarManager.setBackButtonVisibility(true);
        toolbarManager.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onStop() {
        // Saved before super.onStop. getData returns the adapter's backing list itself, so loaded
        // rows survive until the view is recreated.
        orderList = adapter.getData();
        paginationOffset = getPresenter().getPaginationOffset();
        hasLoadedAllItems = getPresenter().hasLoadedAllItems();
        super.onStop();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The spinner stays visible until the first showOrders call hides it.
        progressBarManager.setProgressbarVisibility(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ProductListDecorator(getResources()));
        // Refills the new, empty adapter with the rows saved in onStop. Because setData appends,
        // the adapter then holds exactly the saved list.
        if (orderList != null && !orderList.isEmpty()) {
            showOrders(orderList);
        }
        getLifecycleActivity().setTitle(R.string.order_list_title);
        setScreenNameForAnalytics("Previous orders");
        emptyDescriptionText.setText(R.string.order_list_empty_screen_description);
        emptyScreenText.setText(R.string.order_list_empty_screen_text);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Contract.Presenter presenter = getPresenter();
        // The offset is pushed back only when rows were saved. Otherwise the presenter keeps its
        // own offset, which makes the first load ask for offset 0.
        if (orderList != null && !orderList.isEmpty()) {
            presenter.setPaginationOffset(paginationOffset);
        }
        // Paging is attached only while more pages may exist. The loading row appears once five or
        // fewer items remain past the visible ones.
        if (!hasLoadedAllItems) {
            Paginate.with(recyclerView, presenter.getPaginationCallback())
                    .setLoadingTriggerThreshold(5)
                    .addLoadingListItem(true)
                    .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                    .build();
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this until onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    public void showOrders(List<OrderItem> orderItemList) {
        recyclerView.setVisibility(android.view.View.VISIBLE);
        progressBarManager.setProgressbarVisibility(false);
        if (orderItemList.isEmpty()) {
            if (adapter.getData().isEmpty()) {
                showEmptyScreen();
            }
            adapter.notifyDataSetChanged();
            return;
        }
        if (emptyScreen.getVisibility() == android.view.View.VISIBLE) {
            hideEmptyScreen();
        }
        adapter.setData(orderItemList);
    }

    private void showEmptyScreen() {
        recyclerView.setVisibility(android.view.View.GONE);
        emptyScreen.setVisibility(android.view.View.VISIBLE);
    }

    private void hideEmptyScreen() {
        recyclerView.setVisibility(android.view.View.VISIBLE);
        emptyScreen.setVisibility(android.view.View.GONE);
    }

    @OnClick(R.id.empty_screen_button)
    void onEmptyScreenButtonClicked() {
        // Leaves the order list for the main activity, passing the category screen key.
        startActivity(MainActivity.getIntent(getContext(), "SCREEN_CATEGORY"));
    }

    @Override
    public void onItemClick(OrderItem orderItem) {
        // Adds the detail fragment to the back stack so Back returns here. This fragment then
        // stops and saves its rows.
        FragmentManager.replaceWithBackStackSlideToLeft(getFragmentManager(), R.id.order_fragment_container, new OrderDetailFragment(), OrderDetailFragment.getBundle(orderItem));
    }
}

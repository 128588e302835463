/*
 * Hosts the orders screen. It inflates a layout with a custom title bar and progress overlay, puts
 * the order list fragment into FRAGMENT_CONTAINER, and exposes title, button and progress controls
 * through ToolbarManager and ProgressBarManager. The back and close buttons both lead to
 * onBackPressed.
 */
package hu.alvetor.rossmann.ui.profile.orders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.profile.orders.list.ListFragment;

public class OrdersActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View, ProgressBarManager, ToolbarManager {

    public static final int FRAGMENT_CONTAINER = R.id.order_fragment_container;

    @BindView(R.id.order_close)
    ImageView closeButton;
    @BindView(R.id.order_back)
    ImageView backButton;
    @BindView(R.id.order_title)
    TextView orderTitle;

    @BindView(R.id.progressbar_background)
    View progressbarBackground;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_order);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // The list is added only on first creation. After recreation the fragment manager restores
        // the existing fragment, and replacing it here would discard the restored one for a fresh
        // list.
        if (savedInstanceState == null) {
            showOrderList();
        }

        setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setBackButtonVisibility(true);
        setCloseButtonVisibility(false);
    }

    /**
     * Show the list of the orders
     */
    private void showOrderList() {
        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), FRAGMENT_CONTAINER, new ListFragment());
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void setProgressbarVisibility(boolean visible) {
        progressbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressbarBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(int res) {
        // Sets the activity title, then mirrors it into the custom title view.
        super.setTitle(res);
        orderTitle.setText(res);
    }

    @Override
    public void setCloseButtonVisibility(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleGravity(int gravity) {
        orderTitle.setGravity(gravity);
        // Only the exact centered combination drops the padding. For example, the
        // LEFT|CENTER_VERTICAL gravity set in onCreate gets order_paddingLeft on the left.
        if (gravity == (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)) {
            orderTitle.setPadding(0, 0, 0, 0);
        } else {
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.order_paddingLeft);
            orderTitle.setPadding(paddingLeft, 0, 0, 0);
        }
    }

    @Override
    public void setBackButtonVisibility(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both ids share this handler, so close and back behave the same way: as a plain back press.
     */
    @OnClick({R.id.order_back, R.id.order_close})
    public void onViewClicked(View view) {
        onBackPressed();
    }
}

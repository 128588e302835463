package hu.alvetor.rossmann.ui.checkout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.HeaderView;

/**
 * First block of the guest checkout: log in, or go on as a guest. The activity handles both
 * buttons; this class only draws the block's state.
 */
class LoginGateLayout {

    @BindView(R.id.checkout_login_gate)
    ViewGroup root;
    @BindView(R.id.checkout_login_gate_header)
    HeaderView headerView;
    @BindView(R.id.checkout_login_gate_login_button)
    View loginButton;
    @BindView(R.id.checkout_login_gate_next_button)
    View nextButton;
    private final Unbinder unbinder;

    LoginGateLayout(Activity activity) {
        unbinder = ButterKnife.bind(this, activity);
    }

    /**
     * Call at most once, because a second unbind throws IllegalStateException.
     */
    void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Highlights the header and shows both buttons.
     */
    public void setActiveStatus() {
        headerView.select();
        headerView.setSelectorColor(R.color.colorPrimary);
        headerView.setIconColor(R.color.colorPrimary);
        root.setAlpha(1f);
        loginButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
    }
}

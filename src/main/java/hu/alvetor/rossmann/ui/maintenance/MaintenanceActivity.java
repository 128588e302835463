/*
 * Shows a maintenance notice that the back button cannot close, with an optional way to show the
 * user's card. onCreate reads the notice text from the launching intent and the user's last name
 * and card number from PrefManager. While the activity is open, it switches off
 * MaintenanceManager's showing of maintenance and listens for maintenance to end. onDestroy
 * restores both, and the end-of-maintenance callback just finishes the activity.
 */
package hu.alvetor.rossmann.ui.maintenance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.MaintenanceManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.view.RossmannCardDialog;

public class MaintenanceActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View,
        MaintenanceManager.MaintenanceOverListener {

    private static final String EXTRA_NOTIFICATION_CONTENT = "notificationContent";

    @BindView(R.id.maintenance_show_my_card_container)
    ViewGroup showMyCardContainer;
    @BindView(R.id.maintenance_notification_content)
    TextView notificationContent;

    private Unbinder unbinder;
    private String userLastName, userCardNumber;

    /**
     * Builds the launching intent, and content becomes the notice text set in onCreate. A null
     * content leaves the text empty.
     */
    public static Intent getIntent(Context context, String content) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION_CONTENT, content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance);
        // Binding must follow setContentView so that the bound ids exist in the inflated layout.
        unbinder = ButterKnife.bind(this);

        PrefManager prefManager = PrefManager.getInstance();
        userLastName = prefManager.getUserLastName();
        userCardNumber = prefManager.getUserCardNumber();

        // The card fields must be read before this call, because the visibility check depends on
        // them.
        showMyCardContainer.setVisibility(determineShowMyCardVisibility());
        notificationContent.setText(getIntent().getStringExtra(EXTRA_NOTIFICATION_CONTENT));

        MaintenanceManager maintenanceManager = MaintenanceManager.getInstance();
        // onDestroy undoes both of these calls, so the enable and disable pair and the add and
        // remove pair must stay matched.
        maintenanceManager.setShowMaintenanceEnabled(false);
        maintenanceManager.addMaintenanceOverListener(this);
    }

    @Override
    public void onBackPressed() {
        // Lock user on the maintenance screen
    }

    @Override
    protected void onDestroy() {
        MaintenanceManager maintenanceManager = MaintenanceManager.getInstance();
        maintenanceManager.setShowMaintenanceEnabled(true);
        maintenanceManager.removeMaintenanceOverListener(this);

        // This guards the case where onCreate never reached binding.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public void onMaintenanceOver() {
        finish();
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    /**
     * The button and the card image both open the same dialog, using the values read in onCreate.
     */
    @OnClick({R.id.maintenance_show_my_card_button, R.id.maintenance_rossmann_card_image})
    public void onShowMyCardClicked() {
        RossmannCardDialog dialog = new RossmannCardDialog(this, userLastName, userCardNumber);
        dialog.show();
    }

    /**
     * Hides the card entry when either value is null or empty. For example, a stored last name
     * with no card number gives GONE.
     */
    private int determineShowMyCardVisibility() {
        return TextUtils.isEmpty(userLastName) || TextUtils.isEmpty(userCardNumber) ? View.GONE : View.VISIBLE;
    }
}

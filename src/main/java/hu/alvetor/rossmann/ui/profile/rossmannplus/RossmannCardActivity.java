/*
 * Hosts the card screen and chooses which form it shows: an edit form for an existing card or a
 * registration form. Callers build the launch intent with getIntent, passing whether a card exists
 * and its data. After sign-up they use startFromRegistration instead, which forces the
 * registration form and a success message. It serves FragmentContainerI by returning
 * FRAGMENT_CONTAINER and IProgressActivity by toggling a progress overlay. setTitle is mirrored
 * into the custom toolbar title.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.ui.FragmentContainerI;
import hu.alvetor.rossmann.ui.IProgressActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.ModifyCardFragment;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.RegisterCardFragment;
import hu.alvetor.rossmann.ui.view.SnackBar;

public class RossmannCardActivity extends AppCompatActivity implements FragmentContainerI, IProgressActivity {

    public static final int FRAGMENT_CONTAINER = R.id.card_modify_fragment_container;
    private static final String EXTRA_CARD = "extra_card";
    private static final String EXTRA_IS_CARD_PRESENT = "extra_is_card_present";
    private static final String EXTRA_REGISTRATION = "extra_registration";

    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackbarContainer;

    /**
     * cardData may be null; it is used only when isCardExists is true.
     */
    public static Intent getIntent(Context context, boolean isCardExists, @Nullable CardFormData cardData) {
        Intent i = new Intent(context, RossmannCardActivity.class);
        i.putExtra(EXTRA_IS_CARD_PRESENT, isCardExists);
        i.putExtra(EXTRA_CARD, cardData);
        return i;
    }

    /**
     * This intent carries no card extra, so onCreate reads null data and, with the card-present
     * flag false, shows the registration form.
     */
    public static Intent startFromRegistration(Context context) {
        Intent i = new Intent(context, RossmannCardActivity.class);
        i.putExtra(EXTRA_REGISTRATION, true);
        i.putExtra(EXTRA_IS_CARD_PRESENT, false);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rossmann_card);
        ButterKnife.bind(this);

        Intent i = getIntent();
        CardFormData cardData = null;
        boolean isCardExists = false;
        // Without an intent the defaults apply: no card data and the registration form.
        if (i != null) {
            cardData = i.getParcelableExtra(EXTRA_CARD);
            isCardExists = i.getBooleanExtra(EXTRA_IS_CARD_PRESENT, false);
            boolean isFromRegistration = i.getBooleanExtra(EXTRA_REGISTRATION, false);
            if (isFromRegistration) {
                // This runs after ButterKnife.bind because showMessage needs the bound snackbar
                // container.
                showMessage(R.string.reg_successful_snackbar_text);
            }
        }

        // On recreation the fragment manager restores the fragment already shown, so the form is
        // placed only on first creation. Replacing it again would discard the restored fragment's
        // state.
        if (savedInstanceState == null) {
            if (isCardExists) {
                FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), ModifyCardFragment.getInstance(cardData));
            } else {
                FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new RegisterCardFragment());
            }
        }
    }

    @OnClick(R.id.card_modify_close)
    void onClicked() {
        // The keyboard is hidden first, while the focused view still exists to supply its window
        // token.
        this.hideSoftInput();
        this.onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title view is looked up on each call and may be absent if the title is set before
        // the layout is in place.
        TextView toolbarTitle = findViewById(R.id.card_modify_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    public void showMessage(@StringRes int msgRes) {
        // Shows a plain dismissable message, without the warning style, using 2500 as the SnackBar
        // duration.
        SnackBar.make(snackbarContainer, 2500)
                .setDismiss()
                .setText(getString(msgRes))
                .show();
    }

    private void hideSoftInput() {
        View v = getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void showProgressBar() {
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        findViewById(R.id.progressbar_background).setVisibility(View.VISIBLE);
        // Consumes clicks so the content below the progress overlay is not touchable
        findViewById(R.id.progressbar_background).setOnClickListener(view -> {
        });
    }

    @Override
    public void hideProgressBar() {
        // The background's click listener from showProgressBar stays attached, but a GONE view
        // receives no clicks.
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        findViewById(R.id.progressbar_background).setVisibility(View.GONE);
    }

    @Override
    public int getFragmentContainer() {
        return FRAGMENT_CONTAINER;
    }
}

/*
 * Hosts the card registration form and implements the view side of the presenter contract.
 * onCreateView binds the widgets with ButterKnife and wraps the root in a RossmannCardLayout that
 * reports card edits back here. It also builds the clickable terms label and shows the progress
 * bar, which the presenter hides once its first request ends. Card edits and scanned barcodes go
 * to the presenter, and the presenter's status callbacks are forwarded to cardLayout. An invalid
 * form scrolls to the first bad field instead of submitting. A successful registration replaces
 * this fragment with ModifyCardFragment, adding no back stack entry.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.FragmentContainerI;
import hu.alvetor.rossmann.ui.IProgressActivity;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.ModifyCardFragment;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.util.Utils;

public class RegisterCardFragment extends BaseFragment<Contract.View, Contract.Presenter> implements Contract.View, OnCardChangedListener {

    /**
     * Request code for the barcode scanner. onActivityResult acts only when it matches and the
     * scan returned RESULT_OK.
     */
    private static final int BARCODE_REQUEST = 280;

    @BindView(R.id.add_card_submit_button)
    View submitButton;
    @BindView(R.id.registration_form_tos_checkbox)
    CheckBox tosCheckbox;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Created over the inflated root in onCreateView and released in onDestroyView. Form
     * validation, card data and card status display all go through it.
     */
    private RossmannCardLayout cardLayout;

    /**
     * Returned by ButterKnife.bind and used in onDestroyView to clear the bound fields and
     * listeners.
     */
    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the bound widget fields are null, so nothing may use them until the next
        // onCreateView.
        unbinder.unbind();
        cardLayout.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_rossmann_card, container, false);
        unbinder = ButterKnife.bind(this, view);

        String title = getString(R.string.profile_rossmann_card_menu_item);
        getLifecycleActivity().setTitle(title);
        setScreenNameForAnalytics("RossmannPlusRegistration");

        cardLayout = new RossmannCardLayout(view);
        cardLayout.setCardEditListener(this);

        createTosLink(view);
        // Stays up until the presenter's baby card request, started on attach, succeeds or fails
        // and calls hideProgressBar.
        showProgressBar();

        return view;
    }

    private void createTosLink(View view) {
        TextView tosLabel = (TextView) view.findViewById(R.id.registration_form_tos_label);
        final String tosText = getString(R.string.registration_accept_tos_label);

        // Braces in the label mark the link ranges; span offsets account for the removed braces
        final String text = tosText.replace("{", "").replace("}", "");
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

        // The first link runs from the first opening brace to the first closing brace. In the
        // brace-free text the start is unchanged, and the end drops by one for the removed opening
        // brace. Example: the label a {b} c {d}. becomes a b c d. and this span is [2,3), covering
        // b.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(WebInfoActivity.getIntent(getContext(), "https://shop.example/mobileapp/page/index/identifier/plus-aszf"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.link_color));
                ds.setUnderlineText(true);
            }
        }, tosText.indexOf('{'), tosText.indexOf('}') - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second start drops by two for the two braces before it. The end is the original
        // length minus 5, which is four removed braces plus one trailing character. This holds
        // only for exactly two brace pairs with one character after the last closing brace. In the
        // example above it gives [8−2, 12−5) = [6,7), covering d.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(WebInfoActivity.getIntent(getContext(), "https://shop.example/mobileapp/page/index/identifier/plus-adatkezelesi"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.link_color));
                ds.setUnderlineText(true);
            }
        }, tosText.indexOf('{', tosText.indexOf('{') + 1) - 2, tosText.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tosLabel.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
        // taps.
        tosLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnCheckedChanged(R.id.registration_form_tos_checkbox)
    void onTosCheckboxSelected() {
        // Reads isChecked rather than a listener argument, so submit follows the box on every
        // change.
        submitButton.setEnabled(tosCheckbox.isChecked());
    }

    @OnClick(R.id.reg_form_card_reader_button)
    void onCardReaderClicked() {
        final Intent intent = new Intent(getContext(), BarcodeCaptureActivity.class);
        startActivityForResult(intent, BARCODE_REQUEST);
    }

    @OnClick(R.id.add_card_submit_button)
    void onSubmitClicked() {
        if (isFieldsInvalid()) {
            showErrors();
            clearInputMethod();
            // Posting runs the scroll after work already queued on the view's thread, such as the
            // layout for the errors just shown.
            scrollView.post(() -> scrollToField(cardLayout.getFirstInvalidField()));
        } else {
            showProgressBar();
            // The progress bar goes up first, and the presenter hides it in both its success and
            // error callbacks.
            getPresenter().register(cardLayout.getCardData().build());
        }
    }

    private void clearInputMethod() {
        // The keyboard is hidden and focus moves to the scroll view's parent, made focusable for
        // this, so no input field keeps focus.
        hideSoftKeyBoard();

        ((View) scrollView.getParent()).setFocusable(true);
        ((View) scrollView.getParent()).setFocusableInTouchMode(true);
        ((View) scrollView.getParent()).requestFocus();
    }

    private void scrollToField(View view) {
        int diff = Utils.topOffsetInParent(scrollView, view);
        // Leaves 36 dp above the field and clamps at the top. Example: an offset of 300 px at
        // density 2 gives 300 − 72 = 228, while an offset of 50 gives −22 and scrolls to 0.
        diff -= (int) Utils.convertDpToPx(view.getContext(), 36);
        scrollView.smoothScrollTo(0, Math.max(0, diff));
    }

    /**
     * The hosting activity must implement IProgressActivity, or this cast throws
     * ClassCastException.
     */
    private void showProgressBar() {
        ((IProgressActivity) getLifecycleActivity()).showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        ((IProgressActivity) getLifecycleActivity()).hideProgressBar();
    }

    @Override
    public void showCardValid() {
        cardLayout.showCardSuccess();
    }

    @Override
    public void showCardInvalid() {
        cardLayout.showCardError();
    }

    @Override
    public void hideCardLoader() {
        cardLayout.hideCardLoader();
    }

    private void showErrors() {
        cardLayout.showInvalidFields();
    }

    private boolean isFieldsInvalid() {
        return cardLayout.isFieldsInvalid();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BARCODE_REQUEST && resultCode == Activity.RESULT_OK) {
            // A scanned code is shown in the form and validated at once, without the debounce or
            // the card loader that typed input gets.
            final String barcode = data.getStringExtra("extra_barcode");
            cardLayout.setBarcode(barcode);
            presenter.validateCard(barcode);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void showError(String message) {
        SnackBar.make((ViewGroup) getLifecycleActivity().findViewById(R.id.snackbar_container), -2)
                .setDismiss()
                .setWarning()
                .setText(message)
                .show();
    }

    @Override
    public void showError(@StringRes int stringRes) {
        showError(getString(stringRes));
    }

    @Override
    public void onRegistrationSuccess(CardFormData data) {
        // Logs the analytics event, then switches to ModifyCardFragment with the submitted data.
        // With no back stack entry, Back does not return to this form.
        getFirebaseAnalyticsLogger().logRossmannPlusRegistration();
        FragmentManager.replaceWithoutBackStack(
                getFragmentManager(),
                ((FragmentContainerI) getLifecycleActivity()).getFragmentContainer(),
                ModifyCardFragment.getInstance(true, data)
        );
    }

    @Override
    public void showCardLoader() {
        cardLayout.showCardProgressBar();
    }

    @Override
    public void removeCardStatus() {
        cardLayout.removeCardStatus();
    }

    @Override
    public void showConnectionError() {
        // A connection failure opens a separate activity rather than a snackbar.
        startActivity(new Intent(getContext(), ConnectionProblemActivity.class));
    }

    @Override
    public void onCardChanged(String cardNumber) {
        // Callback from cardLayout. Every edit is forwarded, and the presenter decides when a
        // number is complete enough to check.
        getPresenter().onCardChanged(cardNumber);
    }

}

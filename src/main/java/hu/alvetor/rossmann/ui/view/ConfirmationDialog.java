/*
 * Builds a bottom-anchored confirmation dialog whose title and button texts are set by one of the
 * as... methods. Each of those methods returns this, so a caller chains one onto the constructor,
 * sets the click listeners, then calls show. The consent variant also shows a checkbox whose text
 * holds two tappable links. The positive button stays disabled until that box is checked, through
 * onCheckBoxChecked, which the binding wires to the checkbox. dismiss closes the window and
 * unbinds the views, so no method that touches the bound fields may run after it.
 */
package hu.alvetor.rossmann.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.airbnb.paris.Paris;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;

public class ConfirmationDialog {
    private final Dialog dialog;

    /**
     * These fields are filled by ButterKnife.bind in the constructor and nulled by dismiss.
     */
    @BindView(R.id.button_negative)
    TextView negativeButton;
    @BindView(R.id.button_positive)
    TextView positiveButton;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.container_checkbox)
    View checkboxContainer;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.checkbox_text)
    TextView checkBoxText;

    private final Unbinder unbinder;

    public ConfirmationDialog(Context context) {
        // The FullScreenDialog style is combined with the window attributes below to make a
        // full-width panel at the bottom.
        dialog = new Dialog(context, R.style.FullScreenDialog);
        dialog.setContentView(R.layout.dialog_confimation);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM;
        windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowAttributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        unbinder = ButterKnife.bind(this, dialog);
        // The checkbox row is hidden by default; only asRemoveBabyDialogWithConsentRevoke makes it
        // visible again.
        checkboxContainer.setVisibility(View.GONE);
    }

    /**
     * Styling the positive button with ButtonPrimaryStyle and the negative one with
     * ButtonGhostPrimaryStyle marks the positive action as the main one.
     */
    public ConfirmationDialog asAddressRemoveDialog() {
        titleText.setText(R.string.address_remove_title);
        positiveButton.setText(R.string.address_remove_positive_button);
        negativeButton.setText(R.string.address_remove_negative_button);
        Paris.style(positiveButton).apply(R.style.ButtonPrimaryStyle);
        Paris.style(negativeButton).apply(R.style.ButtonGhostPrimaryStyle);
        return this;
    }

    public ConfirmationDialog asRemoveBabyDialog() {
        titleText.setText(R.string.title_remove_baby);
        positiveButton.setText(R.string.button_remove_baby_positive);
        negativeButton.setText(R.string.button_remove_baby_negative);
        Paris.style(positiveButton).apply(R.style.ButtonPrimaryStyle);
        Paris.style(negativeButton).apply(R.style.ButtonGhostPrimaryStyle);
        return this;
    }

    public ConfirmationDialog asRemoveBabyDialogWithConsentRevoke() {
        // This reuses the plain baby-removal texts and styles, then adds the consent checkbox on
        // top.
        asRemoveBabyDialog();
        checkboxContainer.setVisibility(View.VISIBLE);
        setupCheckBoxTextForBabyRemoval();
        // Disabling runs after the checkbox is shown, so the user has to tick the box before
        // confirming. Ticking it fires onCheckBoxChecked, which enables the button again.
        positiveButton.setEnabled(false);
        return this;
    }

    /**
     * The string resource marks each of the two link ranges with a pair of braces, and the braces
     * are stripped before display. Example: "a {bc} d {ef}" is shown as "a bc d ef". The first
     * span runs from 2 to 5-1=4, which covers "bc". The second starts at 9-2=7. indexOf('}', 7)
     * finds the brace at 12, so the span ends at 12-3=9 and covers "ef". The second search only
     * works because the shifted start still lies past the first '}'.
     */
    private void setupCheckBoxTextForBabyRemoval() {
        String message = dialog.getContext().getString(R.string.button_remove_revoke_consent);
        Spannable spannableString = Spannable.Factory.getInstance().newSpannable(message.replace("{", "").replace("}", ""));

        // Span bounds are shifted to account for the braces removed from the displayed text
        int startIndex = message.indexOf('{');
        int endIndex = message.indexOf('}') - 1;
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // A tap opens WebInfoActivity on a fixed page, using the dialog's context.
                        dialog.getContext().startActivity(WebInfoActivity.getIntent(dialog.getContext(), "https://shop.retailer.example/mobileapp/page/index/identifier/baba-aszf"));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Overriding updateDrawState gives the span the app's link colour and an
                        // underline instead of the theme default.
                        ds.setColor(ContextCompat.getColor(dialog.getContext(), R.color.link_color));
                        ds.setUnderlineText(true);
                    }
                },
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Two braces precede the second '{' and three its '}'.
        startIndex = message.indexOf('{', endIndex) - 2;
        // The search starts from the shifted startIndex in the original message, so it lands on
        // the second '}'.
        endIndex = message.indexOf('}', startIndex) - 3;

        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        dialog.getContext().startActivity(WebInfoActivity.getIntent(dialog.getContext(), "https://shop.retailer.example/mobileapp/page/index/identifier/baba-adatkezeles"));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(dialog.getContext(), R.color.link_color));
                        ds.setUnderlineText(true);
                    }
                },
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans are set before the text is assigned, so the TextView receives the finished
        // Spannable.
        checkBoxText.setText(spannableString);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        checkBoxText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The binding's OnCheckedChangeListener calls this method, so the enabled state of the
     * positive button always follows the checkbox.
     */
    @OnCheckedChanged(R.id.checkbox)
    void onCheckBoxChecked(boolean isChecked) {
        positiveButton.setEnabled(isChecked);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
        // The null check guards only a null binder; calling dismiss twice still reaches unbind a
        // second time.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * These listeners are replaced, not added, on each call, and they must be set before dismiss
     * nulls the buttons.
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}

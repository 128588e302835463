/*
 * Connects RegisterCardFragment to its layout. The constructor looks up each required view, casts
 * three of them into the fragment's fields and attaches listeners that call the fragment's
 * handlers. Each view that has a listener is also kept here, so unbind can detach it. unbind
 * clears the fragment fields and listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class RegisterCardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RegisterCardFragment target;

  private View view2131361891;

  private View view2131362908;

  private View view2131362887;

  @UiThread
  public RegisterCardFragment_ViewBinding(final RegisterCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description text names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.add_card_submit_button, "field 'submitButton' and method 'onSubmitClicked'");
    target.submitButton = view;
    view2131361891 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_form_tos_checkbox, "field 'tosCheckbox' and method 'onTosCheckboxSelected'");
    target.tosCheckbox = Utils.castView(view, R.id.registration_form_tos_checkbox, "field 'tosCheckbox'", CheckBox.class);
    view2131362908 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The checked state argument is ignored, because the fragment reads the checkbox itself.
        target.onTosCheckboxSelected();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The card reader button gets a listener but no fragment field, so view2131362887 is its only
    // reference here.
    view = Utils.findRequiredView(source, R.id.reg_form_card_reader_button, "method 'onCardReaderClicked'");
    view2131362887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardReaderClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitButton = null;
    target.tosCheckbox = null;
    target.scrollView = null;

    // Detaching the listeners drops their references to the fragment, which they captured through
    // target.
    view2131361891.setOnClickListener(null);
    view2131361891 = null;
    ((CompoundButton) view2131362908).setOnCheckedChangeListener(null);
    view2131362908 = null;
    view2131362887.setOnClickListener(null);
    view2131362887 = null;
  }
}

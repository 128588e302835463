/*
 * Fills and clears the eight view fields of StoredCardsViewHolder. The constructor looks each one
 * up by id inside the row view, checking its type, and writes it straight into the holder's
 * package-visible fields. unbind drops target first and then nulls the same eight fields, so both
 * lists must change together when a field is added.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class StoredCardsViewHolder_ViewBinding implements Unbinder {
  private StoredCardsViewHolder target;

  @UiThread
  public StoredCardsViewHolder_ViewBinding(StoredCardsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field text, when the id is
    // absent from the row or the view has a different type.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.stored_card_list_item_radiobutton, "field 'radioButton'", RadioButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.stored_card_list_item_name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.stored_card_list_item_number, "field 'number'", TextView.class);
    target.validUntil = Utils.findRequiredViewAsType(source, R.id.stored_card_list_item_valid_until, "field 'validUntil'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.stored_card_list_item_edit_button, "field 'editButton'", ImageView.class);
    target.deniedMessageLL = Utils.findRequiredViewAsType(source, R.id.stored_card_list_item_denied_layout, "field 'deniedMessageLL'", FrameLayout.class);
    // backgroundV is a plain View, so only its presence is checked, not its type.
    target.backgroundV = Utils.findRequiredView(source, R.id.stored_card_background, "field 'backgroundV'");
    target.radioFL = Utils.findRequiredViewAsType(source, R.id.stored_card_radio_layout, "field 'radioFL'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoredCardsViewHolder target = this.target;
    // A null target marks a binder that was already unbound, so a repeat call throws instead of
    // touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.name = null;
    target.number = null;
    target.validUntil = null;
    target.editButton = null;
    target.deniedMessageLL = null;
    target.backgroundV = null;
    target.radioFL = null;
  }
}

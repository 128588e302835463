/*
 * Binds the new-card row's single radio button. The constructor looks it up by id inside the row
 * view and stores it on the holder. unbind clears it once and throws if it is called a second
 * time.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class StoredCardsNewCardViewHolder_ViewBinding implements Unbinder {
  private StoredCardsNewCardViewHolder target;

  @UiThread
  public StoredCardsNewCardViewHolder_ViewBinding(StoredCardsNewCardViewHolder target,
      View source) {
    this.target = target;

    target.radioButton = Utils.findRequiredViewAsType(source, R.id.stored_card_new_radiobutton, "field 'radioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoredCardsNewCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
  }
}

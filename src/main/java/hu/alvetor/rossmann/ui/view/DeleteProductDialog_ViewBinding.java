/*
 * Fills DeleteProductDialog's yesButton and noButton from the layout and clears them on unbind.
 * The target field marks whether the binding is still active.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class DeleteProductDialog_ViewBinding implements Unbinder {
  private DeleteProductDialog target;

  @UiThread
  public DeleteProductDialog_ViewBinding(DeleteProductDialog target, View source) {
    this.target = target;

    // Both lookups throw if an id is missing or is not a TextView, so a broken layout fails when
    // the dialog is constructed.
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.dialog_product_delete_yes, "field 'yesButton'", TextView.class);
    target.noButton = Utils.findRequiredViewAsType(source, R.id.dialog_product_delete_no, "field 'noButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteProductDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind throws
    // IllegalStateException instead of clearing twice.
    this.target = null;

    target.yesButton = null;
    target.noButton = null;
  }
}

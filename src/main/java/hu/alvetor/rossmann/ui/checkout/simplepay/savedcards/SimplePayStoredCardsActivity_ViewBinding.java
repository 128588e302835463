/*
 * Binds the stored cards activity's toolbar, list and snackbar container to its fields by id, and
 * clears them again in unbind, which may run only once.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class SimplePayStoredCardsActivity_ViewBinding implements Unbinder {
  private SimplePayStoredCardsActivity target;

  @UiThread
  public SimplePayStoredCardsActivity_ViewBinding(SimplePayStoredCardsActivity target) {
    // The window's decor view is the search root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimplePayStoredCardsActivity_ViewBinding(SimplePayStoredCardsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.stored_card_list, "field 'recyclerView'", RecyclerView.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimplePayStoredCardsActivity target = this.target;
    // A second unbind fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.snackbarContainer = null;
  }
}

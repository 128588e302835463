/*
 * Binds the card detail activity's views to its package-private fields by id and wires the remove
 * button to removeOnClick. ButterKnife.bind in the activity locates this class by its name. The
 * constructor does all the lookups, and unbind reverses them by nulling every field and detaching
 * the click listener. unbind may run only once.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.cardinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class SimplePayCardInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; it becomes null once unbind has run.
   */
  private SimplePayCardInfoActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View removeButton;

  @UiThread
  public SimplePayCardInfoActivity_ViewBinding(SimplePayCardInfoActivity target) {
    // The window's decor view is the search root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimplePayCardInfoActivity_ViewBinding(final SimplePayCardInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.card_info_owner_name, "field 'nameTV'", TextView.class);
    target.numberTV = Utils.findRequiredViewAsType(source, R.id.card_info_number, "field 'numberTV'", TextView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.card_info_status, "field 'statusTV'", TextView.class);
    target.validUntilTV = Utils.findRequiredViewAsType(source, R.id.card_info_valid_until, "field 'validUntilTV'", TextView.class);
    target.statusInfoTV = Utils.findRequiredViewAsType(source, R.id.card_info_status_info, "field 'statusInfoTV'", TextView.class);
    target.statusInfoSubTV = Utils.findRequiredViewAsType(source, R.id.card_info_status_info_sub, "field 'statusInfoSubTV'", TextView.class);
    target.statusWarningLL = Utils.findRequiredViewAsType(source, R.id.card_info_warning_layout, "field 'statusWarningLL'", LinearLayout.class);
    // The remove button is not stored on the activity; it is only needed to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.card_info_remove_button, "method 'removeOnClick'");
    removeButton = view;
    // DebouncingOnClickListener ignores a click that follows right after another, so rapid double
    // taps call removeOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.removeOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimplePayCardInfoActivity target = this.target;
    // A second unbind call fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nameTV = null;
    target.numberTV = null;
    target.statusTV = null;
    target.validUntilTV = null;
    target.statusInfoTV = null;
    target.statusInfoSubTV = null;
    target.statusWarningLL = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    removeButton.setOnClickListener(null);
    removeButton = null;
  }
}

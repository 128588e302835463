/*
 * Looks up the select screen's views by id, stores them in the SelectActivity's fields and
 * attaches click handlers that forward to its onClearClicked, onSubmitClicked and onClose methods.
 * The constructor does all the binding at once. unbind undoes it by nulling the activity's fields
 * and detaching the listeners, and it may run only once. The three clickable views are kept in
 * fields here so that unbind can still reach them after the activity's references are gone.
 */
package hu.alvetor.rossmann.ui.filter.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class SelectActivity_ViewBinding implements Unbinder {
  private SelectActivity target;

  private View viewFooterClear;

  private View viewFooterSubmit;

  private View viewClose;

  @UiThread
  public SelectActivity_ViewBinding(SelectActivity target) {
    // Searches the window's decor view, so the activity must already have set its content view;
    // otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectActivity_ViewBinding(final SelectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no view with that id or the view is not of the
    // given class; the quoted text names the field or method in that error.
    target.footerContainer = Utils.findRequiredViewAsType(source, R.id.select_footer_container, "field 'footerContainer'", ViewGroup.class);
    target.footerShadow = Utils.findRequiredViewAsType(source, R.id.select_footer_shadow, "field 'footerShadow'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_footer_clear, "method 'onClearClicked'");
    viewFooterClear = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_footer_submit, "method 'onSubmitClicked'");
    viewFooterSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_close, "method 'onClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectActivity target = this.target;
    // The target field doubles as the bound flag: it is null after the first unbind, so a second
    // call throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerContainer = null;
    target.footerShadow = null;
    target.recyclerView = null;
    target.title = null;

    // Listeners are removed so these views stop holding the anonymous listeners, which reference
    // the activity.
    viewFooterClear.setOnClickListener(null);
    viewFooterClear = null;
    viewFooterSubmit.setOnClickListener(null);
    viewFooterSubmit = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}

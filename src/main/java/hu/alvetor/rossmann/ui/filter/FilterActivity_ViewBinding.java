/*
 * Looks up FilterActivity's views by id and connects the footer clear and submit buttons to their
 * handlers, then undoes all of it on unbind. The two view fields keep the buttons so unbind can
 * remove their click listeners.
 */
package hu.alvetor.rossmann.ui.filter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  private View view7f0a0287;

  private View view7f0a0289;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    // Uses the window's decor view as the lookup root, so required lookups throw unless the
    // content layout is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
    target.progressbarBackground = Utils.findRequiredView(source, R.id.progressbar_background, "field \'progressbarBackground\'");
    target.progressbar = Utils.findRequiredView(source, R.id.progressbar, "field \'progressbar\'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_list, "field \'recyclerView\'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.filter_footer_clear, "method \'onClearClicked\'");
    view7f0a0287 = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not clear or
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_footer_submit, "method \'onSubmitClicked\'");
    view7f0a0289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressbarBackground = null;
    target.progressbar = null;
    target.recyclerView = null;

    // Removing the listeners stops the buttons from holding on to listeners that reference the
    // activity.
    view7f0a0287.setOnClickListener(null);
    view7f0a0287 = null;
    view7f0a0289.setOnClickListener(null);
    view7f0a0289 = null;
  }
}

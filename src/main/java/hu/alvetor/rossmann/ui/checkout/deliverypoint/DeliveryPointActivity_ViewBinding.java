/*
 * Connects DeliveryPointActivity's annotated fields and handlers to the views of its layout. The
 * constructor looks up each required view, assigns the fields, and attaches focus and click
 * listeners that call the activity's methods. unbind reverses all of this once.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class DeliveryPointActivity_ViewBinding implements Unbinder {
  private DeliveryPointActivity target;

  private View view7f0a023c;

  private View view7f0a022f;

  private View view7f0a023d;

  @UiThread
  public DeliveryPointActivity_ViewBinding(DeliveryPointActivity target) {
    // Binds against the window's decor view, so every id is looked up in the whole content
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryPointActivity_ViewBinding(final DeliveryPointActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
    // The search view is kept in its own field so its focus listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.delivery_point_search, "field 'searchField' and method 'onSearchFieldFocusChanged'");
    target.searchField = Utils.castView(view, R.id.delivery_point_search, "field 'searchField'", EditText.class);
    view7f0a023c = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onSearchFieldFocusChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_point_gps, "field 'gpsButton' and method 'onGpsClicked'");
    target.gpsButton = Utils.castView(view, R.id.delivery_point_gps, "field 'gpsButton'", ImageView.class);
    view7f0a022f = view;
    // A debouncing listener is used here, so the GPS handler runs through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGpsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_point_select_point, "method 'onPointSelected'");
    view7f0a023d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPointSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryPointActivity target = this.target;
    // A second unbind call throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.snackbarContainer = null;
    target.searchField = null;
    target.gpsButton = null;

    // Listeners are removed and view references dropped, so the views no longer call into or hold
    // the activity.
    view7f0a023c.setOnFocusChangeListener(null);
    view7f0a023c = null;
    view7f0a022f.setOnClickListener(null);
    view7f0a022f = null;
    view7f0a023d.setOnClickListener(null);
    view7f0a023d = null;
  }
}

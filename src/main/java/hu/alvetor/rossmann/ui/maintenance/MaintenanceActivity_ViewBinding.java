/*
 * Binds MaintenanceActivity's two view fields and wires its card button and card image to
 * onShowMyCardClicked, keeping references so unbind can release them. The one-argument constructor
 * looks views up from the window's decor view. Both constructors expect the UI thread, and Utils
 * fails with the quoted field or method name if a required view is missing. unbind may run only
 * once.
 */
package hu.alvetor.rossmann.ui.maintenance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class MaintenanceActivity_ViewBinding implements Unbinder {
  private MaintenanceActivity target;

  private View view7f0a0309;

  private View view7f0a0308;

  @UiThread
  public MaintenanceActivity_ViewBinding(MaintenanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaintenanceActivity_ViewBinding(final MaintenanceActivity target, View source) {
    this.target = target;

    target.showMyCardContainer = Utils.findRequiredViewAsType(source, R.id.maintenance_show_my_card_container, "field 'showMyCardContainer'", ViewGroup.class);
    target.notificationContent = Utils.findRequiredViewAsType(source, R.id.maintenance_notification_content, "field 'notificationContent'", TextView.class);
    view7f0a0309 = Utils.findRequiredView(source, R.id.maintenance_show_my_card_button, "method 'onShowMyCardClicked'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not open two dialogs.
    view7f0a0309.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMyCardClicked();
      }
    });
    view7f0a0308 = Utils.findRequiredView(source, R.id.maintenance_rossmann_card_image, "method 'onShowMyCardClicked'");
    view7f0a0308.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMyCardClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceActivity target = this.target;
    // A second unbind throws. target is nulled before the fields are cleared, so every later call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showMyCardContainer = null;
    target.notificationContent = null;

    // Clearing the listeners means the views no longer hold references to the activity through
    // their anonymous listeners.
    view7f0a0309.setOnClickListener(null);
    view7f0a0309 = null;
    view7f0a0308.setOnClickListener(null);
    view7f0a0308 = null;
  }
}

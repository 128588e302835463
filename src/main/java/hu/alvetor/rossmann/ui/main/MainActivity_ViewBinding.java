/*
 * Binds MainActivity's toolbar, drawer and snackbar container fields and attaches click listeners
 * to the drawer menu entries. Every menu container except shipping information forwards to
 * target.onMenuClick with the clicked view, so one handler can branch on which entry was pressed.
 * Each view that gets a listener is kept in a field so unbind can detach it, and unbind may run
 * only once per binding.
 */
package hu.alvetor.rossmann.ui.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where null then marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * This field and the nine after it keep the listener-bearing views so unbind can remove their
   * listeners.
   */
  private View view7f0a0321;

  private View view7f0a031e;

  private View view7f0a031f;

  private View view7f0a031d;

  private View view7f0a0322;

  private View view7f0a0320;

  private View view7f0a0325;

  private View view7f0a0324;

  private View view7f0a031b;

  private View view7f0a0323;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type, and the quoted text names the
    // field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.mainactivity_drawer, "field 'menu'", DrawerLayout.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.menu_rossmann_plus_container, "method 'onMenuClick'");
    view7f0a0321 = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so a double
    // tap does not fire onMenuClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_coupon_center_container, "method 'onMenuClick'");
    view7f0a031e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_deals_container, "method 'onMenuClick'");
    view7f0a031f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_categories_container, "method 'onMenuClick'");
    view7f0a031d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_scratch_card_container, "method 'onMenuClick'");
    view7f0a0322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // The profile entry is the only one with two handlers: a normal click and a long press.
    view = Utils.findRequiredView(source, R.id.menu_profile_container, "method 'onMenuClick' and method 'onLongProfileClick'");
    view7f0a0320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongProfileClick(p0);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_start_container, "method 'onMenuClick'");
    view7f0a0325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_shops_container, "method 'onMenuClick'");
    view7f0a0324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_barcode_container, "method 'onMenuClick'");
    view7f0a031b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // Shipping information calls its own handler without the view instead of going through
    // onMenuClick.
    view = Utils.findRequiredView(source, R.id.menu_shipping_information, "method 'onShippingInformationClick'");
    view7f0a0323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShippingInformationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's bound fields so they no longer hold views after unbind.
    target.toolbar = null;
    target.menu = null;
    target.snackbarContainer = null;

    view7f0a0321.setOnClickListener(null);
    view7f0a0321 = null;
    view7f0a031e.setOnClickListener(null);
    view7f0a031e = null;
    view7f0a031f.setOnClickListener(null);
    view7f0a031f = null;
    view7f0a031d.setOnClickListener(null);
    view7f0a031d = null;
    view7f0a0322.setOnClickListener(null);
    view7f0a0322 = null;
    view7f0a0320.setOnClickListener(null);
    // The profile view also needs its long-click listener removed, matching the two listeners set
    // in the constructor.
    view7f0a0320.setOnLongClickListener(null);
    view7f0a0320 = null;
    view7f0a0325.setOnClickListener(null);
    view7f0a0325 = null;
    view7f0a0324.setOnClickListener(null);
    view7f0a0324 = null;
    view7f0a031b.setOnClickListener(null);
    view7f0a031b = null;
    view7f0a0323.setOnClickListener(null);
    view7f0a0323 = null;
  }
}

/*
 * Connects the OkDialog button's clicks to onOkClicked and detaches that listener on unbind. The
 * OkDialog has no bound fields, so the binding keeps the button view itself in order to clear it
 * later.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class OkDialog_ViewBinding implements Unbinder {
  private OkDialog target;

  /**
   * The button view is kept so that unbind can clear its listener without looking it up again.
   */
  private View view7f0a0251;

  @UiThread
  public OkDialog_ViewBinding(final OkDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_ok_button, "method 'onOkClicked'");
    view7f0a0251 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so onOkClicked is not run twice by one
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OkDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops later taps from calling back into the dismissed OkDialog.
    view7f0a0251.setOnClickListener(null);
    view7f0a0251 = null;
  }
}

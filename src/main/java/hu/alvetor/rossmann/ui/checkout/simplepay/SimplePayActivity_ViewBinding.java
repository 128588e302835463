/*
 * Attaches SimplePayActivity's WebView field to its layout and clears it again on unbind.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class SimplePayActivity_ViewBinding implements Unbinder {
  private SimplePayActivity target;

  /**
   * Without an explicit source, the lookup searches the window's decor view, so the content view
   * must already be set.
   */
  @UiThread
  public SimplePayActivity_ViewBinding(SimplePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimplePayActivity_ViewBinding(SimplePayActivity target, View source) {
    this.target = target;

    // Required lookup: binding fails if the layout has no checkout_simple_webview view.
    target.webView = Utils.findRequiredViewAsType(source, R.id.checkout_simple_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimplePayActivity target = this.target;
    // Unbinding a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}

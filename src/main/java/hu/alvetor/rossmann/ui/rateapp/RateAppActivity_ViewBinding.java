/*
 * Wires RateAppActivity's annotated fields and click handlers to views found under a source view,
 * and undoes that wiring on unbind. The one-argument constructor searches the window's decor view.
 * The two-argument one looks up each id, fails if a required view is missing or has the wrong
 * type, and installs debouncing listeners that call onCancelClick and onToGooglePlayClick. The
 * clickable views are kept so unbind can detach them. unbind clears the target first, so a second
 * call throws.
 */
package hu.alvetor.rossmann.ui.rateapp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class RateAppActivity_ViewBinding implements Unbinder {
  private RateAppActivity target;

  private View cancelView;

  private View googlePlayView;

  @UiThread
  public RateAppActivity_ViewBinding(RateAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateAppActivity_ViewBinding(final RateAppActivity target, View source) {
    this.target = target;

    View view;
    target.invocation = Utils.findRequiredViewAsType(source, R.id.activity_rate_invocation, "field 'invocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_rate_cancel, "field 'cancel' and method 'onCancelClick'");
    target.cancel = Utils.castView(view, R.id.activity_rate_cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rate_to_google_play, "method 'onToGooglePlayClick'");
    googlePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToGooglePlayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RateAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invocation = null;
    target.cancel = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    googlePlayView.setOnClickListener(null);
    googlePlayView = null;
  }
}

/*
 * Connects ConnectionProblemActivity to its layout. It fills the two container fields and attaches
 * debounced click listeners that call retryOnClick and onShowMyCardClicked. It keeps each clicked
 * view so unbind can detach that view's listener. The show-my-card button and the card image both
 * route to the same handler.
 */
package hu.alvetor.rossmann.ui.connectionproblem;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ConnectionProblemActivity_ViewBinding implements Unbinder {
  private ConnectionProblemActivity target;

  private View showMyCardButtonView;

  private View showMyCardImageView;

  private View retryButtonView;

  @UiThread
  public ConnectionProblemActivity_ViewBinding(ConnectionProblemActivity target) {
    // The one-argument form searches the window's whole decor view, so it must run after
    // setContentView or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionProblemActivity_ViewBinding(final ConnectionProblemActivity target,
      View source) {
    this.target = target;

    target.showMyCardContainer = Utils.findRequiredViewAsType(source, R.id.connection_problem_show_my_card_container, "field 'showMyCardContainer'", ViewGroup.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.connection_problem_show_my_card_button, "method 'onShowMyCardClicked'");
    showMyCardButtonView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // posts its re-enable, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMyCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.connection_problem_rossmann_card_image, "method 'onShowMyCardClicked'");
    showMyCardImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMyCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.connection_problem_retry_button, "method 'retryOnClick'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showMyCardContainer = null;
    target.snackbarContainer = null;

    // Clearing each listener releases the anonymous class that captured the activity, and then the
    // stored view reference is dropped as well.
    showMyCardButtonView.setOnClickListener(null);
    showMyCardButtonView = null;
    showMyCardImageView.setOnClickListener(null);
    showMyCardImageView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}

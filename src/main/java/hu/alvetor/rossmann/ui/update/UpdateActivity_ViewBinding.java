/*
 * Connects the update activity to its layout. It looks up the card container and installs
 * debounced click listeners on three views: two open the card view and one triggers the update.
 * References to the clicked views are kept so unbind can detach their listeners and release them,
 * along with the activity's container field.
 */
package hu.alvetor.rossmann.ui.update;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View textShowCardView;
  private View imageShowCardDecorView;
  private View buttonUpdateView;

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // With only the activity given, views are searched under its window decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    target.rossmannCardContainer = Utils.findRequiredViewAsType(source, R.id.container_rossmann_card, "field 'rossmannCardContainer'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.text_show_card, "method 'onShowMyCardClicked'");
    textShowCardView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMyCardClicked();
      }
    });
    // The decor image shares the text's handler, so tapping either one shows the card.
    view = Utils.findRequiredView(source, R.id.image_shoow_card_decor, "method 'onShowMyCardClicked'");
    imageShowCardDecorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMyCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_update, "method 'update'");
    buttonUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rossmannCardContainer = null;

    // Listeners are removed before the fields are nulled, so the views stop holding the activity
    // through the listeners that capture target.
    textShowCardView.setOnClickListener(null);
    textShowCardView = null;
    imageShowCardDecorView.setOnClickListener(null);
    imageShowCardDecorView = null;
    buttonUpdateView.setOnClickListener(null);
    buttonUpdateView = null;
  }
}

/*
 * Fills BabyListLayout's babyList field by looking up the recycler view id in the source view, and
 * sets it back to null on unbind. A second unbind throws IllegalStateException.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.baby;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class BabyListLayout_ViewBinding implements Unbinder {
  private BabyListLayout target;

  @UiThread
  public BabyListLayout_ViewBinding(BabyListLayout target, View source) {
    this.target = target;

    // Fails at once if the id is missing or the view is not a RecyclerView, naming the field in
    // the message.
    target.babyList = Utils.findRequiredViewAsType(source, R.id.recycler_baby_list, "field 'babyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyListLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes unbind work only once.
    this.target = null;

    target.babyList = null;
  }
}

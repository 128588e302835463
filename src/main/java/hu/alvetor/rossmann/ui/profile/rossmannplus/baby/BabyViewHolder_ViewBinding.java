/*
 * Looks up the six row views of BabyViewHolder by id and assigns them to its package-private
 * fields, then sets them all to null on unbind. Every lookup is required, so a row layout that
 * lacks one of the ids, or has a view of another type under it, fails while the holder is built.
 * unbind works once; after target is cleared, a second call throws IllegalStateException.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class BabyViewHolder_ViewBinding implements Unbinder {
  private BabyViewHolder target;

  @UiThread
  public BabyViewHolder_ViewBinding(BabyViewHolder target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameText'", TextView.class);
    target.sexText = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'sexText'", TextView.class);
    target.birtDateText = Utils.findRequiredViewAsType(source, R.id.text_birthdate, "field 'birtDateText'", TextView.class);
    target.editImage = Utils.findRequiredViewAsType(source, R.id.image_edit, "field 'editImage'", ImageView.class);
    target.removeImage = Utils.findRequiredViewAsType(source, R.id.image_remove, "field 'removeImage'", ImageView.class);
    // root is a plain View, so it is only checked for presence, not for type.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.sexText = null;
    target.birtDateText = null;
    target.editImage = null;
    target.removeImage = null;
    target.root = null;
  }
}

/*
 * Base for the select screen's list adapters: subclasses expose their items as Parcelables and can
 * clear the current selection.
 */
package hu.alvetor.rossmann.ui.filter.select;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

abstract class SelectAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

  abstract List<? extends Parcelable> getSelectableItems();

  public abstract void clearSelection();
}

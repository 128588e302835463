/*
 * Contract for choosable options with a code, a label and a selected flag.
 */
package hu.alvetor.rossmann.bo.response.filter;

import android.os.Parcelable;

public interface SelectableItem extends Parcelable {

    boolean isSelected();

    void setSelected(boolean selected);

    String getCode();

    String getLabel();
}

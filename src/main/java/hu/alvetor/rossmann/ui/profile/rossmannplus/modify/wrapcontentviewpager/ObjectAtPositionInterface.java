/*
 * Lets a caller fetch the object held at a given position.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify.wrapcontentviewpager;

public interface ObjectAtPositionInterface {
    Object getObjectAtPosition(int pos);
}
